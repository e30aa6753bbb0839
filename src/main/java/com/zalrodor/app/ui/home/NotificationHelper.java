/*
 * Registers a sound-carrying notification channel for a key "1" to "12" and builds notifications
 * that open HomeActivity. The constructor takes the key. On Android O and above it registers only
 * that key's channel, each one tied to its own raw sound. Below O it instead builds a notification
 * with the key's sound and posts it at once with id 1. getChannelNotification later builds a
 * notification for the same key on the matching channel id, so the constructor's key decides both
 * the channel and the notification.
 */
package com.zalrodor.app.ui.home;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zalrodor.app.HomeActivity;
import com.zalrodor.app.R;

/**
 * Extends ContextWrapper so that resources, the package name and system services all come from the
 * context passed in.
 */
public class NotificationHelper extends ContextWrapper {

    /**
     * Null until the first getManager call, which fills it; later calls reuse it.
     */
    private NotificationManager mManager;
    /**
     * Each field stays null until its createChannelN runs, and the null check in each creator
     * stops one instance from building its channel twice. A new helper starts with all of them
     * null, so every construction registers its key's channel again.
     */
    NotificationChannel channel1, channel2, channel3, channel4, channel5, channel6,
            channel7, channel8, channel9, channel10, channel11, channel12;
    /**
     * The chosen key, read by the constructor, getSoundUri and getChannelNotification. A null key
     * makes their string switch or equals call throw a NullPointerException.
     */
    String sound;

    /**
     * The raw sound of each key "1" to "12", the one its channel plays on O and above.
     */
    private static final int[] SOUNDS = {R.raw.astaghfrr, R.raw.toby, R.raw.alhamdalleh, R.raw.ar_v2_r31_hmdy_64kb,
            R.raw.la_ela_ella_lleh, R.raw.la_7ola_wala_qowaa_ella_bellleh, R.raw.allahuma_salle_3ala_mohammad,
            R.raw.salli_3ala_annabi, R.raw.salli_3ala_aleh, R.raw.sobhanallah, R.raw.ar_v2_r22_000_008bd_64kb,
            R.raw.sobhanallah_wabihamdih};

    /**
     * On O and above a notification is shown only if its channel id is already registered, so
     * registration has to happen here, before anything is posted on the key's channel.
     */
    public NotificationHelper(Context base, String sound) {
        super(base);
        this.sound = sound;

        //Create the channel with sound
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A key outside "1" to "12" matches no case, so on O and above no channel is
            // registered.
            switch (sound) {
                case "1":
                    createChannel1();
                    break;
                case "2":
                    createChannel2();
                    break;
                case "3":
                    createChannel3();
                    break;
                case "4":
                    createChannel4();
                    break;
                case "5":
                    createChannel5();
                    break;
                case "6":
                    createChannel6();
                    break;
                case "7":
                    createChannel7();
                    break;
                case "8":
                    createChannel8();
                    break;
                case "9":
                    createChannel9();
                    break;
                case "10":
                    createChannel10();
                    break;
                case "11":
                    createChannel11();
                    break;
                case "12":
                    createChannel12();
                    break;

            }
        } else {
            // Below O there are no channels, so the sound is set on the notification itself.
            Uri uri = getSoundUri();
            Intent intent = new Intent(this, HomeActivity.class);
            PendingIntent contentIntent;
            // Android 12 and above require a mutability flag on every PendingIntent, so
            // FLAG_IMMUTABLE is used there. Older versions use FLAG_UPDATE_CURRENT, which
            // refreshes an existing PendingIntent with request code 22 instead of making another.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contentIntent = PendingIntent.getActivity(this,
                        22, intent, PendingIntent.FLAG_IMMUTABLE);
            } else
                contentIntent = PendingIntent.getActivity(this,
                        22, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Uses the builder without a channel id, which is only acceptable because this branch
            // runs below O; the title is fixed text and no content text is set.
            NotificationCompat.Builder nb = new NotificationCompat.Builder(getApplicationContext())
                    .setContentTitle("\u0650\u0627\u0630\u0643\u0627\u0631")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(contentIntent)
                    .setSound(uri);

            // Posting with the fixed id 1 makes each new helper below O replace the previous
            // notification instead of adding another.
            getManager().notify(1, nb.build());
        }

    }

    /**
     * Registers channel "1101" with its raw sound. The other eleven creators repeat these steps
     * with ids "1102" to "1112" and their own names, descriptions and sounds.
     */
    private void createChannel1() {
        // NotificationChannel exists only from O, so this SDK check keeps the method off older
        // versions even though the constructor already checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel1 == null) {
            channel1 = new NotificationChannel("1101"
                    , "\u0627\u0633\u062a\u063a\u0641\u0631 \u0627\u0644\u0644\u0647", NotificationManager.IMPORTANCE_DEFAULT);
            channel1.setDescription("\u0627\u0633\u062a\u063a\u0641\u0631 \u0627\u0644\u0644\u0647");
            // An android.resource URI built from the package name and the resource id lets the
            // system play the raw file as the channel sound.
            Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.astaghfrr);

            // USAGE_NOTIFICATION makes the sound play as a notification rather than as media or an
            // alarm.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            // On O and above the sound belongs to the channel. Once an id is registered, the
            // system keeps its first sound even if a later call sets another, so giving a key a
            // new file also needs a new channel id.
            channel1.setSound(uri, audioAttributes);

            // Registering an id that already exists creates no duplicate; it only updates that
            // channel's name and description.
            getSystemService(NotificationManager.class).createNotificationChannel(channel1);
        }
    }

    private void createChannel2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel2 == null) {
            // Id "1102" must stay equal to the id used for case "2" in getChannelNotification, or
            // that key's notifications go to a channel that was never registered.
            channel2 = new NotificationChannel("1102"
                    , "\u0627\u0633\u062a\u063a\u0641\u0631 \u0627\u0644\u0644\u0647 \u0648 \u0627\u062a\u0648\u0628 \u0627\u0644\u064a\u0647", NotificationManager.IMPORTANCE_DEFAULT);
            channel2.setDescription("\u0627\u0633\u062a\u063a\u0641\u0631 \u0627\u0644\u0644\u0647 \u0648\u0627\u062a\u0648\u0628 \u0627\u0644\u064a\u0647");
            Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.toby);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            channel2.setSound(uri, audioAttributes);

            getSystemService(NotificationManager.class).createNotificationChannel(channel2);
        }

    }

    private void createChannel3() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel3 == null) {
            // Channel "1103" pairs with SOUNDS[2], the same file getSoundUri picks for key "3"
            // below O.
            channel3 = new NotificationChannel("1103"
                    , "\u0627\u0644\u062d\u0645\u062f \u0644\u0644\u0647", NotificationManager.IMPORTANCE_DEFAULT);
            channel3.setDescription("\u0627\u0644\u062d\u0645\u062f \u0644\u0644\u0647");
            Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.alhamdalleh);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            channel3.setSound(uri, audioAttributes);

            getSystemService(NotificationManager.class).createNotificationChannel(channel3);
        }

    }

    private void createChannel4() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel4 == null) {
            channel4 = new NotificationChannel("1104"
                    , " \u0627\u0644\u062d\u0645\u062f\u0644\u0644\u0647 \u0631\u0628 \u0627\u0644\u0639\u0627\u0644\u0645\u064a\u0646", NotificationManager.IMPORTANCE_DEFAULT);
            channel4.setDescription("\u0627\u0644\u062d\u0645\u062f \u0644\u0644\u0647 \u0631\u0628 \u0627\u0644\u0639\u0627\u0644\u0645\u064a\u0646");
            Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.ar_v2_r31_hmdy_64kb);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            channel4.setSound(uri, audioAttributes);

            getSystemService(NotificationManager.class).createNotificationChannel(channel4);
        }

    }

    private void createChannel5() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel5 == null) {
            // Channel "1105" serves key "5"; its sound resource matches SOUNDS[4].
            channel5 = new NotificationChannel("1105"
                    , "\u0644\u0627 \u0627\u0644\u0647 \u0627\u0644\u0627 \u0627\u0644\u0644\u0647", NotificationManager.IMPORTANCE_DEFAULT);
            channel5.setDescription("\u0627\u0644\u0627 \u0627\u0644\u0647 \u0627\u0644\u0627 \u0627\u0644\u0644\u0647");
            Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.la_ela_ella_lleh);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            channel5.setSound(uri, audioAttributes);

            getSystemService(NotificationManager.class).createNotificationChannel(channel5);
        }

    }

    private void createChannel6() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel6 == null) {
            channel6 = new NotificationChannel("1106"
                    , "\u0644\u0627 \u062d\u0648\u0644 \u0648\u0644\u0627 \u0642\u0648\u0629 \u0627\u0644\u0627 \u0628\u0627\u0644\u0644\u0647", NotificationManager.IMPORTANCE_DEFAULT);
            channel6.setDescription("\u0644\u0627 \u062d\u0648\u0644 \u0648\u0644\u0627 \u0642\u0648\u0629 \u0627\u0644\u0627 \u0628\u0627\u0644\u0644\u0647");
            Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.la_7ola_wala_qowaa_ella_bellleh);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            channel6.setSound(uri, audioAttributes);

            getSystemService(NotificationManager.class).createNotificationChannel(channel6);
        }

    }

    private void createChannel7() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel7 == null) {
            // Channel "1107" serves key "7"; its sound resource matches SOUNDS[6].
            channel7 = new NotificationChannel("1107"
                    , "\u0627\u0644\u0644\u0647\u0645 \u0635\u0644 \u0639\u0644\u0649 \u0645\u062d\u0645\u062f", NotificationManager.IMPORTANCE_DEFAULT);
            channel7.setDescription("\u0627\u0644\u0644\u0647\u0645 \u0635\u0644 \u0639\u0644\u0649 \u0645\u062d\u0645\u062f");
            Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.allahuma_salle_3ala_mohammad);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            channel7.setSound(uri, audioAttributes);

            getSystemService(NotificationManager.class).createNotificationChannel(channel7);
        }

    }

    private void createChannel8() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel8 == null) {
            channel8 = new NotificationChannel("1108"
                    , "\u0635\u0644\u064a \u0639\u0644\u0649 \u0627\u0644\u0646\u0628\u064a", NotificationManager.IMPORTANCE_DEFAULT);
            channel8.setDescription("\u0635\u0644\u064a \u0639\u0644\u0649 \u0627\u0644\u0646\u0628\u064a");
            Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.salli_3ala_annabi);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            channel8.setSound(uri, audioAttributes);

            getSystemService(NotificationManager.class).createNotificationChannel(channel8);
        }

    }

    private void createChannel9() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel9 == null) {
            // Channel "1109" serves key "9"; its sound resource matches SOUNDS[8].
            channel9 = new NotificationChannel("1109"
                    , "\u0635\u0644\u064a \u0639\u0644\u0649 \u0627\u0644\u062d\u0628\u064a\u0628", NotificationManager.IMPORTANCE_DEFAULT);
            channel9.setDescription("\u0635\u0644\u064a \u0639\u0644\u0649 \u0627\u0644\u062d\u0628\u064a\u0628");
            Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.salli_3ala_aleh);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            channel9.setSound(uri, audioAttributes);

            getSystemService(NotificationManager.class).createNotificationChannel(channel9);
        }

    }

    private void createChannel10() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel10 == null) {
            channel10 = new NotificationChannel("1110"
                    , "\u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647", NotificationManager.IMPORTANCE_DEFAULT);
            channel10.setDescription("\u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647");
            Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.sobhanallah);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            channel10.setSound(uri, audioAttributes);

            getSystemService(NotificationManager.class).createNotificationChannel(channel10);
        }

    }

    private void createChannel11() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel11 == null) {
            // Channel "1111" serves key "11"; its sound resource matches SOUNDS[10].
            channel11 = new NotificationChannel("1111"
                    , "\u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647 \u0648\u0628\u062d\u0645\u062f\u0647 \u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647", NotificationManager.IMPORTANCE_DEFAULT);
            channel11.setDescription("\u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647 \u0648\u0628\u062d\u0645\u062f\u0647 \u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647");
            Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.ar_v2_r22_000_008bd_64kb);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            channel11.setSound(uri, audioAttributes);

            getSystemService(NotificationManager.class).createNotificationChannel(channel11);
        }

    }

    private void createChannel12() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channel12 == null) {
            // Channel "1112" serves key "12", the last entry of SOUNDS.
            channel12 = new NotificationChannel("1112"
                    , "\u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647 \u0648\u0628\u062d\u0645\u062f\u0647", NotificationManager.IMPORTANCE_DEFAULT);
            channel12.setDescription("\u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647 \u0648\u0628\u062d\u0645\u062f\u0647");
            Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.sobhanallah_wabihamdih);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            channel12.setSound(uri, audioAttributes);

            getSystemService(NotificationManager.class).createNotificationChannel(channel12);
        }

    }

    /**
     * Below O a notification carries its own sound: the current key's, or the alarm tone for a key
     * outside "1" to "12".
     */
    private Uri getSoundUri() {
        // Key k maps to SOUNDS[k - 1]. For "3", the loop matches at i = 2 and returns the URI of
        // R.raw.alhamdalleh. The match is on exact text, so "03" or " 3" finds nothing.
        for (int i = 0; i < SOUNDS.length; i++) {
            if (sound.equals(String.valueOf(i + 1)))
                return Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + SOUNDS[i]);
        }
        // Any key that matches no entry gets the system's default alarm sound.
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
    }

    /**
     * Fetches the NotificationManager on the first call and returns the cached one afterwards.
     */
    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Builds, but does not post, a notification for the current key. It carries the key's channel
     * id, content text, the launcher icon, a tap that opens HomeActivity and the key's sound; the
     * caller posts it.
     */
    public NotificationCompat.Builder getChannelNotification(Context context) {
        // On O and above the channel's own sound plays instead, so this sound only matters below O.
        Uri soundUri = getSoundUri();

        // Both start as null so that an unmatched key leaves them null rather than unassigned.
        String channelId = null, description = null;
        // Each channelId here must equal the id of the channel created for the same key. With an
        // unknown key, both channelId and description stay null.
        switch (sound) {
            case "1":
                channelId = "1101";
                description = "\u0627\u0633\u062a\u063a\u0641\u0631 \u0627\u0644\u0644\u0647";
                break;
            case "2":
                channelId = "1102";
                description = "\u0627\u0633\u062a\u063a\u0641\u0631 \u0627\u0644\u0644\u0647 \u0648\u0627\u062a\u0648\u0628 \u0627\u0644\u064a\u0647";
                break;
            case "3":
                channelId = "1103";
                description = "\u0627\u0644\u062d\u0645\u062f \u0644\u0644\u0647";
                break;
            case "4":
                channelId = "1104";
                description = "\u0627\u0644\u062d\u0645\u062f \u0644\u0644\u0647 \u0631\u0628 \u0627\u0644\u0639\u0627\u0644\u0645\u064a\u0646";
                break;
            case "5":
                channelId = "1105";
                description = "\u0644\u0627 \u0627\u0644\u0647 \u0627\u0644\u0627 \u0627\u0644\u0644\u0647";
                break;
            case "6":
                channelId = "1106";
                description = "\u0644\u0627 \u062d\u0648\u0644 \u0648\u0644\u0627 \u0642\u0648\u0629 \u0627\u0644\u0627 \u0628\u0627\u0644\u0644\u0647";
                break;
            case "7":
                channelId = "1107";
                description = "\u0635\u0644 \u0639\u0644\u0649 \u0645\u062d\u0645\u062f";
                break;
            case "8":
                channelId = "1108";
                description = "\u0635\u0644 \u0639\u0644\u0649 \u0627\u0644\u0646\u0628\u064a";
                break;
            case "9":
                channelId = "1109";
                description = "\u0635\u0644 \u0639\u0644\u0649 \u0627\u0644\u062d\u0628\u064a\u0628";
                break;
            case "10":
                channelId = "1110";
                description = "\u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647";
                break;
            case "11":
                channelId = "1111";
                description = "\u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647 \u0648\u0628\u062d\u0645\u062f\u0647 \u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647 \u0627\u0644\u0639\u0638\u064a\u0645";
                break;
            case "12":
                channelId = "1112";
                description = "\u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647 \u0648\u0628\u062d\u0645\u062f\u0647";
                break;
        }

        // Uses the same request code 22 and the same target as the constructor, so both paths
        // resolve to one PendingIntent for opening HomeActivity.
        Intent intent = new Intent(NotificationHelper.this, HomeActivity.class);
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(NotificationHelper.this,
                    22, intent, PendingIntent.FLAG_IMMUTABLE);
        } else
            contentIntent = PendingIntent.getActivity(NotificationHelper.this,
                    22, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The description is shown as the content text.
        return new NotificationCompat.Builder(context, channelId)
                .setContentText(description)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(contentIntent)
                .setSound(soundUri);
    }

}
