// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID SDK), which no
// registry serves here. Like the SDK, it makes a random token on first use and keeps it in the
// app's private preferences, so it stays the same for the install (until the app data is
// cleared). getInstance() takes no Context, so the app's is taken from the running process
// (ActivityThread.currentApplication(), where the SDK uses its init provider); getToken()
// answers null when there is none yet, as the SDK's does when no token is ready.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class FirebaseInstanceId {

	private static final String PREFS = "com.google.firebase.iid.stub";
	private static final FirebaseInstanceId instance = new FirebaseInstanceId();

	private FirebaseInstanceId() {
	}

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	public synchronized String getToken() {
		Context context = currentApplication();
		if (context == null) {
			return null;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString();
			prefs.edit().putString("token", token).commit();
		}
		return token;
	}

	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
