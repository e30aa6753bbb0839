/*
 * Base for the Robolectric tests. Before each test it copies the server and database data files to
 * temporary files, points the firebase.database.file property at the database copy, and starts the
 * app server on the server copy and the stub images; after each test it stops the server.
 * Subclasses then call launch to build HomeActivity through its lifecycle, tab and current to move
 * through the bottom bar, open and choose to drive the dialogs behind Home's cards, and idle or
 * idleUntil to let queued and network work finish.
 */
package com.zalrodor.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Build;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Starts the app as the launcher does, with the app server's stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected AppServer server;
    /** Copies of the server's and the database's data files, which a test may edit. */
    protected Path serverData;
    protected Path database;
    protected ActivityController<HomeActivity> controller;
    protected HomeActivity activity;

    @Before
    public void startServer() throws Exception {
        // Fresh copies per test mean that edits made by one test never reach the next test or the
        // files under stubs.
        serverData = copy("stubs/server.json");
        database = copy("stubs/database.json");
        // Set before the server starts, so the property already names this test's copy during
        // start-up.
        System.setProperty("firebase.database.file", database.toString());
        server = new AppServer(serverData, Paths.get("stubs/images"));
        server.start();
    }

    private static Path copy(String file) throws IOException {
        // A new unique name on each call, so the server and database copies never collide.
        Path copy = Files.createTempFile("data", ".json");
        Files.copy(Paths.get(file), copy, StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    /**
     * Replaces every occurrence, not just the first, then rewrites the whole file; with no match,
     * the file is written back unchanged.
     */
    protected static void edit(Path file, String from, String to) throws IOException {
        Files.writeString(file, Files.readString(file).replace(from, to));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected HomeActivity launch() {
        // setup runs create, start, postCreate, resume and visible, so HomeActivity's onCreate has
        // applied the language and wired the bar before the activity is read.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // Runs work that was posted during start-up, such as the first fragment's transaction.
        idle();
        return activity;
    }

    protected Fragment tab(int id) {
        BottomNavigationView bar = activity.findViewById(R.id.nav_view);
        // Selecting the item lets NavigationUI navigate; idle then runs the queued fragment
        // transaction, so current returns the new tab.
        bar.setSelectedItemId(id);
        idle();
        return current();
    }

    protected Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_home);
        // The NavHostFragment marks its shown destination as the primary navigation fragment of
        // its child manager, which is why this finds the visible tab.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Opens the dialog behind a card of the Home tab. */
    protected Dialog open(int card) {
        activity.findViewById(card).performClick();
        // Returns the most recently shown dialog; if the click shows none, this can be an earlier
        // dialog or null.
        return ShadowDialog.getLatestDialog();
    }

    /** Picks these views in the card's dialog and saves it. */
    protected void choose(int card, int... views) {
        Dialog dialog = open(card);
        for (int view : views) {
            // Clicks in the order given, so naming a checkbox that is already checked unchecks it.
            dialog.findViewById(view).performClick();
        }
        // This is the dialog's own btn_save, found within the dialog, not Home's button with the
        // same id.
        dialog.findViewById(R.id.btn_save).performClick();
    }

    /** Runs the step as on a device below Android O (API 25). */
    protected static void belowO(Runnable step) {
        // The real level is saved first and put back in finally, so a failing step cannot leave
        // later code believing it runs on API 25.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            step.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for answers that arrive from other threads.
     */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds, sleeping before each idle so that
        // callbacks posted from network threads have time to reach the main looper.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails the test when the wait runs out and the condition is still false.
        assertTrue(condition.getAsBoolean());
    }
}
