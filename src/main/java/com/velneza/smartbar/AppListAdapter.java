/*
 * Feeds a list view one AppRowView per entry of a raw ArrayList, showing each item as the row's
 * label text.
 */
package com.velneza.smartbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

	Context context;
	ArrayList items;

	public AppListAdapter(Context context, ArrayList items) {
		this.context = context;
	    this.items = items;
	}

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids follow the list order rather than the items.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A recycled view is reused as is and must be an AppRowView. Casting null is allowed, so a
    	// new row is made only when nothing is offered.
    	AppRowView rowView = (AppRowView) convertView;
    	
    	if (convertView == null)
    		rowView = new AppRowView(context);

        // Each item must be a CharSequence, or this cast throws ClassCastException.
        rowView.label.setText((CharSequence) items.get(position));
        
        return rowView;
    }
}
