/*
 * Checks connectivity through the system connectivity service, returns the system proxy host and
 * port, and reads the telephony carriers provider to find the APN in use. getAPNList turns each
 * carrier row into an APN record whose apn field is reduced by matchAPN to one of seven keywords.
 * getCurrentAPN reduces the active network's extra info the same way and returns a copy of the
 * first list entry whose keyword matches. Because both sides go through matchAPN, raw names that
 * differ still compare equal when they contain the same keyword.
 */
package com.DorroZa;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.widget.Toast;

import com.sq.sanguo.djoy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类供查询Android系统设置的网络代理或APN使用
 * -------------------请根据情况酌情改动------------------------
 */
public class NetUtils {
	/**
	 * Content URI of the carriers table read by getAPNList.
	 */
	final static Uri uri = Uri.parse("content://telephony/carriers");
	public static String CMWAP = "cmwap";// 中国移动
	public static String CMNET = "cmnet";// 中国移动
	public static String GWAP_3 = "3gwap";// 中国联通 3g

	public static String GNET_3 = "3gnet";// 中国联通 3g
	public static String UNIWAP = "uniwap"; // 中国联通
	public static String UNINET = "uninet";// 中国联通

	/**
	 * Holds one carrier row as strings; apn stores the normalized keyword, not the raw name.
	 */
	public static class APN {
		public String id;
		public String apn;
		public String type;
		public String proxy;
		public String port;

		/**
		 * Field-by-field copy, so getCurrentAPN hands back a new object instead of the list entry.
		 */
		public APN Copy() {
			APN a = new APN();
			a.id = this.id;
			a.apn = this.apn;
			a.type = this.type;
			a.proxy = this.proxy;
			a.port = this.port;
			return a;
		}
	}

	/**
	 * 检查网络是否可用
	 * 
	 * @return True: 可用， 否则不可用
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result means there is no default network, which gives false.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		return false;
	}

    public static boolean isWifiConnected(Context ctx) {  
    	ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo WIFIInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
    	 if (WIFIInfo !=null && WIFIInfo.isConnected()) {  
    		 return true;
    	 }else {
    		 return false;
    	 }
    }  
    
    public static boolean isMobileConnected(Context ctx) {  
    	ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo MobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
    	 if (MobileInfo !=null && MobileInfo.isConnected()) {  
    		 return true;
    	 }else {
    		 return false;
    	 }
    }  
	/**
	 * 获取系统设置的代理地址
	 * 
	 * @return 代理的主机IP
	 */
	public static String getProxyHost(Context ctx) {
		return Proxy.getHost(ctx);
	}

	/**
	 * 获取系统设置的代理的端口号
	 * 
	 * @return 代理的端口
	 */
	public static int getProxyPort(Context ctx) {
		return Proxy.getPort(ctx);
	}

	/**
	 * 查询数据库中的APN信息，并返回当前使用的APN
	 * 
	 * @return APN
	 */
	public static APN getCurrentAPN(Activity activity) {
		// Empty when there is no active network or no keyword matched.
		String typename = getTypeName(activity);
		APN apn = null;
		List<APN> APNList = getAPNList(activity);
		// The first match wins and null is returned when none matches; for example extra info
		// "CMWAP" becomes "cmwap" and the first row normalized to "cmwap" is copied. The empty
		// check stops rows whose names matched nothing, and so also became "", from matching.
		for (APN _apn : APNList) {
			if (!"".equals(typename) && _apn.apn.equals(typename)) {
				apn = _apn.Copy();
				break;
			}
		}
		return apn;
	}

	/**
	 * 获取系统设置的APN名称
	 * 返回匹配到的APN类型名称
	 */
	public static String getTypeName(Activity activity) {
		String typeName = "";
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			// The extra info may be null; matchAPN turns null into "".
			typeName = ni.getExtraInfo();
		} else {
			// Without an active network a toast is shown and "" is still returned.
			Toast.makeText(
					activity,
					activity.getString(R.string.Login_net_invalable),
					Toast.LENGTH_SHORT).show();
		}
		return matchAPN(typeName);
	}

	/**
	 * 查询数据库所有的APN, 返回所有APN信息
	 * 
	 * @return List [APN]
	 */
	public static List<APN> getAPNList(Activity activity) {
		// One array element holding all column names joined by commas, not separate entries;
		// columns are later looked up by name.
		final String[] projection = new String[] { "_id,apn,type,current,proxy,port" };
		Cursor cr = activity.getContentResolver().query(uri, projection, null,
				null, null);
		List<APN> APNList = new ArrayList<APN>();
		// A null cursor ends the loop at once and gives an empty list.
		while (null != cr && cr.moveToNext()) {
			APN apn = new APN();
			apn.id = cr.getString(cr.getColumnIndex("_id"));

			// Unmatched names become "", so several rows can share the same normalized value.
			apn.apn = matchAPN(cr.getString(cr.getColumnIndex("apn")));

			apn.type = cr.getString(cr.getColumnIndex("type"));

			apn.proxy = cr.getString(cr.getColumnIndex("proxy"));

			apn.port = cr.getString(cr.getColumnIndex("port"));

			APNList.add(apn);
		}
		// Closed only after every row is read, and only when the query returned a cursor.
		if (cr != null) {
			cr.close();
		}
		return APNList;
	}

	/**
	 * 匹配CMNET、CMWAP、3GNET、3GWAP、UNINET、UNIWAP、DEFAULT等7种类型
	 * 
	 * @param currentName
	 *            从系统获取到的信息
	 * @return 匹配到的类型
	 */
	private static String matchAPN(String currentName) {
		String typeName = "";
		// Null or empty input yields "".
		if (!"".equals(currentName) && null != currentName) {
			currentName = currentName.toLowerCase();
			// Tests run in order and use contains, so the first keyword found wins: a name
			// containing both "cmnet" and "cmwap" yields "cmnet", and "default" is tried last.
			if (currentName.contains(CMNET)) {
				typeName = CMNET;
			} else if (currentName.contains(CMWAP)) {
				typeName = CMWAP;
			} else if (currentName.contains(GNET_3)) {
				typeName = GNET_3;
			} else if (currentName.contains(GWAP_3)) {
				typeName = GWAP_3;
			} else if (currentName.contains(UNINET)) {
				typeName = UNINET;
			} else if (currentName.contains(UNIWAP)) {
				typeName = UNIWAP;
			} else if (currentName.contains("default")) {
				typeName = "default";
			}
		}
		return typeName;
	}
}
