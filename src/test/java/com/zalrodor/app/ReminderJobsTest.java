/*
 * Drives the reminder feature from the Home tab and from the receivers: the sound dialog's stored
 * checks and label, the interval labels, saving with and without a sound, each fired alarm posting
 * the next sound and arming the next alarm, the rotation order, the delay for each interval, and
 * re-arming on boot. State is written and read through SharedPreferenceClass on the application,
 * and alarms are read from Robolectric's AlarmManager shadow, which records alarms instead of
 * firing them.
 */
package com.zalrodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrodor.app.ui.home.AlarmReceiver;
import com.zalrodor.app.ui.home.BootUpReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Sounds, interval, save, the alarm chain and reboot, from the Home tab.
 */
public class ReminderJobsTest extends AppTest {

    /**
     * The same application context that the app's receivers and preferences use, so values stored
     * here are the values the app reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferenceClass prefs = new SharedPreferenceClass();
    /**
     * Tests fire an alarm by sending its recorded operation.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    private void launchHome() throws Exception {
        // Turns every quoted "true" in this test's database copy into "false" before the app
        // launches.
        edit(database, "\"true\"", "\"false\"");
        launch();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A previous run's choice: these sounds and this interval. */
    private void stored(int interval, int... sounds) {
        // Only sets the given keys true; keys stored earlier stay as they were, which is why the
        // rotation test clears sound0 by hand.
        for (int sound : sounds) {
            prefs.storeKey(app, "sound" + sound, true);
        }
        prefs.storeKey(app, "selectedSound", "chosen");
        prefs.storeKey(app, "soundID2", 1);
        // Stored as an int, the type the app reads timeToAlarm with.
        prefs.storeKey(app, "timeToAlarm", interval);
    }

    private long delayOfNextAlarm() {
        // Delay from now to the earliest recorded alarm; with none recorded, peek returns null and
        // this throws, so it is called only after an alarm was armed.
        return alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
    }

    private static void assertAbout(long expected, long actual) {
        // Allows up to five seconds either way, since the trigger time was computed a little
        // before this check; with 300000 expected, 299980 passes.
        assertTrue(expected + " ms, was " + actual, Math.abs(expected - actual) < 5000);
    }

    @Test
    public void soundsDialogStoresTheChecksAndTheirLabel() throws Exception {
        launchHome();
        // Checkbox 1 maps to key sound0 and the label Astaghfirullah, which is both stored and
        // shown.
        choose(R.id.card_set_sound, R.id.checkbox_1);
        assertTrue(prefs.getbooleanStoredKey(app, "sound0"));
        assertFalse(prefs.getbooleanStoredKey(app, "sound2"));
        assertEquals("Astaghfirullah", prefs.getStoredKey(app, "selectedSound"));
        assertEquals("Astaghfirullah", text(R.id.tv_sound_set));

        // Reopening shows the stored check; ticking checkbox 3 then adds sound2, and the label
        // becomes Alhamdulillah.
        Dialog dialog = open(R.id.card_set_sound);
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkbox_1)).isChecked());
        dialog.findViewById(R.id.checkbox_3).performClick();
        dialog.findViewById(R.id.btn_save).performClick();
        assertTrue(prefs.getbooleanStoredKey(app, "sound2"));
        assertEquals("Alhamdulillah", text(R.id.tv_sound_set));

        // Dismissing without saving keeps the stored label.
        open(R.id.card_set_sound).dismiss();
        assertEquals("Alhamdulillah", prefs.getStoredKey(app, "selectedSound"));

        // Checking All stores all twelve keys, sound0 to sound11, and labels the choice All.
        choose(R.id.card_set_sound, R.id.checkbox_all);
        for (int i = 0; i < 12; i++) {
            assertTrue(prefs.getbooleanStoredKey(app, "sound" + i));
        }
        assertEquals("All", text(R.id.tv_sound_set));

        // A second click on All clears the choice: the stored label is empty, and the shown one
        // reads Not chosen.
        choose(R.id.card_set_sound, R.id.checkbox_all);
        assertEquals("", prefs.getStoredKey(app, "selectedSound"));
        assertEquals("Not chosen", text(R.id.tv_sound_set));
    }

    @Test
    public void intervalDialogSetsTheLabel() throws Exception {
        launchHome();
        // Each radio sets its own label, singular for 1 hour and plural for 6 hours.
        choose(R.id.card_set_alarm, R.id.radio_1_hour);
        assertEquals("1 hour", text(R.id.tv_time_set));
        choose(R.id.card_set_alarm, R.id.radio_6_Hour);
        assertEquals("6 hours", text(R.id.tv_time_set));
        choose(R.id.card_set_alarm, R.id.radio_30_min);
        assertEquals("30 minutes", text(R.id.tv_time_set));
    }

    @Test
    public void saveWithoutSoundAsksForOne() throws Exception {
        launchHome();
        choose(R.id.card_set_alarm, R.id.radio_5_min);
        // Home's own Save button, with an interval but no sound: it shows a toast and arms
        // nothing.
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("Choose a dhikr first", ShadowToast.getTextOfLatestToast());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void saveSchedulesTheAlarmAndNoneCancelsIt() throws Exception {
        // Interval 5 with sound0 checked, as an earlier run would leave them, so Home opens with 5
        // minutes shown.
        stored(5, 0);
        launchHome();
        assertEquals("5 minutes", text(R.id.tv_time_set));
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // 5 * 60 * 1000 = 300000 ms from now.
        assertAbout(5 * 60 * 1000, delayOfNextAlarm());

        // Choosing None and saving cancels the armed alarm, so none is left recorded.
        choose(R.id.card_set_alarm, R.id.radio_none);
        activity.findViewById(R.id.btn_save).performClick();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void reminderPostsTheNextSoundAndArmsTheNextAlarm() throws Exception {
        // sound0 and sound2 checked, with a 10-minute interval.
        stored(10, 0, 2);
        launchHome();
        activity.findViewById(R.id.btn_save).performClick();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Each fired alarm posts notification 1 on the next checked sound's channel, 1101 for
        // sound0 and 1103 for sound2, then wraps back to 1101, and arms another alarm 600000 ms
        // ahead.
        for (String channel : new String[]{"1101", "1103", "1101"}) {
            // getNextScheduledAlarm also removes the alarm it returns, so each round fires the
            // alarm armed by the round before.
            alarms.getNextScheduledAlarm().operation.send();
            idle();
            assertEquals(channel, shadowOf(notifications).getNotification(1).getChannelId());
            assertAbout(10 * 60 * 1000, delayOfNextAlarm());
        }
        // Channels carry the raw sounds as android.resource URIs built from the package and the
        // resource id.
        assertEquals("android.resource://com.zalrodor.app/" + R.raw.astaghfrr,
                notifications.getNotificationChannel("1101").getSound().toString());
        assertEquals("android.resource://com.zalrodor.app/" + R.raw.alhamdalleh,
                notifications.getNotificationChannel("1103").getSound().toString());

        // below O, with no channels, the posted reminder carries its own sound
        belowO(() -> new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class)));
        // The rotation goes on from 1101 to sound2, so this direct call puts alhamdalleh on the
        // notification itself.
        assertEquals("android.resource://com.zalrodor.app/" + R.raw.alhamdalleh,
                shadowOf(notifications).getNotification(1).sound.toString());
    }

    @Test
    public void rotationTakesEachCheckedSoundInOrder() {
        // With no sound checked, the rotation gives -1.
        assertEquals(-1, AlarmReceiver.getChannelID(app));
        stored(5, 0);
        // With only sound0 checked, each call gives 1, the key's index plus one.
        assertEquals(1, AlarmReceiver.getChannelID(app));
        assertEquals(1, AlarmReceiver.getChannelID(app));
        prefs.storeKey(app, "sound0", false);
        stored(5, 4, 11);
        // sound0 is now cleared and sounds 4 and 11 are checked, so the calls alternate 5, 12, 5.
        assertEquals(5, AlarmReceiver.getChannelID(app));
        assertEquals(12, AlarmReceiver.getChannelID(app));
        assertEquals(5, AlarmReceiver.getChannelID(app));
    }

    @Test
    public void eachIntervalArmsTheMatchingDelay() {
        // Interval 0 arms nothing.
        stored(0, 0);
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        assertNull(alarms.peekNextScheduledAlarm());
        // Pairs of stored value and expected minutes: 2 to 30 are minutes, while 1, 3, 6 and 24
        // are hours, so 24 gives 1440 minutes, that is 86400000 ms.
        int[][] minutes = {{2, 2}, {5, 5}, {10, 10}, {15, 15}, {30, 30}, {1, 60}, {3, 180}, {6, 360}, {24, 1440}};
        for (int[] interval : minutes) {
            // With no sounds given, sound0 from the first call stays checked, so only the interval
            // changes.
            stored(interval[0]);
            new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
            assertAbout(interval[1] * 60 * 1000L, delayOfNextAlarm());
        }
    }

    @Test
    public void bootArmsTheStoredInterval() {
        stored(15, 0);
        // A package-replaced intent handed straight to the receiver arms nothing.
        new BootUpReceiver().onReceive(app, new Intent("android.intent.action.MY_PACKAGE_REPLACED"));
        assertNull(alarms.peekNextScheduledAlarm());
        // Sent as a system broadcast rather than a direct call, so it reaches whichever receiver
        // is registered for boot; idle delivers it, and the alarm lands 15 minutes, 900000 ms,
        // ahead.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertAbout(15 * 60 * 1000, delayOfNextAlarm());
    }
}
