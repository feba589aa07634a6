package com.zallalio.bigairradio.po;

import java.util.Map;

/**
 * 城市监测点空气质量Po (bigscreen!getWeatherDetailInfo / getWeatherForcastDetailInfo).
 * aqis is keyed by lower-case sensor code (d8 PM2.5, dd PM10, 2c NO2, 2b SO2, 2a O3, 04 CO,
 * e0 AQI, c9 温度, ca 湿度), or "0001" for the forecast JSON text.
 */
public class ChkPointAQI {
	private String name;// 区域名称
	private String updateTime;// 发布时间 "日期 时间"
	private Map<String, String> aqis;

	public String getName() {
		return name;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public Map<String, String> getAqis() {
		return aqis;
	}

}
