/*
 * Stand-in for the login/billing SDK's recharge page: the payment page with no product,
 * answering as the billing stand-in does.
 */
package com.dorrevik.widget.layout;

import android.content.Context;

import com.dorrevik.CallbackListener;
import com.dorrevik.widget.base.SdkDialog;

public class RechargeLayout extends PayLayout {

	public RechargeLayout(Context context, SdkDialog dialog, CallbackListener listener) {
		super(context, dialog, listener, 0, "充值", null, null);
	}
}
