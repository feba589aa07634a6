// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: the picture of a marker or
// info window. A resource picture is decoded with the MapView's resources the first time it is drawn.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptor {

	private final int resId;
	private Bitmap bitmap;
	private boolean recycled;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	BitmapDescriptor(Bitmap bitmap) {
		this.resId = 0;
		this.bitmap = bitmap;
	}

	Bitmap getBitmap(Resources res) {
		if (recycled) {
			return null;
		}
		if (bitmap == null && resId != 0) {
			bitmap = BitmapFactory.decodeResource(res, resId);
		}
		return bitmap;
	}

	public void recycle() {
		recycled = true;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
