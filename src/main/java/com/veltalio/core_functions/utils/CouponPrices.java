/*
 * Splits a cart into the items a coupon targets and the rest, and totals each group.
 * calculate_couponed_cartprices matches every cart item against the coupon's item list, sets each
 * item's coupon_used flag in place, then sums count times price for each group into a new
 * CouponPrices. The inclusive flag only decides which group gets coupon_used set to true; the
 * split itself does not depend on it.
 */
package com.veltalio.core_functions.utils;

import com.veltalio.core_functions.Cart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponPrices {

    private double IncludePrice;
    private double ExcludePrice;
    private ArrayList<Cart> IncludeItems= new ArrayList<Cart>();
    private ArrayList<Cart> ExcludeItems= new ArrayList<Cart>();

    public double getIncludePrice() {
        return IncludePrice;
    }

    public void setIncludePrice(double includePrice) {
        IncludePrice = includePrice;
    }

    public double getExcludePrice() {
        return ExcludePrice;
    }

    public void setExcludePrice(double excludePrice) {
        ExcludePrice = excludePrice;
    }

    public ArrayList<Cart> getIncludeItems() {
        return IncludeItems;
    }

    public ArrayList<Cart> getExcludeItems() {
        return ExcludeItems;
    }



    /**
     * Returns a new object but also changes the caller's Cart objects. If coupon, items,
     * target_type or target_id is missing, the stack trace is printed and 0 totals with empty
     * lists come back, while items handled before the throw keep their flag.
     */
    public static CouponPrices calculate_couponed_cartprices(ArrayList<Cart> cartitems, JSONObject couponJSON,boolean isitInclusive) {

        CouponPrices calculatedCouponPrices = new CouponPrices();

        try {
            ArrayList<Cart> include_items_temp = new ArrayList<Cart>();
            ArrayList<Cart> exclude_items_temp = new ArrayList<Cart>();
            double include_price_temp=0;
            double exclude_price_temp=0;

            JSONArray couponItems=couponJSON.getJSONObject("coupon").getJSONArray("items");

            // split the cart into items the coupon targets and the rest
            for (int i = 0; i <cartitems.size() ; i++) {

                    // An item is matched at most once: the scan stops at the first coupon entry
                    // that hits it, so two entries naming the same item do not add it twice.
                    boolean is_added=false;
                    for (int j = 0; j <couponItems.length() ; j++) {
                        switch (couponItems.getJSONObject(j).getString("target_type")) {
                            case "Subproduct":
                                // Subproduct entries compare the cart id, parsed as an int, with
                                // target_id; ProductCategory entries compare the category id; any
                                // other target type is skipped.
                                if (Integer.parseInt(cartitems.get(i).getId())==couponItems.getJSONObject(j).getInt("target_id")) {
                                    is_added = true;
                                    include_items_temp.add(cartitems.get(i));
                                    // Matched items get coupon_used equal to isitInclusive and
                                    // unmatched items get its opposite, so with isitInclusive
                                    // false only items outside the coupon's list end up flagged.
                                    if (isitInclusive) {
                                        cartitems.get(i).setCoupon_used(true);
                                    } else {
                                        cartitems.get(i).setCoupon_used(false);
                                    }
                                }
                                break;
                            case "ProductCategory":
                                if (cartitems.get(i).getCategory_id()==couponItems.getJSONObject(j).getInt("target_id")) {
                                    is_added = true;
                                    include_items_temp.add(cartitems.get(i));
                                    if (isitInclusive) {
                                        cartitems.get(i).setCoupon_used(true);
                                    } else {
                                        cartitems.get(i).setCoupon_used(false);
                                    }
                                }
                                break;
                            default:
                        }
                        if(is_added)
                            break;
                    }

                    if (!is_added){
                        exclude_items_temp.add(cartitems.get(i));
                        if (isitInclusive)
                            cartitems.get(i).setCoupon_used(false);
                        else
                            cartitems.get(i).setCoupon_used(true);
                    }

            }

            // Each total is the sum of count times price: a 2.5 item with count 3 plus a 4.0 item
            // with count 1 gives 11.5.
            for (int i = 0; i <include_items_temp.size() ; i++) {
                float price=include_items_temp.get(i).getPrice();
                include_price_temp=include_price_temp+(include_items_temp.get(i).getCount()*price);
            }

            for (int j = 0; j <exclude_items_temp.size() ; j++) {
                float price=exclude_items_temp.get(j).getPrice();
                exclude_price_temp=exclude_price_temp+(exclude_items_temp.get(j).getCount()*price);
            }

            // Totals and lists are stored only after both loops finish, so a failure midway leaves
            // them at 0 and empty.
            calculatedCouponPrices.setIncludePrice(include_price_temp);
            calculatedCouponPrices.setExcludePrice(exclude_price_temp);
            calculatedCouponPrices.getIncludeItems().addAll(include_items_temp);
            calculatedCouponPrices.getExcludeItems().addAll(exclude_items_temp);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return calculatedCouponPrices;
    }
}
