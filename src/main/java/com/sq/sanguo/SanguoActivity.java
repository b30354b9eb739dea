/*
 * Hosts the game screen. onCreate applies the window and orientation extras handed on by SqUtil
 * and wires up the GLSurface. It then publishes this activity and the channel through
 * PlatformCenter before pointing the engine at its run path. The static methods serve callers on
 * other threads: each reads PlatformCenter.mActivity, so onCreate must already have run, and each
 * posts its UI work with runOnUiThread. onPause and onResume pass the lifecycle on to the surface,
 * so rendering stops and restarts with the activity.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.sq.Util.SqUtil;
import com.sq.jni.OSInterface;
import com.sq.jni.PlatformCenter;
import com.sq.jni.jni;
import com.sq.render.GLSurface;
import com.sq.sanguo.djoy.R;

import sq.config.sanguoConfig;

/** The game screen: the engine draws into the GLSurface. */
public class SanguoActivity extends Activity {

	/**
	 * One shared instance, used by startUserCenterMsg.
	 */
	public static Dorrevik dorrevik = new Dorrevik();

	private GLSurface mGLSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra matches neither value, so the default window and orientation stay in
		// place.
		if ("FullScreen".equals(getIntent().getStringExtra(SqUtil.KEY_WINDOW))) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if ("LANDSCAPE".equals(getIntent().getStringExtra(SqUtil.KEY_ORIENTATION))) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.main);
		mGLSurface = (GLSurface) findViewById(R.id.main);
		mGLSurface.setActivity(this);

		// OSInterface stores preferences in this file, so it is set up before the engine can read
		// or save any of them.
		OSInterface.init(this, getSharedPreferences(sanguoConfig.SHAREDFILE, MODE_PRIVATE));
		PlatformCenter.mActivity = this;
		PlatformCenter.Channel = sanguoConfig.getChannel(this);
		sanguoConfig.setProxy(this);
		// The engine gets the SDCardName directory under external storage, with a trailing slash.
		jni.nativeSetRunPath(Environment.getExternalStorageDirectory().getPath()
				+ "/" + sanguoConfig.SDCardName + "/");
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLSurface.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLSurface.onResume();
	}

	/** The exit confirmation; empty title or message take the Exit_tip ones. */
	public static void showMessageBox(final String title, final String msg) {
		final Activity activity = PlatformCenter.mActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The ok button tells the engine to exit before the activity finishes; cancel only
				// closes the dialog.
				new AlertDialog.Builder(activity)
						.setTitle(title.length() > 0 ? title : activity.getString(R.string.Exit_tip_title))
						.setMessage(msg.length() > 0 ? msg : activity.getString(R.string.Exit_tip_msg))
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								jni.nativeOnExit();
								activity.finish();
							}
						})
						.setNegativeButton(R.string.cancel, null)
						.show();
			}
		});
	}

	public static void startUserCenterMsg() {
		final Activity activity = PlatformCenter.mActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dorrevik.memberCenter(activity, new CallbackListener() {
				});
			}
		});
	}

	public static void startPayMsg() {
		final Activity activity = PlatformCenter.mActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Opens the charge list on top of the game screen, which is not finished.
				activity.startActivity(new Intent(activity, SmspayActivity.class));
			}
		});
	}

	/** Offers the new version; ok hands its .apk url to the system. */
	public static void showUpgradeTip(final String url) {
		final Activity activity = PlatformCenter.mActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setMessage(R.string.upgrade_tip)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// ACTION_VIEW leaves it to the system to choose the app that opens
								// the url.
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
							}
						})
						.setNegativeButton(R.string.cancel, null)
						.show();
			}
		});
	}
}
