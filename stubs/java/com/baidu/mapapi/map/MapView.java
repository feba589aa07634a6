// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView: a plain View instead of the map
// renderer. It projects LatLng onto the view around the status centre (256 px per 360 degrees at
// zoom 0, doubling each level), paints a background by map type, a dot per marker with its icon above
// it, and the info window; a tap on a marker calls the map's marker-click listener, a draggable marker
// follows the finger.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

/**
 * Unlike the SDK's MapView, which draws map tiles and pans and zooms under the user's gestures,
 * this stub paints a flat colour per map type. It reacts to touch only for marker taps,
 * info-window taps and dragging a draggable marker.
 */
public class MapView extends View {

	private static final int GROW_MILLIS = 300;
	private static final int COLOR_NORMAL = 0xFFF2EFE9;
	private static final int COLOR_SATELLITE = 0xFF2F4536;
	private static final int COLOR_DOT = 0xFFE53935;
	private static final int COLOR_HEAT = 0x55FF5722;

	private BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final int touchSlop;
	private boolean paused;

	private Marker touchedMarker;
	private InfoWindow touchedWindow;
	private boolean dragging;
	private float downX, downY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		map = new BaiduMap(this, new MapStatus.Builder().build());
	}

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		MapStatus status = options.mapStatus != null ? options.mapStatus : new MapStatus.Builder().build();
		map = new BaiduMap(this, status);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
		invalidate();
	}

	/**
	 * Here onDestroy only clears the markers, the info window and the marker listener; the SDK's
	 * onDestroy releases the map itself.
	 */
	public void onDestroy() {
		map.clear();
		map.markerClickListener = null;
	}

	private static float pixelsPerDegree(MapStatus status) {
		return (float) (256 * Math.pow(2, status.zoom) / 360);
	}

	private float xOf(LatLng p, MapStatus status) {
		return getWidth() / 2f + (float) (p.longitude - status.target.longitude) * pixelsPerDegree(status);
	}

	private float yOf(LatLng p, MapStatus status) {
		return getHeight() / 2f - (float) (p.latitude - status.target.latitude) * pixelsPerDegree(status);
	}

	private LatLng latLngAt(float x, float y, MapStatus status) {
		float ppd = pixelsPerDegree(status);
		return new LatLng(status.target.latitude - (y - getHeight() / 2f) / ppd,
				status.target.longitude + (x - getWidth() / 2f) / ppd);
	}

	// 图标底边中点在标注点上，scale 为出现动画的缩放
	private RectF iconRect(Bitmap icon, float x, float y, float scale) {
		float w = icon.getWidth() * scale;
		float h = icon.getHeight() * scale;
		return new RectF(x - w / 2, y - h, x + w / 2, y);
	}

	private RectF windowRect(Bitmap bitmap, float x, float y, int yOffset) {
		float bottom = y + yOffset;
		return new RectF(x - bitmap.getWidth() / 2f, bottom - bitmap.getHeight(), x + bitmap.getWidth() / 2f, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = SystemClock.uptimeMillis();
		MapStatus status = map.statusAt(now);
		canvas.drawColor(map.mapType == BaiduMap.MAP_TYPE_SATELLITE ? COLOR_SATELLITE : COLOR_NORMAL);

		boolean growing = false;
		float dotRadius = 4 * density;
		for (Marker m : map.markers) {
			float x = xOf(m.position, status);
			float y = yOf(m.position, status);
			float scale = 1f;
			if (m.animateType == MarkerOptions.MarkerAnimateType.grow && now - m.addedAt < GROW_MILLIS) {
				scale = Math.max(0f, (now - m.addedAt) / (float) GROW_MILLIS);
				growing = true;
			}
			// The SDK's heat map is its own city layer; this stub instead draws a translucent
			// circle around each marker.
			if (map.heatMapEnabled) {
				paint.setColor(COLOR_HEAT);
				canvas.drawCircle(x, y, 30 * density, paint);
			}
			// A red dot is drawn under every marker, which the SDK does not add to the marker's
			// icon.
			paint.setColor(COLOR_DOT);
			canvas.drawCircle(x, y, dotRadius * scale, paint);
			Bitmap icon = m.icon != null ? m.icon.getBitmap(getResources()) : null;
			if (icon != null && !icon.isRecycled()) {
				canvas.drawBitmap(icon, null, iconRect(icon, x, y, scale), null);
			}
		}

		InfoWindow window = map.infoWindow;
		if (window != null && window.bitmap != null) {
			Bitmap bitmap = window.bitmap.getBitmap(getResources());
			if (bitmap != null && !bitmap.isRecycled()) {
				float x = xOf(window.position, status);
				float y = yOf(window.position, status);
				canvas.drawBitmap(bitmap, null, windowRect(bitmap, x, y, window.yOffset), null);
			}
		}

		if (!paused && (growing || map.isAnimating())) {
			postInvalidateOnAnimation();
		}
	}

	/** The topmost marker whose icon or dot lies under (x, y), or null. */
	private Marker markerAt(float x, float y, MapStatus status) {
		float reach = 16 * density;
		for (int i = map.markers.size() - 1; i >= 0; i--) {
			Marker m = map.markers.get(i);
			float mx = xOf(m.position, status);
			float my = yOf(m.position, status);
			Bitmap icon = m.icon != null ? m.icon.getBitmap(getResources()) : null;
			if (icon != null && !icon.isRecycled() && iconRect(icon, mx, my, 1f).contains(x, y)) {
				return m;
			}
			if (Math.hypot(x - mx, y - my) <= reach) {
				return m;
			}
		}
		return null;
	}

	/** The info window under (x, y) when it has a click listener, or null. */
	private InfoWindow windowAt(float x, float y, MapStatus status) {
		InfoWindow window = map.infoWindow;
		if (window == null || window.listener == null || window.bitmap == null) {
			return null;
		}
		Bitmap bitmap = window.bitmap.getBitmap(getResources());
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		RectF r = windowRect(bitmap, xOf(window.position, status), yOf(window.position, status), window.yOffset);
		return r.contains(x, y) ? window : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MapStatus status = map.statusAt(SystemClock.uptimeMillis());
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			dragging = false;
			touchedWindow = windowAt(x, y, status);
			touchedMarker = touchedWindow == null ? markerAt(x, y, status) : null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchedMarker != null && touchedMarker.draggable) {
				if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
					dragging = true;
				}
				if (dragging) {
					touchedMarker.position = latLngAt(x, y, status);
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchedWindow != null) {
				touchedWindow.listener.onInfoWindowClick();
			} else if (touchedMarker != null && !dragging && map.markerClickListener != null) {
				map.markerClickListener.onMarkerClick(touchedMarker);
			}
			break;
		default:
			break;
		}
		boolean handled = touchedMarker != null || touchedWindow != null;
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touchedMarker = null;
			touchedWindow = null;
			dragging = false;
		}
		return handled || super.onTouchEvent(event);
	}
}
