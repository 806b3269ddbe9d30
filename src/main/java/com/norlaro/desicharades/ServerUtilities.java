package com.norlaro.desicharades;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.norlaro.desicharades.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
			{
				Log.e("ServerUtilities", path + " failed: HTTP " + status);
				return;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) > 0)
			{
				body.write(buffer, 0, length);
			}
			in.close();
			Log.v("ServerUtilities", path + " answered " + body.toString("UTF-8"));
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
