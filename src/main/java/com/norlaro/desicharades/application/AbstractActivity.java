/*
 * Base activity whose onCreate hides the action bar and sets up shared objects before subclass
 * code runs. Setup stores the application object, clears this app's notifications, takes the
 * SessionManager singleton, checks the session, records the screen size on the application and
 * opens a DatabaseHelper. Subclasses must call super.onCreate before using context, session,
 * application or dataBaseHelper. onResume and onPause toggle an app-open flag on the application.
 * Helpers cover a blocking progress dialog, inline field errors, toasts and a slide-out back
 * transition.
 */
package com.norlaro.desicharades.application;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norlaro.desicharades.GCMIntentService;
import com.norlaro.desicharades.R;
import com.norlaro.desicharades.database.DatabaseHelper;
import com.norlaro.desicharades.utils.SessionManager;

public abstract class AbstractActivity extends ActionBarActivity {

	protected Context context;
	protected DesiCharadesApplication application;
	private ProgressDialog mProgressDialog;
	/**
	 * Set once in onCreate from session.verifySession() and not refreshed afterwards.
	 */
	protected boolean isUserSessionVerified = false;
	protected SessionManager session;

	public DatabaseHelper dataBaseHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Initializing all common objects
	 */
	private void init() {
		getSupportActionBar().hide();
		context = this;
		application = (DesiCharadesApplication) getApplicationContext();

		// The manager is kept in a static field on the application class. Each activity created
		// from this base cancels all of this app's notifications.
		DesiCharadesApplication.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		DesiCharadesApplication.notificationManager.cancel(GCMIntentService.NOTIFICATION_ID);
		DesiCharadesApplication.notificationManager.cancelAll();
		session = SessionManager.getInstance(context);
		// The connectivity result is not kept here; subclasses can call verifyConnectivity again
		// when needed.
		verifyConnectivity();
		verifySession();
		// Must come after application is assigned, because setDeviceSize writes the width and
		// height onto it.
		setDeviceSize();

		dataBaseHelper = new DatabaseHelper(this);
	}

	/**
	 * Used to get the device Screen size
	 */
	private void setDeviceSize() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int mWidth = displaymetrics.widthPixels;
		int mHeight = displaymetrics.heightPixels;

		application.setDeviceWidth(mWidth);
		application.setDeviceHeight(mHeight);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When switching between two activities of this base, the old one pauses before the new
		// one resumes, so the flag ends true.
		application.setAppOpen(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		application.setAppOpen(false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishCurrentActivity();
		// Called after finishing so the closing activity uses the slide animations.
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);

	}

	/**
	 * Subclasses can override this to change what happens on back beyond the default finish.
	 */
	protected void finishCurrentActivity() {
		finish();
	}

	public boolean verifyConnectivity() {
		return application.isConnectInternet();
	}

	private void verifySession() {
		isUserSessionVerified = session.verifySession();
	}

	public void showProgressDialog() {
		// A new dialog is made on each call and the field keeps only the latest one, so
		// dismissProgressDialog closes only that one. It is not cancelable, so back cannot close
		// it.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(getString(R.string.please_wait));
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		// The null check covers a dismiss call made before any dialog was shown.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	protected void onSetErrorFocus(final EditText editText, String Message) {
		editText.setError(Message);
		editText.requestFocus();
		// The first touch clears the error and focus. Returning false lets the touch continue to
		// the EditText. This listener replaces any touch listener set on it before.
		editText.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				editText.setError(null);
				editText.clearFocus();
				return false;
			}
		});
	}

	protected void setToast(String message) {
		// Uses the application context, so the toast is not tied to this activity.
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
				.show();
	}

}
