package com.zallalio.bigairradio.util;

import com.zallalio.bigairradio.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WeatherAndPic {
	private static Map<String,Object> weather = new HashMap<String, Object>();

	/**
	 * Runs on every lookup. Putting the same pairs again leaves the map unchanged.
	 */
	private static void init(){

		weather.put("晴", R.drawable.sunny);
		weather.put("多云", R.drawable.cloud);
		weather.put("晴转多云", R.drawable.sun_cloud);
		weather.put("多云转晴", R.drawable.sun_cloud);
		weather.put("阴", R.drawable.shade);
		weather.put("大雪", R.drawable.snow_b);
		weather.put("中雪", R.drawable.snow_m);
		weather.put("小雪", R.drawable.snow_s);
		weather.put("大雨", R.drawable.rain_b);
		weather.put("中雨", R.drawable.rain_m);
		weather.put("小雨", R.drawable.rain_s);
		weather.put("雷阵雨", R.drawable.thunder);
		weather.put("阵雨", R.drawable.shower);
		weather.put("雾", R.drawable.frog);
		weather.put("霾", R.drawable.mai);
		weather.put("雨夹雪", R.drawable.snow_rain);
		weather.put("暴雪", R.drawable.crazy_snow);
		weather.put("浮沉", R.drawable.sand);

	}
	/**
	 * Returns the drawable resource id for a key that equals, or is contained in, weatherName.
	 * When several keys match, HashMap iteration order decides which one wins. A null name throws.
	 */
	public static Object getPic(String weatherName){
		init();
		String key = "";
		for (Iterator<String> it = weather.keySet().iterator(); it.hasNext();) {
			key = (it.next());
			if(weatherName.equals(key) || weatherName.contains(key)){
				return weather.get(key);
			}


		}
		return  null;
	}
}
