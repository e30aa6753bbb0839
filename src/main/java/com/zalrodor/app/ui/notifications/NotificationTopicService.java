/*
 * Receives Firebase Cloud Messaging messages and turns the notification part of each into a system
 * notification. onMessageReceived only logs a data payload; when a notification payload is present
 * it passes its title and body to showNotification. That method builds a PendingIntent that opens
 * HomeActivity and posts the notification. On Android O and newer it first registers the channel
 * named by CHANNEL_ID and posts through it; on older versions it posts through NotificationCompat
 * with no channel. Both paths post with notification id 0, so a new message replaces the one still
 * on screen instead of adding another.
 */
package com.zalrodor.app.ui.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalrodor.app.HomeActivity;
import com.zalrodor.app.R;

public class NotificationTopicService extends FirebaseMessagingService {


   /**
    * Used both to create the channel and in setChannelId; on Android O and newer the two must
    * match for the notification to be shown.
    */
   public static final String CHANNEL_ID = "2";


   @Override
   public void onMessageReceived(RemoteMessage message) {
      super.onMessageReceived(message);


      // Check if message contains a data payload.
      if (message.getData().size() > 0) {
         Log.d("remoteMessageTag", "onMessageReceived: data "+message.getData());
      }

      // Check if message contains a notification payload.
      if (message.getNotification() != null) {
         Log.d("remoteMessageTag", "onMessageReceived:notify "+message.getNotification().getBody()+message.getNotification().getTitle());
         showNotification(message.getNotification().getTitle(),message.getNotification().getBody());
      }

   }
   /**
    * Posts the message, on Android O and newer in the channel it creates first; tapping it opens
    * HomeActivity.
    */
   private void showNotification(String title, String body) {
      Intent notificationIntent = new Intent(getApplicationContext(), HomeActivity.class);
      // SINGLE_TOP with CLEAR_TOP brings a running HomeActivity to the front and removes
      // activities above it, instead of stacking a new copy.
      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Request code 0 with the same target intent each time makes the system reuse one
      // PendingIntent for all these notifications; FLAG_IMMUTABLE stops the holder of the
      // PendingIntent from filling in its intent.
      PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
              0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);



      // If the device is running Android O or newer, you need to build a notification channel.
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

         // Creating a channel whose id already exists only updates its name, so calling this on
         // every message is allowed; IMPORTANCE_DEFAULT gives sound but no pop-up.
         NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
         channel.enableLights(true);
         channel.enableVibration(true);
         NotificationManager notificationManager = getSystemService(NotificationManager.class);

         if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
         }

         notificationManager.createNotificationChannel(channel);
         Notification notification = new Notification.Builder(getApplicationContext())
                 .setContentTitle(title)
                 .setContentText(body)
                 .setContentIntent(contentIntent)
                 .setSmallIcon(R.drawable.logo)
                 .setChannelId(CHANNEL_ID)
                 .build();

         if (notificationManager != null) {
            // Id 0 here matches the id used on older versions, so on any version the latest
            // message replaces the earlier one.
            notificationManager.notify(0, notification);
         }


      } else {
         ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(0, new NotificationCompat.Builder(getApplicationContext())
              .setContentText(body)
              .setContentTitle(title)
              .setSmallIcon(R.mipmap.ic_launcher)
              .setContentIntent(contentIntent)
              .build());
      }
   }
}
