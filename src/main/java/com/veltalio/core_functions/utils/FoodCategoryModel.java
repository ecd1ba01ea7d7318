/*
 * Holds one menu category with names in two languages, an image string and several flags, each set
 * and read on its own. hasProducts is not worked out from any product list here. It is only as
 * current as the last setHasProducts call.
 */
package com.veltalio.core_functions.utils;

import android.graphics.Typeface;

/**
 * Plain holder for one menu category. The title font is only stored; nothing reads it back.
 */
public class FoodCategoryModel {
	private int id;
	private String nameprim;
	private String namesec;
	private String image;
	private String updated_at;
	/**
	 * active and visible_online are separate flags with no rule between them. Both start false, so
	 * a category built without setting them reads as inactive and hidden.
	 */
	private boolean active;
	private boolean visible_online;
	private boolean hasProducts;
	/**
	 * Defaults to 0, and equal rankings are not resolved here. Any ordering by this value is up to
	 * the caller.
	 */
	private int ranking;
	private Typeface titleFont;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNameprim() {
		return nameprim;
	}

	public void setNameprim(String nameprim) {
		this.nameprim = nameprim;
	}

	public String getNamesec() {
		return namesec;
	}

	public void setNamesec(String namesec) {
		this.namesec = namesec;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isVisible_online() {
		return visible_online;
	}

	public void setVisible_online(boolean visible_online) {
		this.visible_online = visible_online;
	}

	public boolean isHasProducts() {
		return hasProducts;
	}

	public void setHasProducts(boolean hasProducts) {
		this.hasProducts = hasProducts;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public void setTitleFont(Typeface titleFont) {
		this.titleFont = titleFont;
	}

}
