/*
 * Extracts PM2.5 readings from HTML pages with Jsoup, and can fetch one page on a background
 * thread and report the result through an Android Handler. parsePm25Rank walks the items under the
 * first "rank_box" element and keeps only the cities it filters for, as place/value maps. The
 * real-time parsers read the first "pm25_span" element. GetOutdoorPM25USA downloads a fixed page
 * and passes it to parsePm25USA, then posts what 17 with the value string, or what 2 with the
 * exception.
 */
package com.zallalio.bigairradio.home;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @description:空气质量排名页面解析工具类
 */

public class Pm25RankUtil {
	public static List<Map<String, String>> parsePm25Rank(String urlContent)
			throws Exception {
		List<Map<String, String>> resultList = new ArrayList<Map<String, String>>();
		Map<String, String> tempMap;
		Document doc = Jsoup.parse(urlContent);
		Elements content = doc.getElementsByClass("rank_box");
		// get(0) throws IndexOutOfBoundsException when the page has no "rank_box" element, and the
		// method passes that to its caller.
		Elements items = content.get(0).getElementsByClass("pj_area_data_item");
		for (Element item : items) {
			Elements links = item.getElementsByTag("a");
			String linkText = links.get(0).text();
			// This matches by substring of the joined list, so any link text found inside it
			// passes, including part of a city name.
			if ("北京,石家庄,郑州,新乡".contains(linkText)) {
				tempMap = new HashMap<String, String>();
				tempMap.put("place", linkText);
				Elements pm25s = item.getElementsByClass("pjadt_pm25");
				// Drops the last five characters of the cell text, so a text of length 8 keeps its
				// first 3 characters; a text shorter than 5 throws
				// StringIndexOutOfBoundsException.
				tempMap.put("value",
						pm25s.get(0).text()
								.substring(0, pm25s.get(0).text().length() - 5));
				resultList.add(tempMap);
			}
		}

		return resultList;
	}

	/**
	 * 获取实时的PM2.5
	 * 
	 * @param urlContent
	 * @return
	 * @throws Exception
	 */
	public static String parsePm25Real(String urlContent) throws Exception {
		Document doc = Jsoup.parse(urlContent);
		Elements content = doc.getElementsByClass("pm25_span");
		return content.get(0).text();
	}
	
	/**
	 * 获取实时的PM2.5
	 * 
	 * @param urlContent
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> parsePm25RealMap(String urlContent) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		Document doc = Jsoup.parse(urlContent);
		Elements content = doc.getElementsByClass("pm25_span");
		map.put("place",  doc.getElementsByClass("bi_loaction_city").get(0).text());
		map.put("value",content.get(0).text());
		return map;
	}

	/**
	 * 获取USA的PM2.5 来自 www.aqicn.org/cn
	 * 
	 * @param urlContent
	 * @return
	 * @throws Exception
	 */
	public static String parsePm25USA(String urlContent) throws Exception {
		Document doc = Jsoup.parse(urlContent);
		// getElementById returns null when the id is absent, so the next line then throws
		// NullPointerException.
		Element content = doc.getElementById("aqiwgtvalue");
		return content.text();
	}

	/**
	 * USA PM25
	 * 
	 * @param handler
	 */
	public static void GetOutdoorPM25USA(final Handler handler) {
		Thread thread = new Thread() {

			@Override  
			public void run() {
				Message msg = new Message();

				try {
					String urlString = "http://aqicn.org/city/shanghai/us-consulate/cn";
					URL uri = new URL(urlString);
					InputStream inStream = uri.openStream();
					String pm25Value = "0";
					try {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(inStream, "utf-8"));
						StringBuilder sb = new StringBuilder();
						String line = null;

						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}
						pm25Value = parsePm25USA(sb.toString());
					} catch (Exception e) {
						e.printStackTrace();
						// The rethrow sends the failure to the outer catch so it becomes a what 2
						// message, and the finally block still closes the stream.
						throw e;
					} finally {
						inStream.close();
					}
					msg.what = 17;
					msg.obj = pm25Value;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 2;
					msg.obj = e;
				}
				// Each thread sends exactly one message, with either the value or the exception;
				// the handler receives it on its own looper.
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

}
