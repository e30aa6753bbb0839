/*
 * Checks the settings-side jobs. It covers posting of incoming push messages, the push switch with
 * its topic and stored notificationStatus, and the language dialog that recreates the activity in
 * the chosen language. It also covers the privacy text per language and the widget row, with
 * PlayPauseWidget pausing and resuming the reminder alarms. The fields give the tests the
 * application, the app's preference helper and the NotificationManager, whose Robolectric shadow
 * lists posted notifications by index. UI tests call launch and tab before touching views. After
 * anything that recreates the activity they re-read activity from controller, because the field
 * still holds the replaced instance.
 */
package com.zalrodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.zalrodor.PlayPauseWidget;
import com.zalrodor.app.ui.notifications.NotificationTopicService;
import com.zalrodor.app.ui.privacy.PrivacyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;

/**
 * Push messages, the push toggle, language, privacy and the widget.
 */
public class SettingsJobsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads and writes stored keys such as notificationStatus and Lang against the Application
     * context; the privacy test seeds Lang with it before launch.
     */
    private final SharedPreferenceClass prefs = new SharedPreferenceClass();
    /**
     * Its shadow keeps posted notifications in order, so tests call cancelAll before a step whose
     * posts they index from 0.
     */
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * Reads from the current activity field, so after a recreate the caller must first refresh
     * activity from controller.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest dialog, so no other dialog may have been opened after the tap.
     */
    private Dialog openLanguageDialog() {
        activity.findViewById(R.id.tv_language).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pushMessageWithANotificationIsPosted() {
        // create() runs the service's onCreate, so it is set up before messages are fed in.
        NotificationTopicService service = Robolectric.buildService(NotificationTopicService.class).create().get();
        // A message with only a data map and no notification payload must post nothing.
        service.onMessageReceived(new RemoteMessage(Map.of("id", "7"), null));
        assertEquals(0, shadowOf(notifications).size());

        service.onMessageReceived(new RemoteMessage(Map.of(), new RemoteMessage.Notification("News", "A new item")));
        Notification posted = shadowOf(notifications).getNotification(0);
        // A message with a notification is posted on channel "2" with its title and body, and its
        // content intent opens HomeActivity.
        assertEquals("2", posted.getChannelId());
        assertEquals("News", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("A new item", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // Clears the first post so index 0 below is the one made inside belowO, whose title must
        // still arrive.
        notifications.cancelAll();
        belowO(() -> service.onMessageReceived(new RemoteMessage(Map.of(), new RemoteMessage.Notification("Old", "Device"))));
        assertEquals("Old", shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void pushSwitchSetsTheTopicAndHomeAppliesIt() {
        launch();
        tab(R.id.navigation_settings);
        CompoundButton toggle = activity.findViewById(R.id.notification_switch);
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        assertFalse(toggle.isChecked());
        // Each click flips both the topic subscription and the stored flag, so the two must agree
        // after every toggle.
        toggle.performClick();
        assertTrue(messaging.isSubscribed("zalrodor-app"));
        assertTrue(prefs.getbooleanStoredKey(app, "notificationStatus"));
        toggle.performClick();
        assertFalse(messaging.isSubscribed("zalrodor-app"));
        assertFalse(prefs.getbooleanStoredKey(app, "notificationStatus"));

        // Subscribing behind the app's back while the flag is false must be undone when Home
        // opens, which applies the stored flag to the topic.
        messaging.subscribeToTopic("zalrodor-app");
        tab(R.id.navigation_home);
        assertFalse(messaging.isSubscribed("zalrodor-app"));
        tab(R.id.navigation_settings);
        // The switch is looked up again because returning to the tab may build a new settings
        // view.
        assertFalse(((CompoundButton) activity.findViewById(R.id.notification_switch)).isChecked());
        assertFalse(prefs.getbooleanStoredKey(app, "notificationStatus"));
    }

    @Test
    public void languageDialogBringsTheAppBackInTheChosenLanguage() {
        launch();
        tab(R.id.navigation_settings);
        Dialog dialog = openLanguageDialog();
        // Cancel must close the dialog without recreating, so controller still holds the same
        // activity.
        dialog.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertSame(activity, controller.get());

        dialog = openLanguageDialog();
        // Choosing Arabic stores "ar" under Lang and relabels the row before anything is
        // confirmed.
        dialog.findViewById(R.id.radio_arabic).performClick();
        assertEquals("ar", prefs.getStoredKey(app, "Lang"));
        assertEquals("العربية", text(R.id.tv_lang_string));
        // Confirm recreates the activity; the new instance is taken from controller, and its
        // strings and action bar title are checked.
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertNotSame(activity, controller.get());
        activity = controller.get();
        assertEquals("اللغة", text(R.id.tv_language));
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle().toString());

        // A fresh launch must come up in Arabic from the stored Lang, as the home save button
        // shows.
        launch();
        assertEquals("حفظ", text(R.id.btn_save));
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle().toString());
        tab(R.id.navigation_settings);
        // Switching back to English goes through the same confirm and recreate.
        openLanguageDialog().findViewById(R.id.radio_english).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        idle();
        activity = controller.get();
        assertEquals("Language", text(R.id.tv_language));
    }

    @Test
    public void privacyRowShowsTheTextOfTheLanguage() throws Exception {
        // device language, language chosen in the app ("" for none), language shown
        for (String[] run : new String[][]{{"ar-EG", "", "ar"}, {"en-US", "", "en"}, {"en-US", "ar", "ar"}}) {
            // The stored Lang wins over the device locale and an empty one falls back to it. So
            // {"en-US","ar","ar"} shows Arabic and {"en-US","","en"} shows English.
            // Locale.setDefault is JVM-wide and is not reset here.
            Locale.setDefault(Locale.forLanguageTag(run[0]));
            prefs.storeKey(app, "Lang", run[1]);
            launch();
            tab(R.id.navigation_settings);
            Dialog dialog = openLanguageDialog();
            assertTrue(((RadioButton) dialog.findViewById(run[2].equals("ar") ? R.id.radio_arabic : R.id.radio_english)).isChecked());
            // dismiss closes without confirming, so the seeded Lang stays as it was.
            dialog.dismiss();
            activity.findViewById(R.id.tv_privacy_policy).performClick();
            idle();
            assertTrue(current() instanceof PrivacyFragment);
            // The page must show the whole asset file for the shown language, e.g. privacy_ar in
            // the first and last runs.
            assertEquals(Files.readString(Paths.get("src/main/assets/privacy_" + run[2])), text(R.id.text));
        }
    }

    @Test
    public void widgetRowAsksForAPinAndGreysOut() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Pinning is switched on in the shadow so that the row's request has a supported pin to
        // ask for.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        launch();
        tab(R.id.navigation_settings);
        View row = activity.findViewById(R.id.pin_widget);
        assertTrue(row.isEnabled());
        row.performClick();
        // A click requests a pin, which must add exactly one PlayPauseWidget id; the row then dims
        // to alpha 0.5 and is disabled.
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(app, PlayPauseWidget.class)).length);
        assertEquals(0.5f, row.getAlpha(), 0);
        assertFalse(row.isEnabled());
    }

    @Test
    public void placedWidgetGreysTheRowOut() {
        // commit writes the widget_data flag synchronously, so it is in place before launch reads
        // it.
        app.getSharedPreferences("widget_data", 0).edit().putBoolean("widget", true).commit();
        launch();
        tab(R.id.navigation_settings);
        View row = activity.findViewById(R.id.pin_widget);
        assertEquals(0.5f, row.getAlpha(), 0);
        assertFalse(row.isEnabled());
    }

    private String widgetButton(ShadowAppWidgetManager widgets, int id) {
        // The label is read through the shadow's view of that widget id, so it reflects the
        // widget's latest update.
        return ((Button) widgets.getViewFor(id).findViewById(R.id.btn_play_pause)).getText().toString();
    }

    private void tapWidget(ShadowAppWidgetManager widgets, int id) {
        // Clearing first makes each tap's posts start at index 0 and be counted alone; idle then
        // runs what the click posted.
        notifications.cancelAll();
        widgets.getViewFor(id).findViewById(R.id.btn_play_pause).performClick();
        idle();
    }

    @Test
    public void widgetPlaysAndPausesTheReminderChain() throws Exception {
        // The same flag edit that kept the update prompt away in the server tests, so no dialog
        // covers the Home cards.
        edit(database, "\"true\"", "\"false\"");
        launch();
        choose(R.id.card_set_sound, R.id.checkbox_1);
        choose(R.id.card_set_alarm, R.id.radio_10_min);
        // Saving sound 1 with a 10-minute interval starts the reminder chain, so the widget
        // created next reads Pause.
        activity.findViewById(R.id.btn_save).performClick();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(PlayPauseWidget.class, R.layout.play_pause_widget);
        assertTrue(app.getSharedPreferences("widget_data", 0).getBoolean("widget", false));
        assertEquals("Pause", widgetButton(widgets, id));
        tapWidget(widgets, id);
        // Pausing from the widget must cancel the pending alarm and flip the label to Play.
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals("Play", widgetButton(widgets, id));

        // A: paused from the widget, then the interval dialog opened and closed on Home; the next
        // tap posts the current dhikr, arms the next alarm and reads Pause
        open(R.id.card_set_alarm).dismiss();
        tapWidget(widgets, id);
        // The tap posts two notifications, the one at index 1 on channel "1101".
        assertEquals("1101", shadowOf(notifications).getNotification(1).getChannelId());
        // 9 * 60 * 1000 is 540000 ms, so the new alarm must lie more than nine minutes ahead,
        // which fits the 10-minute interval with slack for the run.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime > System.currentTimeMillis() + 9 * 60 * 1000);
        assertEquals("Pause", widgetButton(widgets, id));

        // B: "None" saved on Home; a new widget reads Play, and with no interval its Play posts
        // one reminder, arms nothing and still reads Play
        choose(R.id.card_set_alarm, R.id.radio_none);
        activity.findViewById(R.id.btn_save).performClick();
        int second = widgets.createWidget(PlayPauseWidget.class, R.layout.play_pause_widget);
        // With "None" saved nothing is scheduled, so a widget created now reads Play.
        assertEquals("Play", widgetButton(widgets, second));
        tapWidget(widgets, second);
        // With no interval, Play posts exactly one reminder and arms no alarm, and the label stays
        // Play since there is no chain to pause.
        assertEquals(1, shadowOf(notifications).size());
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals("Play", widgetButton(widgets, second));

        // onDisabled, which Android calls when the last widget is removed, must write false. The
        // default true in getBoolean makes the check fail if the key is just removed.
        new PlayPauseWidget().onDisabled(app);
        assertFalse(app.getSharedPreferences("widget_data", 0).getBoolean("widget", true));
    }
}
