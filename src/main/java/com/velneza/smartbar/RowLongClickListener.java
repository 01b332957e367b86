/*
 * Forwards a long press to the row's own long-click listener and returns that listener's result.
 */
package com.velneza.smartbar;

import android.view.View;
import android.widget.AdapterView;

class RowLongClickListener implements AdapterView.OnItemLongClickListener { 
	
	final SmartBarActivity self;
	
	RowLongClickListener(SmartBarActivity activity) {
		self = activity;
	}

	public boolean onItemLongClick(AdapterView adapterView, View view, int pos, long id) {
		ActionRowView row = (ActionRowView) view;
		if (row.longClickListener != null) {
			return row.longClickListener.onLongClick(view);
		} else {
			// With no listener on the row, false tells the list the long press was not consumed.
			return false;
		}
	}
}
