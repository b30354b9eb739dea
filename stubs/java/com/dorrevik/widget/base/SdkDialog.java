/*
 * Stand-in for the login/billing SDK's dialog: a plain Dialog with the given style.
 */
package com.dorrevik.widget.base;

import android.app.Dialog;
import android.content.Context;

public class SdkDialog extends Dialog {

	public SdkDialog(Context context, int theme) {
		super(context, theme);
	}
}
