package com.velneza.smartbar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/** The installed launchable apps as a multiple-choice list. */
public class AppPicker extends ListView {

	final ArrayList<String> packages = new ArrayList<String>();

	public AppPicker(Context context) {
		super(context);
		PackageManager pm = context.getPackageManager();
		ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
		for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
			packages.add(info.activityInfo.packageName);
			labels.add(info.loadLabel(pm));
		}
		setChoiceMode(CHOICE_MODE_MULTIPLE);
		setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_multiple_choice, labels));
	}

	/** The checked apps' package names. */
	public ArrayList getSelectedApps() {
		ArrayList selected = new ArrayList();
		SparseBooleanArray checked = getCheckedItemPositions();
		for (int i = 0; i < packages.size(); i++) {
			if (checked.get(i)) {
				selected.add(packages.get(i));
			}
		}
		return selected;
	}
}
