// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatus: the centre point and zoom level
// the plain MapView draws with.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;
	static final float DEFAULT_ZOOM = 12f;

	final LatLng target;
	final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	public static class Builder {
		private LatLng target = new LatLng(0, 0);

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, DEFAULT_ZOOM);
		}
	}
}
