/*
 * Computes the time windows in which a restaurant accepts preorders, reading per-weekday
 * "order_start" and "order_stop" times and lead-time settings from a restaurant JSON string.
 * Windows come back as int arrays indexed by the TDY_* constants (start hour, start minute, end
 * hour, end minute), with hours passed through convertTimeToUTC0, which adds the device's current
 * time zone offset. calculatePreorderTimes builds today's window, getDaysAfterToday lists the
 * following days with the weekday prefix that forms their JSON keys, and handleOrderingTimes uses
 * either of these for the day picked in the radio buttons. JSON errors are printed and leave zeros
 * in the results.
 */
package com.veltalio.core_functions.utils;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltalio.core_functions.R;
import com.veltalio.core_functions.models.DayHelperModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class PreorderUtil {
    /**
     * Array slots used by the window arrays: 0 to 3 hold the start hour, start minute, end hour
     * and end minute, and slots 4 and 5 of calculatePreorderTimes' result hold the configured lead
     * times.
     */
    public static final int MIN_PREORDER_MINS_AFTER_PLACEMENT = 4;
    public static final int MIN_PREORDER_MINS_AFTER_OPENING = 5;
    public static final int TDY_START_MINUTE_INDEX = 1;
    public static final int TDY_START_HOUR_INDEX = 0;
    public static final int TDY_END_MINUTE_INDEX = 3;
    public static final int TDY_END_HOUR_INDEX = 2;

    /**
     * Builds today's order window from restaurant JSON. The times "<day>_order_start" and
     * "<day>_order_stop" are read as "HH:MM": the first two characters are the hour and the text
     * from index 3 on is the minutes. A null time reads as -1. On a JSONException the array is
     * returned with whatever was filled in so far, and unset slots stay 0.
     */
    public static int[] calculatePreorderTimes(String restaurantInfos, boolean isPickup){
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Ten slots are allocated but only indexes 0 to 5 are written; the rest stay 0.
        int[] timePickerMinutes = new int[10];
        String getTodayWith="";
        try {
            // Turns today's weekday into the key prefix, e.g. "mon_" for the "mon_order_start"
            // key; getTodaysOpeningtimeWith uses the same table.
            switch (day) {
                case Calendar.SUNDAY:
                    // Current day is Sunday
                    getTodayWith = "sun_";
                    break;
                case Calendar.MONDAY:
                    getTodayWith = "mon_";
                    break;
                case Calendar.TUESDAY:
                    getTodayWith = "tue_";
                    break;
                case Calendar.WEDNESDAY:
                    getTodayWith = "wed_";
                    break;
                case Calendar.THURSDAY:
                    getTodayWith = "thu_";
                    break;
                case Calendar.FRIDAY:
                    getTodayWith = "fri_";
                    break;
                case Calendar.SATURDAY:
                    getTodayWith = "sat_";
                    break;
            }
            JSONObject restinfoJSON = new JSONObject(restaurantInfos);
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(Calendar.MINUTE);
            // A missing start time gives -1 for both hour and minute, i.e. -61 minutes in the
            // comparison below, so the current time is never before it and the after-opening
            // branch runs.
            int openingHour = restinfoJSON.isNull(getTodayWith + "order_start") ? -1 : Integer.parseInt(restinfoJSON.getString(getTodayWith + "order_start").substring(0, 2));
            int openingMinute = restinfoJSON.isNull(getTodayWith + "order_start") ? -1 : Integer.parseInt(restinfoJSON.getString(getTodayWith + "order_start").substring(3));
            int closingHour = restinfoJSON.isNull(getTodayWith + "order_stop") ? -1 : Integer.parseInt(restinfoJSON.getString(getTodayWith + "order_stop").substring(0, 2));
            int closingMinute = restinfoJSON.isNull(getTodayWith + "order_stop") ? -1 : Integer.parseInt(restinfoJSON.getString(getTodayWith + "order_stop").substring(3));
            int mins_after_placement= 0;
            // Pickup orders use their own lead time for today's start, while slot 4 below always
            // stores the preorder lead time whatever isPickup is.
            if(isPickup) {
                mins_after_placement = restinfoJSON.isNull("min_pickup_mins_after_placement") ? 0 : restinfoJSON.getInt("min_pickup_mins_after_placement");
            }
            else {
                mins_after_placement = restinfoJSON.isNull("min_preorder_mins_after_placement") ? 0 : restinfoJSON.getInt("min_preorder_mins_after_placement");
            }
            int mins_after_opening = restinfoJSON.isNull("min_preorder_mins_after_opening") ? 0 : restinfoJSON.getInt("min_preorder_mins_after_opening");
            timePickerMinutes[MIN_PREORDER_MINS_AFTER_PLACEMENT] = (restinfoJSON.isNull("min_preorder_mins_after_placement") ? 0 : restinfoJSON.getInt("min_preorder_mins_after_placement"));
            timePickerMinutes[MIN_PREORDER_MINS_AFTER_OPENING] = (restinfoJSON.isNull("min_preorder_mins_after_opening") ? 0 : restinfoJSON.getInt("min_preorder_mins_after_opening"));
            // todays mode
            if (currentHour * 60 + currentMinute < openingHour * 60 + openingMinute) {
                timePickerMinutes[TDY_START_HOUR_INDEX] = convertTimeToUTC0(openingHour + (openingMinute + mins_after_opening) / 60);
                timePickerMinutes[TDY_START_MINUTE_INDEX] = (openingMinute + mins_after_opening) % 60;
                timePickerMinutes[TDY_END_HOUR_INDEX] = convertTimeToUTC0(closingHour);
                timePickerMinutes[TDY_END_MINUTE_INDEX] = closingMinute;
            } else {
                // Once now plus the lead time passes closing, a start hour of -1 marks that no
                // time is left today; the start minute stays 0 and the end is still filled in.
                if(currentHour * 60 + currentMinute + mins_after_placement>closingHour * 60 + closingMinute){
                    timePickerMinutes[TDY_START_HOUR_INDEX] = -1;
                }
                else {
                    // Otherwise the window starts at now plus the lead time, with the minute carry
                    // done by hand: 14:50 with 25 gives hour 14 + 0 shifted, then 50 + 25 = 75, so
                    // the hour rises by one and the minute is 15. Hours are not wrapped past 23.
                    timePickerMinutes[TDY_START_HOUR_INDEX] = convertTimeToUTC0(currentHour + mins_after_placement / 60);
                    if (currentMinute + mins_after_placement % 60 >= 60) {
                        timePickerMinutes[TDY_START_HOUR_INDEX]++;
                        timePickerMinutes[TDY_START_MINUTE_INDEX] = currentMinute + mins_after_placement % 60 - 60;
                    } else {
                        timePickerMinutes[TDY_START_MINUTE_INDEX] = currentMinute + mins_after_placement % 60;
                    }
                }
                // The closing hour is shifted in this branch as well, so both branches return the
                // end hour in the same form.
                closingHour = convertTimeToUTC0(closingHour);
                timePickerMinutes[TDY_END_HOUR_INDEX] = closingHour;
                timePickerMinutes[TDY_END_MINUTE_INDEX] = closingMinute;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timePickerMinutes;
    }




    /**
     * Returns howManyDays entries, the first one day after today; zero or a negative count gives
     * an empty list.
     */
    public static ArrayList<DayHelperModel> getDaysAfterToday(int howManyDays){
        ArrayList<DayHelperModel> daysAfterToday = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Names take the form abbreviated month, two-digit day of month, a hyphen and the full
        // weekday name, in the default locale.
        DateFormat dateFormat = new SimpleDateFormat("MMMdd-EEEE");
        for (int i = 0; i < howManyDays; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, i + 1); // i + 1 days after today
            DayHelperModel exactDay = new DayHelperModel();
            exactDay.setName(dateFormat.format(calendar.getTime()));
            // Each day gets its weekday prefix for JSON lookups and its 1-based distance from
            // today as index.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    exactDay.setDay_name("sun_");
                    exactDay.setIndex(i + 1);
                    exactDay.setDay_date(calendar.getTime());
                    exactDay.setDay_calendar(calendar);
                    break;
                case Calendar.MONDAY:
                    exactDay.setDay_name("mon_");
                    exactDay.setIndex(i + 1);
                    exactDay.setDay_date(calendar.getTime());
                    exactDay.setDay_calendar(calendar);
                    break;
                case Calendar.TUESDAY:
                    exactDay.setDay_name("tue_");
                    exactDay.setIndex(i + 1);
                    exactDay.setDay_date(calendar.getTime());
                    exactDay.setDay_calendar(calendar);
                    break;
                case Calendar.WEDNESDAY:
                    exactDay.setDay_name("wed_");
                    exactDay.setIndex(i + 1);
                    exactDay.setDay_date(calendar.getTime());
                    exactDay.setDay_calendar(calendar);
                    break;
                case Calendar.THURSDAY:
                    exactDay.setDay_name("thu_");
                    exactDay.setIndex(i + 1);
                    exactDay.setDay_date(calendar.getTime());
                    exactDay.setDay_calendar(calendar);
                    break;
                case Calendar.FRIDAY:
                    exactDay.setDay_name("fri_");
                    exactDay.setIndex(i + 1);
                    exactDay.setDay_date(calendar.getTime());
                    exactDay.setDay_calendar(calendar);
                    break;
                case Calendar.SATURDAY:
                    exactDay.setDay_name("sat_");
                    exactDay.setIndex(i + 1);
                    exactDay.setDay_date(calendar.getTime());
                    exactDay.setDay_calendar(calendar);
                    break;
            }
            daysAfterToday.add(exactDay);
            // A fresh calendar per pass makes the next add count from now rather than from the
            // previous day, and keeps the calendar stored in each entry from being changed
            // afterwards.
            calendar = Calendar.getInstance();
        }
        return daysAfterToday;
    }

    /**
     * Gives today's weekday key prefix, such as "sun_", for building opening-time keys.
     */
    public static String getTodaysOpeningtimeWith() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String getTodayWith = "";
        switch (day) {
            case Calendar.SUNDAY:
                // Current day is Sunday
                getTodayWith = "sun_";
                break;
            case Calendar.MONDAY:
                getTodayWith = "mon_";
                break;
            case Calendar.TUESDAY:
                getTodayWith = "tue_";
                break;
            case Calendar.WEDNESDAY:
                getTodayWith = "wed_";
                break;
            case Calendar.THURSDAY:
                getTodayWith = "thu_";
                break;
            case Calendar.FRIDAY:
                getTodayWith = "fri_";
                break;
            case Calendar.SATURDAY:
                getTodayWith = "sat_";
                break;
        }
        return getTodayWith;
    }

    /**
     * Returns a 4-slot window for the selected day. Today is recognised by matching the button
     * label to R.string.today, ignoring case, and uses the precomputed orderTimesForRestaurant as
     * given, its hours already shifted. Other days are looked up from the restaurant JSON and
     * their hours shifted here. If no day matches, all slots stay 0.
     */
    public static int[] handleOrderingTimes(String RESTAURANTINFOS, Context ctx, RadioButton[] daysRadioButtons, int[] selectedDayIndex, int hour, int minute, int[] orderTimesForRestaurant, TextView hoursText, ArrayList<DayHelperModel> daysAfterToday, int indexHelper){
        JSONObject restinfoJSON;
        int[] timepickerTimes = new int[4];
        try {
            restinfoJSON = new JSONObject(RESTAURANTINFOS);
            // getString throws when "order_status" is absent, so a JSON without it yields an
            // all-zero window.
            restinfoJSON.getString("order_status");
            int minimumHour = 0;
            int minimumMinute = 0;
            int maximumHour = 0;
            int maximumMinute = 0;
            if (!restinfoJSON.isNull("min_preorder_mins_after_placement")) {
                restinfoJSON.getInt("min_preorder_mins_after_placement");
            }
            int mins_after_opening = restinfoJSON.isNull("min_preorder_mins_after_opening") ? 0 : restinfoJSON.getInt("min_preorder_mins_after_opening");
            // Only the first element of selectedDayIndex is read, and it must be a valid index
            // into daysRadioButtons.
            if (daysRadioButtons[selectedDayIndex[0]].getText().toString().equalsIgnoreCase(ctx.getResources().getString(R.string.today))) {
                minimumHour = orderTimesForRestaurant[TDY_START_HOUR_INDEX];
                minimumMinute = orderTimesForRestaurant[TDY_START_MINUTE_INDEX];
                maximumHour = orderTimesForRestaurant[TDY_END_HOUR_INDEX];
                maximumMinute = orderTimesForRestaurant[TDY_END_MINUTE_INDEX];
            } else {
                for(int i=0;i<daysAfterToday.size();i++) {
                    // indexHelper maps radio button positions to positions in daysAfterToday.
                    if (selectedDayIndex[0] == i+indexHelper) {
                        // As in calculatePreorderTimes, a missing time reads as -1 for both its
                        // hour and minute.
                        int openingHour = restinfoJSON.isNull(daysAfterToday.get(i).getDay_name() + "order_start") ? -1 : Integer.parseInt(restinfoJSON.getString(daysAfterToday.get(i).getDay_name() + "order_start").substring(0, 2));
                        int openingMinute = restinfoJSON.isNull(daysAfterToday.get(i).getDay_name() + "order_start") ? -1 : Integer.parseInt(restinfoJSON.getString(daysAfterToday.get(i).getDay_name() + "order_start").substring(3));
                        int closingHour = restinfoJSON.isNull(daysAfterToday.get(i).getDay_name() + "order_stop") ? -1 : Integer.parseInt(restinfoJSON.getString(daysAfterToday.get(i).getDay_name() + "order_stop").substring(0, 2));
                        int clogingMinute = restinfoJSON.isNull(daysAfterToday.get(i).getDay_name() + "order_stop") ? -1 : Integer.parseInt(restinfoJSON.getString(daysAfterToday.get(i).getDay_name() + "order_stop").substring(3));
                        if (openingMinute > 30 && openingMinute < 60) // opening in the second half of the hour moves to the next hour
                        {
                            openingHour++;
                            openingMinute = 0;
                        }
                        // Adds the whole hours of mins_after_opening, then the rest as minutes
                        // with a hand carry: opening 09:00 with 90 gives hour 9 + 1 shifted and
                        // minute 0 + 30, i.e. 10:30. An opening at 08:45 is first moved to 09:00
                        // by the rounding above.
                        minimumHour = convertTimeToUTC0(openingHour + mins_after_opening / 60);
                        if (openingMinute + mins_after_opening % 60 >= 60) {
                            // The carry is added after the zone shift, which gives the same hour
                            // as adding it before.
                            minimumHour++;
                            minimumMinute = openingMinute + mins_after_opening % 60 - 60;
                        } else {
                            minimumMinute = openingMinute + mins_after_opening % 60;
                        }
                        maximumHour = convertTimeToUTC0(closingHour);
                        maximumMinute = clogingMinute;
                    }
                }
            }
            timepickerTimes[TDY_START_HOUR_INDEX] = minimumHour;
            timepickerTimes[TDY_START_MINUTE_INDEX] = minimumMinute;
            timepickerTimes[TDY_END_HOUR_INDEX] = maximumHour;
            timepickerTimes[TDY_END_MINUTE_INDEX] = maximumMinute;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timepickerTimes;

    }

    /**
     * Reads "days_to_preorder"; a missing key or unparsable JSON prints the error and returns 0.
     */
    public static int calculateDaysToPreorder(String restaurantinfos)
    {
        int howmanydays=0;
        try {
            JSONObject restinfoJSON = new JSONObject(restaurantinfos);
            howmanydays= restinfoJSON.getInt("days_to_preorder");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return howmanydays;
    }



    /**
     * Adds the default time zone's offset at the current instant, daylight saving included, as
     * whole hours: an offset of 5400 seconds adds 1 because integer division drops the half hour,
     * and -12600 adds -3. The result is not wrapped to 0 to 23.
     */
    public static int convertTimeToUTC0(int hours){
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        int offsetFromUTC = tz.getOffset(now.getTime()) / 1000;
        int offsetInHours = offsetFromUTC/3600;
        hours = hours + offsetInHours;
        return hours;
    }

}
