/*
 * Stand-in for the login/billing SDK's manager: each call opens the SDK's own SdkActivity on
 * the page asked for, with the listener that page reports to.
 */
package com.dorrevik;

import android.app.Activity;
import android.content.Intent;

import com.dorrevik.activity.SdkActivity;

public class Dorrevik {

	public void login(Activity activity, CallbackListener listener) {
		activity.startActivity(page(activity, listener, SdkActivity.PAGE_LOGIN));
	}

	public void memberCenter(Activity activity, CallbackListener listener) {
		activity.startActivity(page(activity, listener, SdkActivity.PAGE_INFO));
	}

	public void openPaymentDialog(Activity activity, float money, String productName, String orderNo,
			CallbackListener listener) {
		Intent intent = page(activity, listener, SdkActivity.PAGE_PAY);
		intent.putExtra(SdkActivity.KEY_MONEY, money);
		intent.putExtra(SdkActivity.KEY_PRDUCTNAME, productName);
		intent.putExtra(SdkActivity.KEY_OEDER_NO, orderNo);
		activity.startActivity(intent);
	}

	private Intent page(Activity activity, CallbackListener listener, int position) {
		SdkActivity.listener = listener;
		return new Intent(activity, SdkActivity.class).putExtra(SdkActivity.KEY_POSITION, position);
	}
}
