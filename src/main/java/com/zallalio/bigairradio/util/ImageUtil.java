/*
 * Image helpers: base64 text to Bitmap, Bitmap to Drawable, an extension check for file names, and
 * a blur. The blur copies the source, then runs a box blur along rows into a scratch array and
 * down columns back into the pixel array. The cost per pixel stays the same whatever the radius.
 */
package com.zallalio.bigairradio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

/**
 * 图片工具
 */
public class ImageUtil {

	private static final String[] IMAGE_EXTENSIONS = { ".jpg", ".jpeg", ".png",
			".gif", ".bmp", ".webp" };

	/** Base64 字符串转为 Bitmap，无法解码时为 null */
	public static Bitmap base64StringtoBitmap(String string) {
		try {
			byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
			// decodeByteArray returns null when the bytes are not an image, so null covers both
			// bad base64 and bad image data.
			return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Bitmap 转 Drawable */
	@SuppressWarnings("deprecation")
	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/** 按扩展名判断是否为图片文件 */
	public static boolean checkIsImageFile(String path) {
		// Lower-casing first makes the check case-insensitive, so photo.JPG counts as an image.
		String lower = path.toLowerCase();
		for (String ext : IMAGE_EXTENSIONS) {
			if (lower.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 模糊处理：水平、垂直两次均值模糊，radius 为模糊半径（像素），返回新的 Bitmap
	 */
	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		// The copy is made before the radius check, so even a radius under 1 returns a new mutable
		// bitmap rather than the caller's.
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		boxBlur(pix, tmp, w, h, radius, true);
		boxBlur(tmp, pix, w, h, radius, false);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 一个方向上的均值模糊：每个像素取其前后 radius 个像素（超出边界取边缘像素）的平均值
	 */
	private static void boxBlur(int[] src, int[] dst, int w, int h, int radius,
			boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		// div is the window width; with radius 2 each output pixel averages 5 samples.
		int div = radius * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int start = horizontal ? line * w : line;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				// Seeds the running sums with the window around index 0. Indices below 0 clamp to
				// the first pixel, so with radius 2 that pixel is counted three times.
				int p = src[start + clamp(i, len) * step];
				// The unsigned shift keeps alpha between 0 and 255 even though opaque pixels are
				// negative ints.
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				// Each channel sum stays at or below div * 255, so each average fits in 8 bits and
				// the shifts rebuild one ARGB int.
				dst[start + i * step] = ((a / div) << 24) | ((r / div) << 16)
						| ((g / div) << 8) | (b / div);
				// Slides the window by one: the pixel leaving at i - radius is subtracted and the
				// one entering at i + radius + 1 is added. Near the far edge the entering index
				// clamps to the last pixel.
				int out = src[start + clamp(i - radius, len) * step];
				int in = src[start + clamp(i + radius + 1, len) * step];
				a += (in >>> 24) - (out >>> 24);
				r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
