/*
 * Stand-in for the login/billing SDK's helpers that SdkActivity calls.
 */
package com.dorrevik.util;

import android.content.Context;
import android.content.Intent;

public class Util {

	/** The id of the app's style of that name, 0 where there is none. */
	public static int getStyleId(Context context, String name) {
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}

	/** Ends a charge with its result; a paid one tells the member center to reload. */
	public static void dismissChargeDialog(Context context, String result) {
		if ("success".equalsIgnoreCase(result)) {
			context.sendBroadcast(new Intent("com.dorrevik.recharge.finished"));
		}
	}
}
