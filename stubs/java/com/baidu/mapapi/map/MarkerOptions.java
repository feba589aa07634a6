// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MarkerOptions: what a marker added through
// BaiduMap.addOverlay looks like (point, picture, drawing order, draggable, appear animation).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {

	LatLng position;
	BitmapDescriptor icon;
	int zIndex;
	boolean draggable;
	MarkerAnimateType animateType;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions animateType(MarkerAnimateType type) {
		this.animateType = type;
		return this;
	}

	public enum MarkerAnimateType {
		// 标注出现时从零长到原大小
		grow
	}
}
