/*
 * Calls PlatformCenter and OSInterface the way the engine would, with SanguoActivity built so that
 * PlatformCenter.mActivity and the preferences are set. Calls that touch the UI go through
 * fromEngine: it runs them on a separate thread, waits for that thread, then idles the main looper
 * so whatever they posted with runOnUiThread executes. Each started page is checked by its
 * intent's component. Web pages are also checked by building the activity and reading the url its
 * WebView loaded last.
 */
package com.sq.jni;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dorrevik.activity.SdkActivity;
import com.sq.sanguo.FAQActivity;
import com.sq.sanguo.LoginDownActivity;
import com.sq.sanguo.NoticeActivity;
import com.sq.sanguo.SanguoActivity;
import com.sq.sanguo.SmspayActivity;
import com.sq.sanguo.djoy.R;
import com.sq.sanguo.updateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sq.config.sanguoConfig;

/** What the engine asks of the platform, from its own thread, with the game screen up. */
@RunWith(RobolectricTestRunner.class)
public class PlatformCenterTest {

	private SanguoActivity game;

	@Before
	public void gameScreen() throws Exception {
		Class.forName(LoginDownActivity.class.getName()); // loads the engine, as the login screen does
		game = Robolectric.buildActivity(SanguoActivity.class).setup().get();
	}

	@Test
	public void exitAsksAndOkEndsTheGame() throws Exception {
		// The dialog carries the default Exit_tip_msg text; its ok button finishes the game screen
		// once idling runs the click's work.
		fromEngine(() -> PlatformCenter.exit());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.Exit_tip_msg), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void pagesOpenFromTheEngine() throws Exception {
		fromEngine(() -> PlatformCenter.turntoUserSetting());
		Intent center = shadowOf(game).getNextStartedActivity();
		assertEquals(SdkActivity.class.getName(), center.getComponent().getClassName());
		assertEquals(SdkActivity.PAGE_INFO, center.getIntExtra(SdkActivity.KEY_POSITION, -1));

		// An empty byte array for the pay call still opens the charge list.
		fromEngine(() -> PlatformCenter.turnToPayActivity(new byte[0]));
		assertEquals(SmspayActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		// These calls are made from the test thread, and their intents are read without idling, so
		// the activity is started directly.
		PlatformCenter.turnToWebActivity("http://game.example/notice.htm".getBytes(UTF_8));
		assertEquals("http://game.example/notice.htm", pageOf(NoticeActivity.class));
		PlatformCenter.turnToUpdataActivity("http://game.example/download.htm".getBytes(UTF_8));
		assertEquals("http://game.example/download.htm", pageOf(updateActivity.class));
		// A null url falls back to the download page on the game site.
		PlatformCenter.turnToUpdataActivity(null);
		assertEquals("http://game.example/mj_site/index.php?mod=content&act=Download&tar=didDown",
				pageOf(updateActivity.class));

		// An empty url opens the FAQ index page.
		PlatformCenter.turnToFAQActivity(new byte[0]);
		Activity faq = Robolectric.buildActivity(FAQActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		WebView web = (WebView) faq.findViewById(R.id.base_webview);
		assertEquals("http://game.example/mj_site/faq/index.htm", shadowOf(web).getLastLoadedUrl());
		// Links inside the FAQ stay in the WebView as given; any other link is replaced by the
		// jump page with channel djoy.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://game.example/mj_site/faq/pay.htm");
		assertEquals("http://game.example/mj_site/faq/pay.htm", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://game.example/");
		assertEquals("http://game.example/mj_site/jump.php?channel=djoy", shadowOf(web).getLastLoadedUrl());
		faq.findViewById(R.id.backBtn).performClick();
		assertTrue(faq.isFinishing());
	}

	@Test
	public void apkUpdateAsksThenHandsTheUrlToTheSystem() throws Exception {
		// This .apk url, padded with a space and a newline, brings up the upgrade dialog rather
		// than a page. Its ok button hands the system the trimmed url.
		fromEngine(() -> PlatformCenter.turnToUpdataActivity(" http://game.example/game.apk\n".getBytes(UTF_8)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://game.example/game.apk", view.getDataString());
	}

	@Test
	public void preferencesRoundTripInUtf8() {
		// Keys and values cross as UTF-8 bytes and are stored as plain strings in the SHAREDFILE
		// preferences. An unknown key gives an empty array, not null.
		assertTrue(OSInterface.savePreferences("名将".getBytes(UTF_8), "关羽".getBytes(UTF_8)));
		assertEquals("关羽", new String(OSInterface.getPreferences("名将".getBytes(UTF_8)), UTF_8));
		assertEquals("关羽", game.getSharedPreferences(sanguoConfig.SHAREDFILE, 0).getString("名将", null));
		assertEquals(0, OSInterface.getPreferences("unknown".getBytes(UTF_8)).length);
	}

	/** Runs a call on a thread of its own, as the engine does, then lets the UI thread work. */
	private void fromEngine(Runnable call) throws InterruptedException {
		// join ensures everything the call posted is already queued before idle runs it.
		Thread engine = new Thread(call);
		engine.start();
		engine.join();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String pageOf(Class<? extends Activity> expected) {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(expected, intent).setup().get();
		return shadowOf((WebView) page.findViewById(R.id.base_webview)).getLastLoadedUrl();
	}
}
