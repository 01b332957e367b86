/*
 * Forwards a list item tap to the click listener stored on the ActionRowView itself, so each row
 * defines its own action.
 */
package com.velneza.smartbar;

import android.view.View;
import android.widget.AdapterView;

class RowClickListener implements AdapterView.OnItemClickListener {
	
	final SmartBarActivity self;
	
	RowClickListener(SmartBarActivity activity){
		self = activity;
	}

	public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
		// Every row in this list must be an ActionRowView, or the cast throws.
		ActionRowView row = (ActionRowView) view;
		if(row.clickListener != null)
			row.clickListener.onClick(view);
	}
}
