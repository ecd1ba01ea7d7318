/*
 * Each row carries both the option's and its group's names in two languages, so a list of rows
 * needs no lookup back into the groups. optionGroupID is the only link that lets the rows of one
 * group be found together.
 */
package com.veltalio.core_functions.utils;

/**
 * One option flattened together with its group, for a single list of option rows.
 * active and updated_at are only stored; nothing reads them back.
 */
public class OptionListModel {
	private int optionID;
	private String optionName;
	private String optionName_sec_lang;
	private String optionGroupName;
	private String optionGroupName_sec_lang;
	/**
	 * Rows of the same group share this number. Nothing here checks it against the group names
	 * copied into the row.
	 */
	private int optionGroupID;
	/**
	 * An int price per option row, 0 until setPrice runs.
	 */
	private int price;
	/**
	 * Stored per row, so every row of a group carries its own copy of the group's flag. Nothing
	 * here keeps those copies equal.
	 */
	private boolean exclusive;
	/**
	 * Independent per row. Even with exclusive set, this class lets several rows of one group be
	 * selected, so the caller has to clear the other rows itself.
	 */
	private boolean selected;
	private boolean active;
	private String updated_at;

	public int getOptionID() {
		return optionID;
	}

	public void setOptionID(int optionID) {
		this.optionID = optionID;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public String getOptionName_sec_lang() {
		return optionName_sec_lang;
	}

	public void setOptionName_sec_lang(String optionName_sec_lang) {
		this.optionName_sec_lang = optionName_sec_lang;
	}

	public String getOptionGroupName() {
		return optionGroupName;
	}

	public void setOptionGroupName(String optionGroupName) {
		this.optionGroupName = optionGroupName;
	}

	public String getOptionGroupName_sec_lang() {
		return optionGroupName_sec_lang;
	}

	public void setOptionGroupName_sec_lang(String optionGroupName_sec_lang) {
		this.optionGroupName_sec_lang = optionGroupName_sec_lang;
	}

	public int getOptionGroupID() {
		return optionGroupID;
	}

	public void setOptionGroupID(int optionGroupID) {
		this.optionGroupID = optionGroupID;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public boolean isExclusive() {
		return exclusive;
	}

	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

}
