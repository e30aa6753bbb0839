/*
 * Drives the app's server-backed screens: the update prompt after launch, the news tab with its
 * items, empty state and error toast, and the support row in settings. Tests that need other data
 * change the files database or serverData, or stop server, before calling launch. They then wait
 * with idleUntil for the asynchronous result to reach the main looper before asserting. Where
 * success means nothing appears, there is no condition to poll, so the test sleeps a second and
 * then idles. The launch, tab, edit, idle and idleUntil helpers and the activity, server and file
 * fields are inherited from AppTest.
 */
package com.zalrodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The update prompt, the news list and the support link, against the app server's stand-in.
 */
public class ServerJobsTest extends AppTest {

    /**
     * The expected target of the update dialog's confirm button, compared with the data string of
     * the VIEW intent it starts.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.zalrodor.app";

    @Test
    public void olderVersionShowsUpdateDialogThatOpensTheStore() throws Exception {
        launch();
        // The dialog only shows once the version answer has been handled after launch returns, so
        // the test polls until a dialog exists instead of reading it at once.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version 1.1 brings new reminder sounds.",
                ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // The prompt must not be cancelable, so the back key can't dismiss it without an answer.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(STORE_LINK, opened.getDataString());
    }

    @Test
    public void noUpdateDialogWithoutCheckOrForTheLatestVersion() throws Exception {
        // Turning the stored "true" into "false" must keep the prompt from appearing at all.
        edit(database, "\"true\"", "\"false\"");
        launch();
        // A missing dialog gives idleUntil nothing to wait for, so background work gets a second
        // and idle then runs whatever it posted to the main looper.
        Thread.sleep(1000);
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        // This restores the flag and lowers serverData's "1.1" to "1.0", covering the app already
        // on the latest version; again no dialog may show.
        edit(database, "\"false\"", "\"true\"");
        edit(serverData, "\"1.1\"", "\"1.0\"");
        launch();
        Thread.sleep(1000);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newsListShowsItemsAndOpensTheirLinks() throws Exception {
        launch();
        tab(R.id.navigation_notifications);
        RecyclerView list = activity.findViewById(R.id.recycler_notification);
        // The list fills from a network reply, so the test waits until both items are laid out as
        // children before reading them.
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_notifications).getVisibility());

        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("Ramadan reminders", ((TextView) first.findViewById(R.id.tv_notification_title)).getText().toString());
        assertEquals("Twelve dhikr phrases can now be chosen together.",
                ((TextView) second.findViewById(R.id.tv_notification_desc)).getText().toString());
        // Only the first item carries a link, so only its OpenLink marker is visible.
        assertEquals(View.VISIBLE, first.findViewById(R.id.OpenLink).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.OpenLink).getVisibility());
        ImageView image = first.findViewById(R.id.iv_notification_image);
        // The first item's image arrives separately from its text, so its drawable is polled as
        // well.
        idleUntil(() -> image.getDrawable() != null);

        ShadowApplication app = shadowOf(activity.getApplication());
        second.performClick();
        // A linkless item must start nothing; this also guarantees the next read sees only the
        // first item's intent.
        assertNull(app.getNextStartedActivity());
        first.performClick();
        Intent opened = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://app-server.example/news/ramadan", opened.getDataString());
    }

    @Test
    public void emptyNewsListHidesTheList() throws Exception {
        // An empty notifications array must hide the list and show the no-news text.
        Files.writeString(serverData, "{\"notifications\": []}");
        launch();
        tab(R.id.navigation_notifications);
        idleUntil(() -> activity.findViewById(R.id.recycler_notification).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_notifications).getVisibility());

        // back on the tab, the kept empty list comes first and the server's new items after it
        Files.copy(Paths.get("stubs/server.json"), serverData, StandardCopyOption.REPLACE_EXISTING);
        // Going through home first makes the notifications tab a fresh selection, so returning to
        // it fetches again.
        tab(R.id.navigation_home);
        tab(R.id.navigation_notifications);
        RecyclerView list = activity.findViewById(R.id.recycler_notification);
        idleUntil(() -> list.getChildCount() == 2);
        // The list must become visible again after having been hidden, not only gain children.
        assertEquals(View.VISIBLE, list.getVisibility());

        // and the kept items first, the server's empty list after them
        Files.writeString(serverData, "{\"notifications\": []}");
        tab(R.id.navigation_home);
        tab(R.id.navigation_notifications);
        idleUntil(() -> activity.findViewById(R.id.recycler_notification).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_notifications).getVisibility());
    }

    @Test
    public void serverDownShowsAToast() throws Exception {
        // With the server stopped, the news request fails; the app must show a toast and still
        // show the no-news text.
        server.stop();
        launch();
        tab(R.id.navigation_notifications);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // isShown is true only if the view and all its ancestors are visible, not just its own
        // flag.
        assertTrue(activity.findViewById(R.id.tv_no_notifications).isShown());
    }

    @Test
    public void supportRowOpensTheServersLink() throws Exception {
        launch();
        tab(R.id.navigation_settings);
        View support = activity.findViewById(R.id.tv_support_app);
        ShadowApplication app = shadowOf(activity.getApplication());
        // A click before the link has arrived starts nothing, so each poll clicks again until an
        // intent is recorded. peekNextStartedActivity leaves the intent in place for
        // getNextStartedActivity to take.
        idleUntil(() -> support.performClick() && app.peekNextStartedActivity() != null);
        Intent opened = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://app-server.example/support", opened.getDataString());

        // with no link on the server, the row stays without one and the app goes on
        Files.writeString(serverData, "{}");
        // The polling loop may have recorded more than one intent, so they are cleared; the final
        // assertNull then sees only the later click.
        app.clearNextStartedActivities();
        tab(R.id.navigation_home);
        tab(R.id.navigation_settings);
        // Success here means no intent, so the test waits a fixed second and idles instead of
        // polling.
        Thread.sleep(1000);
        idle();
        activity.findViewById(R.id.tv_support_app).performClick();
        assertNull(app.getNextStartedActivity());
    }
}
