// Stand-in for the push library's com.google.android.gcm.GCMBaseIntentService (no registry serves it),
// written from its one caller, GCMIntentService: it hands the push host's intents to the callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class GCMBaseIntentService extends IntentService
{
	private static final String TAG = "GCMBaseIntentService";

	/** The sender ids are kept by the push host, not here. */
	protected GCMBaseIntentService(String... senderIds)
	{
		super(TAG);
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total)
	{
	}

	/** Answers true: the error is left to a later try (this stand-in does not retry). */
	protected boolean onRecoverableError(Context context, String errorId)
	{
		return true;
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action))
		{
			String error = intent.getStringExtra("error");
			if (intent.getStringExtra("registration_id") != null)
				onRegistered(this, intent.getStringExtra("registration_id"));
			else if (intent.getStringExtra("unregistered") != null)
				// The host puts the dropped registration id under "unregistered".
				onUnregistered(this, intent.getStringExtra("unregistered"));
			else if (error != null && !("SERVICE_NOT_AVAILABLE".equals(error) && onRecoverableError(this, error)))
				onError(this, error);
		}
		else if ("com.google.android.c2dm.intent.RECEIVE".equals(action))
		{
			if ("deleted_messages".equals(intent.getStringExtra("message_type")))
			{
				Object total = intent.getExtras().get("total_deleted");
				if (total != null)
					onDeletedMessages(this, Integer.parseInt(String.valueOf(total)));
			}
			else
				onMessage(this, intent);
		}
		else
			Log.e(TAG, "Unknown intent: " + action);
	}
}
