/*
 * Plain holder for seven pairs of order start and stop values, one pair for each weekday from
 * Monday to Sunday, all kept as raw strings. Nothing here parses, checks or compares them, so a
 * stop earlier than its start, an empty string or any format passes through unchanged. Each field
 * stays null until its setter runs, and code that needs a real time must parse these strings
 * itself.
 */
package com.veltalio.core_functions.models;

public class WeekdayOpeningModel {
	/**
	 * Every day uses the same start/stop naming, so code choosing a field by weekday must map the
	 * day to its pair by hand; there is no lookup by day index here.
	 */
	private String mon_order_start;
	private String mon_order_stop;
	private String tue_order_start;
	private String tue_order_stop;
	private String wed_order_start;
	private String wed_order_stop;
	private String thu_order_start;
	private String thu_order_stop;
	private String fri_order_start;
	private String fri_order_stop;
	private String sat_order_start;
	private String sat_order_stop;
	private String sun_order_start;
	private String sun_order_stop;

	/**
	 * Getters return the stored string exactly as set, with no trimming or default, so callers
	 * must handle null for any day never filled in.
	 */
	public String getMon_order_start() {
		return mon_order_start;
	}

	public void setMon_order_start(String mon_order_start) {
		this.mon_order_start = mon_order_start;
	}

	public String getMon_order_stop() {
		return mon_order_stop;
	}

	public void setMon_order_stop(String mon_order_stop) {
		this.mon_order_stop = mon_order_stop;
	}

	public String getTue_order_start() {
		return tue_order_start;
	}

	public void setTue_order_start(String tue_order_start) {
		this.tue_order_start = tue_order_start;
	}

	public String getTue_order_stop() {
		return tue_order_stop;
	}

	public void setTue_order_stop(String tue_order_stop) {
		this.tue_order_stop = tue_order_stop;
	}

	public String getWed_order_start() {
		return wed_order_start;
	}

	public void setWed_order_start(String wed_order_start) {
		this.wed_order_start = wed_order_start;
	}

	public String getWed_order_stop() {
		return wed_order_stop;
	}

	public void setWed_order_stop(String wed_order_stop) {
		this.wed_order_stop = wed_order_stop;
	}

	public String getThu_order_start() {
		return thu_order_start;
	}

	public void setThu_order_start(String thu_order_start) {
		this.thu_order_start = thu_order_start;
	}

	public String getThu_order_stop() {
		return thu_order_stop;
	}

	public void setThu_order_stop(String thu_order_stop) {
		this.thu_order_stop = thu_order_stop;
	}

	public String getFri_order_start() {
		return fri_order_start;
	}

	public void setFri_order_start(String fri_order_start) {
		this.fri_order_start = fri_order_start;
	}

	public String getFri_order_stop() {
		return fri_order_stop;
	}

	public void setFri_order_stop(String fri_order_stop) {
		this.fri_order_stop = fri_order_stop;
	}

	public String getSat_order_start() {
		return sat_order_start;
	}

	public void setSat_order_start(String sat_order_start) {
		this.sat_order_start = sat_order_start;
	}

	public String getSat_order_stop() {
		return sat_order_stop;
	}

	public void setSat_order_stop(String sat_order_stop) {
		this.sat_order_stop = sat_order_stop;
	}

	public String getSun_order_start() {
		return sun_order_start;
	}

	public void setSun_order_start(String sun_order_start) {
		this.sun_order_start = sun_order_start;
	}

	public String getSun_order_stop() {
		return sun_order_stop;
	}

	public void setSun_order_stop(String sun_order_stop) {
		this.sun_order_stop = sun_order_stop;
	}

}
