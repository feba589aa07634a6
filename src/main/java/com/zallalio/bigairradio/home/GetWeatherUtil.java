/*
 * Fetches weather and PM2.5 data over HTTP, starting a new background thread for each call, and
 * reports the result to the caller's Handler as one Message. Each method opens its URL, reads the
 * response, passes it to UpdateUtil or Pm25RankUtil for parsing, and closes the stream in a
 * finally block. The message's what field tells the results apart: 4 for the weather map, 5 for
 * the rank list, 8 for the accumulated real-time list and 9 for the location string. Code 2, with
 * the exception as obj, means the URL or stream could not be opened. A failure during reading or
 * parsing is only printed, so the success code still goes out with an empty or default result.
 */
package com.zallalio.bigairradio.home;

import android.os.Handler;
import android.os.Message;

import com.zallalio.bigairradio.constant.GlobalConsts;
import com.zallalio.bigairradio.util.UpdateUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetWeatherUtil {
	private static final String NAMESPACE = "http://WebXml.com.cn/";
	private static String URL = "http://www.webxml.com.cn/WebServices/WeatherWebService.asmx";
	private static final String METHOD_NAME = "getWeatherbyCityName";
	private static String SOAP_ACTION = "http://WebXml.com.cn/getWeatherbyCityName";
	public static void GetWeatherXml(final String city, final Handler handler) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try{
					String urlString = "http://wthrcdn.etouch.cn/WeatherApi?city=";
					URL uri = new URL(urlString + URLEncoder.encode(city,"utf-8"));
					InputStream inStream = uri.openStream();
					// If parsing throws, map stays this fresh empty HashMap, so the handler gets
					// what 4 with an empty map rather than what 2.
					HashMap<String, String> map = new HashMap<String, String>();
					try {
						map = UpdateUtil.parseXml(inStream);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						inStream.close();
					}
					msg.what = 4;
					msg.obj = map;
				}catch(Exception e){
					e.printStackTrace();
					msg.what = 2;
					// Every method here uses code 2 for failure, so a handler cannot tell from
					// what alone which request failed.
					msg.obj = e;
				}
				// The message is sent from the worker thread, and the Handler delivers it on its
				// own looper's thread.
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}
	public static void GetWeatherPM25Rank(final Handler handler) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try{
					String urlString = "http://www.pm25.com/rank.html";
					URL uri = new URL(urlString);
					InputStream inStream = uri.openStream();
					// The list stays empty if reading or parsing throws, so a what 5 message may
					// carry no rows.
					List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();;
					try {
						BufferedReader reader = new BufferedReader(new InputStreamReader(inStream,
								"utf-8"));
						String content = "";
						StringBuilder sb = new StringBuilder();
						String line;
							while ((line = reader.readLine()) != null) {
								sb.append(line + "\n");
							}
							content = sb.toString();
							resultList = Pm25RankUtil.parsePm25Rank(content);
					} catch (Exception e1) {
						e1.printStackTrace();
					} finally {
						inStream.close();
					}
					msg.what = 5;
					msg.obj = resultList;
				}catch(Exception e){
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}
	/**
	 * The list is shared by all GetWeatherPM25Real calls for the life of the process. It holds one
	 * map per distinct place value and is guarded by its own monitor.
	 */
	private static List<Map<String, String>> CITY_PINYIN_LIST = new ArrayList<Map<String,String>>();//保存实时数值
	public static void GetWeatherPM25Real(final String city, final Handler handler) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String city1 = GlobalConsts.getCityPinyin(city);
				Message msg = new Message();
				String urlString = "http://www.pm25.com/" + city1 + ".html";
				try {
					URL uri = new URL(urlString);
					InputStream inStream = uri.openStream();
					try {
						BufferedReader reader = new BufferedReader(new InputStreamReader(
								inStream, "utf-8"));
						String content = "";
						StringBuilder sb = new StringBuilder();
						String line;
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}
						content = sb.toString();
						Map<String, String> resultMap = Pm25RankUtil.parsePm25RealMap(content);
						// The lock stops concurrent calls for different cities from adding to or
						// updating the list at the same time.
						synchronized (CITY_PINYIN_LIST) {
						if(CITY_PINYIN_LIST.size() == 0){
							CITY_PINYIN_LIST.add(resultMap);
						}else{
							boolean isExist = false;
							for(int i=0;i<CITY_PINYIN_LIST.size();i++){
								Map<String, String> map = CITY_PINYIN_LIST.get(i);
								// For a place already in the list, only its value is replaced, so
								// its other keys keep the contents from the first fetch. A place
								// not yet listed is appended whole.
								if(map.get("place").equals(resultMap.get("place"))){//更新
									isExist = true;
									map.put("value", resultMap.get("value"));
									break;
								}
							}
							if(!isExist){//有新的数据保存
								CITY_PINYIN_LIST.add(resultMap);
							}
						}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					} finally {
						inStream.close();
					}
					msg.what = 8;
					// The shared list itself is sent, not a copy, so the handler sees every city
					// fetched so far, and later calls can change it.
					msg.obj = CITY_PINYIN_LIST;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}
	public static void GetWeatherPM25RealLocation(final Handler handler) {
		// The city is resolved on the calling thread when the method is called, so a later change
		// to GlobalConsts.LOCATION does not affect a fetch that has already started.
		final String city1 = GlobalConsts.getCityPinyin(GlobalConsts.LOCATION);
		Thread thread = new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				String urlString = "http://www.pm25.com/" + city1 + ".html";
				try {
					URL uri = new URL(urlString);
					InputStream inStream = uri.openStream();
					// The string is declared outside the try so that it stays empty when reading
					// or parsing fails, in which case what 9 is sent with an empty string.
					String content = "";
					try {
						BufferedReader reader = new BufferedReader(new InputStreamReader(
								inStream, "utf-8"));
						StringBuilder sb = new StringBuilder();
						String line;
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}
						content = Pm25RankUtil.parsePm25Real(sb.toString());
					} catch (Exception e1) {
						e1.printStackTrace();
					} finally {
						inStream.close();
					}
					msg.what = 9;
					msg.obj = content;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;
				}
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}
	private CharSequence weatherToday;
}
