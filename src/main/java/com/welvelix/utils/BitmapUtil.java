/*
 * Converts between Bitmap objects and Base64 text: one direction compresses and encodes, the other
 * decodes and rebuilds the image.
 */
package com.welvelix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.welvelix.bean.BitmapStrDto;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	public static BitmapStrDto bitmapToBase64ToJPG(Bitmap bitmap) {
		ByteArrayOutputStream baos = null;
		byte[] bitmapBytes;
		baos = new ByteArrayOutputStream();
		// Output is PNG, which is lossless, so the quality argument of 0 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
		bitmapBytes = baos.toByteArray();
		String base64 = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

		// Size in whole kilobytes by integer division: 1500 bytes gives 1, anything under 1024
		// gives 0.
		BitmapStrDto strDto = new BitmapStrDto(base64, bitmapBytes.length / 1024);
		return strDto;
	}

	public static Bitmap base64Bitmap(String base64 ){
		Bitmap bitmap = null;
		byte[] bitmapBytes = null;
		try {
			bitmapBytes = Base64.decode(base64, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length) ;
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

}
