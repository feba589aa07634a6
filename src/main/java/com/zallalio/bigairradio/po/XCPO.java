package com.zallalio.bigairradio.po;

/**
 * 室外监测站五分钟数据Po (data/api/processed/fivemin). Field names are the service's keys.
 */
public class XCPO {
	private String DEVICECODE;// 设备编号
	private String PM25;
	private String PM10;
	private String TEMP;// 温度
	private String HUM;// 湿度
	private String WS;// 风力
	private String WD;// 风向

	public String getDEVICECODE() {
		return DEVICECODE;
	}

	public String getPM25() {
		return PM25;
	}

	public String getPM10() {
		return PM10;
	}

	public String getTEMP() {
		return TEMP;
	}

	public String getHUM() {
		return HUM;
	}

	public String getWS() {
		return WS;
	}

	public String getWD() {
		return WD;
	}

}
