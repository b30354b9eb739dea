/*
 * Tests NetUtils against Robolectric's shadow connectivity service. Each test gets a fresh
 * activity and its ShadowConnectivityManager, sets which networks exist and which is active, and
 * then reads NetUtils' answers. typeOf makes a connected mobile network with the given extra info
 * the active one and returns the type name NetUtils derives from it. The APN test also registers
 * Carriers under the telephony authority, so NetUtils has a carriers table to read.
 */
package com.DorroZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.sq.sanguo.djoy.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The network state, and the APN matched from what the system tells. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

	private Activity activity;
	private ShadowConnectivityManager connectivity;

	@Before
	public void device() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	@Test
	public void networkStateFollowsTheDevice() {
		NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
		// Availability and the wifi and mobile answers follow the active network and the per-type
		// entries set above.
		connectivity.setActiveNetworkInfo(wifi);
		assertTrue(NetUtils.isNetworkAvailable(activity));
		assertTrue(NetUtils.isWifiConnected(activity));
		assertFalse(NetUtils.isMobileConnected(activity));

		// With no active network the device counts as offline, even though a wifi entry is still
		// registered.
		connectivity.setActiveNetworkInfo(null);
		assertFalse(NetUtils.isNetworkAvailable(activity));
	}

	@Test
	public void apnTypeIsMatchedFromTheExtraInfo() {
		// Upper-case input comes back in lower case. Extra info that carries more after a known
		// name, as in the 3gnet case, still yields that name, and an unknown name such as internet
		// yields empty.
		assertEquals("cmwap", typeOf("CMWAP"));
		assertEquals("3gnet", typeOf("3gnet.mnc001.mcc460.gprs"));
		assertEquals("uniwap", typeOf("UNIWAP"));
		assertEquals("default", typeOf("default"));
		assertEquals("", typeOf("internet"));

		connectivity.setActiveNetworkInfo(null);
		// No active network gives an empty name and a toast with the Login_net_invalable text.
		assertEquals("", NetUtils.getTypeName(activity));
		assertEquals(activity.getString(R.string.Login_net_invalable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void apnListIsReadFromTheCarriersTable() {
		// Before the provider is registered, the list comes back empty and the current APN comes
		// back null.
		assertTrue(NetUtils.getAPNList(activity).isEmpty());
		assertNull(NetUtils.getCurrentAPN(activity));

		Robolectric.setupContentProvider(Carriers.class, "telephony");
		typeOf("3GWAP");
		List<NetUtils.APN> apns = NetUtils.getAPNList(activity);
		assertEquals(3, apns.size());
		// The CMNET row comes back as cmnet, so APN names are lower-cased when they are read.
		assertEquals("cmnet", apns.get(0).apn);
		NetUtils.APN current = NetUtils.getCurrentAPN(activity);
		assertEquals("2", current.id);
		assertEquals("3gwap", current.apn);
		assertEquals("8080", current.port);
		// Once the active network's name maps to empty, no APN counts as current, even though row
		// 3 carries the apn internet.
		typeOf("internet");
		assertNull(NetUtils.getCurrentAPN(activity));
	}

	private String typeOf(String extraInfo) {
		NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
		shadowOf(mobile).setExtraInfo(extraInfo);
		connectivity.setActiveNetworkInfo(mobile);
		return NetUtils.getTypeName(activity);
	}

	private static NetworkInfo network(int type, NetworkInfo.State state) {
		// Every network made here is marked available with subtype 0; only the type and state
		// differ between calls.
		return ShadowNetworkInfo.newInstance(null, type, 0, true, state);
	}

	/** The device's carriers table, with three APNs. */
	public static class Carriers extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns the same three rows for any query, ignoring projection, selection and order.
			// Only row 2 has current set.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "apn", "type", "current", "proxy", "port" });
			cursor.addRow(new Object[] { "1", "CMNET", "default", null, "", "" });
			cursor.addRow(new Object[] { "2", "3gwap", "default", "1", "proxy.example", "8080" });
			cursor.addRow(new Object[] { "3", "internet", "default", null, "", "" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
