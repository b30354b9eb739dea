/*
 * Converts preference keys and values between UTF-8 byte arrays and a SharedPreferences store.
 * init must run first, because both accessors use the static preferences it stores.
 * savePreferences decodes the key and value and commits them synchronously. getPreferences decodes
 * the key, reads the stored string and returns it encoded back to UTF-8 bytes.
 */
package com.sq.jni;

import android.app.Activity;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;

public class OSInterface {

	private static Activity s_OpenglActivity = null;
	private static SharedPreferences s_mPrefs = null;
	
	public static void init(Activity activity, SharedPreferences prefs) {
		s_OpenglActivity = activity;
		s_mPrefs = prefs;
	}
	
	/**
	 * Returns true without writing when init has not supplied preferences or the key is null. A
	 * null value is stored as an empty string, and only a decoding failure returns false.
	 */
	public static boolean savePreferences(final byte[] szKey, final byte[] szValue) {
		if(s_mPrefs == null || szKey == null) {
			return true;
		}
		
		String strKey, strValue = "";
		try {
			strKey = new String(szKey, "UTF-8");
			if(szValue != null) {
				strValue = new String(szValue, "UTF-8");
			}
		} 
		catch (UnsupportedEncodingException e) {
			return false;
		}
		
		SharedPreferences.Editor editor = s_mPrefs.edit();
		editor.putString(strKey, strValue);
		editor.commit();
		return true;
	}
	
	/**
	 * A key with no stored entry comes back as an empty array, because the lookup defaults to "".
	 * A null key or a missing init is not checked here.
	 */
	public static byte[] getPreferences(final byte[] szKey) {

		String strKey, strValue = "";
		try {
			strKey = new String(szKey, "UTF-8");
		} 
		catch (UnsupportedEncodingException e) {
			return null;
		}
		
		strValue = s_mPrefs.getString(strKey, "");
		
		byte[] byteStr = null;
		try {
			byteStr = strValue.getBytes("UTF-8");
		} 
		catch (UnsupportedEncodingException e) {

		}
		return byteStr;
	}
}
