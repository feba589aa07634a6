/*
 * Caches downloaded drawables per URL behind soft references, so the garbage collector may drop
 * them under memory pressure and a later call downloads again. Each cache miss starts its own
 * thread. Two calls for the same URL before the first finishes both download, and the later one
 * overwrites the cache entry.
 */
package com.zallalio.bigairradio.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * 网络图片异步加载：已加载过的图片从缓存直接返回，否则后台线程下载，
 * 下载完成后在调用 loadDrawable 的线程（UI 线程）上回调 ImageCallback
 */
public class AsyncImageLoader {

	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable);
	}

	/**
	 * 加载图片：缓存中有则直接返回；否则返回 null，下载完成后回调 imageCallback
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		synchronized (imageCache) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference != null && softReference.get() != null) {
				return softReference.get();
			}
		}
		// The Handler binds to the calling thread's looper, so the callback runs there.
		// loadDrawable must therefore be called on a thread that has a looper.
		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				// A failed download is not cached, but the callback still fires with null, so
				// callbacks must accept a null drawable.
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCallback.imageLoaded(drawable);
					}
				});
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return Drawable.createFromStream(in, "src");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
