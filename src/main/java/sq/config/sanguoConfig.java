/*
 * Holds build flags and storage key names, and converts saved accounts to and from one string of
 * alternating name and password lines, each ending in a newline. Also reads the first line of the
 * channel asset, and passes the device proxy to native code.
 */
package sq.config;

import android.app.Activity;
import android.content.res.AssetManager;

import com.DorroZa.NetUtils;
import com.sq.jni.jni;
import com.sq.sanguo.AccountInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class sanguoConfig {
	// 是不是打包成pad版
	public static final boolean IsVersionForPad = false;
    //是不是ZQ版本
	public static final boolean IsVersionForZQ = false;
	public static final String SDCardName = "yymingjiangjoy_low";
	public static final String CHANNEL = "channel";
	public static final String SHAREDFILE= "sanguoStore";
	public static final String USERSCACHE= "UsersCache";
	public static final String LASTUSERNAME= "LASTUSERNAME";
	public static final String LASTUSERPASS= "LASTUSERPASS";
	public static final int MaxStoreUsers = 4;
	
	
	/**
	 * Adds an account only when both its name line and its password line end in '\n'. Example:
	 * "a\nb\nc\n" yields one account (a, b), and the unpaired "c\n" is dropped.
	 */
	public static ArrayList<AccountInfo> Split(String inOutStorageNames) {
		ArrayList<AccountInfo> namelist = new ArrayList<AccountInfo>();
		int nStart =0;
		int nSize = inOutStorageNames.length();
		int index = 0;
		while(nStart < nSize && index != -1){
			AccountInfo info = new AccountInfo();
			index = inOutStorageNames.indexOf('\n', nStart);
			if(index == -1)
				break;
			info.name = inOutStorageNames.substring(nStart,index);
			nStart = index + 1;
			if(nStart >= nSize)
				break;
			index = inOutStorageNames.indexOf('\n', nStart);
			if(index == -1)
				break;
			info.pass = inOutStorageNames.substring(nStart,index);
			nStart = index + 1;
			namelist.add(info);
		}
		return namelist;	
	}
	
	/**
	 * Builds the format Split reads, so a list survives the round trip unless a name or password
	 * contains '\n'.
	 */
	public static String MakeUpString(ArrayList<AccountInfo> namelist) {
		String inOutStorageNames = "";
		for(int i =0; i < namelist.size(); i++){
			inOutStorageNames += namelist.get(i).name;
			inOutStorageNames += '\n';
			inOutStorageNames += namelist.get(i).pass;
			inOutStorageNames += '\n';
		}
		return inOutStorageNames;
	}
	public static String getChannel(Activity activity){
		String channel = "";
	    AssetManager assets = activity.getAssets();
	    try{
	      InputStream is = assets.open(CHANNEL);
	      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	      try{
	        // Gives null for an empty asset; the empty default comes back only on an IOException.
	        return reader.readLine();
	      }finally{
	        reader.close();
	      }
	    }catch (IOException e){
	    	return channel;
	    }
	}
	
	public static void setProxy(Activity act){
		String remoteIP = NetUtils.getProxyHost(act);
        int remotePort = NetUtils.getProxyPort(act);
        // Native code gets the proxy only when a host is reported.
        if (remoteIP != null){
        	jni.nativeSetProxy(remoteIP,remotePort);
        }
	}
}
