/*
 * Checks PreorderUtil's list of coming days and its ordering windows with the default time zone
 * under control: @Before saves it and sets UTC, @After puts it back, and some tests move it again.
 * Day models carry an index and a weekday prefix such as "mon_", which the info JSON joins with
 * order_start and order_stop. Windows come back as start hour, start minute, stop hour and stop
 * minute. Hours follow the zone's whole-hour offset, while minutes do not.
 */
package com.veltalio.core_functions.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.RadioButton;

import com.veltalio.core_functions.models.DayHelperModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PreorderUtilTest {
	/**
	 * Indexed by DAY_OF_WEEK - 1, since Calendar numbers Sunday as 1.
	 */
	private static final String[] DAYS = {"sun_", "mon_", "tue_", "wed_", "thu_", "fri_", "sat_"};
	private static final long HOUR = 3600000, DAY = 24 * HOUR;
	private TimeZone zone;

	@Before
	public void inUtc() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void daysAfterTodayStartTomorrowWithTheirKeyPrefix() {
		ArrayList<DayHelperModel> days = PreorderUtil.getDaysAfterToday(3);
		assertEquals(3, days.size());
		for (int i = 0; i < 3; i++) {
			// Recomputed per day from the current UTC date, so the day i + 1 after today must
			// carry index i + 1 and that weekday's prefix.
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_YEAR, i + 1);
			assertEquals(i + 1, days.get(i).getIndex());
			assertEquals(DAYS[day.get(Calendar.DAY_OF_WEEK) - 1], days.get(i).getDay_name());
		}
	}

	@Test
	public void aLaterDaysWindowRunsFromOpeningPlusLeadTimeToClosing() throws Exception {
		ArrayList<DayHelperModel> days = PreorderUtil.getDaysAfterToday(1);
		String day = days.get(0).getDay_name();
		String info = "{\"order_status\":\"order\",\"min_preorder_mins_after_opening\":50,\""
				+ day + "order_start\":\"09:20\",\"" + day + "order_stop\":\"21:15\"}";
		Context context = RuntimeEnvironment.getApplication();
		RadioButton today = new RadioButton(context);
		today.setText("today");
		RadioButton tomorrow = new RadioButton(context);
		tomorrow.setText("tomorrow");
		RadioButton[] radios = {today, tomorrow};

		// With {1} the later day is priced: opening 09:20 plus 50 minutes is 10:10, closing stays
		// 21:15, and UTC adds no hours.
		assertArrayEquals(new int[]{10, 10, 21, 15},
				PreorderUtil.handleOrderingTimes(info, context, radios, new int[]{1}, 0, 0, new int[4], null, days, 1));
		// Today takes the window computed for today.
		assertArrayEquals(new int[]{12, 5, 22, 0},
				PreorderUtil.handleOrderingTimes(info, context, radios, new int[]{0}, 0, 0, new int[]{12, 5, 22, 0}, null, days, 1));
	}

	@Test
	public void aLaterDaysOpeningRoundsUpToTheHourAndCarriesAndOnlyItsHoursAreShifted() {
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"));
		ArrayList<DayHelperModel> days = PreorderUtil.getDaysAfterToday(2);
		String first = days.get(0).getDay_name(), second = days.get(1).getDay_name();
		String info = "{\"order_status\":\"order\",\"min_preorder_mins_after_opening\":40,\""
				+ first + "order_start\":\"09:45\",\"" + first + "order_stop\":\"21:15\",\""
				+ second + "order_start\":\"09:20\",\"" + second + "order_stop\":\"21:15\"}";
		Context context = RuntimeEnvironment.getApplication();
		RadioButton[] radios = {new RadioButton(context), new RadioButton(context), new RadioButton(context)};
		radios[0].setText("today");

		assertArrayEquals(new int[]{13, 40, 24, 15},
				PreorderUtil.handleOrderingTimes(info, context, radios, new int[]{1}, 0, 0, new int[4], null, days, 1));
		// The second later day: 09:20 plus 40 minutes carries to 10:00, and the three-hour offset
		// makes 13:00; closing 21:15 becomes 24:15 with no wrap past midnight.
		assertArrayEquals(new int[]{13, 0, 24, 15},
				PreorderUtil.handleOrderingTimes(info, context, radios, new int[]{2}, 0, 0, new int[4], null, days, 1));
		// Today's window comes from calculatePreorderTimes, already shifted.
		assertArrayEquals(new int[]{12, 5, 22, 0},
				PreorderUtil.handleOrderingTimes(info, context, radios, new int[]{0}, 0, 0, new int[]{12, 5, 22, 0}, null, days, 1));
	}

	/**
	 * Sets a zone 1 to 24 hours east of UTC whose clock now reads hour:minute:30, and returns its
	 * whole hours, which PreorderUtil adds to the hours it gives.
	 */
	private static int clockAt(int hour, int minute) {
		// Subtracting an hour before floorMod and adding it back keeps the offset away from zero,
		// and now plus the offset lands on hour:minute:30 of some day. For example, at 05:00:00
		// UTC, clockAt(8, 0) gives floorMod(3h00m30s - 1h) + 1h = 3h00m30s, so the clock reads
		// 08:00:30 and 3 is returned. The 30 seconds leave room before the minute changes.
		long offset = Math.floorMod(hour * HOUR + minute * 60000 + 30000 - System.currentTimeMillis() - HOUR, DAY) + HOUR;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "clock"));
		return (int) (offset / HOUR);
	}

	/** Today's window as calculatePreorderTimes gives it for these hours and lead times. */
	private static int[] today(String start, String stop, int afterPlacement, int afterOpening) {
		String day = DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
		String info = "{\"min_preorder_mins_after_placement\":" + afterPlacement + ",\"min_preorder_mins_after_opening\":"
				+ afterOpening + ",\"" + day + "order_start\":\"" + start + "\",\"" + day + "order_stop\":\"" + stop + "\"}";
		return Arrays.copyOf(PreorderUtil.calculatePreorderTimes(info, false), 4);
	}

	@Test
	public void todaysWindowCarriesTheLeadTimeIsShiftedOnceAndKeepsMinusOne() {
		// At local 08:00:30, opening 09:30 plus 45 minutes carries to 10:15, and both hours get
		// the returned shift.
		int shift = clockAt(8, 0);
		assertArrayEquals(new int[]{10 + shift, 15, 21 + shift, 15}, today("09:30", "21:15", 0, 45));
		// At 21:50:30, a 10-minute lead time reaches 22:00, the closing time, giving a 22:00 to
		// 22:00 window. A 20-minute lead passes closing and gives -1, which is not shifted.
		shift = clockAt(21, 50);
		assertArrayEquals(new int[]{22 + shift, 0, 22 + shift, 0}, today("00:00", "22:00", 10, 0));
		assertEquals(-1, today("00:00", "22:00", 20, 0)[0]);
	}

	@Test
	public void todayHasNoWindowWhenTheLeadTimeRunsPastClosing() {
		String day = DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
		String info = "{\"min_preorder_mins_after_placement\":30,\""
				+ day + "order_start\":\"00:00\",\"" + day + "order_stop\":\"00:01\"}";
		int[] times = PreorderUtil.calculatePreorderTimes(info, false);
		assertEquals(-1, times[PreorderUtil.TDY_START_HOUR_INDEX]);
		// The lead time is still returned at its own index when there is no window.
		assertEquals(30, times[PreorderUtil.MIN_PREORDER_MINS_AFTER_PLACEMENT]);
	}
}
