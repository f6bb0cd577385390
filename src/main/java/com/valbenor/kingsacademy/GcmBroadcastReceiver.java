/*
 * Receives Google Cloud Messaging pushes and turns each ordinary message that has extras into a
 * system notification; send errors and deleted-message notices are dropped. The message's
 * "contentType" chooses which page MainActivity opens when the notification is tapped, and
 * "message" and "contentTitle" fill in its text. Every notification uses the same id, so a new one
 * replaces one that is still showing.
 */
package com.valbenor.kingsacademy;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    static final String TAG = Constant.app_name;
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    Context ctx;

    @Override
    public void onReceive(Context context, Intent intent) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        // Keeps the context for sendNotification, which runs synchronously inside this onReceive.
        ctx = context;
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!"send_error".equals(messageType) && !"deleted_messages".equals(messageType)&&(intent.getExtras() != null)) {
                sendNotification(intent.getExtras());
        }
        // Marks the broadcast as handled whether or not a notification was posted.
        setResultCode(Activity.RESULT_OK);
    }

    // Put the message into a notification and post it.
    private void sendNotification(Bundle data) {
    	data.toString();
    	String msg = data.getString("message");
        String title=data.getString("contentTitle");
        String type=data.getString("contentType");
        mNotificationManager = (NotificationManager)
                ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent i = new Intent(ctx, MainActivity.class);
        // "News", "Package" and "Result" map to their pages, and a missing type opens menu.html.
        // Any other non-null type adds no pageName at all.
        if(type != null){
		    if(type.equals("News")) {
		    		        	
		        	i.putExtra("pageName", "news.html");
		        } else if(type.equals("Package")) {
		        	i.putExtra("pageName", "package.html");
		        } else if(type.equals("Result")) {
		        	i.putExtra("pageName", "report.html");
		        } 
		} else {
			i.putExtra("pageName", "menu.html");
		}
        // ONE_SHOT lets this PendingIntent fire only once; UPDATE_CURRENT gives an untapped one this message's page.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx).setSmallIcon(R.drawable.notification)
        .setContentTitle(TAG+" - "+title)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
        .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);
        // The notification is removed as soon as the user taps it.
        mBuilder.setAutoCancel(true);
        
        Uri alarmSound =RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);        
        mBuilder.setSound(alarmSound);
        // Reusing NOTIFICATION_ID means at most one notification from this receiver is shown, and
        // the newest one overwrites the previous one.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        
    }
}
