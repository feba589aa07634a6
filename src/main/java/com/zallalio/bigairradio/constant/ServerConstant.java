/*
 * Holds the app's fixed server addresses and local file paths as static constants. Several URLs
 * are built by joining a shared base string, and the storage paths are computed once, when the
 * class is first initialized.
 */
package com.zallalio.bigairradio.constant;

import android.os.Environment;

import java.io.File;

public class ServerConstant {

    public static final String WEATHER_URI = "http://wthrcdn.etouch.cn/WeatherApi?city=";
    public static final String APK_VERSION_URI = "http://service.example/smart/apksplace/big_version.xml";
    public static final String APK_URI = "http://service.example/smart/apksplace/bigscreen.apk";

    public static final String URL_TITLE = "http://service.example/smart/";
    public static final String BASE_URI = "http://service.example/smart/hwmobile/smart/";

    /**
     * Built from BASE_URI, so changing that base also moves this endpoint.
     */
    public static final String BEIAIER_CLOUD = BASE_URI + "cloudOuter!getCorpDevice?SENSORID=SENSOR_ID_PLACEHOLDER&KEY=API_KEY_PLACEHOLDER";

    public static final String PM25_RANK = "http://www.pm25.com/rank.html";
    public static final String PM25_DETAIL = "http://www.pm25.com/";

    public static final String ADVERTISE = URL_TITLE + "home/bigscreen/advertise/advertise.html?USERID=userid&SESSIONID=sessionid";

    private static String getSDPath() {
        File sdDir = Environment.getExternalStorageDirectory();
        return sdDir.toString();
    }

    /**
     * The trailing slash lets subfolders such as crash/ be appended directly.
     */
    public final static String APP_FILE_ROOT = getSDPath() + "/";
    public final static String UPLOAD_LOGS_ADDR  = APP_FILE_ROOT + "crash/";//存放上传log地址

}
