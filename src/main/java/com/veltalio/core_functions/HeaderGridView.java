package com.veltalio.core_functions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The category grid. It is declared by name in the food_categories layout, so it keeps the view
 * constructors; the app adds no header, so it behaves as a plain GridView.
 */
public class HeaderGridView extends GridView {

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
