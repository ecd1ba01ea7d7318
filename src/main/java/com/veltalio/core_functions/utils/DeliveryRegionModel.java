/*
 * Data holder for one delivery region: its city id and names, a delivery fee, a threshold price
 * and a price under that threshold, an active flag, a minimum order price and the region's
 * streets. It holds no logic, and nothing here compares an order total with threshold_price or
 * min_order_price.
 */
package com.veltalio.core_functions.utils;

import java.util.ArrayList;

public class DeliveryRegionModel {

    private String updated_at;

    private int delfee_city_id;
    /**
     * The fee and threshold amounts are whole ints, so any fractional amount must be rounded
     * before it is set.
     */
    private int delfee_price;
    private String delfee_city_name;
    private String delfee_city_name_sec_lang;
    private boolean active;
    private int threshold_price;
    private int price_under_threshold;

    /**
     * A boxed Float that starts at 0 rather than null; the setter accepts any value, null
     * included.
     */
    private Float min_order_price=0f;
    /**
     * There is no setter; callers fill the list through getStreets, which returns this same list.
     */
    private ArrayList<DeliveryStreetsModel> streets= new ArrayList<>();


    public int getDelfee_city_id() {
        return delfee_city_id;
    }

    public void setDelfee_city_id(int delfee_city_id) {
        this.delfee_city_id = delfee_city_id;
    }

    public int getDelfee_price() {
        return delfee_price;
    }

    public void setDelfee_price(int delfee_price) {
        this.delfee_price = delfee_price;
    }

    public String getDelfee_city_name() {
        return delfee_city_name;
    }

    public void setDelfee_city_name(String delfee_city_name) {
        this.delfee_city_name = delfee_city_name;
    }

    public String getDelfee_city_name_sec_lang() {
        return delfee_city_name_sec_lang;
    }

    public void setDelfee_city_name_sec_lang(String delfee_city_name_sec_lang) {
        this.delfee_city_name_sec_lang = delfee_city_name_sec_lang;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public Float getMin_order_price() {
        return min_order_price;
    }

    public void setMin_order_price(Float min_order_price) {
        this.min_order_price = min_order_price;
    }

    public void setUpdated_at(String updated_at) {

        this.updated_at = updated_at;
    }

    public int getThreshold_price() {
        return threshold_price;
    }

    public void setThreshold_price(int threshold_price) {
        this.threshold_price = threshold_price;
    }

    public int getPrice_under_threshold() {
        return price_under_threshold;
    }

    public void setPrice_under_threshold(int price_under_threshold) {
        this.price_under_threshold = price_under_threshold;
    }

    public ArrayList<DeliveryStreetsModel> getStreets() {
        return streets;
    }
}
