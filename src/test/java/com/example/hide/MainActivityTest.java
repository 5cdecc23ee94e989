/*
 * Robolectric tests that drive MainActivity through its two buttons and its options menu, then
 * check Wi-Fi state, the stored "method" preference, the latest toast and any started activity.
 * Before each test, launch registers a launcher activity for the com.whatsapp package and builds
 * MainActivity from the app's own launch intent. The tests share the app's preferences file and
 * the shadow WifiManager with the activity, and set them before clicking so the activity reads
 * that prepared state.
 */
package com.example.hide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.elravex.en.hide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	/**
	 * The same preferences file name the activity uses, so values it writes on a click can be read
	 * back here.
	 */
	private final SharedPreferences spref = app.getSharedPreferences(MainActivity.KEY, Context.MODE_PRIVATE);
	private final ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
	private MainActivity activity;

	@Before
	public void launch() {
		// WhatsApp is installed, as on a device that has it.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The activity and its MAIN/LAUNCHER filter together make com.whatsapp resolvable as a
		// launchable package; one test removes the activity to cover the case where it is absent.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Guards that the manifest makes MainActivity the launcher, so the activity is built from
		// the same intent a home screen would send.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		// setup runs create, start, resume and makes the activity visible, which the isShown
		// checks rely on.
		activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void startShowsAdAndBothButtons() {
		// "Ad" is the text AdView.loadAd sets, so this shows the activity loaded an ad during
		// startup.
		assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
		assertTrue(activity.findViewById(R.id.button1).isShown());
		assertTrue(activity.findViewById(R.id.button2).isShown());
	}

	@Test
	public void hideTurnsWifiOffStoresItAndOpensWhatsapp() {
		click(R.id.button1);
		assertFalse(wifi.isWifiEnabled());
		assertEquals("wifi", spref.getString("method", null));
		assertEquals(activity.getString(R.string.toast1), ShadowToast.getTextOfLatestToast());
		// Pops the first intent the activity started after the click.
		assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void stopTurnsStoredWifiBackOn() {
		// commit writes synchronously, so the stored method is in place before the click reads it.
		spref.edit().putString("method", "wifi").commit();
		wifi.setWifiEnabled(false);
		click(R.id.button2);
		assertTrue(wifi.isWifiEnabled());
		assertEquals(activity.getString(R.string.toast2), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsMenuHoldsSettingsAndHandlesIt() {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem settings = menu.findItem(R.id.action_settings);
		assertEquals("Settings", settings.getTitle().toString());
		assertTrue(activity.onOptionsItemSelected(settings));
	}

	@Test
	public void hideAndStopWithNothingToSwitch() {
		// Stop with nothing stored turns nothing on.
		wifi.setWifiEnabled(false);
		click(R.id.button2);
		assertFalse(wifi.isWifiEnabled());
		// Hide with neither connection on keeps the method stored before.
		spref.edit().putString("method", "3g").commit();
		click(R.id.button1);
		assertEquals("3g", spref.getString("method", null));
		// Hide without WhatsApp does not crash.
		shadowOf(app.getPackageManager()).removeActivity(whatsapp);
		click(R.id.button1);
	}

	@Test
	public void hideWithMobileDataOnStoresIt() {
		// Subscription 1 becomes the default for data and maps to this TelephonyManager with data
		// on, so the activity sees mobile data enabled.
		ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setTelephonyManagerForSubscriptionId(1, tm);
		shadowOf(tm).setDataEnabled(true);
		click(R.id.button1);
		assertTrue(ShadowToast.showedToast("Android L, please close the mobile data first"));
		assertEquals("3g", spref.getString("method", null));
		// Wi-Fi stays on, showing that the mobile-data path leaves Wi-Fi alone.
		assertTrue(wifi.isWifiEnabled());
	}
}
