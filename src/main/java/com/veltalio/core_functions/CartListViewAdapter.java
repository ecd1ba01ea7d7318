/*
 * Shows cart lines in a list and lets the user lower or remove a line from its own row. Each row
 * is inflated once and reused through a ViewHolder stored as the row's tag. Fonts and fixed
 * colours are applied only at inflation. Texts, the extras summary, the discount badge and the
 * click handler are set again on every getView. The delete handler changes the Cart object or the
 * shared data list directly and then asks the adapter to redraw.
 */
package com.veltalio.core_functions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

public class CartListViewAdapter extends ArrayAdapter<Cart> {



    Context mContext;
    int resourceId;
    /**
     * This is the same list instance handed to ArrayAdapter, so removing from it here changes what
     * getItem and the row count see.
     */
    ArrayList<Cart> data=new ArrayList<Cart>();
    Typeface font1,font2;
    /**
     * Restaurant id given by the caller. It is read only inside the case 27 branch, to choose
     * white or black text. BuildConfig.RESTAURANT_ID is a separate value and decides which branch
     * runs.
     */
    int RESTAURANTID;
    NumberFormat currencyFormat;


    public CartListViewAdapter(Context c ,int resource, ArrayList<Cart> data,Typeface font1,Typeface font2,int RESTAURANTID,NumberFormat currencyFormat ){
        super(c,resource, data);
        this.mContext = c;
        this.resourceId=resource;
        this.data= data;
        this.font1 = font1;
        this.font2 = font2;
        this.RESTAURANTID = RESTAURANTID;
        this.currencyFormat = currencyFormat;

    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder{
        TextView txtName;
        TextView txtPrice;
        TextView txtCount;
        TextView txtcomment;
        TextView txtSum;
        ImageView btnMinus,discount_image;
        TextView txtExtras;

    }

    @Override
    public View getView(final int position,  View convertView,  ViewGroup parent) {
        View itemView = convertView;
        final ViewHolder holder;

        if (itemView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = vi.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.txtName=(TextView) itemView.findViewById(R.id.cart_itemName_text);
            holder.txtPrice=(TextView) itemView.findViewById(R.id.cart_item_price_each);
            holder.txtCount=(TextView) itemView.findViewById(R.id.cart_item_price_count);
            holder.txtcomment=(TextView) itemView.findViewById(R.id.cart_item_comment);
            holder.txtSum=(TextView) itemView.findViewById(R.id.item_price_sum);
            holder.btnMinus=(ImageView) itemView.findViewById(R.id.cart_item_delete);
            holder.txtExtras=(TextView) itemView.findViewById(R.id.extras_cartitem);
            holder.discount_image=(ImageView) itemView.findViewById(R.id.item_discount_pic);

            // Typefaces are chosen per build by BuildConfig.RESTAURANT_ID; in this build the id is
            // 2, so the default branch runs. This happens only on inflation, so a recycled row
            // keeps the fonts it got first.
            switch (BuildConfig.RESTAURANT_ID){

                case 55:
                    holder.txtName.setTypeface(font1);
                    holder.txtPrice.setTypeface(font1);
                    holder.txtCount.setTypeface(font2);
                    holder.txtSum.setTypeface(font1);
                    holder.txtExtras.setTypeface(font2);
                    break;


                case 47:
                    holder.txtName.setTypeface(font2);
                    holder.txtPrice.setTypeface(font2);
                    holder.txtCount.setTypeface(font2);
                    holder.txtSum.setTypeface(font2);
                    holder.txtExtras.setTypeface(font2);
                    break;

                case 3:
                    holder.txtName.setTypeface(font1);
                    holder.txtPrice.setTypeface(font2);
                    holder.txtCount.setTypeface(font2);
                    holder.txtSum.setTypeface(font1);
                    holder.txtExtras.setTypeface(font2);
                    break;

                case 6:
                    holder.txtName.setTypeface(font1);
                    holder.txtPrice.setTypeface(font2);
                    holder.txtCount.setTypeface(font1);
                    holder.txtSum.setTypeface(font1);
                    holder.txtExtras.setTypeface(font2);
                    break;

                case 27:
                    holder.txtName.setTypeface(font1);
                    holder.txtPrice.setTypeface(font2);
                    holder.txtCount.setTypeface(font1);
                    holder.txtSum.setTypeface(font2);
                    holder.txtExtras.setTypeface(font1);


                    // In this branch the text colour depends on the id passed to the constructor.
                    // 27 gives white comment, extras, name, price and count text, and any other
                    // value gives black. The sum keeps its layout colour.
                    if(RESTAURANTID == 27){
                        holder.txtcomment.setTextColor(Color.parseColor("#ffffff"));
                        holder.txtExtras.setTextColor(Color.parseColor("#ffffff"));
                        holder.txtName.setTextColor(Color.parseColor("#ffffff"));
                        holder.txtPrice.setTextColor(Color.parseColor("#ffffff"));
                        holder.txtCount.setTextColor(Color.parseColor("#ffffff"));

                    }else{
                        holder.txtcomment.setTextColor(Color.parseColor("#000000"));
                        holder.txtExtras.setTextColor(Color.parseColor("#000000"));
                        holder.txtName.setTextColor(Color.parseColor("#000000"));
                        holder.txtPrice.setTextColor(Color.parseColor("#000000"));
                        holder.txtCount.setTextColor(Color.parseColor("#000000"));
                    }


                    break;

                default:
                    holder.txtName.setTypeface(font1);
                    holder.txtPrice.setTypeface(font2);
                    holder.txtCount.setTypeface(font1);
                    holder.txtSum.setTypeface(font2);
                    holder.txtExtras.setTypeface(font1);
                    break;

            }

            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }


        // Values are bound again on every call because a recycled row may have shown a different
        // line before.
        final Cart item= getItem(position);
        holder.txtPrice.setText(currencyFormat.format(item.getPrice()));
        holder.txtcomment.setText(item.getComment());
        // Shows the quantity with a suffix, e.g. count 2 shows as "2 X".
        holder.txtCount.setText(item.getCount() + " X");
        holder.txtName.setText(item.getName());
        holder.txtSum.setText(currencyFormat.format(item.getSumP()));

        if(item.getExtrasCart().isEmpty()){
            holder.txtExtras.setText("");
        }else{
            // Builds a comma-separated summary of the extras, adding the count to any option whose
            // count is above 1. For example, Cheese with count 2 and Ham with count 1 give "Cheese
            // x2, Ham, ", including the trailing separator.
            String ExtrasString="";
            for (int i=0;i<item.getExtrasCart().size();i++) {
                if(item.getExtrasCart().get(i).getOption_count() >1){
                    ExtrasString+=item.getExtrasCart().get(i).getName()+" x"+item.getExtrasCart().get(i).getOption_count()+", ";
                } else {
                    ExtrasString+=item.getExtrasCart().get(i).getName()+", ";
                }
            }
            holder.txtExtras.setText(ExtrasString);
        }
        final ViewHolder finalHolder = holder;
        // The listener is replaced on each bind so that it captures this row's current item and
        // position, not those of the line the recycled view showed before.
        holder.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above 1, the count drops by one and the total is recomputed from the stored unit
                // price, e.g. 3 at 1200 becomes 2 and 2400. At 1, the whole line is removed from
                // the list at this position.
                if(item.getCount()>1 ){
                    item.setCount(item.getCount()-1);
                    item.setSumP(item.getCount() * item.getPrice());
                } else {
                    data.remove(position);
                }

                // Redraws the list after the change, so rows below a removed line move up.
                CartListViewAdapter.this.notifyDataSetChanged();
                finalHolder.txtSum.setText(currencyFormat.format(item.getSumP()));
                finalHolder.txtCount.setText(item.getCount() + " X");
            }
        });

        // The discount image shows only for lines flagged with a coupon. GONE is set explicitly so
        // that a recycled row does not keep the badge.
        if (item.isCoupon_used()){
            holder.discount_image.setVisibility(View.VISIBLE);
        }else{
            holder.discount_image.setVisibility(View.GONE);
        }



        return itemView;
    }

}
