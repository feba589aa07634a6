/*
 * Holds one device's readings as strings and derives display labels, HTML text and Android
 * resource ids from them; setters store values as given and getters turn null into "". Each
 * derived getter parses the raw field with Float.parseFloat, usually rounds it with Math.round,
 * and passes the number either to a GlobalConsts lookup or to a static banding method here. A
 * null, empty or non-numeric field makes the parse throw; the catch swallows it and a preset
 * default is returned. The fields are the only state, and toString joins the HTML states of the
 * readings that are set.
 */
package com.zallalio.bigairradio.po;

import com.zallalio.bigairradio.R;
import com.zallalio.bigairradio.constant.GlobalConsts;

import java.io.Serializable;

/**
 * 空净设备的检测数据Po
 *
 */
public class DeviceNewPO implements Serializable {

	private String deviceId;

	private String deviceName;//设备名称
	private String deviceState;//设备状态
	private String open_state;//设备开关

	private String air_value;//pm2.5值
	private String pm10_value;//pm10值
	private String co2_value;//二氧化碳值
	private String noise_value;//噪音值
	private String temp_value;//温度值
	private String hum_value;//湿度值
	private String voc_value;//voc值得
	private String hcho_value;//甲醛值得
    private String ch4_value;//甲烷值

    private String tvoc_value;//tvoc值得
    private String light_value;//光照值
	private String co_value;//co值

	private String o3_anion_value;//臭氧值---负氧离子值

	private String power_value;//电源值
	private String clean_time;//清洗时间
	private String total_clean;//总计

	private String clean_state;//清洗状态
	private String createTime;
	private String o2_value;//氧含量
	/**
	 * Stays 0 until setIsOnLine is called; this class only stores and returns it, and no derived
	 * getter reads it.
	 */
	private int isOnLine = 0;

	/**
	 * Starts at -1 until setOrder is called; nothing in this class reads it.
	 */
	private int order = -1;


	/**
	 * Each String field getter returns "" for null, so callers such as toString can call length()
	 * without a null check. The derived getters below read the fields directly instead and rely on
	 * their catch blocks.
	 */
	public String getTvoc_value() {
		return tvoc_value == null ? "" : tvoc_value;
	}



	/**
	 * Setters store the value unchanged, null included. A derived getter parses the field again on
	 * every call, so it sees a later change on its next call.
	 */
	public void setTvoc_value(String tvoc_value) {
		this.tvoc_value = tvoc_value;
	}



	public String getDeviceName() {
		return deviceName == null ? "" : deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceState() {
		return deviceState == null ? "" : deviceState;
	}

	public void setDeviceState(String deviceState) {
		this.deviceState = deviceState;
	}

	public String getDeviceId() {
		return deviceId == null ? "" : deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAir_value() {
		return air_value == null ? "" : air_value;
	}

	public void setAir_value(String air_value) {
		this.air_value = air_value;
	}

	public String getCo2_value() {
		return co2_value == null ? "" : co2_value;
	}

	public void setCo2_value(String co2_value) {
		this.co2_value = co2_value;
	}

	public String getTemp_value() {
		return temp_value == null ? "" : temp_value;
	}

	public String getCo_value() {
		return co_value == null ? "" : co_value;
	}

	public void setCo_value(String co_value) {
		this.co_value = co_value;
	}

	public String getCh4_value() {
		return ch4_value == null ? "" : ch4_value;
	}

	public void setCh4_value(String ch4_value) {
		this.ch4_value = ch4_value;
	}

	public void setTemp_value(String temp_value) {
		this.temp_value = temp_value;
	}

	public String getHum_value() {
		return hum_value == null ? "" : hum_value;
	}

	public String getCreateTime() {
		return createTime == null ? "" : createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setHum_value(String hum_value) {
		this.hum_value = hum_value;
	}

	public String getVoc_value() {
		return voc_value == null ? "" : voc_value;
	}

	public void setVoc_value(String voc_value) {
		this.voc_value = voc_value;
	}

	public String getHcho_value() {
		return hcho_value == null ? "" : hcho_value;
	}

	public void setHcho_value(String hcho_value) {
		this.hcho_value = hcho_value;
	}

	public String getPm10_value() {
		return pm10_value == null ? "" : pm10_value;
	}

	public void setPm10_value(String pm10_value) {
		this.pm10_value = pm10_value;
	}

	public String getO3_anion_value() {
		return o3_anion_value == null ? "" : o3_anion_value;
	}

	public void setO3_anion_value(String o3_anion_value) {
		this.o3_anion_value = o3_anion_value;
	}

	public String getClean_time() {
		return clean_time == null ? "" : clean_time;
	}

	public void setClean_time(String clean_time) {
		this.clean_time = clean_time;
	}

	public String getO2_value() {
		return o2_value == null ? "" : o2_value;
	}

	public void setO2_value(String o2_value) {
		this.o2_value = o2_value;
	}
/*************************************************************
 * 空气质量
 * ****************************************************************
 */
	public String getAirQuantityState() {
		// Unlike the HTML variant, the label comes from this class's getPm25State: "35.4" rounds
		// to 35 and gives "优", while "35.5" rounds to 36 and gives "良".
		String state = "";
		try {
			int value = Math.round(Float.parseFloat(this.air_value));
			state = getPm25State(value);
		} catch (Exception e) {

		}
		// Left as "" when air_value is null, empty or not a number, because the catch leaves state
		// untouched.
		return state;
	}

	public String getAirQuantityStateHtml() {
		String state = "";
		try {
			int value = Math.round(Float.parseFloat(this.air_value));
			// The banding here is whatever GlobalConsts.getPm25Html applies, so changing the local
			// getPm25State table does not change this output.
			state = GlobalConsts.getPm25Html(value);
		} catch (Exception e) {

		}
		return state;
	}

	/**
	 * pm10的状态
	 * 
	 * @param pmValue
	 * @return
	 */
	public static String getPm10State(int pmValue) {
		// Only forwards to GlobalConsts.getPm10State; the instance getPM10State calls the same
		// lookup directly.
		return GlobalConsts.getPm10State(pmValue);
	}

	public static String getPm25State(int pmValue) {
		// Each band is tested in turn with no else, but the ranges don't overlap, so at most one
		// assignment runs: 150 gives "中度", 151 gives "重度" and 300 gives "严重". Any negative value
		// keeps "--".
		String pm25State = "--";
		if (pmValue >= 0 && pmValue <= 35) {
			pm25State = "优";
		}
		if (pmValue >= 36 && pmValue <= 75) {
			pm25State = "良";
		}
		if (pmValue >= 76 && pmValue <= 115) {
			pm25State = "轻度";
		}
		if (pmValue >= 116 && pmValue <= 150) {
			pm25State = "中度";
		}
		if (pmValue >= 151 && pmValue <= 250) {
			pm25State = "重度";
		}
		if (pmValue >= 251) {
			pm25State = "严重";
		}
		return pm25State;
	}

	/*************************************** 温度状态 ***************************************/
	public String getTempState() {
		// Defaults to "舒适" on a failed parse, so a missing temperature cannot be told apart from a
		// lookup result of "舒适". The PM2.5, power, noise and light getters default to "" instead.
		String state = "舒适";
		try {
			// Rounds before the lookup, so "25.5" is treated as 26 and "-0.4" as 0.
			int value = Math.round(Float.parseFloat(this.temp_value));
			state = GlobalConsts.getTempSolution(value);
		} catch (Exception e) {

		}
		return state;
	}

	public String getTempStateHtml() {
		// The HTML variants fall back to the same plain "舒适" text, not markup, when the value
		// can't be parsed.
		String state = "舒适";
		try {
			int value = Math.round(Float.parseFloat(this.temp_value));
			state = GlobalConsts.getTempStateHtml(value);
		} catch (Exception e) {

		}
		return state;
	}

	/*************************************** co2状态 ***************************************/
	public String getCo2State() {
		String state = "舒适";
		try {
			// Text such as "800.6" is rounded to 801 before GlobalConsts.getCo2Solution; this
			// class's static getCo2Solution is not used here.
			int value = Math.round(Float.parseFloat(this.co2_value));
			state = GlobalConsts.getCo2Solution(value);
		} catch (Exception e) {

		}
		return state;
	}

	public String getCo2StateHtml() {
		String state = "舒适";
		try {
			int value = Math.round(Float.parseFloat(this.co2_value));
			state = GlobalConsts.getCo2Html(value);
		} catch (Exception e) {

		}
		return state;
	}

	/*************************************** 湿度状态 ***************************************/
	public String getHumState() {
		String state = "舒适";
		try {
			int value = Math.round(Float.parseFloat(this.hum_value));
			state = GlobalConsts.getHumSolution(value);
		} catch (Exception e) {

		}
		return state;
	}

	public String getHumStateHtml() {
		String state = "舒适";
		try {
			int value = Math.round(Float.parseFloat(this.hum_value));
			state = GlobalConsts.getHumHtml(value);
		} catch (Exception e) {

		}
		return state;
	}

	/*************************************** voc状态 ***************************************/
	public String getVocState() {
		String state = "舒适";
		try {
			int value = Math.round(Float.parseFloat(this.voc_value));
			state = GlobalConsts.getVocSolution(value);
		} catch (Exception e) {

		}
		return state;
	}

	public String getVocStateHtml() {
		String state = "舒适";
		try {
			int value = Math.round(Float.parseFloat(this.voc_value));
			state = GlobalConsts.getVocHtml(value);
		} catch (Exception e) {

		}
		return state;
	}

	/*************************************** HCHO状态 ***************************************/
	public String getHchoState() {
		String state = "舒适";
		try {
			// Not rounded, because formaldehyde readings are small fractions and rounding "0.06"
			// would turn it into 0.
			float value =Float.parseFloat(this.hcho_value);
			// This resolves to GlobalConsts.getHchoState, not to the static getHchoState(float) of
			// this class, which has its own bands.
			state = GlobalConsts.getHchoState(value);
		} catch (Exception e) {

		}
		return state;
	}

	public String getHchoStateHtml() {
		String state = "舒适";
		try {
			float value = Float.parseFloat(this.hcho_value);
			state = GlobalConsts.getHchoHtml(value);
		} catch (Exception e) {

		}
		return state;
	}

	/*************************************** 电源状态 ***************************************/
	public String getPowerState(){
		String state = "";
		try {
			// Power, noise and light return "" when the value is unparsable, as the PM2.5 state
			// does.
			int value = Math.round(Float.parseFloat(this.power_value));
			state = GlobalConsts.getPowerState(value);
		} catch (Exception e) {

		}
		return state;
	}

	/*************************************** 噪音状态 ***************************************/
	public  String getNoiseState(){
		String state = "";
		try {
			int value = Math.round(Float.parseFloat(this.noise_value));
			state = GlobalConsts.getNoiseState(value);
		} catch (Exception e) {

		}
		return state;
	}

	/*************************************** light状态 ***************************************/
	public  String getLightState(){
		String state = "";
		try {
			int value = Math.round(Float.parseFloat(this.light_value));
			state = GlobalConsts.getLightState(value);
		} catch (Exception e) {

		}
		return state;
	}

	/**
	 * 甲醛的状态
	 * 
	 * @param pmValue
	 * @return
	 */
	public static String getHchoState(float pmValue) {
		// Bands the float against double constants with no else, so at most one assignment runs:
		// 0.05 gives "清爽", 0.2 gives "宜居", 1 gives "有害" and 4 gives "生化". Negatives keep "--".
		String hchoState = "--";
		if (pmValue >= 0 && pmValue <= 0.08) {
			hchoState = "清爽";
		}
		if (pmValue > 0.08 && pmValue <= 0.3) {
			hchoState = "宜居";
		}
		if (pmValue > 0.3 && pmValue <= 3) {
			hchoState = "有害";
		}
		if (pmValue > 3) {
			hchoState = "生化";
		}
		return hchoState;
	}

	public String getPM10State() {
		String pm10State = "--";
		try {
			// Rounds to the nearest integer, as the colour does. "" or null fall through to the
			// state for 0.
			int input = Math.round(Float.parseFloat(pm10_value));
			pm10State = GlobalConsts.getPm10State(input);
		} catch (Exception e) {
			pm10State = GlobalConsts.getPm10State(0);
		}

		return pm10State;
	}

	public String getPM10StateHtml() {
		String pm10State = "--";
		try {
			// Also rounds, so decimal text is banded as its nearest integer.
			int input = Math.round(Float.parseFloat(pm10_value));
			pm10State = GlobalConsts.getPm10Html(input);
		} catch (Exception e) {
			pm10State = GlobalConsts.getPm10State(0);
		}

		return pm10State;
	}
	public int getPM10ColorBg(){
		// level1 is returned when pm10_value can't be parsed.
		int colors = R.color.level1;
		try{
			// Like getPM10State, this rounds a decimal, so "12.5" is coloured as 13.
			int tempV = Math.round(Float.parseFloat(pm10_value));
			colors = GlobalConsts.getPm10StateColor(tempV);
		}catch(Exception e){

		}
		return colors;
	}
	/*********************************** 通用-----颜色 **********************************************/
	// 空气质量颜色
	public int getAirQuantityColors() {
		// The "Colors" methods default to a drawable resource id and the "ColorBg" methods to a
		// color resource id. Each default therefore matches what its method returns:
		// uicornerbg_air_green here, and a color such as level1 or transparent for the
		// backgrounds.
		int colors = R.drawable.uicornerbg_air_green;
		try{
			int value = Math.round(Float.parseFloat(this.air_value));
			colors = GlobalConsts.getPM25StateDrawableInt(value);
		}catch(Exception e){

		}
		return colors;
	}
	// 空气质量颜色中间状态框
	public int getAirQuantityColorBg() {
		int colors = R.color.level1;
		try{
			int value = Math.round(Float.parseFloat(this.air_value));
			colors = GlobalConsts.getPm25StateColor(value);
		}catch(Exception e){

		}
		return colors;
	}

	// 气温颜色
	public int getTempStateColors() {
		int colors = R.drawable.uicornerbg_air_green;
		try{
			int tempV = Math.round(Float.parseFloat(this.temp_value));
			colors = GlobalConsts.getTempStateDrawable(tempV);
		}catch(Exception e){

		}
		return colors;
	}
	// 气温颜色中间状态框
	public int getTempStateColorsBg() {
		// Temperature and humidity backgrounds default to their own level-1 colors. The CO2, HCHO,
		// TVOC, VOC, light and noise backgrounds default to transparent.
		int colors = R.color.tep_value_level_1;
		try{
			int tempV = Math.round(Float.parseFloat(this.temp_value));
			colors = GlobalConsts.getTempStateColor(tempV);
		}catch(Exception e){

		}
		return colors;
	}
	// 二氧化碳颜色
	public int getCo2StateColors() {
		int colors = R.drawable.uicornerbg_air_green;
		try{
			int co2v = Math.round(Float.parseFloat(this.co2_value));
			colors = GlobalConsts.getCo2StateDrawable(co2v);
		} catch(Exception e){

		}
		return colors;
	}
	// 二氧化碳颜色中间状态框
	public int getCo2StateColorBg() {
		int colors = R.color.transparent;
		try{
			int co2v = Math.round(Float.parseFloat(this.co2_value));
			colors = GlobalConsts.getCo2StateColor(co2v);
		}catch(Exception e){

		}
		return colors;
	}

	// 湿度颜色
	public int getHumStateColors() {
		int colors = R.drawable.uicornerbg_air_green;
		try{
			int humV = Math.round(Float.parseFloat(this.hum_value));
			colors = GlobalConsts.getHumStateDrawable(humV);
		}catch(Exception e){

		}
		return colors;
	}
	// 湿度颜色中间状态框
	public int getHumStateColorsBg() {
		int colors = R.color.hum_value_level_1;
		try{
			int humV = Math.round(Float.parseFloat(this.hum_value));
			colors = GlobalConsts.getHumStateColor(humV);
		}catch(Exception e){

		}
		return colors;
	}

	// 甲醛颜色
	public int getHchoStateColors() {
		int colors = R.drawable.uicornerbg_air_green;
		try{
			// The float goes in unrounded, matching getHchoState, so "0.06" is looked up as 0.06
			// and not as 0.
			colors = GlobalConsts.getHchoStateDrawable(Float.parseFloat(this.hcho_value));
		}catch(Exception e){

		}
		return colors;
	}
	// 甲醛颜色中间状态框
	public int getHchoStateColorBg() {
		int colors = R.color.transparent;
		try{
			colors = GlobalConsts.getHchoStateColor(Float.parseFloat(this.hcho_value));
		}catch(Exception e){

		}
		return colors;
	}

	// TVOC颜色中间状态框
	public int getTVocStateColorBg() {
		int colors = R.color.transparent;
		try{
			// TVOC is also passed unrounded; when tvoc_value is null or empty the background stays
			// transparent.
			colors = GlobalConsts.getTVOCStateColor(Float.parseFloat(this.tvoc_value));
		}catch(Exception e){

		}
		return colors;
	}

	// VOC颜色中间状态框
	public int getVOCStateColorBg() {
		int colors = R.color.transparent;
		try{
			// Rounds to the nearest integer, as getVocState does. Text that cannot be parsed
			// leaves the background transparent.
			colors = GlobalConsts.getVocStateColor(Math.round(Float.parseFloat(this.voc_value)));
		}catch(Exception e){

		}
		return colors;
	}

	//光照颜色
	public int getLightStateColors() {
		int colors = R.drawable.uicornerbg_air_green;
		try{
			int lightV = Math.round(Float.parseFloat(this.light_value));
			colors = GlobalConsts.getLightStateDrawableInt(lightV);
		}catch(Exception e){

		}
		return colors;
	}
	//光照颜色中间状态框
	public int getLightStateColorBg() {
		int colors = R.color.transparent;
		try{
			int lightV = Math.round(Float.parseFloat(this.light_value));
			colors = GlobalConsts.getLightStateColor(lightV);
		}catch(Exception e){

		}
		return colors;
	}

	//噪音颜色
	public int getNoiseStateColors() {
		int colors = R.drawable.uicornerbg_air_green;
		try{
			int noiseV = Math.round(Float.parseFloat(this.noise_value));
			colors = GlobalConsts.getNoiseStateDrawableInt(noiseV);
		}catch(Exception e){

		}
		return colors;
	}
	//噪音颜色中间状态框
	public int getNoiseStateColorBg() {
		int colors = R.color.transparent;
		try{
			int noiseV = Math.round(Float.parseFloat(this.noise_value));
			colors = GlobalConsts.getNoiseStateColor(noiseV);
		}catch(Exception e){

		}
		return colors;
	}

	public String getCoState(){
		String state = "";
		try{
			float value = Float.parseFloat(this.co_value);
			// Any parsed value above 0 gives "泄露", and "0" or "-1" give "正常". Text that can't be
			// parsed leaves "", so a missing reading differs from a zero reading.
			state = value > 0 ? "泄露" : "正常";
		} catch(Exception e){

		}
		return state;
	}

	public static String getCo2Solution(int pmValue) {
		// Unlike the independent tests in getPm25State, this is an else-if chain where the first
		// matching band wins. 350 and below, negatives included, give "清新", 351 gives "优秀" and
		// 1000 gives "一般". Exactly 5000 stops at "头痛" before the last test is reached.
		String sonState = "--";
		if (pmValue <= 350) {
			sonState = "清新";
		}else if (pmValue > 350 && pmValue <= 450) {
			sonState = "优秀";
		}else if (pmValue > 450 && pmValue <= 800) {
			sonState = "良好";
		}else if (pmValue > 800 && pmValue <= 1000) {
			sonState = "一般";
		}else if (pmValue > 1000 && pmValue <= 2000) {
			sonState = "浑浊";
		}else if (pmValue > 2000 && pmValue <= 5000) {
			sonState = "头痛";
		}else if (pmValue >= 5000) {
			sonState = "缺氧";
		}
		return sonState;
	}

	public int getDeviceStateColor() {
		int state = 0;

		return state;
	}

	public String getTotal_clean() {
		return total_clean == null ? "" : total_clean;
	}

	public void setTotal_clean(String total_clean) {
		this.total_clean = total_clean;
	}

	public String getClean_state() {
		return clean_state == null ? "" : clean_state;
	}

	public void setClean_state(String clean_state) {
		this.clean_state = clean_state;
	}

	public String getOpen_state() {
		return open_state == null ? "" : open_state;
	}

	public void setOpen_state(String open_state) {
		this.open_state = open_state;
	}

	public int getIsOnLine() {
		return isOnLine;
	}

	public void setIsOnLine(int isOnLine) {
		this.isOnLine = isOnLine;
	}

	public String getNoise_value() {
		return noise_value == null ? "" : noise_value;
	}

	public void setNoise_value(String noise_value) {
		this.noise_value = noise_value;
	}

	public String getPower_value() {
		return power_value == null ? "" : power_value;
	}

	public void setPower_value(String power_value) {
		this.power_value = power_value;
	}

	public String getLight_value() {
		return light_value == null ? "" : light_value;
	}

	public void setLight_value(String light_value) {
		this.light_value = light_value;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}





	public String getPm25Unit() {
		// Unit strings are constants that don't depend on any reading; PM2.5, PM10 and VOC share
		// "μg/m³", while HCHO, CO and CH4 use "mg/m³".
		return "μg/m³";
	}

	public String getPm10Unit() {
		return "μg/m³";
	}

	public String getCo2Unit() {
		return "ppm";
	}

	public String getHumUnit() {
		return "%RH";
	}

	public String getTempUnit() {
		return "℃";
	}

	public String getVocUnit() {
		return "μg/m³";
	}

	public String getLightUnit() {
		return "LX";
	}

	public String getNoiseUnit() {
		return "dB";
	}

	public String getHchoUnit() {
		return "mg/m³";
	}

	public String getCoUnit() {
		return "mg/m³";
	}

	public String getCh4Unit() {
		return "mg/m³";
	}

	@Override
	public String toString() {
		// A reading is included only when its getter returns non-empty text, which excludes null.
		// Text like "abc" is still included, showing that getter's fallback. With only air_value
		// "40" and hum_value "55" set, the result is "PM2.5:" + getAirQuantityStateHtml() + "
		// |湿度:" + getHumStateHtml() + " ".
		StringBuilder result = new StringBuilder();
		if (getAir_value().length() > 0)
			result.append("PM2.5:" + getAirQuantityStateHtml() + " |");

		if (getPm10_value().length() > 0)
			result.append("PM10:" + getPM10StateHtml() + " |");

		if (getCo2_value().length() > 0)
			result.append("CO2:" + getCo2StateHtml() + " |");

		if (getVoc_value().length() > 0)
			result.append("VOC:" + getVocStateHtml() + " |");

		if (getHcho_value().length() > 0)
			result.append("甲醛:" + getHchoStateHtml() + " |");

		// Temperature and humidity end with a space rather than " |", so output ending in " |"
		// means neither was set.
		if (getTemp_value().length() > 0)
			result.append("温度:" + getTempStateHtml() + " ");

		if (getHum_value().length() > 0)
			result.append("湿度:" + getHumStateHtml() + " ");

		return result.toString();
	}
}
