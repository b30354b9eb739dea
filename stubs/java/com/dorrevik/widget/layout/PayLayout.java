/*
 * Stand-in for the login/billing SDK's payment page: the product, the money, the order number
 * and a pay button. The billing service is not part of this project: it answers unpaid
 * (onPaymentError), unless a test's own call to setPaid says otherwise.
 */
package com.dorrevik.widget.layout;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.DorrevikError;
import com.dorrevik.widget.base.SdkDialog;

public class PayLayout extends LinearLayout {

	private static boolean sPaid = false;

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public PayLayout(Context context, final SdkDialog dialog, final CallbackListener listener,
			float money, String productName, String extInfo, final String orderNo) {
		super(context);
		setOrientation(VERTICAL);
		addLine("商品: " + productName);
		addLine("金额: " + money + "元");
		addLine("订单号: " + orderNo);
		Button pay = new Button(context);
		pay.setText("支付");
		addView(pay);
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sPaid) {
					listener.onPaymentSuccess(orderNo);
				} else {
					listener.onPaymentError(new DorrevikError(DorrevikError.NOT_PAID, "未支付"), orderNo);
				}
				dialog.dismiss();
			}
		});
	}

	private void addLine(String text) {
		TextView line = new TextView(getContext());
		line.setText(text);
		addView(line);
	}

	public void onShow() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
