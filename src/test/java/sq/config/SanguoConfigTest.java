/*
 * Checks under Robolectric that a list of accounts survives a round trip through sanguoConfig's
 * stored string, and that the channel read through an activity's assets falls back to an empty
 * string.
 */
package sq.config;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.sq.sanguo.AccountInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stored accounts and the channel. */
@RunWith(RobolectricTestRunner.class)
public class SanguoConfigTest {

	@Test
	public void accountsSplitAsTheyWereMadeUp() {
		ArrayList<AccountInfo> accounts = new ArrayList<AccountInfo>();
		accounts.add(account("liubei", "p1"));
		accounts.add(account("张飞", ""));
		// Each name and each password takes its own line, each ending in a newline. So the empty
		// password becomes an empty line: "张飞\n\n".
		String stored = sanguoConfig.MakeUpString(accounts);
		assertEquals("liubei\np1\n张飞\n\n", stored);

		// Split has to keep that empty line as an empty password rather than skip it, or the
		// second account would not come back.
		ArrayList<AccountInfo> back = sanguoConfig.Split(stored);
		assertEquals(2, back.size());
		assertEquals("张飞", back.get(1).name);
		assertEquals("", back.get(1).pass);

		// Here the last line lacks its newline, and the test expects only the first pair back, so
		// every stored pair needs its closing newline.
		back = sanguoConfig.Split("liubei\np1\nguanyu\np2");
		assertEquals(1, back.size());
		assertEquals("p1", back.get(0).pass);
	}

	@Test
	public void channelIsTheFirstLineOfItsAssetOrEmpty() {
		assertEquals("djoy", sanguoConfig.getChannel(Robolectric.buildActivity(Activity.class).get()));
		// Returning the system resources' AssetManager, which holds only framework assets, gives
		// an activity without the app's channel asset.
		Activity noChannel = new Activity() {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		};
		// getChannel must give an empty string here, not null and not an exception.
		assertEquals("", sanguoConfig.getChannel(noChannel));
	}

	private static AccountInfo account(String name, String pass) {
		AccountInfo info = new AccountInfo();
		info.name = name;
		info.pass = pass;
		return info;
	}
}
