/*
 * Dispatches a menu tap by the text of the chosen item, checking fixed labels in order. Search,
 * Utilities and Free Apps first report an open with source "settings", then show that view.
 * Contact us, Exit and the upgrade entries end by finishing the activity.
 */
package com.velneza.smartbar;

import android.view.View;
import android.widget.AdapterView;

import com.velneza.bundler.BundlerService;

class MenuItemClickListener implements AdapterView.OnItemClickListener{
   	
	final SmartBarActivity self;
	
	MenuItemClickListener(SmartBarActivity activity) {
		self = activity;
	}
	
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Labels come from the adapter, so a menu label that matches none of the strings below
		// makes its tap do nothing.
		String val = (String) self.menuList.getAdapter().getItem(position);
		// contentEquals needs an exact match; only the last branch uses contains, so its labels
		// may carry extra text.
		if(val.contentEquals("Search")){
			AnalyticsTracker.reportSearchOpened(self, "settings");
			self.showSearch("Settings");
		}
		else if(val.contentEquals("Utilities")){
			AnalyticsTracker.reportUtilitiesOpened(self, "settings");
			self.showUtilities("Settings");
		}
		else if(val.contentEquals("Free Apps")){
			AnalyticsTracker.reportPanelOpened(self, "settings");
			self.showFreeApps("Settings");
		}
		else if(val.contentEquals("Contact us")){
			ContactUsLink link = new ContactUsLink(null, "settings");
			link.onClick(v);
			self.finish();			
		}
		else if(val.contentEquals("Hide smartbar")){
			self.hideSmartbar();
		}
		else if(val.contentEquals("Uninstall")){
			self.showUninstallDialog();
		}
		else if(val.contentEquals("Help")){
			self.showHelp("Settings");
		}
		else if(val.contentEquals("Exit")){
			self.menuCloseReason = "menuexit";
			self.finish();
		}
		else if(val.contains("Free plugins") || val.contains("Upgrade To Pro")){
			// The chosen reason doubles as the referrer sent to analytics, to the bundler service
			// and in the store link.
			self.menuCloseReason = val.contains("Free plugins") ? "freeplugins" : "upgradetopro";
			AnalyticsTracker.reportAppStarted("com.example.smartbarpro", self.menuCloseReason, self);
			BundlerService.startWithReferrer(self, self.menuCloseReason);
			new PlayStoreLink("https://play.google.com/store/apps/details?id=com.example.smartbarpro&referrer=" + self.menuCloseReason, null).onClick(v);
			self.finish();			
		}
	}
}
