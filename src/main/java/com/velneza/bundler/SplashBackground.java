package com.velneza.bundler;

import android.graphics.drawable.GradientDrawable;

/** The splash screen's background: a light two-colour gradient behind the logo. */
class SplashBackground extends GradientDrawable {

   SplashBackground() {
      super(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xffffffff, 0xffc8d6e5});
   }
}
