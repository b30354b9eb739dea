/*
 * Tests SmspayActivity's charge list end to end. Pressing a row's charge button asks a TradeServer
 * for an order number, then opens SdkActivity's pay page with the row's amount, its name and that
 * order number. charge() waits for the request by polling the progress view. payOn() runs the pay
 * page, where PayLayout's paid flag decides which toast appears.
 */
package com.sq.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.DorrevikError;
import com.dorrevik.activity.SdkActivity;
import com.dorrevik.widget.layout.PayLayout;
import com.sq.sanguo.djoy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tradeserver.TradeServer;

/** The charge list, the order number from the trade server, the SDK's payment page. */
@RunWith(RobolectricTestRunner.class)
public class SmspayTest {

	private SmspayActivity charge;

	@Before
	public void chargeScreen() throws Exception {
		Class.forName(LoginDownActivity.class.getName()); // loads the engine, as the login screen does
		charge = Robolectric.buildActivity(SmspayActivity.class).setup().get();
	}

	@Test
	public void chargeAsksTheServerThenPaysThroughTheSdk() throws Exception {
		ListView list = (ListView) charge.findViewById(R.id.sms_payItem_list);
		shadowOf(list).populateItems();
		// The list holds five charges; the last one is checked by its label.
		assertEquals(5, list.getChildCount());
		assertEquals("1000金币-(100元)",
				((TextView) list.getChildAt(4).findViewById(R.id.sms_payItem_label)).getText().toString());

		// The server on port 80 runs only for this one charge. finally stops it even if the wait
		// fails, so later tests see no server.
		TradeServer server = new TradeServer(80);
		Intent pay;
		try {
			pay = charge(list.getChildAt(1));
		} finally {
			server.stop();
		}
		// Row 1's price arrives as the float 5.0 and its label as the product name.
		assertEquals(5.0f, pay.getFloatExtra(SdkActivity.KEY_MONEY, 0), 0);
		assertEquals("50金币-(5元)", pay.getStringExtra(SdkActivity.KEY_PRDUCTNAME));
		assertEquals("1-10001-1", pay.getStringExtra(SdkActivity.KEY_OEDER_NO));

		assertTrue(payOn(pay).isFinishing());
		assertEquals(new DorrevikError(DorrevikError.NOT_PAID, "未支付").toString(), ShadowToast.getTextOfLatestToast());
		// The paid flag is static, so finally resets it to keep other tests unpaid.
		PayLayout.setPaid(true);
		try {
			payOn(pay);
		} finally {
			PayLayout.setPaid(false);
		}
		assertEquals(charge.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverDownOpensNoPaymentAndBackButtonCloses() throws Exception {
		ListView list = (ListView) charge.findViewById(R.id.sms_payItem_list);
		shadowOf(list).populateItems();
		// With no server listening, no pay page opens and the payerror toast shows.
		assertNull(charge(list.getChildAt(0)));
		assertEquals(charge.getString(R.string.payerror), ShadowToast.getTextOfLatestToast());
		charge.findViewById(R.id.backBtn).performClick();
		assertTrue(charge.isFinishing());
	}

	/** Opens the SDK's payment page and presses its pay button. */
	private Activity payOn(Intent pay) {
		Activity page = Robolectric.buildActivity(SdkActivity.class, pay).setup().get();
		ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	/** Presses a row's charge button and waits for the payment page it opens, if any. */
	private Intent charge(View row) throws InterruptedException {
		row.findViewById(R.id.sms_charge).performClick();
		View progress = charge.findViewById(R.id.pay_progress);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// While the request runs, back is consumed, so the charge screen is not left mid-charge.
		assertTrue(charge.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// Polls up to 500 times at 10 ms each, about 5 seconds, idling the main looper each time
		// so the request's result can reach the UI and hide the progress view.
		for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.INVISIBLE, progress.getVisibility());
		// Null when the charge failed and no page was started.
		return shadowOf(charge).getNextStartedActivity();
	}
}
