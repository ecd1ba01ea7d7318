/*
 * Holds one option of an option group as bean fields with paired getters and setters. Beyond
 * storage, the only behaviour is clone, which copies the object field by field. A caller can then
 * change the selected flag or the count on the copy without touching the original.
 */
package com.veltalio.core_functions;

/**
 * One option of an option group, with its price and how many of it the customer picked.
 */
public class Options implements Cloneable {
	private int id;
	private String name;
	private String name_sec_lang;
	private int optiongroup_id;
	private int optionGroup_min;
	private int price;
	private boolean active;
	private int ranking;
	private String updated_at;
	private boolean selected;
	private int option_count;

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

	public String getName_sec_lang() {
		return name_sec_lang;
	}

	public void setName_sec_lang(String name_sec_lang) {
		this.name_sec_lang = name_sec_lang;
	}

	public int getOptiongroup_id() {
		return optiongroup_id;
	}

	public void setOptiongroup_id(int optiongroup_id) {
		this.optiongroup_id = optiongroup_id;
	}

	public int getOptionGroup_min() {
		return optionGroup_min;
	}

	public void setOptionGroup_min(int optionGroup_min) {
		this.optionGroup_min = optionGroup_min;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getOption_count() {
		return option_count;
	}

	public void setOption_count(int option_count) {
		this.option_count = option_count;
	}

	/**
	 * Copies every field through Object.clone. All fields are primitives or immutable Strings, so
	 * the copy shares nothing that can change under the original. The class implements Cloneable,
	 * so super.clone cannot throw here. The catch turns that impossible case into an
	 * AssertionError, so callers do not have to handle a checked exception.
	 */
	@Override
	public Options clone() {
		try {
			return (Options) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

}
