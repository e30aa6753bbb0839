/*
 * Restarts the alarm chain after the device boots, since alarms set with AlarmManager do not
 * survive a reboot. It schedules the same AlarmReceiver target with request code 12 that
 * AlarmReceiver re-arms, using the stored "timeToAlarm" interval in hours or minutes. From then on
 * AlarmReceiver keeps the chain going.
 */
package com.zalrodor.app.ui.home;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zalrodor.app.SharedPreferenceClass;

import java.util.Calendar;
import java.util.Objects;

public class BootUpReceiver extends BroadcastReceiver {

    private static final String TAG = "BootUpReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action that reaches this receiver is ignored.
        if (Objects.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {

            // This call advances "soundID2" just as a fired alarm would.
            int channelId = AlarmReceiver.getChannelID(context);
            NotificationHelper helper = new NotificationHelper(context, String.valueOf(channelId));
            NotificationCompat.Builder builder = helper.getChannelNotification(context);



            AlarmManager alarmMgr = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            Intent intentRepeat = new Intent(context, AlarmReceiver.class);
            PendingIntent pendingIntent ;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                pendingIntent = PendingIntent.getBroadcast(context, 12, intentRepeat, PendingIntent.FLAG_IMMUTABLE);
            else
                pendingIntent = PendingIntent.getBroadcast(context, 12, intentRepeat, PendingIntent.FLAG_UPDATE_CURRENT);



            SharedPreferenceClass preferenceClass = new SharedPreferenceClass();
            int time = preferenceClass.getintStoredKey(context, "timeToAlarm");

            // With interval 0, any pending alarm for the same target and request code is
            // cancelled, and 0 schedules nothing below.
            if(time == 0) {

                AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                Intent intent1 = new Intent(context.getApplicationContext(), AlarmReceiver.class);
                PendingIntent pintent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    pintent = PendingIntent.getBroadcast(context.getApplicationContext(), 12, intent1, PendingIntent.FLAG_IMMUTABLE);
                else
                    pintent = PendingIntent.getBroadcast(context.getApplicationContext(), 12, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                try {
                    alarmManager.cancel(pintent);
                    Log.e(TAG, "Cancelling all pending intents");
                } catch (Exception e) {
                    Log.e(TAG, "AlarmManager update was not canceled. " + e.toString());
                }

            }
            // Hour intervals. Values in neither list, such as 4, set no alarm, so the chain stays
            // stopped after boot.
            if(time == 1 || time == 3 || time == 6 || time == 24) {
                // setAlarmClock needs API 21. Older releases fall back to an exact RTC_WAKEUP
                // alarm counted from the Calendar's current time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    alarmMgr.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis()+time * 60*60*1000,pendingIntent), pendingIntent);
                else
                    alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis() + time* 60*60*1000,pendingIntent);
            } else if (time == 10 || time == 15 || time == 30 || time == 5 || time == 2) {
                // Minute intervals, e.g. 30 gives 30*60*1000 = 1,800,000 ms from now.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alarmMgr.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis()+time * 60*1000,pendingIntent), pendingIntent);
                }
                else
                    alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + time * 60 * 1000, pendingIntent);
            }




        }
    }
}
