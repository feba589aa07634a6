// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker: one marker on the plain map, as made
// by BaiduMap.addOverlay(MarkerOptions).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {

	LatLng position;
	final BitmapDescriptor icon;
	final int zIndex;
	final boolean draggable;
	final MarkerOptions.MarkerAnimateType animateType;
	final long addedAt;

	Marker(MarkerOptions options, long addedAt) {
		this.position = options.position;
		this.icon = options.icon;
		this.zIndex = options.zIndex;
		this.draggable = options.draggable;
		this.animateType = options.animateType;
		this.addedAt = addedAt;
	}

	public LatLng getPosition() {
		return position;
	}
}
