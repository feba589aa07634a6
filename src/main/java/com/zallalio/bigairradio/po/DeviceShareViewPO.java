package com.zallalio.bigairradio.po;

import java.util.Map;

/**
 * 分享给当前用户的设备 (device!getAllShareView); shareMap holds the shared DEVICE.
 */
public class DeviceShareViewPO {
	private Map<String, Object> shareMap;

	public Map<String, Object> getShareMap() {
		return shareMap;
	}

}
