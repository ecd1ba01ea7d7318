/*
 * Plain data holder for one option group. It keeps ids and names in two languages, an exclusive
 * flag, an active flag, minimum and maximum option counts, a ranking, the holder id and type, and
 * an update timestamp. It also owns a list of Options. Apart from the options list, each field has
 * a plain getter and setter, and equality depends only on the id.
 */
package com.veltalio.core_functions;

import java.util.ArrayList;

public class OptionGroup {

    /**
     * The int fields start at 0 until set, and optionGourp_count is also set to 0 explicitly.
     */
    private int id,min_no_options, max_no_options, ranking, optionGourp_count=0;
    private boolean exlusive, active;
    private String name, name_sec_lang, option_holder_id, option_holder_type, updated_at;
    /**
     * Created once per group and never replaced, because no setter exists. Callers fill the group
     * by adding to the list that getOptions returns.
     */
    private ArrayList<Options> options = new ArrayList<Options>();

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

    public boolean isExlusive() {
        return exlusive;
    }

    public void setExlusive(boolean exlusive) {
        this.exlusive = exlusive;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getOption_holder_id() {
        return option_holder_id;
    }

    public void setOption_holder_id(String option_holder_id) {
        this.option_holder_id = option_holder_id;
    }

    public String getOption_holder_type() {
        return option_holder_type;
    }

    public void setOption_holder_type(String option_holder_type) {
        this.option_holder_type = option_holder_type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getMin_no_options() {
        return min_no_options;
    }

    public void setMin_no_options(int min_no_options) {
        this.min_no_options = min_no_options;
    }

    public int getMax_no_options() {
        return max_no_options;
    }

    public void setMax_no_options(int max_no_options) {
        this.max_no_options = max_no_options;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getOptionGourp_count(){return optionGourp_count;}

    public void setOptionGourp_count(int optionGourp_count){this.optionGourp_count=optionGourp_count;}

    /**
     * Returns the live list rather than a copy, so changes made by callers show up in this group.
     */
    public ArrayList<Options> getOptions(){
        return options;
    }

    /**
     * Two groups count as equal when their ids match, whatever their names or options. So list
     * lookups such as contains or indexOf find a group by id alone.
     */
    @Override
    public boolean equals(Object o) {

        OptionGroup m = (OptionGroup) o;
        return m.getId() == getId();
    }
}
