/*
 * Binds AddressModel entries to list rows, reusing each inflated row through a ViewHolder kept in
 * the row's tag. Each bind writes the model's name in the supplied typeface. Selected entries get
 * a larger size and a highlight color, and the others a plain color. The color pair is picked by a
 * switch on BuildConfig.RESTAURANT_ID.
 */
package com.veltalio.core_functions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltalio.core_functions.utils.AddressModel;

import java.util.ArrayList;

public class LocaleListViewAdapter extends ArrayAdapter<AddressModel>{

	Context mContext;
	Typeface font;
	int resourceId;
	/**
	 * Holds the same list passed to super, so getItem(position) reads from it.
	 */
	ArrayList<AddressModel> data =new ArrayList<>();
	String evenColor = "#0f5e89";
	String unevenColor = "#023c64";

	public LocaleListViewAdapter(Context context, int layoutResourceId,
			ArrayList<AddressModel> data, Typeface font) {
		// The list given here backs the adapter, so its size sets the row count.
		super(context, layoutResourceId, data);

		mContext = context;
		resourceId = layoutResourceId;
		this.data = data;
		this.font = font;


	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {


		View row = convertView;
		ViewHolder holder = null;
		// A null convertView means no recycled row is available. A new row is inflated with
		// attachToRoot false, because the list view attaches it itself.
		if (row == null) {

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(resourceId, parent, false);

			holder = new ViewHolder();

			holder.txtItem = (TextView) row.findViewById(R.id.locale_name);
			holder.layoutItem = (LinearLayout) row
					.findViewById(R.id.item_locale_layout);

			// Storing the holder in the tag lets later binds of this row skip the findViewById
			// lookups.
			row.setTag(holder);

		} else {

			// A recycled row already carries the holder that was set when it was inflated.
			holder = (ViewHolder) row.getTag();

		}

		AddressModel addressModel = getItem(position);

		// Text and typeface are set on every bind because a recycled row still shows the item it
		// last displayed.
		holder.txtItem.setText(addressModel.getName());

		holder.txtItem.setTypeface(font);

		// BuildConfig.RESTAURANT_ID is 2, so only the default colours apply.
		String selectedColor;
		String unselectedColor;
		// Colors depend on the theme the app was built with
		switch (BuildConfig.RESTAURANT_ID) {
			case 38:
				selectedColor = "#efe53e";
				unselectedColor="#ffffff";
				break;
			case 61:
				selectedColor = "#e21a20";
				unselectedColor="#000000";
				break;
			default:
				selectedColor = "#f0a90f";
				unselectedColor="#ffffff";
				break;
		}
		// Both branches set color and size, so a reused row never keeps the state of its last
		// item. For example, a row last used for a selected entry at 22sp drops back to 17sp and
		// the plain color when it shows an unselected one.
		if (addressModel.isSelected()) {
			holder.txtItem.setTextColor(Color.parseColor(selectedColor));
			holder.txtItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		}else {
			holder.txtItem.setTextColor(Color.parseColor(unselectedColor));
			holder.txtItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		}

		return row;
	}

	/**
	 * Caches the row's child views so each inflated row is searched only once.
	 */
	static class ViewHolder {
		TextView txtItem;
		LinearLayout layoutItem;
	}

}
