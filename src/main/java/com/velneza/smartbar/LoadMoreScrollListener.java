package com.velneza.smartbar;

import android.view.View;
import android.widget.AbsListView;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener{

    private int scrollState;
	final SmartBarActivity self;
	
	public LoadMoreScrollListener(SmartBarActivity activity)
	{
		self = activity;
	}
	
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	// When every row fits on screen there is nothing to scroll to, so nothing more is loaded.
    	if(visibleItemCount == totalItemCount)
    		return;
    	
    	if(self.allAppsLoaded)
    		return;
    	
        // True once the last row is visible. For example, first 15 plus 5 visible is at least 20
        // total.
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

        // A load needs a user scroll, so layout passes while the list is idle never load. isLoading
        // blocks repeat loads until it is cleared.
        if(!self.isLoading && loadMore && scrollState != SCROLL_STATE_IDLE) 
        {
        	self.footerView.setVisibility(View.VISIBLE);
            self.isLoading = true;
            self.loadApps();                            
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }
}
