/*
 * Stand-in for the login/billing SDK's member center: a title with two tabs over two pages,
 * the member's balance and data, and the messages. There is no account server: the balance
 * is 0 and each reload of the data is counted.
 */
package com.dorrevik.widget.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevik.CallbackListener;

public class InfoLayout extends LinearLayout {

	private final InfoTitle mTitle;
	private final View[] mPages;
	private final TextView mBalance;
	private final TextView mData;
	private int mPage = 0;
	private int mLoads = 0;

	public InfoLayout(Context context, CallbackListener listener) {
		super(context);
		mTitle = new InfoTitle(context, "个人信息", "消息");
		mBalance = new TextView(context);
		mData = new TextView(context);
		LinearLayout info = new LinearLayout(context);
		info.setOrientation(VERTICAL);
		info.addView(mBalance);
		info.addView(mData);
		TextView messages = new TextView(context);
		messages.setText("暂无消息");
		mPages = new View[] { info, messages };
		addView(mTitle);
		addView(info);
		addView(messages);
		onPort();
		toPage(0);
		loadBalance();
		loadDate();
	}

	public void toPage(int page) {
		mPage = page;
		for (int i = 0; i < mPages.length; i++) {
			mPages[i].setVisibility(i == page ? VISIBLE : GONE);
		}
	}

	public InfoTitle getInfoTitle() {
		return mTitle;
	}

	/** Back from the messages goes to the first page; true when the center may close. */
	public boolean onBack() {
		if (mPage == 0) {
			return true;
		}
		toPage(0);
		mTitle.setPosition(0);
		return false;
	}

	public void onLand() {
		setOrientation(HORIZONTAL);
	}

	public void onPort() {
		setOrientation(VERTICAL);
	}

	public void loadBalance() {
		mBalance.setText("余额: 0");
	}

	public void loadDate() {
		mData.setText("数据已刷新 " + ++mLoads + " 次");
	}

	/** The tabs over the pages; the chosen one is marked. */
	public class InfoTitle extends LinearLayout {

		public InfoTitle(Context context, String... tabs) {
			super(context);
			for (int i = 0; i < tabs.length; i++) {
				final int page = i;
				TextView tab = new TextView(context);
				tab.setText(tabs[i]);
				tab.setPadding(24, 12, 24, 12);
				tab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toPage(page);
						setPosition(page);
					}
				});
				addView(tab);
			}
			setPosition(0);
		}

		public void setPosition(int position) {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setBackgroundColor(i == position ? 0xFF3366CC : 0x00000000);
			}
		}
	}
}
