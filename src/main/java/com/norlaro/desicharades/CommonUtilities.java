package com.norlaro.desicharades;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class for broadcasting messages to the UI.
 */
public final class CommonUtilities
{
	
	// give the project number
	public static final String SENDER_ID = "";

	/**
	 * Intent used to display a message in the screen.
	 */
	public static final String DISPLAY_MESSAGE_ACTION =
			" com.norlaro.desicharades.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 *
	 * @param context application's context.
	 * @param message message to be displayed.
	 */
	static void displayMessage(Context context, String message) 
	{
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// Receivers get this only if they register for DISPLAY_MESSAGE_ACTION, and they read the
		// text under EXTRA_MESSAGE, so both constants must match on the receiving side.
		context.sendBroadcast(intent);
	}
}
