/*
 * Handles each alarm broadcast: it picks the next enabled sound through getChannelID, posts a
 * notification on the matching channel, and re-arms a one-shot alarm clock for itself from the
 * "timeToAlarm" interval, so the alarms form a chain. The rotation position is stored under
 * "soundID2", which getChannelID both reads and advances on every call, including the call made by
 * BootUpReceiver. An interval of 0 cancels the chain. Any value outside the hour and minute lists
 * ends it by setting no new alarm.
 */
package com.zalrodor.app.ui.home;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zalrodor.app.SharedPreferenceClass;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmReceiver";


    /**
     * True when HomeFragment.sounds holds the decimal string of item, compared entry by entry.
     */
    private boolean itemExists(int item){
        for (String sound : HomeFragment.sounds) {
            if (sound.equals(String.valueOf(item)))
                return true;
        }
        return false;
    }

    /**
     * Rotates through enabled sounds. "soundID2" holds the next value to try; 13 or anything
     * below 1 restarts from 1. It returns 1..12, or -1 when no sound is enabled, and value i
     * requires "sound"+(i-1). Example: next value 5, with sound4 and sound5 off and sound6 on,
     * gives 7 and stores 8.
     */
    public static int getChannelID(Context context){

        SharedPreferenceClass pref = new SharedPreferenceClass();

        int counter = pref.getintStoredKey(context, "soundID2");
        if(counter == 13)
            counter = 1;
        if(counter < 1)
            counter =1;
        Log.d(TAG, "getChannelID: counter  " + counter);

            // pick the next enabled sound from the stored position on
            for (int i = counter; i <=12  ; i++) {
                Log.d(TAG, "getChannelID: i " + i + " , key sound" + (i-1) + pref.getbooleanStoredKey(context,"sound"+(i-1)));
                if(pref.getbooleanStoredKey(context, "sound"+(i-1))){
                    // Storing i+1 makes the next call start after this sound. After 12, the stored
                    // 13 maps back to 1.
                    pref.storeKey(context, "soundID2", i + 1);
                    Log.d(TAG, "getChannelID: retrn " + pref.getintStoredKey(context, "soundID2"));
                    return i;
                }
            }
        // When no later sound is enabled, the position resets to 1 and the search starts again
        // from 1, unless it already did.
        pref.storeKey(context,  "soundID2", 1);
        return counter > 1 ? getChannelID(context) : -1;
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    @Override
    public void onReceive(Context context, Intent intent) {
        int channelId = getChannelID(context);
        Log.d(TAG, "onReceive: " + channelId);
        // When no sound is enabled, the channel ID passed is "-1".
        NotificationHelper helper = new NotificationHelper(context, String.valueOf(channelId));
        NotificationCompat.Builder builder = helper.getChannelNotification(context);
        // Notification ID 1 is reused, so each alarm replaces the previous notification.
        helper.getManager().notify(1,builder.build());



        AlarmManager alarmMgr = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intentRepeat = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent;
        // Request code 12 and an intent for this receiver match the alarm BootUpReceiver sets, so
        // re-arming or cancelling acts on that single alarm.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            pendingIntent = PendingIntent.getBroadcast(context, 12, intentRepeat, PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getBroadcast(context, 12, intentRepeat, PendingIntent.FLAG_UPDATE_CURRENT);



        SharedPreferenceClass preferenceClass = new SharedPreferenceClass();
        int time = preferenceClass.getintStoredKey(context, "timeToAlarm");

        // Zero cancels any pending alarm with the same request code and target. Because 0 is in
        // neither list below, nothing is re-armed.
        if(time == 0) {
            AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent intent1 = new Intent(context.getApplicationContext(), AlarmReceiver.class);
            PendingIntent pendingIntent1 = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                pendingIntent1  = PendingIntent.getBroadcast(context.getApplicationContext(), 12, intent1, PendingIntent.FLAG_IMMUTABLE);
            else
                pendingIntent1  = PendingIntent.getBroadcast(context.getApplicationContext(), 12, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

            try {
                alarmManager.cancel(pendingIntent1);
                Log.e(TAG, "Cancelling all pending intents");
            } catch (Exception e) {
                Log.e(TAG, "AlarmManager update was not canceled. " + e.toString());
            }

        }
        // hour intervals
        if(time == 1 || time == 3 || time == 6 || time == 24) {
            // For time 6 this is 6*60*60*1000 = 21,600,000 ms. The largest value, 24 hours, gives
            // 86,400,000, which is within int range. In the minute branch, 15 gives 900,000 ms.
            alarmMgr.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis()+time * 60*60*1000,pendingIntent), pendingIntent);
        } else if (time == 10 || time == 15 || time == 30 || time == 5 || time == 2) {
            // minute intervals
            alarmMgr.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis()+time * 60*1000,pendingIntent), pendingIntent);
        }

    }
}
