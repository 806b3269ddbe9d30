/*
 * Handles the GCM lifecycle callbacks passed in by GCMBaseIntentService. Registration broadcasts a
 * status message through CommonUtilities, sends the id to ServerUtilities, stores it under the
 * "devicetoken" preference and hands it to the static callback. Incoming messages and
 * deleted-message counts become a status-bar notification built by generateNotification, which
 * opens Activity_DeshBord when tapped. Other code must call onGCMCallBack before registration
 * finishes, because onRegistered calls the stored callback directly.
 */
package com.norlaro.desicharades;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.norlaro.desicharades.activity.Activity_DeshBord;
import com.norlaro.desicharades.application.DesiCharadesApplication;
import com.norlaro.desicharades.database.DatabaseHelper;
import com.norlaro.desicharades.listener.IGCMCallBack;
import com.norlaro.desicharades.utils.SharedPrefrenceUtil;

public  class GCMIntentService extends GCMBaseIntentService
{
	/**
	 * A fixed id, so each new notification replaces the one already shown instead of stacking.
	 */
	public static final int NOTIFICATION_ID = 99;
	/**
	 * Static, so it is shared by every instance of the service; each call to onGCMCallBack
	 * replaces the previous listener.
	 */
	private static IGCMCallBack callBack;
	
	public GCMIntentService() 
	{
		super("");
	}

	@Override
	protected void onRegistered(Context context, String registrationId)
    {
		Log.v("GCMBaseIntentService", "Received Device registered: regId = " + registrationId);
		CommonUtilities.displayMessage(context, "Your device registred with GCM");
		ServerUtilities.register(context, registrationId);
		 SharedPrefrenceUtil.setPrefrence(context, "devicetoken", registrationId);
		 // The registration id reaches the listener only after it has been sent to the server and
		 // saved in preferences.
		 callBack.onGCMCallBack(registrationId);
	}

	public static void onGCMCallBack(IGCMCallBack cb)
	{
		callBack=cb;
	}
	
	@Override
	protected void onUnregistered(Context context, String registrationId)
    {
		CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
		ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) 
	{
		Log.i("GCMBaseIntentService", "Received MESSAGE>>>"+intent.getExtras().toString());
		// Bundle.getString returns null when the payload has no "message" key, so the notification
		// may then carry no text.
		String  message=intent.getExtras().getString("message");
		generateNotification(context, message);
		
		DesiCharadesApplication application=(DesiCharadesApplication) context.getApplicationContext();		
		// The DatabaseHelper is built here only while the application reports it is open.
		if(application.isAppOpen()==true)
		{
			new DatabaseHelper(context);
		}
		
	}

	@Override
	protected void onDeletedMessages(Context context, int total) 
	{
		// The gcm_deleted resource is formatted with the number of messages the server dropped.
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		generateNotification(context, message);
	}

	@Override
	public void onError(Context context, String errorId) 
	{
		CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) 
	{
		CommonUtilities.displayMessage(context,getString(R.string.gcm_recoverable_error,errorId));
		// The superclass decides whether the service retries, so its answer is passed back
		// unchanged.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private void generateNotification(Context context, String message) 
	{
		// Shared by both branches below so the notification always shows the time the message
		// arrived.
		long when = System.currentTimeMillis();
		int icon = R.drawable.ic_launcher;
		
		//  For Lolipop Notification
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher);
		Notification notification ;
		
		// From API level 21 on, NotificationCompat shows the message as the content text, with a
		// large icon; older levels use the Notification constructor.
		if (Build.VERSION.SDK_INT >= 21)
        {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentText(message);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setLargeIcon(largeIcon);
            notification = builder.build();
            // The timestamp is written onto the built notification, as it would be in the older
            // branch.
            notification.when = when;
        }
        else
        {
            notification = new Notification(icon, message, when);           
        }
		
		// Kept in a static field of the application class, so other code can use the same manager,
		// for example to cancel this notification.
		DesiCharadesApplication.notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);	
		context.getString(R.string.app_name);				
		
		Intent notificationIntent = new Intent(context, Activity_DeshBord.class);
		// If Activity_DeshBord is already in the task, CLEAR_TOP removes the activities above it
		// and SINGLE_TOP hands the intent to that instance instead of creating another one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		new DatabaseHelper(context);
		
		// A boolean extra the opened activity can read, set together with the "PopupPush"
		// preference below.
		notificationIntent.putExtra("HomeActivityOpenNotifyByBack", true);
		SharedPrefrenceUtil.setPrefrence(context, "PopupPush", true);		
		
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification,
		// replacing its extras with the latest ones.
		notification.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		
		// AUTO_CANCEL removes the notification when the user taps it; the defaults add the system
		// sound and vibration.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		
		DesiCharadesApplication.notificationManager.notify(NOTIFICATION_ID, notification);
		
		
	}
}
