package com.velneza.smartbar;

import android.content.Context;
import android.view.View;

/** A utilities row; RowClickListener and RowLongClickListener hand the row's events to these. */
public class ActionRowView extends AppRowView {

	View.OnClickListener clickListener;
	View.OnLongClickListener longClickListener;

	public ActionRowView(Context context, String text) {
		super(context);
		label.setText(text);
	}
}
