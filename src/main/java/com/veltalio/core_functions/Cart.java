/*
 * Holds one shopping cart line: a menu item with its unit price including extras, its quantity, a
 * comment, the chosen options and discount flags. The constructor works out the unit price and the
 * line total once. setCount does not touch sumP, so code that changes the count must also set
 * sumP, as the delete button in CartListViewAdapter does. Lines are matched by their id alone.
 */
package com.veltalio.core_functions;

import java.util.ArrayList;
import java.util.HashMap;

public class Cart {

    private String id;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    private int category_id;
    private String name;
    private float price;
    private int count;
    private String comment;
    /**
     * Price of the chosen extras for one unit. It is kept separately even though price already
     * includes it.
     */
    private float extrasp;
    /**
     * Line total, equal to count times the unit price. The constructor sets it first; after that
     * it changes only through setSumP.
     */
    private float sumP;
    private HashMap<Integer, String> extrasMAP;

    public HashMap<Integer, Integer> getExtrasCOUNT() {
        return extrasCOUNT;
    }

    public void setExtrasCOUNT(HashMap<Integer, Integer> extrasCOUNT) {
        this.extrasCOUNT = extrasCOUNT;
    }

    private HashMap<Integer, Integer> extrasCOUNT;
    private boolean coupon_used;
    private ArrayList<Options> extrasCart;

    public int getDiscount_id() {
        return discount_id;
    }

    public void setDiscount_id(int discount_id) {
        this.discount_id = discount_id;
    }

    private int discount_id;





    public HashMap<Integer, String> getExtrasMAP() {
        return extrasMAP;
    }

    public void setExtrasMAP(HashMap<Integer, String> extrasMAP) {
        this.extrasMAP = extrasMAP;
    }



    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getSumP() {
        return sumP;
    }

    public void setSumP(float sumP) {
        this.sumP = sumP;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public float getExtrasp() {
        return extrasp;
    }

    public void setExtrasp(float extrasp) {
        this.extrasp = extrasp;
    }

    public boolean isCoupon_used() {
        return coupon_used;
    }

    public void setCoupon_used(boolean coupon_used) {
        this.coupon_used = coupon_used;
    }

    public ArrayList<Options> getExtrasCart() {
        return extrasCart;
    }


    public Cart(int category_id,String name, float price, int count, String comment, String menuid,float extrasp, HashMap<Integer, String> extrasMAP, ArrayList<Options> extrasCart, int discount_id, boolean coupon_used) {

        this.category_id = category_id;
        this.id = menuid;
        this.name = name;
        // The stored unit price already includes the extras, e.g. price 1000 with extrasp 200 is
        // stored as 1200.
        this.price = price + extrasp;
        this.count = count;
        this.comment = comment;
        this.extrasp = extrasp;
        // The line total uses the combined price, e.g. count 3 at 1200 gives 3600.
        this.sumP = count * this.price;
        this.extrasMAP = extrasMAP;
        // Each line keeps copies of its options as they were when it was added; the product page
        // goes on changing its own.
        this.extrasCart = new ArrayList<>();
        for (Options option : extrasCart) {
            this.extrasCart.add(option.clone());
        }
        this.discount_id = discount_id;
        this.coupon_used = coupon_used;
    }



    /**
     * Two lines are equal when their ids match, and two null ids also count as a match. Name,
     * count, comment and extras are not compared, so the same menu item with different options
     * compares equal.
     */
    public boolean equals(Object obj) {
        Cart object = (Cart) obj;
        return object.getId() == null ? this.getId() == null : object.getId().equals(this.getId());
    }

}
