/*
 * Binds each FoodCategoryModel to a grid cell: getView reuses a recycled cell through a ViewHolder
 * kept in the view's tag, sets the title text, loads the category image with Picasso, then picks
 * the title typeface. Both the title layout and the typeface are chosen by switching on
 * BuildConfig.RESTAURANT_ID, so one build draws every cell in a single style. Besides drawing,
 * getView writes the chosen typeface back into the model through setTitleFont, so each model
 * carries the font picked the last time its cell was drawn.
 */
package com.veltalio.core_functions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltalio.core_functions.utils.FoodCategoryModel;
import com.veltalio.core_functions.utils.SettingUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridViewAdapter extends ArrayAdapter<FoodCategoryModel> {
    Context mContext;
    /**
     * Separate from BuildConfig.RESTAURANT_ID: the build constant selects the layout branch, while
     * this constructor value is read only in the build-27 branch, to choose the title colour.
     */
    int RESTAURANTID;
    Typeface font;
    int resourceId;
    /**
     * getView reads items through getItem, so the list handed to the superclass is what gets
     * drawn.
     */
    ArrayList<FoodCategoryModel> data = new ArrayList<>();
    private String[] szinek = {"#febb12", "#ea202e", "#e8e734", "#9c509f", "#febb12", "#ea202e", "#e8e734", "#9c509f", "#febb12", "#ea202e", "#e8e734", "#9c509f", "#febb12", "#ea202e", "#e8e734", "#9c509f", "#febb12", "#ea202e", "#e8e734", "#9c509f", "#febb12", "#ea202e", "#e8e734", "#9c509f"};

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<FoodCategoryModel> data, Typeface font, int RESTAURANTID) {
        super(context, layoutResourceId, data);
        mContext = context;
        this.resourceId = layoutResourceId;
        this.data = data;
        this.font = font;
        this.RESTAURANTID = RESTAURANTID;
    }

    /**
     * Inflates and wires a cell only when the grid offers no recycled view; otherwise it takes the
     * holder from the tag, so the lookups by id run once per cell view rather than once per bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        ViewHolder holder;
        if (itemView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = layoutInflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();

            holder.imgItem = (ImageView) itemView.findViewById(R.id.imgItem);

            holder.txtItem = (TextView) itemView.findViewById(R.id.txtItem);
            holder.category_bg_layout = (RelativeLayout) itemView.findViewById(R.id.custom_category_bg_layout);
            // Storing the holder in the tag is what lets the recycled branch below recover the
            // same child views with getTag.
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        // Everything after this point runs on every bind, recycled or fresh, so every value set
        // here overwrites whatever the previous item left in the cell.
        FoodCategoryModel item = getItem(position);

        // per-restaurant title layout, selected by the restaurant id compiled into this build
        switch (BuildConfig.RESTAURANT_ID) {
            case 4:
            case 12:
            case 73:
            case 78:
            case 88:
            case 89:
            case 91:
            case 92:
                holder.txtItem.setText(item.getNameprim());
                break;
            case 42: {
                String s;
                // A language of "hu" shows the primary name; every other language shows the
                // secondary name.
                if (SettingUtil.getLang(getContext()).equals("hu"))
                    s = item.getNameprim();
                else
                    s = item.getNamesec();
                // first word on its own line, drawn twice as large
                String[] each = s.split(" ");
                // Example: "Pizza Margherita Special" becomes "Pizza\nMargherita Special " (the
                // loop leaves a trailing space), and the span covers characters 0 to 5, so only
                // "Pizza" is drawn at twice the size.
                String preString = each[0];
                String postSTring = "";
                for (int i = 1; i < each.length; i++)
                    postSTring += each[i] + " ";
                String finalString = preString + "\n" + postSTring;
                SpannableString ss1 = new SpannableString(finalString);
                ss1.setSpan(new RelativeSizeSpan(2f), 0, each[0].length(), 0);
                holder.txtItem.setText(ss1);
                break;
            }
            default:
                if (SettingUtil.getLang(getContext()).equals("hu"))
                    holder.txtItem.setText(item.getNameprim());
                else
                    holder.txtItem.setText(item.getNamesec());
                break;
        }


        // An empty image URL skips loading; the cell's earlier picture and any load still pending
        // for it are cleared, as the cell may be recycled.
        if (!item.getImage().isEmpty())
            Picasso.with(getContext()).load(item.getImage()).placeholder(R.drawable.progress_animation).into(holder.imgItem);
        else {
            Picasso.with(getContext()).cancelRequest(holder.imgItem);
            holder.imgItem.setImageDrawable(null);
        }
        switch (BuildConfig.RESTAURANT_ID) {
            case 27:
                // White text when the constructor was given 27, black for any other value.
                if (RESTAURANTID == 27)
                    holder.txtItem.setTextColor(Color.parseColor("#ffffff"));
                else holder.txtItem.setTextColor(Color.parseColor("#000000"));

                holder.txtItem.setTypeface(font);
                // The model remembers the typeface used for its title.
                item.setTitleFont(font);
                break;
            case 47:
                // All four typefaces are created from assets on every bind in this build,
                // including the ones the position switch below does not use.
                Typeface desszertfont = Typeface.createFromAsset(mContext.getAssets(),
                        "fifteen_desszert.ttf");
                Typeface italokfont = Typeface.createFromAsset(mContext.getAssets(),
                        "fifteen_italok.ttf");
                Typeface pizzafont = Typeface.createFromAsset(mContext.getAssets(),
                        "fifteen_pizza.ttf");
                Typeface szoszokfont = Typeface.createFromAsset(mContext.getAssets(),
                        "fifteen_szoszok.TTF");

                // The typeface depends on the cell's position, not the category: position 0 gets
                // the pizza font at 30sp, positions 1 to 3 get their own fonts at 45sp, and later
                // positions fall to the default.
                switch (position) {
                    case 0:
                        holder.txtItem.setTypeface(pizzafont);
                        holder.txtItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                        item.setTitleFont(pizzafont);
                        break;
                    case 1:
                        holder.txtItem.setTypeface(desszertfont);
                        holder.txtItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
                        item.setTitleFont(desszertfont);
                        break;
                    case 2:
                        holder.txtItem.setTypeface(szoszokfont);
                        holder.txtItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
                        item.setTitleFont(szoszokfont);
                        break;
                    case 3:
                        holder.txtItem.setTypeface(italokfont);
                        holder.txtItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45);
                        item.setTitleFont(italokfont);
                        break;
                    // The cell shows the constructor font here, but the model records pizzafont,
                    // so for positions 4 and up the typeface stored in the model differs from the
                    // one on screen.
                    default:
                        holder.txtItem.setTypeface(font);
                        item.setTitleFont(pizzafont);
                        break;
                }
                break;
            default:
                holder.txtItem.setTypeface(font);
                item.setTitleFont(font);
                break;
        }


        return itemView;

    }

    /**
     * Converts a size in sp to whole pixels using the context's display metrics; the cast drops
     * any fraction, so with a scale of 1.5, 15sp gives 22.5 and returns 22.
     */
    public static int convertSpToPixels(float sp, Context context) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        return (int) px;
    }


    /**
     * Cached child views of one cell, created once per inflated view and reused through the view's
     * tag.
     */
    static class ViewHolder {
        ImageView imgItem;
        TextView txtItem;
        TextView category_bg_text;
        RelativeLayout category_bg_layout;
    }
}
