package com.velneza.smartbar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class EncodedDataHolder {

	/** Image data kept as Base64 text, such as the ads' close button PNG. */
	public static Bitmap decodeBitmap(String data) {
		byte[] bytes = Base64.decode(data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
