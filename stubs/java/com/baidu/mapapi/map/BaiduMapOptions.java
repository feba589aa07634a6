// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMapOptions: the start status handed to
// new MapView(Context, BaiduMapOptions).
package com.baidu.mapapi.map;

public class BaiduMapOptions {

	MapStatus mapStatus;

	public BaiduMapOptions mapStatus(MapStatus status) {
		this.mapStatus = status;
		return this;
	}
}
