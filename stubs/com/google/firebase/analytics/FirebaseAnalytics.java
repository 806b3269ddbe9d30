// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics SDK), which no
// registry serves here. Events are written to the log instead of being sent; collection is on
// by default, as in the SDK.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

	private static FirebaseAnalytics instance;
	private boolean enabled = true;

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void setAnalyticsCollectionEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void logEvent(String name, Bundle params) {
		if (enabled) {
			Log.i("FirebaseAnalytics", "logEvent " + name + " " + params);
		}
	}
}
