/*
 * Shows the splash screen and makes sure the device's current Firebase token has been registered
 * with the backend before moving on. On first launch it stores a timestamp one week ahead, in
 * seconds, both in "myPrefs" and through SharedPrefrenceUtil; later launches read it back into
 * Constants.time. If the token saved under "devicetoken" matches Firebase's current token, it
 * waits SPLASH_TIME_OUT, starts getSyncService and opens Activity_Home. Otherwise
 * DeviceRegisterApi posts the device details and does the same only when the server answers with
 * status "1".
 */
package com.norlaro.desicharades.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.firebase.iid.FirebaseInstanceId;
import com.norlaro.desicharades.R;
import com.norlaro.desicharades.application.AbstractActivity;
import com.norlaro.desicharades.application.DesiCharadesApplication;
import com.norlaro.desicharades.service.getSyncService;
import com.norlaro.desicharades.utils.Constants;
import com.norlaro.desicharades.utils.SharedPrefrenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Activity_Splash extends AbstractActivity {

	/**
	 * Delay in milliseconds before leaving the splash screen.
	 */
	private static final int SPLASH_TIME_OUT = 1000;

	private Activity_Splash activity;
	private DesiCharadesApplication application;
    private AQuery aQuery;
	SharedPreferences.Editor ed;

	/**
	 * Public static flag, set to true each time the splash hands over to the home screen.
	 */
	public static boolean splashFristTime=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splesh);
		init();
	}
	

	private void init() {
	    activity	=	this;
	    application =   (DesiCharadesApplication) getApplicationContext();
	    aQuery	=	new AQuery(activity);

		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		ed = myPrefs.edit();
		if (myPrefs.contains("time")) {
			// The time is stored as a string, so it is parsed back into a long.
			Constants.time= Long.parseLong(myPrefs.getString("time",null));
			Log.e("Constants.time", "" + Constants.time);
		} else {
			// Current time in seconds plus one week
			Long use_Time= System.currentTimeMillis() / 1000 + 604800;
			ed.putString("time", String.valueOf(use_Time));
			// commit writes synchronously, so the read two lines below sees the new value.
			ed.commit();
			SharedPrefrenceUtil.setPrefrence(activity, Constants.timeStamp,String.valueOf(use_Time));
			Constants.time= Long.parseLong(myPrefs.getString("time",null));
		}

		Log.e("STORE_DEVICE_TOKEN", "=======>" + SharedPrefrenceUtil.getPrefrence(activity, "devicetoken", ""));
		// When no token has been saved yet, or Firebase has issued a different token, the
		// comparison fails and the device registers again.
		if (SharedPrefrenceUtil.getPrefrence(activity, "devicetoken", "").equalsIgnoreCase(FirebaseInstanceId.getInstance().getToken())) {
			Log.e("ALREDY DEVICE REGISTED", "=======>");
			new Handler().postDelayed(new Runnable() {

	            /*
	             * Shows the splash screen for SPLASH_TIME_OUT before moving on
	             */

	            @Override
	            public void run() {
	            	splashFristTime=true;
					startService(new Intent(getApplicationContext(), getSyncService.class));
					Log.e("startService", "==>");
	                startNextActivity();
	            }
	        }, SPLASH_TIME_OUT);
		} else {
			Log.e("DEVICE NOT REGISTED", "=======>");
			DeviceRegisterApi();
		}
	}

	private void DeviceRegisterApi() {
		// Without a connection a dialog is shown and the app stays on the splash screen.
		if (!application.isConnectInternet()) {
			application.setShowDialog(activity, "", getString(R.string.no_internet));
		} else {
			Map<String, Object> params = new HashMap<>();
			params.put("appcode", "desicharades");
			params.put("deviceuid", application.getDeviceId_2());
			params.put("devicetype", "androidphone");
			params.put("timezone", application.getCurrentTimezone());
			params.put("devicetoken", FirebaseInstanceId.getInstance().getToken());
			params.put("appversion", application.getAppVersion());
			params.put("apiversion", "");
			params.put("phonemodel", Build.MODEL);
			params.put("osversion", android.os.Build.VERSION.RELEASE);
			params.put("is_pro", "");
			Log.e("API_DEVICE_REGISTER params", "-->" + params);
			// The callback gets the parsed JSON reply, or null when the request or parsing fails.
			aQuery.ajax(Constants.BASE_URL + "deviceRegister?", params, JSONObject.class, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject jsonObject, AjaxStatus ajstatus) {
					try {
						if (jsonObject != null && jsonObject.length() > 0) {
							Log.e("jsonObject===>", "--" + jsonObject);
							// The token is saved, and the app proceeds, only on status "1". Any
							// other response, or a parse exception, leaves the splash showing
							// with a message.
							if (jsonObject.getString("status").equalsIgnoreCase("1")) {
								SharedPrefrenceUtil.setPrefrence(activity, "devicetoken", FirebaseInstanceId.getInstance().getToken());
								new Handler().postDelayed(new Runnable() {

									/*
									 * Shows the splash screen for SPLASH_TIME_OUT before moving on
									 */

									@Override
									public void run() {
										splashFristTime = true;
										startService(new Intent(getApplicationContext(), getSyncService.class));
										Log.e("startService", "==>");
										startNextActivity();
									}
								}, SPLASH_TIME_OUT);
								// Returning here skips the failure dialog below.
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached on a null or empty reply, on any status other than "1", or on an
					// exception.
					application.setShowDialog(activity, "", getString(R.string.register_failed));
				}
			});
		}
	}
	/**
	 * Starting Home screen activity
	 */
	private void startNextActivity() {
		// finish removes the splash screen, so going back from the home screen does not return to
		// it.
		Intent intent = new Intent(getApplicationContext(), Activity_Home.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		finish();
	}
}
