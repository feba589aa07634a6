/*
 * Stores settings and session values in Android SharedPreferences, and converts Serializable
 * objects to and from Base64 text so they fit in a string preference. Every accessor opens its
 * preferences file by name in mode 0, which is private to the app, and every save commits
 * synchronously before returning. Generic helpers take the file name and key from the caller.
 * Fixed helpers keep user id, location, session and URL in the "AUTH" file and the push channel in
 * a file of its own. Getters return a default, "" or a boolean, when a key is absent.
 */
package com.zallalio.bigairradio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferenceUtil {

	/**
	 * Serializes obj with Java object serialization and returns the bytes as Base64 text. If
	 * writing fails, for example because obj or one of its fields is not Serializable, the
	 * exception is printed and null is returned instead of thrown.
	 */
	public static String obj2String(Object obj) throws IOException {
		String resStr = null;
		ByteArrayOutputStream out = null;
		ObjectOutputStream objOut = null;
		try {
			out = new ByteArrayOutputStream();
			objOut = new ObjectOutputStream(out);
			objOut.writeObject(obj);
			// Base64.DEFAULT inserts line breaks into long output. String2Object decodes with the
			// same flag, so the pair round-trips.
			resStr = new String(Base64.encode(out.toByteArray(),Base64.DEFAULT));
			objOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != out)
				out.close();
			if (null != objOut)
				objOut.close();
		}
		return resStr;
	}

	/**
	 * Reverses obj2String: it decodes the Base64 text and reads one serialized object back.
	 * Malformed text or a class that cannot be found is printed and yields null. A null saveData
	 * throws NullPointerException inside the try, so it also yields null.
	 */
	public static  Object String2Object(String saveData) throws Exception {
		Object obj = null;
		ByteArrayInputStream in = null;
		ObjectInputStream objIn = null;
		try {
			byte[] mobileBytes = Base64.decode(saveData.getBytes(), Base64.DEFAULT);
			in = new ByteArrayInputStream(mobileBytes);
			objIn = new ObjectInputStream(in);
			obj = objIn.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != in)
				in.close();
			if (null != objIn)
				objIn.close();
		}
		return obj;

	}
	
	/**
	 * Commits synchronously, so the value is stored when this returns; the success flag from
	 * commit is ignored.
	 */
	public static void saveSharedPreferencesSingle(Context context,String sharedName,String key, String data){
		SharedPreferences userData =  context.getSharedPreferences(sharedName, 0);
		SharedPreferences.Editor action  = userData.edit();
		action.putString(key, data);		
		action.commit();
	}

	public static void saveSharedPreferencesSingleBoolean(Context context,String sharedName,String key, boolean data){
		SharedPreferences userData =  context.getSharedPreferences(sharedName, 0);
		SharedPreferences.Editor action  = userData.edit();
		action.putBoolean(key, data);		
		action.commit();
	}

	/**
	 * Missing keys read as an empty string, so a stored empty string and an absent key look the
	 * same to the caller.
	 */
	public static String getSharedPreferencesSingle(Context context,String sharedName,String key){
		SharedPreferences userData =  context.getSharedPreferences(sharedName, 0);
		String name = userData.getString(key, "");
		return name;
	}

	public static String getSharedPreferencesSingle(Context context,String sharedName,String key ,String def){
		SharedPreferences userData =  context.getSharedPreferences(sharedName, 0);
		return userData.getString(key, def);
	}

	public static boolean getSharedPreferencesSingleBoolean(Context context,String sharedName,String key){
		SharedPreferences userData =  context.getSharedPreferences(sharedName, 0);
		return userData.getBoolean(key, false);
	}

	/**
	 * Same lookup as getSharedPreferencesSingleBoolean, but a missing key reads as true instead of
	 * false.
	 */
	public static boolean getSharedPreferencesSingleBooleanDefalutTrue(Context context,String sharedName,String key){
		SharedPreferences userData =  context.getSharedPreferences(sharedName, 0);
		return userData.getBoolean(key, true);
	}

	public static String getSharedPreferencesCompany(Context context,String sharedName,String key){
		SharedPreferences userData =  context.getSharedPreferences(sharedName, 0);
		return userData.getString(key, "");
	}

///////////////////////////////UID//////////////////////////////////////////////////////////
	
	public static void saveUSERID(Context context ,String user) {
		// The user id, location, session and URL helpers all use the "AUTH" file, each under its
		// own fixed key, and read back "" when unset.
		SharedPreferences userData = context.getSharedPreferences("AUTH", 0);
		SharedPreferences.Editor action = userData.edit();
		action.putString("USERID", user);
		action.commit();
	}
	
	public static String getUSERID(Context context) {
		SharedPreferences userData = context.getSharedPreferences("AUTH", 0);
		String name = userData.getString("USERID", "");
		return name;
	}

	public static void saveLoc(Context context ,String loc) {
		SharedPreferences userData = context.getSharedPreferences("AUTH", 0);
		SharedPreferences.Editor action = userData.edit();
		action.putString("LOCATION", loc);
		action.commit();
	}

	public static String getLoc(Context context) {
		SharedPreferences userData = context.getSharedPreferences("AUTH", 0);
		String name = userData.getString("LOCATION", "");
		return name;
	}
	
///////////////////////////////SESSIONID//////////////////////////////////////////////////////////
	
	public static void saveSESSIONID(Context context, String sessionID) {
		SharedPreferences userData = context.getSharedPreferences("AUTH", 0);
		SharedPreferences.Editor action = userData.edit();
		action.putString("SESSION", sessionID);
		action.commit();
	}
	
	public static String getSESSIONID(Context context) {
		SharedPreferences userData = context.getSharedPreferences("AUTH", 0);
		String sessionID = userData.getString("SESSION", "");
		return sessionID;
	}

///////////////////////////////URL//////////////////////////////////////////////////////////

	public static void saveURL(Context context, String url) {
		SharedPreferences userData = context.getSharedPreferences("AUTH", 0);
		SharedPreferences.Editor action = userData.edit();
		action.putString("URL", url);
		action.commit();
	}

	public static String getURL(Context context) {
		SharedPreferences userData = context.getSharedPreferences("AUTH", 0);
		String url = userData.getString("URL", "");
		return url;
	}

	private static final String PREFS_NAME = "ONE-PLATFORM";
	private static final String PUSH_NAME = "BAIDUPUSH";
	private static final String PUSH_KEY = "BAIDU";


	/**
	 * Stores tp under PUSH_KEY in the PUSH_NAME file, apart from AUTH; getPushChanel reads it back
	 * and returns "" when unset.
	 */
	public static void savePushChanel(Context context, String tp) {
		SharedPreferences settings = context.getSharedPreferences(PUSH_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PUSH_KEY, tp);
		editor.commit();
	}

	public static String getPushChanel(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PUSH_NAME, 0);
		String s = settings.getString(PUSH_KEY, "");
		return s;
	}

}
