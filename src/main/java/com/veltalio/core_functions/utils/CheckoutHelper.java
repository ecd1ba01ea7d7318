/*
 * Holds one cart list in a static field; each construction replaces it for every caller.
 */
package com.veltalio.core_functions.utils;

import com.veltalio.core_functions.Cart;

import java.util.ArrayList;

public class CheckoutHelper {


    public static ArrayList<Cart> cartlist = new ArrayList<>();
    public CheckoutHelper(ArrayList<Cart> cartItems) {
        CheckoutHelper.cartlist = cartItems;
    }


}
