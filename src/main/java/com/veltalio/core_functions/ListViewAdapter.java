/*
 * Binds each ProductModel to a list row that shows its name, description, price, discount marker
 * and image. getView reuses recycled rows through a ViewHolder kept in the row's tag; fonts and
 * the add-to-cart button look are applied only when a row is first inflated, because they depend
 * only on BuildConfig.RESTAURANT_ID and the constructor arguments, while text, price and image are
 * rebound on every call. Prices come from DiscountUtil.getDiscountPrice over the discount list
 * given to the constructor: a returned price of -1 means no discount, and the row then shows the
 * product's own price. Every price is formatted with the NumberFormat supplied at construction.
 */
package com.veltalio.core_functions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltalio.core_functions.utils.DiscountModel;
import com.veltalio.core_functions.utils.DiscountUtil;
import com.veltalio.core_functions.utils.ItemPriceWithDiscount;
import com.veltalio.core_functions.utils.ProductModel;
import com.veltalio.core_functions.utils.SettingUtil;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class ListViewAdapter extends ArrayAdapter<ProductModel> {
    Context mContext;
    /**
     * Which of the three typefaces goes to the name, description, price and button differs from
     * one build id to the next in the inflate branch of getView.
     */
    Typeface font, font2, font3;
    /**
     * Read only in the default build branch, where true gives the button the rounded drawable and
     * false a flat background colour.
     */
    boolean CustomButton;
    int resourceId;
    int RESTAURANTID;
    ArrayList<ProductModel> data = new ArrayList<>();
    DecimalFormat priceFormat = new DecimalFormat("#.##");
    String currency;
    /**
     * Handed whole to DiscountUtil.getDiscountPrice for every row bound, so a discount that
     * applies to a product shows up without any per-product setup here.
     */
    ArrayList<DiscountModel> discountModels = new ArrayList<>();
    NumberFormat currencyFormat;

    public ListViewAdapter(Context context, int layoutResourceId, ArrayList<ProductModel> data, String currency, Typeface font, Typeface font2, Typeface font3, ArrayList<DiscountModel> discountModels, boolean CustomButton, int RESTAURANTID, NumberFormat currencyFormat) {
        super(context, layoutResourceId, data);
        mContext = context;
        this.resourceId = layoutResourceId;
        this.data = data;
        this.currency = currency;
        this.font = font;
        this.font2 = font2;
        this.font3 = font3;
        this.discountModels = discountModels;
        this.CustomButton = CustomButton;
        this.RESTAURANTID = RESTAURANTID;
        this.currencyFormat = currencyFormat;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        ViewHolder holder;
        // Styling sits inside the inflate branch because none of it varies by item: each row view
        // is styled once, and recycled rows keep their fonts and button background.
        if (itemView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = layoutInflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();

            holder.imgItem = (ImageView) itemView.findViewById(R.id.food_item_image);
            holder.discount_pic = (ImageView) itemView.findViewById(R.id.food_item_discount_pic);

            holder.txtItem = (TextView) itemView.findViewById(R.id.fooditem_name);
            holder.txtPrice = (TextView) itemView.findViewById(R.id.fooditem_price);
            holder.dscItem = (TextView) itemView.findViewById(R.id.fooditem_desc);
            holder.addtocart = (TextView) itemView.findViewById(R.id.addtocart_foodItem);
            holder.discountFromPrice = (TextView) itemView.findViewById(R.id.price_discountedfrom);
            holder.parent_layout = (LinearLayout) itemView.findViewById(R.id.food_item_parent_layout);
            holder.image_layout = (RelativeLayout) itemView.findViewById(R.id.food_item_pic_layout);
            // per-restaurant fonts and button style, selected by the restaurant id compiled into this build
            switch (BuildConfig.RESTAURANT_ID) {
                case 2:
                    holder.txtItem.setTypeface(font);
                    holder.addtocart.setTypeface(font);
                    holder.txtPrice.setTypeface(font);
                    holder.discountFromPrice.setTypeface(font);
                    holder.addtocart.setBackgroundColor(Color.parseColor("#ce121d"));
                    break;
                case 3:
                    holder.txtItem.setTypeface(font);
                    holder.addtocart.setTypeface(font);
                    holder.txtPrice.setTypeface(font);
                    holder.discountFromPrice.setTypeface(font);
                    holder.dscItem.setTypeface(font2);
                    holder.addtocart.setBackgroundColor(Color.parseColor("#5e842d"));
                    break;
                case 4:
                case 7:
                case 12:
                case 13:
                case 14:
                    holder.txtItem.setTypeface(font);
                    holder.dscItem.setTypeface(font2);
                    holder.txtPrice.setTypeface(font2);
                    holder.discountFromPrice.setTypeface(font2);
                    holder.addtocart.setTypeface(font);
                    break;
                case 5:
                    holder.txtItem.setTypeface(font);
                    holder.txtPrice.setTypeface(font);
                    holder.discountFromPrice.setTypeface(font);
                    break;
                case 8:
                    holder.txtItem.setTypeface(font);
                    holder.txtPrice.setTypeface(font);
                    holder.discountFromPrice.setTypeface(font);
                    holder.addtocart.setTypeface(font2);
                    holder.dscItem.setTypeface(font);
                    break;
                case 9:
                    holder.txtItem.setTypeface(font);
                    holder.txtPrice.setTypeface(font);
                    holder.discountFromPrice.setTypeface(font);
                    holder.dscItem.setTypeface(font);
                    break;
                case 10:
                    holder.txtItem.setTypeface(font);
                    holder.txtPrice.setTypeface(font2);
                    holder.discountFromPrice.setTypeface(font2);
                    holder.discountFromPrice.setTypeface(font2);
                    break;
                case 15:
                    holder.txtItem.setTypeface(font);
                    holder.dscItem.setTypeface(font2);
                    holder.txtPrice.setTypeface(font2);
                    holder.discountFromPrice.setTypeface(font2);
                    holder.addtocart.setTypeface(font2);
                    break;
                case 16:
                    holder.txtItem.setTypeface(font);
                    holder.dscItem.setTypeface(font2);
                    holder.txtPrice.setTypeface(font2);
                    holder.discountFromPrice.setTypeface(font2);
                    holder.addtocart.setTypeface(font2);
                    holder.addtocart.setBackgroundColor(Color.parseColor("#f3f0ce"));
                    break;
                case 17:
                case 18:
                case 24:
                    holder.txtItem.setTypeface(font);
                    holder.dscItem.setTypeface(font2);
                    holder.txtPrice.setTypeface(font2);
                    holder.discountFromPrice.setTypeface(font2);
                    holder.addtocart.setTypeface(font2);
                    holder.addtocart.setBackgroundResource(R.drawable.round_corner_btn);

                    break;
                case 20:
                case 22:
                case 32:
                case 33:
                case 36:
                    holder.txtItem.setTypeface(font);
                    holder.dscItem.setTypeface(font3);
                    holder.txtPrice.setTypeface(font2);
                    holder.addtocart.setTypeface(font3);
                    holder.addtocart.setBackgroundColor(Color.parseColor("#f3f0ce"));
                    holder.discountFromPrice.setTypeface(font2);
                    break;
                case 26:
                    holder.txtItem.setTypeface(font);
                    holder.dscItem.setTypeface(font2);
                    holder.txtPrice.setTypeface(font2);
                    holder.discountFromPrice.setTypeface(font);
                    holder.addtocart.setTypeface(font2);
                    holder.addtocart.setBackgroundResource(R.drawable.round_corner_btn);
                    break;
                case 42:
                    holder.txtItem.setTypeface(font);
                    holder.dscItem.setTypeface(font2);
                    holder.txtPrice.setTypeface(font2);
                    holder.addtocart.setTypeface(font3);
                    holder.addtocart.setBackgroundColor(Color.parseColor("#f3f0ce"));
                    holder.discountFromPrice.setTypeface(font);
                    break;
                case 47:
                    holder.txtItem.setTypeface(font);
                    holder.dscItem.setTypeface(font2);
                    holder.txtPrice.setTypeface(font2);
                    holder.addtocart.setTypeface(font2);
                    holder.addtocart.setBackgroundColor(Color.parseColor("#f3f0ce"));
                    holder.discountFromPrice.setTypeface(font);
                    break;
                // Builds with no explicit case use font for the name and button, font3 for the
                // description and font2 for both price fields, with the button background chosen
                // by CustomButton.
                default:
                    holder.txtItem.setTypeface(font);
                    holder.dscItem.setTypeface(font3);
                    holder.txtPrice.setTypeface(font2);
                    holder.addtocart.setTypeface(font);
                    holder.discountFromPrice.setTypeface(font2);
                    if (CustomButton)
                        holder.addtocart.setBackgroundResource(R.drawable.round_corner_btn);
                    else
                        holder.addtocart.setBackgroundColor(Color.parseColor("#f3f0ce"));
                    break;


            }

            // Storing the holder in the tag is what lets the recycled branch recover the styled
            // child views without looking them up again.
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();

        }
        // From here on everything runs on every bind, so every text, visibility and image set
        // below replaces what the previous item left in a recycled row.
        ProductModel item = getItem(position);


        switch (BuildConfig.RESTAURANT_ID) {
            case 4:
            case 12:
            case 73:
            case 78:
            case 88:
            case 89:
            case 91:
            case 92:
                // These builds show the primary name and description whatever language is set.
                holder.txtItem.setText(item.getNamePrim());
                // A description stored as the literal string "null" counts as absent and blanks
                // the description view, so a recycled row does not keep the previous item's text.
                if (item.getDscPrim().equals("null"))
                    holder.dscItem.setText("");
                else
                    holder.dscItem.setText(item.getDscPrim());
                break;
            case 42: {
                String s;
                if (SettingUtil.getLang(getContext()).equals("hu"))
                    s = item.getNamePrim();
                else
                    s = item.getNameSec();
                // first word on its own line, drawn twice as large
                String[] separated = s.split(" ");
                String preString = separated[0];
                String postSTring = "";
                for (int i = 1; i < separated.length; i++)
                    postSTring += separated[i] + " ";
                String finalString = preString + "\n" + postSTring;
                SpannableString ss1 = new SpannableString(finalString);
                ss1.setSpan(new RelativeSizeSpan(2f), 0, separated[0].length(), 0);
                holder.txtItem.setText(ss1);
                // Only the primary description is tested for "null", and when it matches the
                // description is blanked in every language, even where the secondary one would
                // otherwise be shown.
                if (item.getDscPrim().equals("null"))
                    holder.dscItem.setText("");
                else if (SettingUtil.getLang(getContext()).equals("hu"))
                    holder.dscItem.setText(item.getDscPrim());
                else
                    holder.dscItem.setText(item.getDscSec());
                break;
            }

            default:
                // A language of "hu" selects the primary name and description, and every other
                // language the secondary ones, each description checked for "null" on its own.
                if (SettingUtil.getLang(getContext()).equals("hu")) {
                    holder.txtItem.setText(item.getNamePrim());
                    if (item.getDscPrim().equals("null"))
                        holder.dscItem.setText("");
                    else
                        holder.dscItem.setText(item.getDscPrim());
                } else {
                    holder.txtItem.setText(item.getNameSec());
                    if (item.getDscSec().equals("null"))
                        holder.dscItem.setText("");
                    else
                        holder.dscItem.setText(item.getDscSec());
                }
                break;
        }
        ItemPriceWithDiscount discountItem = new ItemPriceWithDiscount();
        // The fresh object made on the line above is replaced right away by the one
        // getDiscountPrice returns.
        discountItem = DiscountUtil.getDiscountPrice(discountModels, item, false, -1);
        // A price of -1 is how the result marks that no discount applies to this product.
        if (discountItem.getPrice() != -1) {
            holder.discountFromPrice.setVisibility(View.VISIBLE);
            holder.discount_pic.setVisibility(View.VISIBLE);
            // Example: with a base price of 1500 and a discounted price of 1200, the main price
            // view shows 1200 and the struck-through view shows 1500, each passed through
            // currencyFormat.
            holder.txtPrice.setText(currencyFormat.format(discountItem.getPrice()));
            holder.discountFromPrice.setText(currencyFormat.format(discountItem.getBase_price()));
        } else {
            // INVISIBLE, not GONE, keeps the space the old price and discount picture occupy, so
            // the row's layout stays the same whether or not a discount applies.
            holder.discountFromPrice.setVisibility(View.INVISIBLE);
            holder.discount_pic.setVisibility(View.INVISIBLE);
            holder.txtPrice.setText(currencyFormat.format(item.getPrice()));
        }

        // The image area is shown only when the URL is non-empty and contains neither of the two
        // placeholder names; otherwise the whole image layout is removed with GONE.
        if (!item.getImage().isEmpty() && !item.getImage().contains("kep_hamarosan_graphic") && !item.getImage().contains("image_missing")) {
            holder.image_layout.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(item.getImage()).placeholder(R.drawable.progress_animation).into(holder.imgItem);
        } else
            holder.image_layout.setVisibility(View.GONE);
        // The strike-through flag is OR-ed into the existing paint flags on every bind; applying
        // it again leaves the flags unchanged, and it is set even while the view is invisible.
        holder.discountFromPrice.setPaintFlags(holder.discountFromPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        return itemView;
    }


    /**
     * Cached child views of one row, looked up once when the row is inflated and reused through
     * its tag.
     */
    static class ViewHolder {
        ImageView imgItem;
        RelativeLayout image_layout;
        LinearLayout parent_layout;
        TextView txtItem;
        TextView dscItem;
        TextView txtPrice;
        TextView discountFromPrice;
        TextView addtocart;
        ImageView discount_pic;
    }
}
