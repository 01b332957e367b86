/*
 * When the slide-out animation ends, hides the window and finishes the activity held by the click
 * listener.
 */
package com.velneza.smartbar;

import android.view.animation.Animation;

class SlideOutAnimationListener implements Animation.AnimationListener {
	
	final SlideOutClickListener clickListener;
	
	SlideOutAnimationListener(SlideOutClickListener listener) {
		clickListener = listener;
	}

	public void onAnimationEnd(Animation animation) {
		// Only the end matters; the start and repeat callbacks do nothing.
		clickListener.self.setVisible(false);
		clickListener.self.finish();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
