package com.zallalio.bigairradio.po;

/**
 * 室外一天的历史数据: the day's values (JSON array text) of one sensor type in one city, with
 * their min, max and average.
 */
public class OutHistoryOneDay {
	private String recDate;// 日期
	private String type;// 传感器类型
	private String city;
	private String datas;// 当天数据
	private float min;
	private float max;
	private float avg;

	public String getRecDate() {
		return recDate;
	}

	public void setRecDate(String recDate) {
		this.recDate = recDate;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDatas(String datas) {
		this.datas = datas;
	}

	public void setMin(float min) {
		this.min = min;
	}

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		this.max = max;
	}

	public void setAvg(float avg) {
		this.avg = avg;
	}

}
