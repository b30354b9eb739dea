/*
 * Declares the native engine's entry points. The lifecycle, key and touch methods push Android
 * events into native code. The rest pass settings such as a proxy, run path or ID inward, or read
 * user and server IDs back. Every method is native, so the library that provides it must be loaded
 * before the first call, or the call throws UnsatisfiedLinkError.
 */
package com.sq.jni;

public class jni {
	
	public static native int nativeOnCreate(int w, int h);
	public static native int nativeOnSize(int w, int h);
	public static native int nativeOnPause();
	public static native int nativeOnResume();
	public static native int nativeOnRender();
	public static native int nativeOnDestroy();
	public static native int nativeOnExit();
	
	/**
	 * GLSurface passes -1 here for the Back key.
	 */
	public static native int nativeOnKeyDown(int n);
	public static native int nativeOnKeyUp(int n);
	
	/**
	 * Ids are MotionEvent pointer ids and coordinates are view pixels. Begin and End carry one
	 * pointer, while Move and Cancel carry parallel arrays holding every pointer in the event.
	 */
	public static native int nativeTouchesBegin(int id, float x, float y);
	public static native int nativeTouchesEnd(int id, float x, float y);
	public static native int nativeTouchesMove(int []ids, float [] xs, float [] ys);
	public static native int nativeTouchesCancel(int []ids, float [] xs, float [] ys);
	public static native int nativeSetPlatform(int nPlatform);
	public static native String getA();
	public static native String getB();
	public static native String getC();
	public static native int getUserID();
	public static native int getServerID();
	
	public static native int setID(String strID);
	public static native int nativeSetProxy(String host, int port);
	public static native int nativeSetRunPath(String strPath);
	public static native int nativeGetStatus();
}
