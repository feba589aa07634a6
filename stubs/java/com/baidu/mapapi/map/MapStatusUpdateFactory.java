// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdateFactory: makes the status
// changes BaseMapDemo asks for (recentre, zoom in/out by one level).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng, 0f);
	}

	public static MapStatusUpdate zoomIn() {
		return new MapStatusUpdate(null, 1f);
	}

	public static MapStatusUpdate zoomOut() {
		return new MapStatusUpdate(null, -1f);
	}
}
