/*
 * Binds OptionListModel rows to a list of choosable options. Each row shows a group header, a
 * radio button for exclusive options or a checkbox for the others, and a price. Clicks change the
 * models' selected flags and call notifyDataSetChanged, which rebinds the visible rows. Each
 * getView pass then sums the prices of all selected options into the caller's totalPrice TextView.
 * It also rebuilds the caller's extradatas map from the selection. In an exclusive group with
 * nothing selected, binding a row selects that row as the default.
 */
package com.veltalio.core_functions;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltalio.core_functions.utils.OptionListModel;
import com.veltalio.core_functions.utils.SettingUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class OptionsListViewAdapter extends ArrayAdapter<OptionListModel>{
	
	Context mContext;
	int resourceId;
	/**
	 * The same list handed to super, so getItem(position) and data.get(position) return the same
	 * model.
	 */
	ArrayList<OptionListModel> data =new ArrayList<OptionListModel>();
	/**
	 * A view owned by the caller. Every bind overwrites it with the current sum of selected
	 * prices.
	 */
	TextView totalprice;
	/**
	 * A map owned by the caller. It is cleared and refilled on each bind, so afterwards it holds
	 * option id to primary name for the selected options only. Options that share an id end up as
	 * one entry.
	 */
	HashMap<Integer, String> extradatas;
	String currency;
	/**
	 * The last computed total. It is kept only as a field; the view gets its string form.
	 */
	int totalpriceInt;
	Typeface font;

	/**
	 * Group name of the row above the one being bound, read from data, used to hide repeated
	 * section headers in any bind order.
	 */
	String previousGroupName="-1";


	public OptionsListViewAdapter(Context context, int layoutResourceId,
			ArrayList<OptionListModel> data,TextView totalPrice, HashMap<Integer, String> extradatas, String currency , Typeface font) {
		super(context, layoutResourceId, data);
		
		this.mContext = context;
		this.resourceId = layoutResourceId;
		this.data = data;
		this.totalprice=totalPrice;
		this.extradatas=extradatas;
		this.currency = currency;
		this.font=font;

	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		

		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(resourceId, parent,false);

			holder = new ViewHolder();
			
			// Typefaces are applied once, at inflation. The later typeface switch replaces them
			// only in case 3, which never runs with BuildConfig.RESTAURANT_ID 2.
			holder.extraChbox = (CheckBox)row.findViewById(R.id.extras_checkbox);
			holder.extraChbox.setTypeface(this.font);
			holder.extraRadio = (RadioButton)row.findViewById(R.id.extras_radiobutton);
			holder.extraRadio.setTypeface(this.font);
			holder.txtPrice = (TextView) row.findViewById(R.id.extra_price);
			holder.txtPrice.setTypeface(this.font);
			holder.extrabg = (LinearLayout) row.findViewById(R.id.item_extras_layout);
			holder.sectionname=(TextView) row.findViewById(R.id.sectionname_text);
			holder.sectionname.setTypeface(this.font);
			
			row.setTag(holder);

		} else {

			holder = (ViewHolder) row.getTag();

		}
		
		// BuildConfig.RESTAURANT_ID is 2, so the default branch runs. For "hu" it shows the
		// primary names; for any other language it shows the second-language names.
		OptionListModel optionListModel = getItem(position);


		// Texts depend on the theme the app was built with
		switch (BuildConfig.RESTAURANT_ID){
			case 4:{
				holder.extraChbox.setText(optionListModel.getOptionName());
				holder.extraRadio.setText(optionListModel.getOptionName());
				holder.sectionname.setText(optionListModel.getOptionGroupName());
			}break;
			case 12:{
				holder.extraChbox.setText(optionListModel.getOptionName());
				holder.extraRadio.setText(optionListModel.getOptionName());
				holder.sectionname.setText(optionListModel.getOptionGroupName());
			}break;
			case 88:{
				holder.extraChbox.setText(optionListModel.getOptionName());
				holder.extraRadio.setText(optionListModel.getOptionName());
				holder.sectionname.setText(optionListModel.getOptionGroupName());
			}break;
			default: {
				if (SettingUtil.getLang(getContext()).equals("hu")) {
					holder.extraChbox.setText(optionListModel.getOptionName());
					holder.extraRadio.setText(optionListModel.getOptionName());
					holder.sectionname.setText(optionListModel.getOptionGroupName());
				}else{
					holder.extraChbox.setText(optionListModel.getOptionName_sec_lang());
					holder.extraRadio.setText(optionListModel.getOptionName_sec_lang());
					holder.sectionname.setText(optionListModel.getOptionGroupName_sec_lang());
				}
			}
		}

		// Example: for group names A, A, B at positions 0 to 2, position 0 always shows its
		// header, position 1 hides it (A equals A), and position 2 shows it (B differs from A).
		previousGroupName= position != 0 ? data.get(position - 1).getOptionGroupName() : "-1";
		if(data.get(position).getOptionGroupName().equals(previousGroupName) && position != 0){
			holder.sectionname.setVisibility(View.GONE);
		}else{
			holder.sectionname.setVisibility(View.VISIBLE);
		}

		
		// Shows the model's int price with a plus sign and the currency; a price of 300 with
		// currency "EUR" shows "+ 300 EUR".
		holder.txtPrice.setText("+ "+String.valueOf(data.get(position).getPrice())+" "+currency);

		// Case 3 loads both fonts from assets again on every bind and overrides the typefaces set
		// at inflation.
		switch (BuildConfig.RESTAURANT_ID) {
			case 3: {
				Typeface font_bold = Typeface.createFromAsset(getContext().getAssets(), "RobotoCondensed-Bold.ttf");
				Typeface font_mono  = Typeface.createFromAsset(getContext().getAssets(), "CutiveMono-Regular.ttf");
				holder.extraChbox.setTypeface(font_mono);
				holder.extraRadio.setTypeface(font_mono);
				holder.sectionname.setTypeface(font_bold);
				holder.txtPrice.setTypeface(font_mono);
			}break;
			default:
				break;
		}

		//Handling RadioButton from CheckBox
		if(data.get(position).isExclusive()){
			holder.extraChbox.setVisibility(View.GONE);
			holder.extraRadio.setVisibility(View.VISIBLE);

			// Scans the whole list for a selected option with the same group id. If none is found,
			// this row becomes the group's default choice. Example: group 5 sits at positions 2 to
			// 4 with nothing selected. Whichever of them binds first is marked selected, and the
			// others then find it and stay unselected. This change to the model also feeds the
			// total computed further down in the same call.
			boolean exclusivehasChoosed = false;
			for(int j = 0; j<data.size(); j++){
				if(data.get(j).getOptionGroupID() == data.get(position).getOptionGroupID()){
					if(data.get(j).isSelected()){
						exclusivehasChoosed = true;
					}
				}
			}
			if (exclusivehasChoosed == false ){
				data.get(position).setSelected(true);
			}


			if(data.get(position).isSelected()){
				holder.extraRadio.setChecked(true);
			}
			else{
				holder.extraRadio.setChecked(false);
			}
			
			// The listener is set again on every bind, because a recycled row still holds a
			// listener that captured its previous position.
			holder.extraRadio.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(data.get(position).isSelected()){
						data.get(position).setSelected(false);
					}else
					{
						data.get(position).setSelected(true);
					}
					// Uncheck the others in group.
					for(int i = 0; i<data.size(); i++){
						if(data.get(i).getOptionGroupID() == data.get(position).getOptionGroupID()){
							data.get(i).setSelected(false);
						}
					}
					data.get(position).setSelected(true);
					// Rebinds the visible rows so the other radio buttons in the group show as
					// unchecked and the total is recomputed.
					notifyDataSetChanged();
				}
			});
			
		}
		
		if(!data.get(position).isExclusive()){
			holder.extraChbox.setVisibility(View.VISIBLE);
			holder.extraRadio.setVisibility(View.GONE);
			
			if(data.get(position).isSelected()){
				holder.extraChbox.setChecked(true);
			}
			else{
				holder.extraChbox.setChecked(false);
			}
			
			
			// Checkbox options toggle on their own without touching other options in the same
			// group.
			holder.extraChbox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(data.get(position).isSelected()){
						data.get(position).setSelected(false);
					}else
					{
						data.get(position).setSelected(true);
					}
					// Triggers a rebind, and that rebind is what updates the total and the
					// extradatas map after a click.
					notifyDataSetChanged();
					
				}
			});
			
		}
		
		// Recomputed in full on every row bind, so the cost grows with the list size times the
		// number of rows bound. Example: selected prices 200 and 350 give a total of 550. The map
		// then gets those two ids with their getOptionName values, whatever the display language.
		extradatas.clear();
		int tmpPrice=0;
		for(int i =0; i<data.size();i++){
			if(data.get(i).isSelected()){
				tmpPrice=tmpPrice + data.get(i).getPrice();
				extradatas.put(data.get(i).getOptionID(),  data.get(i).getOptionName());
			}
		}

			totalpriceInt=tmpPrice;
			// The total is written as a bare number, without the currency shown on each row.
			totalprice.setText(String.valueOf(totalpriceInt));
			


	

		return row;
	}
	

	/**
	 * Caches the child views of an inflated row so binds reuse them without searching the row
	 * again.
	 */
	static class ViewHolder {
		CheckBox extraChbox;
		RadioButton extraRadio;
		TextView txtPrice;
		LinearLayout extrabg;
		TextView sectionname;
	}
	
}
