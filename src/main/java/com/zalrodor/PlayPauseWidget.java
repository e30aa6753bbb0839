package com.zalrodor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.zalrodor.app.R;
import com.zalrodor.app.SharedPreferenceClass;
import com.zalrodor.app.ui.home.AlarmReceiver;

/**
 * Home-screen widget with one button that plays or pauses the reminder chain. Play starts the
 * chain now through AlarmReceiver, pause cancels AlarmReceiver's alarm (request code 12) and is kept
 * as "paused" beside "widget" in "widget_data". The button reads Pause while an interval is stored
 * (the Home tab's Save stores it and arms the alarm) and the widget has not paused, otherwise Play,
 * and a tap does what the button reads.
 */
public class PlayPauseWidget extends AppWidgetProvider {

    public static final String ACTION_PLAY_PAUSE = "com.zalrodor.PLAY_PAUSE";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        setPlaced(context, true);
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context));
    }

    @Override
    public void onEnabled(Context context) {
        setPlaced(context, true);
    }

    @Override
    public void onDisabled(Context context) {
        setPlaced(context, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (ACTION_PLAY_PAUSE.equals(intent.getAction())) {
            boolean play = intent.getBooleanExtra("play", true);
            widgetData(context).edit().putBoolean("paused", !play).apply();
            if (play) {
                new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
            } else {
                PendingIntent alarm = PendingIntent.getBroadcast(context, 12, new Intent(context, AlarmReceiver.class),
                        PendingIntent.FLAG_IMMUTABLE);
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm);
                alarm.cancel();
            }
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, PlayPauseWidget.class)),
                    buildViews(context));
        }
    }

    private static RemoteViews buildViews(Context context) {
        boolean running = !widgetData(context).getBoolean("paused", false)
                && new SharedPreferenceClass().getintStoredKey(context, "timeToAlarm") != 0;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.play_pause_widget);
        views.setTextViewText(R.id.btn_play_pause, context.getString(running ? R.string.pause : R.string.play));
        views.setInt(R.id.btn_play_pause, "setBackgroundResource", running ? R.color.pause : R.color.play);
        Intent click = new Intent(context, PlayPauseWidget.class).setAction(ACTION_PLAY_PAUSE)
                .putExtra("play", !running);
        views.setOnClickPendingIntent(R.id.btn_play_pause, PendingIntent.getBroadcast(context, 0, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return views;
    }

    private static void setPlaced(Context context, boolean placed) {
        widgetData(context).edit().putBoolean("widget", placed).apply();
    }

    private static SharedPreferences widgetData(Context context) {
        return context.getSharedPreferences("widget_data", Context.MODE_PRIVATE);
    }
}
