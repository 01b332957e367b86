package com.velneza.bundler;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.util.Locale;

class EulaImageGetter implements Html.ImageGetter {

   final BundlerEULA eula;

   EulaImageGetter(BundlerEULA eula) {
      this.eula = eula;
   }

   /** The drawable named by the source in lower case ("Arrow" is arrow), or null for an unknown name. */
   public Drawable getDrawable(String source) {
      int id = eula.getResources().getIdentifier(source.toLowerCase(Locale.US), "drawable", eula.getPackageName());
      if (id == 0) {
         return null;
      }
      Drawable drawable = eula.getResources().getDrawable(id);
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      return drawable;
   }
}
