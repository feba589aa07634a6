/*
 * Holds one hourly outdoor record: PM2.5, AQI and the hour's time, all kept as the server's text,
 * with getters only.
 */
package com.zallalio.bigairradio.po;

/**
 * 室外逐时历史Po (bigscreen!getWeatherHistoryInfo), filled by Gson.
 */
public class HistoryAqiPO {
	private String pm25;
	private String aqi;
	private String historyTime;// 时间

	public String getPm25() {
		return pm25;
	}

	public String getAqi() {
		return aqi;
	}

	public String getHistoryTime() {
		return historyTime;
	}

}
