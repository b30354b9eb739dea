/*
 * Drives SdkActivity's three pages under Robolectric: the login page reached from
 * LoginDownActivity, the pay page and the member center. Views are read by child index. page(int)
 * builds the intent for a page and puts into the static SdkActivity.listener a listener that
 * records callbacks in calls, which starts empty for each test. page(Dialog) returns the root of a
 * dialog's content, where the login and pay pages are drawn. idle() runs posted main-looper work,
 * which both the callbacks and the finishing wait for.
 */
package com.dorrevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.DorrevikError;
import com.sq.sanguo.LoginDownActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The SDK center's pages, as SdkActivity runs them through the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkActivityTest {

	private final List<String> calls = new ArrayList<>();

	@Test
	public void loginRefusesAnEmptyFieldAndCancelClosesTheLoginScreen() {
		Activity login = Robolectric.buildActivity(LoginDownActivity.class).setup().get();
		// The first activity the login screen starts is the SDK login, which draws its page in a
		// dialog.
		Robolectric.buildActivity(SdkActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup page = page(dialog);
		// Child 3 submits. With both fields empty, the message view in child 2 shows the prompt
		// and the dialog stays open.
		page.getChildAt(3).performClick();
		assertEquals("请输入用户名和密码", ((TextView) page.getChildAt(2)).getText().toString());
		assertTrue(dialog.isShowing());

		// Cancelling the login dialog finishes the login screen without starting anything else.
		dialog.cancel();
		idle();
		assertTrue(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void payPageShowsTheChargeAndAnswersUnpaid() {
		Intent intent = page(SdkActivity.PAGE_PAY)
				.putExtra(SdkActivity.KEY_MONEY, 10.0f)
				.putExtra(SdkActivity.KEY_PRDUCTNAME, "100金币-(10元)")
				.putExtra(SdkActivity.KEY_OEDER_NO, "1-10001-7");
		Activity pay = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
		ViewGroup page = page(ShadowDialog.getLatestDialog());
		assertEquals("金额: 10.0元", ((TextView) page.getChildAt(1)).getText().toString());
		assertEquals("订单号: 1-10001-7", ((TextView) page.getChildAt(2)).getText().toString());
		// Child 1 shows the amount as a float, so 10.0f reads 10.0. Pressing pay in child 3
		// without paying reports NOT_PAID with the order number and finishes the page.
		page.getChildAt(3).performClick();
		idle();
		assertEquals("[error " + DorrevikError.NOT_PAID + " 1-10001-7]", calls.toString());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void memberCenterReloadsOnRechargeAndReportsItsClosing() {
		Intent intent = page(SdkActivity.PAGE_INFO).putExtra(SdkActivity.KEY_IS_GO_TO_MSG_LIST, true);
		org.robolectric.android.controller.ActivityController<SdkActivity> controller =
				Robolectric.buildActivity(SdkActivity.class, intent).setup();
		SdkActivity center = controller.get();
		ViewGroup info = (ViewGroup) center.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) info.getChildAt(0);
		// With KEY_IS_GO_TO_MSG_LIST set, the center opens with child 2 visible.
		assertEquals(View.VISIBLE, layout.getChildAt(2).getVisibility());

		// Both results, cancelled and OK, reload the data, hence the count of 2. The OK result
		// with pay_result success sends the broadcast checked below.
		center.onActivityResult(0, Activity.RESULT_CANCELED, null);
		center.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		idle();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.dj.udpay.finish.success", sent.get(0).getAction());
		TextView data = (TextView) ((ViewGroup) layout.getChildAt(1)).getChildAt(1);
		assertEquals("数据已刷新 2 次", data.getText().toString());

		// Back is not consumed here; it switches the center to child 1.
		assertFalse(center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.VISIBLE, layout.getChildAt(1).getVisibility());
		// Destroying the activity is what reports onMemberCenterBack, and it does so only once.
		controller.destroy();
		assertEquals("[member center back]", calls.toString());
	}

	/** An intent for one of the center's pages, with a listener that writes down its callbacks. */
	private Intent page(int position) {
		SdkActivity.listener = new CallbackListener() {
			@Override
			public void onPaymentError(DorrevikError error, String orderNo) {
				calls.add("error " + error.code + " " + orderNo);
			}

			@Override
			public void onMemberCenterBack() {
				calls.add("member center back");
			}
		};
		return new Intent(RuntimeEnvironment.getApplication(), SdkActivity.class)
				.putExtra(SdkActivity.KEY_POSITION, position);
	}

	private static ViewGroup page(Dialog dialog) {
		return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
