/*
 * Launches the app on fresh server data and checks that Home opens first with its empty labels. It
 * then walks the bottom bar through Notifications, Settings and back to Home, asserting each tab's
 * fragment type and one label. Settings is opened a second time after the mobile network info is
 * removed, to check that the version label still shows. The visible texts of the first screen are
 * printed along the way.
 */
package com.zalrodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrodor.app.ui.Settings.SettingFragment;
import com.zalrodor.app.ui.home.HomeFragment;
import com.zalrodor.app.ui.notifications.NotificationsFragment;

import org.junit.Test;

/**
 * The app's start; it also prints what the first screen shows (the README's start command).
 */
public class HomeActivityTest extends AppTest {

    @Test
    public void bottomBarReachesEachTab() {
        launch();
        assertTrue(current() instanceof HomeFragment);
        // Collects texts in layout order into one line, such as First screen: [..] [..].
        StringBuilder screen = new StringBuilder("First screen:");
        // Starts at the decor view, so the bar's labels and any toolbar text are printed too, not
        // only Home's.
        shownTexts(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
        assertEquals("Not chosen", text(R.id.tv_sound_set));
        // With nothing stored, the interval label stays empty, while the sound label shows its
        // not-chosen text.
        assertEquals("", text(R.id.tv_time_set));

        assertTrue(tab(R.id.navigation_notifications) instanceof NotificationsFragment);
        assertEquals("No notifications yet", text(R.id.tv_no_notifications));

        assertTrue(tab(R.id.navigation_settings) instanceof SettingFragment);
        assertEquals("1.0V", text(R.id.tv_version_num_txt));

        // Returning to Home leaves the shown tab Home before the network change below.
        assertTrue(tab(R.id.navigation_home) instanceof HomeFragment);

        // a device with no mobile data
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Reopening Settings after the change re-runs its view setup under the new network state.
        assertTrue(tab(R.id.navigation_settings) instanceof SettingFragment);
        assertEquals("1.0V", text(R.id.tv_version_num_txt));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void shownTexts(View view, StringBuilder out) {
        // Returns before visiting any children, so nothing under a GONE or INVISIBLE parent is
        // printed, whatever the children's own visibility is.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so no empty [] appears, such as for the still-empty interval
        // label.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        // Depth-first in child order; for a view that is not a group, the condition fails at once
        // and no cast is made.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
