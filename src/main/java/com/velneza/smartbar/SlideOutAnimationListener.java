package com.velneza.smartbar;

import android.view.animation.Animation;

class SlideOutAnimationListener implements Animation.AnimationListener {
	
	final SlideOutClickListener self;
	
	SlideOutAnimationListener(SlideOutClickListener listener) {
		self = listener;
	}

	public void onAnimationEnd(Animation animation) {
		// Hides and finishes only after the slide completes, so the slide is visible.
		self.self.setVisible(false);
		self.self.finish();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
