package com.norlaro.desicharades.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norlaro.desicharades.GCMIntentService;
import com.norlaro.desicharades.listener.IGCMCallBack;

import java.util.TimeZone;

/**
 * The manifest's Application: app-wide state and helpers that every screen reaches through
 * getApplicationContext().
 */
public class DesiCharadesApplication extends Application implements IGCMCallBack {

	public static NotificationManager notificationManager;

	private boolean appOpen = false;
	private int deviceWidth;
	private int deviceHeight;
	private Typeface carterOneRegular;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any registration can reach GCMIntentService.onRegistered.
		GCMIntentService.onGCMCallBack(this);
	}

	/**
	 * GCMIntentService has already sent the id to the server and stored it as "devicetoken".
	 */
	@Override
	public void onGCMCallBack(String regId) {
		Log.e("onGCMCallBack", "regId -->" + regId);
	}

	public boolean isAppOpen() {
		return appOpen;
	}

	public void setAppOpen(boolean appOpen) {
		this.appOpen = appOpen;
	}

	public void setDeviceWidth(int deviceWidth) {
		this.deviceWidth = deviceWidth;
	}

	public void setDeviceHeight(int deviceHeight) {
		this.deviceHeight = deviceHeight;
	}

	public boolean isConnectInternet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void setShowDialog(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", null)
				.show();
	}

	public String getDeviceId_2() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getCurrentTimezone() {
		return TimeZone.getDefault().getID();
	}

	public String getAppVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getAppVersion", "-->" + e);
			return "";
		}
	}

	/**
	 * The font is read from assets on the first call and shared afterwards.
	 */
	public void setTypeCarter_one_regular(TextView textView) {
		if (carterOneRegular == null) {
			carterOneRegular = Typeface.createFromAsset(getAssets(), "fonts/carter_one_regular.ttf");
		}
		textView.setTypeface(carterOneRegular);
	}

	/**
	 * Logs an event named after the category, with the action and label as its parameters.
	 */
	public void SendInfoFirebaseAnalytics(Activity activity, String category, String action, String label) {
		Bundle params = new Bundle();
		params.putString("action", action);
		params.putString("label", label);
		FirebaseAnalytics.getInstance(activity).logEvent(category, params);
	}
}
