/*
 * Posts the given parameters to an advertisement endpoint, parses the JSON reply and decodes the
 * first advertisement's Base64 image field into a Bitmap. The result is null when the code isn't
 * "1", the dataObject array is empty or the image string is empty. Network failures surface as
 * AppException, and JSON failures are wrapped by AppException.json.
 */
package com.zallalio.bigairradio.custom.util;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.zallalio.bigairradio.po.AdvertisePO;
import com.zallalio.bigairradio.util.AppException;
import com.zallalio.bigairradio.util.ImageUtil;
import com.zallalio.bigairradio.util.NetUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuperTemplateRequestServerUtils {

	public static Bitmap requestTemplateLogo(Map<String, Object> params)
			throws AppException {
		Bitmap result = null;
		try {
			JSONObject jo = new JSONObject(
					NetUtil.http_post(
							"http://service.example/smart/hwmobile/smart/weather!getSuperAdvertise",
							params, null));
			// getString throws JSONException if "code" is missing, which the handler below
			// converts.
			if (jo.getString("code").equals("1")) {
				JSONArray poList = jo.getJSONArray("dataObject");
				if (poList != null) {
					if (poList.length() > 0) {
						String joString = poList.get(0).toString();
						AdvertisePO tempAdvertisePO = new Gson().fromJson(
								joString, AdvertisePO.class);
						if (tempAdvertisePO.getMa008().length() > 0) {
							result = ImageUtil
									.base64StringtoBitmap(tempAdvertisePO
											.getMa008());
						}
					}
				}
			}
		} catch (AppException e) {// 网络异常
			if (e instanceof AppException) {
				// An AppException from the network call is rethrown as is, not wrapped again.
				throw (AppException) e;
			}
			throw AppException.network(e);
		} catch (JSONException e) {// json 接析异常
			throw AppException.json(e);
		}
		return result;
	}

}
