/*
 * Shows one SDK page chosen by the int KEY_POSITION extra of the launch intent. Login, pay and
 * recharge pages live inside an SdkDialog whose dismissal finishes the activity, while the info
 * and forum/zone pages become the activity's content view. The static listener is handed to the
 * layouts that take it. A receiver for the recharge-finished action is registered in onCreate and
 * unregistered in onDestroy; it refreshes the info page when one is shown. Later resumes show the
 * dialog again, and onDestroy swaps the dismiss listener before dismissing.
 */
package com.dorrevik.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.dorrevik.CallbackListener;
import com.dorrevik.util.Util;
import com.dorrevik.widget.base.SdkDialog;
import com.dorrevik.widget.layout.BbsAndPrefectureLayout;
import com.dorrevik.widget.layout.InfoLayout;
import com.dorrevik.widget.layout.LoginLayout;
import com.dorrevik.widget.layout.PayLayout;
import com.dorrevik.widget.layout.RechargeLayout;

/**
 * SDK中心的activity, 依据参数显示不同页面
 */
public class SdkActivity extends Activity {
	public static final String KEY_IS_FORUM = "IS_FORUM";
	public static final String KEY_LINK = "KEY_LINK";
	public static final String KEY_POSITION = "KEY_POSITION";
	public static final String KEY_CAN_CANCEL = "KEY_CAN_CANCEL";
	
	//付费页面传递参数
	public static final String KEY_MONEY = "KEY_MONEY";
	public static final String KEY_PRDUCTNAME = "KEY_PRDUCTNAME";
	public static final String KEY_EXTINFO = "KEY_EXTINFO";
	public static final String KEY_OEDER_NO = "KEY_OEDER_NO";
	
	//是否跳转到广播页面
	public static final String KEY_IS_GO_TO_MSG_LIST = "KEY_IS_GO_TO_MSG_LIST";
	
	/**
	 * Values of KEY_POSITION, matched by the switch in onCreate.
	 */
	public static final int PAGE_LOGIN = 0;
	public static final int PAGE_INFO = 1;
	public static final int PAGE_PAY = 2;
	public static final int PAGE_RECHARGE = 3;
	public static final int PAGE_BBS_AND_PREFECTURE = 4;
	
	
	/**
	 * Static, so it must be set before the activity starts and is shared by every instance; it may
	 * be null, which only onDestroy checks.
	 */
	public  static CallbackListener listener;

	private LoginLayout mLoginLayout;
	private InfoLayout mInfoLayout;
	private PayLayout mPayLayout;
	private BbsAndPrefectureLayout mBbsAndPrefectureLayout;
	/**
	 * Decides which layout field is non-null; onKeyDown and onConfigurationChanged read it to pick
	 * that layout.
	 */
	private int mPosition;
	
	/**
	 * False until the first onResume, which follows onCreate where the dialog was already shown.
	 */
	private boolean isInited = false;
	
	/**
	 * Set only for the login, pay and recharge pages.
	 */
	private SdkDialog dialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		window.setAttributes(params);
		// Requested before the switch so it comes before the setContentView calls in showInfoView
		// and showBbsAndPrefecture; Android rejects a feature request made after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    Bundle bundle = getIntent().getExtras();
		// The intent must carry extras; a missing key reads as 0 and opens the login page, and an
		// unknown value shows nothing.
		mPosition = bundle.getInt(KEY_POSITION);
		switch (mPosition) {
		case PAGE_LOGIN:
			showLoginView();
			break;
		case PAGE_INFO:
			showInfoView();
			break;
		case PAGE_PAY:
			showPayView(bundle);
			break;
		case PAGE_RECHARGE:
			showRechargeView();
			break;
		case PAGE_BBS_AND_PREFECTURE:
			showBbsAndPrefecture();
			break;
		default:
			break;		
		}
		IntentFilter filter = new IntentFilter("com.dorrevik.recharge.finished");
		// Registered for every page, so the unregister in onDestroy always has a matching
		// registration.
		registerReceiver(mReceiver , filter);
	}

	private void showRechargeView() {
		dialog = new SdkDialog(SdkActivity.this,
				Util.getStyleId(SdkActivity.this, "dcn_dialog_login"));
		RechargeLayout mRechargeLayout = new RechargeLayout(SdkActivity.this,dialog,listener);
		dialog.setContentView(mRechargeLayout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// Called after show so the layout starts once the dialog is visible.
		mRechargeLayout.onShow();
		// Dismissing the dialog, by the layout or by cancel, closes the activity.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				SdkActivity.this.finish();
			}
		});
	}

	private void showLoginView() {
		Bundle bundle = getIntent().getExtras();
		// Defaults to true; false keeps the back key from closing the dialog.
		boolean canCancel = bundle.getBoolean(KEY_CAN_CANCEL,true);
		dialog = new SdkDialog(SdkActivity.this,
				Util.getStyleId(SdkActivity.this, "dcn_dialog_login"));
		mLoginLayout = new LoginLayout(SdkActivity.this, dialog, listener);
		dialog.setContentView(mLoginLayout);	
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(canCancel);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				SdkActivity.this.finish();
			}
		});
	}

	/**
	 * 显示游戏论坛或游戏专区页面
	 */
	private void showBbsAndPrefecture() {
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString(KEY_LINK);
		boolean isForum = bundle.getBoolean(KEY_IS_FORUM);
		// Only the title differs; both branches load the same url.
		if (isForum) {
			mBbsAndPrefectureLayout = new BbsAndPrefectureLayout(
					SdkActivity.this, url, "游戏论坛");
		} else {
			mBbsAndPrefectureLayout = new BbsAndPrefectureLayout(
					SdkActivity.this, url, "游戏专区");
		}
		this.setContentView(mBbsAndPrefectureLayout);
	}

	/**
	 * 显示信息中心页面
	 */
	private void showInfoView() {
		mInfoLayout = new InfoLayout(SdkActivity.this, listener);
		this.setContentView(mInfoLayout);
		Bundle bundle = getIntent().getExtras();
		boolean isGoToMsgList = bundle.getBoolean(KEY_IS_GO_TO_MSG_LIST);
		// Switches to page 1 and moves the title indicator to match.
		if(isGoToMsgList){
			mInfoLayout.toPage(1);
			mInfoLayout.getInfoTitle().setPosition(1);
		}
	}
	
	
	/**
	 * 显示付费页面
	 */
	private void showPayView(Bundle bundle) {
		float money = bundle.getFloat(KEY_MONEY);
		String productName = bundle.getString(KEY_PRDUCTNAME);
		String extInfo = bundle.getString(KEY_EXTINFO);
		String orderNo = bundle.getString(KEY_OEDER_NO);
		dialog = new SdkDialog(SdkActivity.this,Util.getStyleId(this, "dcn_dialog_login"));
		mPayLayout = new PayLayout(SdkActivity.this,dialog,listener,money, productName, extInfo,orderNo);
		dialog.setContentView(mPayLayout);
		dialog.setCanceledOnTouchOutside(false);
		// Set before show, unlike the login and recharge pages, which set it afterwards.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				SdkActivity.this.finish();
			}
		});
		dialog.show();
		mPayLayout.onShow();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the info page the back key goes to the layout first, and a false result ends handling
		// with false. On the forum/zone page every key goes to the layout and its result is
		// returned as is.
		if (mPosition==PAGE_INFO&&keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mInfoLayout.onBack()) {
				return false;
			}
		}else if (mPosition == PAGE_BBS_AND_PREFECTURE) {
			return mBbsAndPrefectureLayout.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mPosition==PAGE_INFO) {
			// Runs only for changes the activity handles itself, and only the info layout reacts
			// to them.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mInfoLayout.onLand();
			} else {
				mInfoLayout.onPort();
			}
		}else if(mPosition==PAGE_PAY){
		}
	}
	
	public void onResume() {
		super.onResume();
		if (!isInited) {
			isInited = true;
		}else{
			// On later resumes, such as coming back from another activity, the dialog is shown
			// again and the pay layout is told to resume.
			if (null!=dialog) {
				dialog.show();
			}
			if (mPayLayout!=null) {
				mPayLayout.onResume();
			}
		}
	}
	
	
	public void onDestroy() {
		super.onDestroy();
		// Tells the listener the user left the info page; pages without a listener are skipped.
		if (mPosition==PAGE_INFO&&listener!=null) {
			listener.onMemberCenterBack();
		}
		if (null!=mPayLayout) {
			mPayLayout.onDestroy();
		}
		if (mLoginLayout!=null) {
			mLoginLayout.dissmissProgress();
		}
		if(dialog != null){
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					//替换监听器，避免dismiss时再次调用finish
				}
			});
			// Dismissed here so the dialog window does not outlive the activity.
			dialog.dismiss();
		}
		// Pairs with the registration in onCreate.
		unregisterReceiver(mReceiver);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 未带结果返回（如按返回键），按取消处理
		String str = data == null ? "cancel" : data.getExtras().getString("pay_result");
		// Compared case-insensitively; only "success" sends the finish broadcast, "fail" and
		// "cancel" do nothing here, and every result string goes to Util.dismissChargeDialog.
		if (str.equalsIgnoreCase("success")) {
			// 支付成功，UDpay会返回success字符串
			sendBroadcast(new Intent("com.dj.udpay.finish.success"));
		} else if (str.equalsIgnoreCase("fail")) {
			// 支付失败，UDpay会返回fail字符串
		} else if (str.equalsIgnoreCase("cancel")) {
			// 支付取消，UDpay会返回cancel字符串
		}
		Util.dismissChargeDialog(getBaseContext(), str);				
	}
	/**
	 * 充值广播
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// On the info page this reloads balance and data; on other pages mInfoLayout is null
			// and the broadcast is ignored.
			if (intent.getAction().equals("com.dorrevik.recharge.finished")) {
				if (SdkActivity.this.mInfoLayout != null) {
					SdkActivity.this.mInfoLayout.loadBalance();
					SdkActivity.this.mInfoLayout.loadDate();
				}
				
			}
		}
	};
}
