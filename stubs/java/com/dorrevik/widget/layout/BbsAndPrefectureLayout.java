/*
 * Stand-in for the login/billing SDK's forum and zone page: its title over a WebView on the link.
 */
package com.dorrevik.widget.layout;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BbsAndPrefectureLayout extends LinearLayout {

	private final Activity mActivity;
	private final WebView mWebView;

	public BbsAndPrefectureLayout(Activity activity, String url, String title) {
		super(activity);
		mActivity = activity;
		setOrientation(VERTICAL);
		TextView titleView = new TextView(activity);
		titleView.setText(title);
		addView(titleView);
		mWebView = new WebView(activity);
		addView(mWebView);
		mWebView.loadUrl(url);
	}

	/** Back goes back in the page, else closes it. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			mActivity.finish();
		}
		return true;
	}
}
