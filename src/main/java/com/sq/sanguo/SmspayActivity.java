/*
 * A payment screen that lists five fixed top-up items and pays for the one tapped. A tap stores
 * the item, shows a progress overlay and starts a thread that fetches an order number over HTTP.
 * The thread posts the result to a Handler, so startPay runs on the UI thread. startPay hides the
 * overlay and opens the SDK payment dialog with the item's amount and label. An empty order number
 * shows an error toast instead.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevik.CallbackListener;
import com.dorrevik.DorrevikError;
import com.sq.jni.jni;
import com.sq.sanguo.djoy.R;

import java.io.IOException;
import java.io.StringReader;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SmspayActivity extends Activity
{
	/**
	 * Overlay shown while an order number is being fetched. onKeyUp swallows Back while it is
	 * visible.
	 */
	private RelativeLayout mProgressView; 

	/**
	 * One purchasable entry: the amount passed to the payment dialog and the label shown in its
	 * row.
	 */
	protected static class chargeitems
	{
		float money;
		String product;
	};
	
	private chargeitems[] items = null;
	/**
	 * The last tapped item. It is set on the UI thread by the row's click handler and read by
	 * startPay when the order number arrives.
	 */
	private chargeitems mItem = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smspay);
		
		create_item();
		setup_views();
		// setup_views must run first so that mProgressView is set; otherwise showProgress does
		// nothing.
		showProgress(false);
        
        // Created on the UI thread, so its messages are handled there.
        mHandler = new PayHandler(this);
	}

	protected void create_item()
	{
		items = new chargeitems[5];
		
		items[0] = new chargeitems();
		items[0].money = 1.00f;
		items[0].product = new String("10金币-(1元)");
		
		items[1] = new chargeitems();
		items[1].money = 5.00f;
		items[1].product = new String("50金币-(5元)");
		
		items[2] = new chargeitems();
		items[2].money = 10.00f;
		items[2].product = new String("100金币-(10元)");
		
		items[3] = new chargeitems();
		items[3].money = 50.00f;
		items[3].product = new String("500金币-(50元)");
		
		items[4] = new chargeitems();
		items[4].money = 100.00f;
		items[4].product = new String("1000金币-(100元)");
	}
	
	protected void setup_views()
	{
		ListView list = (ListView)findViewById(R.id.sms_payItem_list);
		list.setAdapter(new Adapter());
		mProgressView = (RelativeLayout)findViewById(R.id.pay_progress);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	/**
	 * Static and holding a WeakReference, so a pending message does not keep a finished activity
	 * alive.
	 */
	static class PayHandler extends Handler{
		WeakReference<SmspayActivity> mActivity;
		PayHandler(SmspayActivity thiz){
			mActivity = new WeakReference<SmspayActivity>(thiz);
		}
		
		@Override
		public void handleMessage(Message msg) {
			SmspayActivity thiz = mActivity.get();
			switch (msg.what) {
			case HANDLER_GET_TRADE:
				// msg.obj carries the order number string sent by GetTradeThread.
				thiz.startPay((String)msg.obj);
				break;
			default:
				break;
			}
		}
	}
	private PayHandler mHandler;
	private static final int HANDLER_GET_TRADE = 0;
	
	
	private class GetTradeThread extends Thread{

		@Override
		public void run() {
			super.run();
			
			// The blocking network request runs on this worker thread rather than the UI thread,
			// and its result comes back through the Handler.
			String sn = getOrderSN();
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_TRADE, sn));
		}
	}
	
	/**
	 * Builds the request from fixed parameters plus the server and user IDs read from native code,
	 * then sends a GET. It returns the text that follows an ordersn start tag, and the last one
	 * wins if several appear. The result is "" on a non-200 status, a network or XML error, or
	 * when no ordersn tag appears.
	 */
	private static String getOrderSN() {
		String sn = "";
		
		String strUrl = "http://platform.example/softjoyapi/payment/create_trade.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&xml=1";
		strUrl += "&pid=com.softjoy.net.common&num=1";
		strUrl += "&sid=" + jni.getServerID();
		strUrl += "&uid=" + jni.getUserID();
		strUrl += "&paytype=DORREVIK_OFFICIAL";
		
		HttpClient client = new DefaultHttpClient();
		
		HttpGet getRequest = new HttpGet(strUrl);

		try {
			HttpResponse response = client.execute(getRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) {
				String strResult = EntityUtils.toString(response.getEntity());
				
				// skip anything before the XML document
				int index = strResult.indexOf('<');
				// For example, a body "OK<r>…" becomes "<r>…". A body with no '<' is parsed
				// unchanged.
				if (index >= 0) {
					strResult = strResult.substring(index);
				}
				
				
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(strResult));
				int eventType = parser.getEventType();
				// Set by an ordersn start tag and cleared by the first text event after it, so
				// only text directly following that tag is taken.
				boolean bOrderTag = false;
				while (XmlPullParser.END_DOCUMENT != eventType) {
					switch (eventType) {
					case XmlPullParser.START_TAG : 
						String tagname = parser.getName();
						if (tagname.equals("ordersn")) {
							bOrderTag = true;
						}
						break;
					case XmlPullParser.TEXT :
						if (bOrderTag) {
							sn = parser.getText();
							bOrderTag = false;
						}
						break;
					}
					
					eventType = parser.next();	
				}				
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including exceptions, so the client's connections are always
			// released.
			client.getConnectionManager().shutdown();
		}
		return sn;
	}
	
	protected void startPay(String sn)
	{
		showProgress(false);
		// An empty string covers every way getOrderSN can fail.
		if (sn.length() == 0) {
			Toast.makeText(this, R.string.payerror, Toast.LENGTH_SHORT).show();
			return;
		}
		// Amount and label come from mItem. Both callbacks only show a toast.
		SanguoActivity.dorrevik.openPaymentDialog(this, mItem.money, mItem.product, sn,
				new CallbackListener() {
					@Override
					public void onPaymentError(DorrevikError error, String orderNo) {
						Toast.makeText(SmspayActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onPaymentSuccess(String orderNo) {
						Toast.makeText(SmspayActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	protected class Adapter extends BaseAdapter
	{
		@Override
		public boolean isEnabled(int position)
		{
			// Rows cannot be selected; only the button inside each row reacts.
			return false;
		}
		
		@Override
		public int getCount()
		{
			// The count comes from items, so create_item must run before the adapter is attached.
			return items.length;
		}
		
		@Override
		public Object getItem(int position)
		{
			return null;
		}
		
		@Override
		public long getItemId(int position)
		{
			return 0;
		}
		
		@Override
		public View getView(int pos, View convertView, ViewGroup parent)
		{
			// Recycled rows are reused. The label, tag and listener are reset on every call, so a
			// reused row always charges its current item.
			if(convertView == null)
			{
				convertView = LayoutInflater.from(SmspayActivity.this).inflate(R.layout.item_row, null);
			}
			
			TextView label = ((TextView)convertView.findViewById(R.id.sms_payItem_label));
			Button charge = (Button)convertView.findViewById(R.id.sms_charge);
			
			label.setText(items[pos].product);
			charge.setTag(items[pos]);
			charge.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// The tag holds this row's chargeitems, stored in getView.
						mItem = (chargeitems)view.getTag();
						showProgress(true);
						new GetTradeThread().start();
					}
				});
			
			return convertView;
		}
	}
	
	//Handle OnKeyUp
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Back is swallowed while the progress overlay is visible, so the screen stays open until
		// the order request finishes. Every other case gets default handling.
		return ((keyCode == KeyEvent.KEYCODE_BACK) && (findViewById(R.id.pay_progress).getVisibility() == View.VISIBLE))
			? true
			: super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Shows or hides the progress UI.
	 */
	protected void showProgress(boolean show)
	{
		// The null check covers calls made before setup_views has looked the view up.
		if(mProgressView != null)
			mProgressView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}
}
