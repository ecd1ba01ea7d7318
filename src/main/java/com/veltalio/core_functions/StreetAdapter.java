/*
 * Adapts a list of DeliveryStreetsModel for a filterable view. Each row shows a street name and,
 * when it is nonzero, its price. Typing narrows the rows to streets whose names start with the
 * typed text, ignoring case. A clone of the full list in itemsAll is the source for filtering.
 * performFiltering fills suggestions, and publishResults swaps the adapter's items for those
 * suggestions and sends a local broadcast whenever the result is nonempty.
 */
package com.veltalio.core_functions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.veltalio.core_functions.utils.DeliveryStreetsModel;

import java.util.ArrayList;
import java.util.List;

public class StreetAdapter extends ArrayAdapter<DeliveryStreetsModel> {

    /**
     * Replaces the filter source with a shallow clone of collection and empties suggestions. The
     * rows already shown stay until the next filter run, and the model objects are shared with the
     * caller's list.
     */
    public void addAllAncClear(ArrayList<DeliveryStreetsModel> collection) {
        itemsAll.clear();suggestions.clear();
        itemsAll = (ArrayList<DeliveryStreetsModel>) collection.clone();

    }



    /**
     * itemsAll is the full list the filter searches. suggestions is reused by every filter run and
     * is the same object passed to publishResults as results.values.
     */
    private ArrayList<DeliveryStreetsModel> itemsAll;
    private ArrayList<DeliveryStreetsModel> suggestions;
    private int resource;
    private List<DeliveryStreetsModel> objects;

    public StreetAdapter(Context context, int resource, ArrayList<DeliveryStreetsModel> items) {
        super(context, resource, items);
        // The clone matters because ArrayAdapter's clear and add in publishResults change the list
        // given to super in place. Without it, the first filter would also shrink the search
        // source.
        this.itemsAll = (ArrayList<DeliveryStreetsModel>) items.clone();
        this.suggestions = new ArrayList<DeliveryStreetsModel>();
        this.resource = resource;
    }
    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(resource, null);
        }
         // Rows are drawn from the adapter's own items, which change only on the main thread (the
         // filter's worker thread refills suggestions). A position past their end leaves the view
         // as it was inflated or recycled.
         if(getCount()>position) {
        DeliveryStreetsModel deliveryStreetsModel = getItem(position);
        if (deliveryStreetsModel != null) {

                TextView streetName = (TextView) v.findViewById(R.id.custom_spinner_streetName);
                streetName.setText(deliveryStreetsModel.getName());

                TextView streetPrice = (TextView) v.findViewById(R.id.custom_spinner_streetPrice);
                // A price of 0 hides the price view. A price of 350, for example, shows "350 FT".
                if (deliveryStreetsModel.getPrice() != 0) {
                    streetPrice.setText(String.valueOf(deliveryStreetsModel.getPrice()) + " FT");
                    streetPrice.setVisibility(View.VISIBLE);
                } else {
                    streetPrice.setVisibility(View.GONE);
                }
            }
        }

        return v;
    }
@Override
    public long getItemId(int position) {
        // The row id is the street's own id, so getItem must return non-null at that position.
        return  getItem(position).getId();
    }
    @NonNull
    @Override
    public Filter getFilter() {
        return nameFilter;
    }
    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return ((DeliveryStreetsModel) (resultValue)).getName();
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            if(constraint != null) {
                // Locks suggestions while it is refilled. publishResults locks the same object
                // before copying from it.
                synchronized (suggestions) {
                    suggestions.clear();
                    for (DeliveryStreetsModel street : itemsAll) {
                        // Case-insensitive prefix match using default-locale lowercasing. For
                        // example, typing "ma" matches "Main" but not "Rosemary".
                        if (street.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            suggestions.add(street);
                        }
                    }
                    filterResults = new FilterResults();
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                }
            } else {
                // A null constraint returns empty results with count 0, which publishResults
                // treats as no change.
                filterResults = new FilterResults();
            }
            return filterResults;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<DeliveryStreetsModel> filteredList = (ArrayList<DeliveryStreetsModel>) results.values;
            // Only a nonempty result rewrites the items, so zero matches leave the previous rows
            // on screen.
            if(results != null && results.count > 0) {
                synchronized (filteredList) {
                    clear();
                    for (DeliveryStreetsModel c : filteredList) {
                        add(c);
                    }
                }
                notifyDataSetChanged();
                // Sent through LocalBroadcastManager, so only receivers registered in this app for
                // this action get it.
                Intent intent = new Intent("custom-event-name");
                //send message
                intent.putExtra("message", "Zis iz my message!");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        }
    };
}
