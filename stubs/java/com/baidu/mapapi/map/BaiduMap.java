// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap: the state of one plain MapView
// (markers, map type, status with its animation, info window, marker-click listener). The MapView
// draws from it and calls the listener when a marker is tapped.
package com.baidu.mapapi.map;

import android.os.SystemClock;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	private final MapView view;

	// 按 zIndex 从低到高排列，后画的在上面
	final List<Marker> markers = new ArrayList<Marker>();
	int mapType = MAP_TYPE_NORMAL;
	boolean heatMapEnabled;
	InfoWindow infoWindow;
	OnMarkerClickListener markerClickListener;

	// status 为最终状态；animFrom 不为 null 时正在从 animFrom 动画到 status
	private MapStatus status;
	private MapStatus animFrom;
	private long animStart;
	private int animDuration;

	BaiduMap(MapView view, MapStatus status) {
		this.view = view;
		this.status = status;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
		view.invalidate();
	}

	public void setBaiduHeatMapEnabled(boolean enabled) {
		this.heatMapEnabled = enabled;
		view.invalidate();
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options, SystemClock.uptimeMillis());
		int i = markers.size();
		while (i > 0 && markers.get(i - 1).zIndex > marker.zIndex) {
			i--;
		}
		markers.add(i, marker);
		view.invalidate();
		return marker;
	}

	public void clear() {
		markers.clear();
		infoWindow = null;
		view.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
		animFrom = null;
		view.invalidate();
	}

	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		long now = SystemClock.uptimeMillis();
		animFrom = statusAt(now);
		status = update.applyTo(status);
		animStart = now;
		animDuration = durationMs;
		view.invalidate();
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
		view.invalidate();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.invalidate();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	/** The status shown at the given time; ends the animation once its time is over. */
	MapStatus statusAt(long now) {
		if (animFrom == null) {
			return status;
		}
		float t = animDuration <= 0 ? 1f : (now - animStart) / (float) animDuration;
		if (t >= 1f) {
			animFrom = null;
			return status;
		}
		double lat = animFrom.target.latitude + (status.target.latitude - animFrom.target.latitude) * t;
		double lng = animFrom.target.longitude + (status.target.longitude - animFrom.target.longitude) * t;
		return new MapStatus(new LatLng(lat, lng), animFrom.zoom + (status.zoom - animFrom.zoom) * t);
	}

	boolean isAnimating() {
		return animFrom != null;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
