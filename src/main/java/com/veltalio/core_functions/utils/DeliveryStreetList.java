/*
 * Wraps a street list; the constructor keeps the caller's list itself, replacing the empty
 * starting one, and the getter returns it.
 */
package com.veltalio.core_functions.utils;

import java.util.ArrayList;

public class DeliveryStreetList {


	 public ArrayList<DeliveryStreetsModel> deliveryStreetLists =new ArrayList<>();
    public DeliveryStreetList(ArrayList<DeliveryStreetsModel> deliveryStreets)
    {
        this.deliveryStreetLists = deliveryStreets;
    }


    public ArrayList<DeliveryStreetsModel> getDeliveryStreetLists() {
        return deliveryStreetLists;
    }
}
