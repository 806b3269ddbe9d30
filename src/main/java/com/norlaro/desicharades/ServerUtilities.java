package com.norlaro.desicharades;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.norlaro.desicharades.utils.Constants;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the game server about the device's push registration id. Called from GCMIntentService on
 * its worker thread, so the requests are synchronous. Failures are only logged.
 */
public final class ServerUtilities
{
	/**
	 * Posts regId and deviceuid (the ANDROID_ID) to BASE_URL + "register".
	 */
	public static void register(Context context, String regId)
	{
		post(context, "register", regId);
	}

	/**
	 * Posts regId and deviceuid (the ANDROID_ID) to BASE_URL + "unregister".
	 */
	public static void unregister(Context context, String regId)
	{
		post(context, "unregister", regId);
	}

	private static void post(Context context, String path, String regId)
	{
		HttpURLConnection connection = null;
		try
		{
			String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			byte[] form = ("regId=" + URLEncoder.encode(regId, "UTF-8")
					+ "&deviceuid=" + URLEncoder.encode(deviceId, "UTF-8")).getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(Constants.BASE_URL + path).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			connection.setFixedLengthStreamingMode(form.length);
			OutputStream out = connection.getOutputStream();
			out.write(form);
			out.close();
			Log.v("ServerUtilities", path + " answered HTTP " + connection.getResponseCode());
		}
		catch (Exception e)
		{
			Log.e("ServerUtilities", path + " failed: " + e);
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}
}
