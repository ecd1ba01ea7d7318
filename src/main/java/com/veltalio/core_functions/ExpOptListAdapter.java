/*
 * Shows a product's option groups as an expandable list and keeps the selection state inside the
 * Options and OptionGroup objects themselves. Each header in _listDataHeader is the key to a list
 * of options in _listDataChild. The group, child-count and child lookups read both structures
 * together, so every header needs an entry in the map. setChildSelected applies a tap according to
 * the group's mode and then triggers a redraw, and getChildView shows that mode as a radio button,
 * a checkbox or a count label. getSelected, getTotalPrice, SetExtraPrice and SetCartList read the
 * result back by walking every group in order.
 */
package com.veltalio.core_functions;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltalio.core_functions.utils.SettingUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpOptListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<OptionGroup> _listDataHeader; // option groups
    // options of each option group
    private HashMap<OptionGroup, ArrayList<Options>> _listDataChild;
    ArrayList<Options> cartList;
    /**
     * Label that SetExtraPrice writes the extras total into.
     */
    TextView totalprice;
    Typeface font;
    NumberFormat currencyFormat;
    private boolean expanded = false;

    public ExpOptListAdapter(Context context, List<OptionGroup> listDataHeader,
                             HashMap<OptionGroup, ArrayList<Options>> listChildData, ArrayList<Options> cartList,
                             TextView totaproce,Typeface font,NumberFormat currencyFormat) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.cartList = cartList;
        this.totalprice = totaproce;
        this.font = font;
        this.currencyFormat = currencyFormat;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Collects the selected options into a new list in group and child order. The entries are the
     * adapter's own Options objects, not copies.
     */
    public ArrayList<Options> getSelected() {
        ArrayList<Options> list = new ArrayList<Options>();
        for (int i = 0; i < _listDataHeader.size(); i++) {
            for (int j = 0; j < _listDataChild.get(_listDataHeader.get(i))
                    .size(); j++) {
                Options tmp = (Options) getChild(i, j);
                if (tmp.isSelected()) {
                    list.add(tmp);
                }
            }
        }
        return list;
    }

    /**
     * Applies one tap to an option according to the group's mode. Exclusivity takes priority over
     * any limit because isExlusive is part of the first test.
     */
    public void setChildSelected(int groupPosition, int childPosition) {
        OptionGroup group = (OptionGroup) getGroup(groupPosition);
        Options model = (Options) getChild(groupPosition, childPosition);

        if (group.getMax_no_options() == 0 || group.isExlusive()) {
            // Exclusive group: every option is cleared, then the tapped one is selected with count
            // 1, so tapping it again keeps it selected. The group counter is not changed here.
            if (group.isExlusive()) {
                ArrayList<Options> lst = _listDataChild.get(group);
                for (int i = 0; i < lst.size(); i++) {
                    lst.get(i).setSelected(false);
                    lst.get(i).setOption_count(0);
                }
                model.setSelected(true);
                model.setOption_count(1);
            } else {
                // Non-exclusive group with limit 0: each tap toggles the option between unselected
                // with count 0 and selected with count 1.
                if (model.isSelected()) {
                    model.setSelected(false);
                    model.setOption_count(0);
                } else {
                    model.setSelected(true);
                    model.setOption_count(1);
                }
            }

        } else {
            // Limited group: while the group's running count is below the limit, each tap adds one
            // to both the option and the group.
            if (group.getMax_no_options() > group.getOptionGourp_count()) {
                group.setOptionGourp_count(group.getOptionGourp_count() + 1);
                model.setOption_count(model.getOption_count() + 1);
                model.setSelected(true);
            } else {
                // At the limit, a tap clears the tapped option and gives its units back to the
                // group. For example, with limit 3, Cheese at 2 and Ham at 1, tapping Cheese
                // leaves the group at 1 and Cheese at 0. Tapping an option that is at 0 changes
                // nothing.
                group.setOptionGourp_count(group.getOptionGourp_count()
                        - model.getOption_count());
                model.setOption_count(0);
                model.setSelected(false);
            }

        }


        // Redraws so the checked states and counts follow the new model. The price label changes
        // only when SetExtraPrice is called.
        notifyDataSetChanged();

    }

    /**
     * Sums price times count over the selected options, e.g. 200 at count 2 plus 150 at count 1
     * gives 550.
     */
    public int getTotalPrice() {
        int total = 0;
        for (int i = 0; i < _listDataHeader.size(); i++) {
            for (int j = 0; j < _listDataChild.get(_listDataHeader.get(i))
                    .size(); j++) {
                Options tmp = (Options) getChild(i, j);
                if (tmp.isSelected()) {
                    total += tmp.getPrice() * tmp.getOption_count();
                }
            }
        }
        return total;
    }

    public void SetExtraPrice() {
        totalprice.setText(currencyFormat.format(getTotalPrice()));
    }

    /**
     * The parameter hides the field of the same name. The list passed in is emptied and refilled
     * with the selected options themselves, in group order.
     */
    public void SetCartList(ArrayList<Options> cartList) {
        cartList.clear();

        for (int i = 0; i < _listDataHeader.size(); i++) {
            for (int j = 0; j < _listDataChild.get(_listDataHeader.get(i)).size(); j++) {
                Options tmp = (Options) getChild(i, j);
                if (tmp.isSelected()) {
                    cartList.add(tmp);
                }
            }
        }
    }

    static class ViewHolder {
        CheckBox extraChbox;
        RadioButton extraRadio;
        TextView txtPrice, extraCount, extraName;
        LinearLayout extrabg;

    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder ViewHolder;
        final OptionGroup group = (OptionGroup) getGroup(groupPosition);
        final Options model = (Options) getChild(groupPosition, childPosition);
        String childText = "";


        // For the listed build ids, options always use getName. Otherwise the app language
        // decides: "hu" gives getName and any other value gives getName_sec_lang. This build's id
        // of 2 takes the default branch.
        switch (BuildConfig.RESTAURANT_ID) {
            case 12:
                childText = model.getName();
                break;

            case 4:
                childText = model.getName();
                break;

            case 88:
                childText = model.getName();
                break;

            case 89:
                childText = model.getName();
                break;

            case 91:
                childText = model.getName();
                break;

            case 92:
                childText = model.getName();
                break;


            default:
                if (SettingUtil.getLang(_context).equals("hu")) {
                    childText = model.getName();
                } else {
                    childText = model.getName_sec_lang();
                }
        }


        // Typefaces are set once on inflation; later calls reuse the holder stored in the tag.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = infalInflater.inflate(R.layout.item_extras, null);
            ViewHolder = new ViewHolder();
            ViewHolder.extraChbox = (CheckBox) convertView
                    .findViewById(R.id.extras_checkbox);
            ViewHolder.extraChbox.setTypeface(font);
            ViewHolder.extraRadio = (RadioButton) convertView
                    .findViewById(R.id.extras_radiobutton);
            ViewHolder.extraRadio.setTypeface(font);
            ViewHolder.txtPrice = (TextView) convertView
                    .findViewById(R.id.extra_price);
            ViewHolder.txtPrice.setTypeface(font);
            ViewHolder.extrabg = (LinearLayout) convertView.findViewById(R.id.item_extras_layout);
            ViewHolder.extraCount = (TextView) convertView.findViewById(R.id.extraCount);
            ViewHolder.extraCount.setTypeface(font);
            ViewHolder.extraName = (TextView) convertView.findViewById(R.id.extraName);
            ViewHolder.extraName.setTypeface(font);
            convertView.setTag(ViewHolder);

        } else {
            ViewHolder = (ViewHolder) convertView.getTag();

        }
        // Visibility is reset on every bind because a recycled row may come from a group with
        // another mode. Exclusive groups show a radio button, limit-0 groups show a checkbox, and
        // limited groups show a count and a name label.
        if (group.getMax_no_options() == 0 || group.isExlusive()) {
            if (group.isExlusive()) {
                ViewHolder.extraChbox.setVisibility(View.GONE);
                ViewHolder.extraRadio.setVisibility(View.VISIBLE);
                ViewHolder.extraCount.setVisibility(View.GONE);
                ViewHolder.extraName.setVisibility(View.GONE);
            } else {
                ViewHolder.extraChbox.setVisibility(View.VISIBLE);
                ViewHolder.extraRadio.setVisibility(View.GONE);
                ViewHolder.extraCount.setVisibility(View.GONE);
                ViewHolder.extraName.setVisibility(View.GONE);
            }
        } else {
            ViewHolder.extraChbox.setVisibility(View.GONE);
            ViewHolder.extraRadio.setVisibility(View.GONE);
            ViewHolder.extraCount.setVisibility(View.VISIBLE);
            ViewHolder.extraName.setVisibility(View.VISIBLE);
        }


        // The checked state follows isSelected only for radio and checkbox rows; counted rows show
        // their state through the count text below.
        if (group.getMax_no_options() == 0 || group.isExlusive()) {
            ViewHolder.extraRadio.setChecked(model.isSelected());
            ViewHolder.extraChbox.setChecked(model.isSelected());
        } else {
            if(model.isSelected()){
            }

        }


        // All three text views get the same label so that whichever one is visible shows the
        // option name.
        ViewHolder.extraCount.setText(String.valueOf(model.getOption_count()));
        ViewHolder.txtPrice.setText(currencyFormat.format(model.getPrice()));
        ViewHolder.extraRadio.setText(childText);
        ViewHolder.extraChbox.setText(childText);
        ViewHolder.extraName.setText(childText);
        return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        OptionGroup model = (OptionGroup) getGroup(groupPosition);

        String headerTitle = "";

        // Headers choose their title by the same rule as option rows, but with a shorter list of
        // ids that always use getName.
        switch (BuildConfig.RESTAURANT_ID) {
            case 12:
                headerTitle = model.getName();
                break;

            case 4:
                headerTitle = model.getName();
                break;

            case 88:
                headerTitle = model.getName();
                break;


            default:
                if (SettingUtil.getLang(_context).equals("hu")) {
                    headerTitle = model.getName();
                } else {
                    headerTitle = model.getName_sec_lang();
                }
        }

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Only the title and typeface are set; the header layout is otherwise reused as it is.
            convertView = infalInflater.inflate(R.layout.item_listheader, null);
        }


        TextView optionListHeader = (TextView) convertView
                .findViewById(R.id.optiongroup_name);
        optionListHeader.setText(headerTitle);
        optionListHeader.setTypeface(font);

        return convertView;
    }

    /**
     * Ids are plain positions, so they are not stable when the data changes.
     */
    @Override
    public boolean hasStableIds() {

        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

}
