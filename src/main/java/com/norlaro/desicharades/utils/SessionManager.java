package com.norlaro.desicharades.utils;

import android.content.Context;

/**
 * The app has no user sign-in; its only session is the device's registration with the game
 * server, kept as the "devicetoken" preference.
 */
public class SessionManager {

	private static SessionManager instance;
	private final Context context;

	private SessionManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new SessionManager(context);
		}
		return instance;
	}

	/**
	 * True once the device has registered with the game server and its token is stored.
	 */
	public boolean verifySession() {
		return !SharedPrefrenceUtil.getPrefrence(context, "devicetoken", "").equals("");
	}
}
