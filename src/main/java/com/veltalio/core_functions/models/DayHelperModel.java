/*
 * Plain data holder for one day entry: an id, two names, an index, the day as both Date and
 * Calendar, and a flag for whether ordering is allowed that day; each setter writes only its own
 * field.
 */
package com.veltalio.core_functions.models;

import java.util.Calendar;
import java.util.Date;

public class DayHelperModel {
	private int id;
	private String name;
	private String day_name;
	private int index;
	private Date day_date;
	/**
	 * Not kept in step with day_date, and the getter hands back the stored Calendar itself, so
	 * changing that object changes this model.
	 */
	private Calendar day_calendar;
	private boolean canorderThisDay;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDay_name() {
		return day_name;
	}

	public void setDay_name(String day_name) {
		this.day_name = day_name;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Date getDay_date() {
		return day_date;
	}

	public void setDay_date(Date day_date) {
		this.day_date = day_date;
	}

	public Calendar getDay_calendar() {
		return day_calendar;
	}

	public void setDay_calendar(Calendar day_calendar) {
		this.day_calendar = day_calendar;
	}

	public boolean isCanorderThisDay() {
		return canorderThisDay;
	}

	public void setCanorderThisDay(boolean canorderThisDay) {
		this.canorderThisDay = canorderThisDay;
	}

}
