/*
 * Turns off the device's active network before launching another app, and turns the same network
 * back on later. openWhatsapp calls startHideMode, which stores which network it disabled under
 * "method" in private preferences, and stopMode reads that value to re-enable that network. Mobile
 * data is read and switched through reflection on hidden ConnectivityManager members, and failures
 * there are caught and logged. The layout's banner ad is loaded on creation.
 */
package com.example.hide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elravex.en.hide.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainActivity extends ActionBarActivity {
	public static final String KEY = "com.my.package.app";
	SharedPreferences spref;
	Button btn1;
	Button btn2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
		// This preferences file is the only state shared by startHideMode and stopMode, and it
		// must be opened here before either handler runs.
		spref = getApplication().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		btn1 = (Button)findViewById(R.id.button1);
		btn2 = (Button)findViewById(R.id.button2);
	}

	public void stopMode(View view) {
		// If nothing was stored, the empty default matches neither branch, so no network changes,
		// though the toasts still show.
		String method = spref.getString("method", "");
		Toast.makeText(this, getString(R.string.toast2), Toast.LENGTH_LONG).show();
		if (method.equals("3g")) {
			set3GEnabled(true);
		} else if (method.equals("wifi")) {
			WifiManager mWm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			mWm.setWifiEnabled(true);
		} 
		Toast.makeText(this, getString(R.string.toast2), Toast.LENGTH_LONG).show();
	}

	public void openWhatsapp(View view) {
		// The network is switched off before the launch. If the package is not installed, the
		// launch intent is null and nothing starts, but the network stays off.
		startHideMode();
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				"com.whatsapp");
		if (intent != null) {
			startActivity(intent);
		}
	}

	private void startHideMode() {
		// Mobile data takes priority, and Wi‑Fi is checked only when data is off. When neither is
		// on, nothing is written, so an older stored value survives.
		if (is3GOn()) {
			set3GEnabled(false);
			Editor editor = spref.edit();
			editor.putString("method", "3g");
			// commit writes synchronously, so the value is saved before the other app is launched.
			editor.commit();
		} else if (isWiFiOn()) {
			WifiManager mWm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			mWm.setWifiEnabled(false);
			Editor editor = spref.edit();
			editor.putString("method", "wifi");
			editor.commit();
		} 
		Toast.makeText(this, getString(R.string.toast1), Toast.LENGTH_LONG).show();
	}

	private void set3GEnabled(boolean enabled) {
		try {
			ConnectivityManager _conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取连接管理器服务

			Field iConnectivityManagerField;
			// The internal binder object held in mService owns setMobileDataEnabled. Any
			// exception, such as a missing field or method or a security denial, lands in the
			// catch below.
			iConnectivityManagerField = Class.forName(
					_conMgr.getClass().getName()).getDeclaredField("mService");
			// 获取连接管理器服务中的IConnectivityManager

			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField
					.get(_conMgr);

			Class<?> iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());
			// 设置权限，获取Class

			Method setMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);

			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
			// 以上代码获取反射方法setMobileDataEnabled，并赋予enabled状态

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Android L, please close the mobile data first" ,
					Toast.LENGTH_LONG).show();
		}
	}

	private boolean is3GOn() {
		ConnectivityManager _conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		Boolean isOpen = false;
		try {
			// If the lookup or call fails, the false default is returned, so startHideMode falls
			// through to the Wi‑Fi check.
			Class<?> iConnectivityManagerClass = Class.forName(_conMgr.getClass().getName());
			Method getMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("getMobileDataEnabled");
			getMobileDataEnabledMethod.setAccessible(true);
			isOpen = (Boolean) getMobileDataEnabledMethod.invoke(_conMgr);
			//以上代码获取反射方法getMobileDataEnabled，并判定其状态（开启或关闭）
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOpen;
	}
	
	private boolean isWiFiOn() {
		int state = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getWifiState();
		// Disabled and disabling states return false at once. Any other state, including enabling,
		// is decided by isWifiEnabled.
		if (state == WifiManager.WIFI_STATE_DISABLED || state == WifiManager.WIFI_STATE_DISABLING) {
			return false;
		}
		return ((WifiManager) getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
