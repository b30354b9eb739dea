/*
 * Static entry points that send navigation requests to the game's activities. exit,
 * turntoUserSetting and turnToPayActivity hand off to static SanguoActivity methods and ignore
 * their arguments. The web, update and FAQ methods build Intents from mActivity, so it must be set
 * before they run. Byte-array URLs are decoded as UTF-8, and a decoding failure either returns
 * false or does nothing.
 */
package com.sq.jni;

import android.app.Activity;
import android.content.Intent;

import com.sq.sanguo.FAQActivity;
import com.sq.sanguo.NoticeActivity;
import com.sq.sanguo.SanguoActivity;
import com.sq.sanguo.updateActivity;

import java.io.UnsupportedEncodingException;

public class PlatformCenter {
	
	/**
	 * Context that every Intent in this class is built and started from.
	 */
	public static Activity mActivity = null;
	/**
	 * Appended by FAQActivity to links that end in "/".
	 */
	public static String Channel;
	public static String strVersion=null ;
	public static int exit() {
		
        SanguoActivity.showMessageBox("", "");
		return 1;
	}
	

	public static boolean turntoUserSetting()
	{
		SanguoActivity.startUserCenterMsg();
		
		return true;
	}
	
	public static boolean turnToPayActivity(byte[] szOrder)
	{
		SanguoActivity.startPayMsg();
		return true;
	}
	
	public static void turnToWebActivity(byte[] szUrl) {
		try {
			String strUrl = new String(szUrl, "UTF-8");
			Intent intent = new Intent(mActivity, NoticeActivity.class);				
			intent.putExtra("url", strUrl);
			mActivity.startActivity(intent);
		}
		catch (UnsupportedEncodingException e) {
			return;
		}
	}
	
	/**
	 * A null argument falls back to a built-in download page. After trimming, a URL that ends in
	 * ".apk" and has a slash after its first character goes to the upgrade tip. Anything else
	 * opens updateActivity with the URL as the "url" extra. For example, " x/a.apk " trims to
	 * "x/a.apk", lastIndexOf('/') is 1, and the tip is shown.
	 */
	public static boolean turnToUpdataActivity(byte[] szUrl)
	{
		String strUrl;
		if (szUrl == null) {
			strUrl = "http://game.example/mj_site/index.php?mod=content&act=Download&tar=didDown";
		}
		else {
			try {
				strUrl = new String(szUrl, "UTF-8");
			} 
			catch (UnsupportedEncodingException e) {
				return false;
			}
		}
		
        strUrl = strUrl.trim();
        int last = strUrl.lastIndexOf('/');
        if(strUrl.endsWith(".apk") && last > 0) {
        	SanguoActivity.showUpgradeTip(strUrl);
        }
        else {
        	Intent intent = new Intent(mActivity,updateActivity.class);				
            intent.putExtra("url", strUrl);
            mActivity.startActivity(intent);
        }
        
		return true;
	}

	/**
	 * The URL is decoded only so that a bad encoding returns false. The Intent carries no "url"
	 * extra, so FAQActivity shows its built-in page.
	 */
	public static boolean turnToFAQActivity(byte[] szUrl)
	{
		try
		{
			String strUrl = new String(szUrl, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return false;
		}

		Intent intent = new Intent(mActivity, FAQActivity.class);
		mActivity.startActivity(intent);
		 return true;
	}


}
