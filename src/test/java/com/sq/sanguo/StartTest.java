/*
 * Runs the app from its launcher through extraction, logo, login and game under Robolectric.
 * device() mounts external storage with room to spare and swaps the AsyncTask executor for a list.
 * Each extraction task is therefore queued, and runs only when extract() calls for it; the list is
 * fresh for each test. next() follows the chain of started activities one step and checks its
 * class, and assertTip checks the tip that stops the launcher.
 */
package com.sq.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.activity.SdkActivity;
import com.sq.jni.PlatformCenter;
import com.sq.render.GLRender;
import com.sq.render.GLSurface;
import com.sq.sanguo.djoy.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

/** The launcher, extraction, logo, login and the game screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final List<Runnable> extraction = new ArrayList<>();

	@Before
	public void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		freeBlocks(10000);
		ShadowPausedAsyncTask.overrideExecutor(extraction::add);
	}

	@Test
	public void firstStartExtractsThenLogoLoginAndGame() throws Exception {
		Activity extract = launch();
		assertEquals(View.VISIBLE, extract.findViewById(R.id.Extract_progressBar).getVisibility());
		// Back is consumed while extraction is in progress.
		assertTrue(extract.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		extract();
		// The pack lands under yymingjiangjoy_low in external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "yymingjiangjoy_low/script/readme.txt").isFile());

		Activity show = next(extract, ShowActivity.class);
		// Two seconds of looper time let the logo animation reach its end and start the login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity login = next(show, LoginDownActivity.class);
		Activity sdk = next(login, SdkActivity.class);
		ViewGroup page = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
				.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) page.getChildAt(0)).setText("player");
		((EditText) page.getChildAt(1)).setText("secret");
		// With both fields filled, submitting closes the SDK login and leaves the login screen to
		// start the game.
		page.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sdk.isFinishing());

		Activity game = next(login, SanguoActivity.class);
		assertTrue(game.findViewById(R.id.main) instanceof GLSurface);
		// Landscape shows that the orientation extra reached the game screen.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		assertEquals(game, PlatformCenter.mActivity);
		assertEquals("djoy", PlatformCenter.Channel);
		GLRender render = new GLRender(game);
		// The first size change creates the engine; the second, rotated one only resizes it.
		render.onSurfaceChanged(null, 800, 480);
		render.onSurfaceChanged(null, 480, 800);
		render.onDrawFrame(null);

		// With the pack already extracted, a second launch goes straight to the logo and queues no
		// new extraction.
		Activity again = launch();
		next(again, ShowActivity.class);
		assertEquals(1, extraction.size());
	}

	@Test
	public void eachProblemLeavesItsTip() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Each storage problem shows its tip and starts nothing: removed, unmounted, then 1000
		// free blocks, which is too little where 10000 was enough.
		assertTip(launch(), R.string.Extract_no_sacard);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertTip(launch(), R.string.Extract_sacard_unmounted);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		freeBlocks(1000);
		assertTip(launch(), R.string.Extract_low_storage);

		freeBlocks(10000);
		// A plain file where the pack's directory belongs makes that directory impossible to
		// create, so the queued extraction fails.
		new File(Environment.getExternalStorageDirectory(), "yymingjiangjoy_low").createNewFile();
		Activity failed = launch();
		extract();
		assertTip(failed, R.string.Extract_extract_fail);
	}

	private void freeBlocks(int blocks) {
		// Registers 100000 total blocks, with the given count as both free and available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, blocks, blocks);
	}

	/** The manifest's launcher activity, started as Android starts it. */
	private Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This is the intent Android builds for the launcher icon, so the test follows whatever
		// activity the manifest names.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	private void extract() {
		// Runs only the newest queued task, the one from the launch just made.
		extraction.get(extraction.size() - 1).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Activity next(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private void assertTip(Activity activity, int tip) {
		TextView text = (TextView) activity.findViewById(R.id.Extract_tip);
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals(activity.getString(tip), text.getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
