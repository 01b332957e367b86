/*
 * Slides the panel down by half its own height over 300 ms and records why it closed. Finishing is
 * left to SlideOutAnimationListener.
 */
package com.velneza.smartbar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SlideOutClickListener implements View.OnClickListener {
	
	final SmartBarActivity self;
	
	SlideOutClickListener(SmartBarActivity activity) {
		self = activity;
	}
	
	public void onClick(View v) {
		// Moves from y offset 0 to 0.5 of the panel's own height, with x fixed at 0.
		TranslateAnimation outSlide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
		outSlide.setDuration(300);
		self.panelView.startAnimation(outSlide);
		
		// A click from any other view leaves slideCloseReason unchanged.
		if(v == self.panelCloseButton){
			self.slideCloseReason = "closebutton";
		}
		else if(v == self.panelView){
			self.slideCloseReason = "clickontransparent";
		}
		
		// The listener is attached right after startAnimation; the animation runs when the view is
		// next drawn, so its end event still reaches the listener.
		outSlide.setAnimationListener(new SlideOutAnimationListener(this));
	}
}
