/*
 * Launches MainActivity through AppDriver.startMain and checks its first state, then the path
 * taken when the audio permission is denied. Each test holds the ActivityController in
 * try-with-resources, so the controller is closed when the test ends. The first test covers the
 * application class, the search box, the five tabs, the four drawer entries, the two notification
 * channels and the permission request code.
 */
package com.calnotra.bnewmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.freemusic.downloader.rtyyr12.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsMainScreen() {
        // Checked first because the shared FreeMusic config used by the other tests lives on
        // D_MyApplication.Companion.
        assertTrue(RuntimeEnvironment.getApplication() instanceof D_MyApplication);
        try (ActivityController<MainActivity> controller = AppDriver.startMain()) {
            MainActivity activity = controller.get();
            EditText search = activity.findViewById(R.id.et_search_qq);
            assertNotNull(search);
            // Robolectric's SIM is ready, so the three YouTube engines come before Kuwo and VK
            TabLayout tabs = activity.findViewById(R.id.tab_layout);
            assertEquals(5, tabs.getTabCount());
            assertEquals("engine1", tabs.getTabAt(0).getText().toString());
            for (int id : new int[]{R.id.nav_downloaded, R.id.nav_feedback, R.id.nav_share, R.id.nav_vip}) {
                assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            }
            NotificationManager nm = activity.getSystemService(NotificationManager.class);
            assertNotNull(nm.getNotificationChannel("CHANELL"));
            assertNotNull(nm.getNotificationChannel("download"));
            // The same request code the next test feeds to onRequestPermissionsResult.
            assertEquals(1950, shadowOf(activity).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void deniedPermissionToastsAndFinishes() {
        try (ActivityController<MainActivity> controller = AppDriver.startMain()) {
            MainActivity activity = controller.get();
            // Calls the result callback directly with a denial, as the system would after the user
            // refuses.
            activity.onRequestPermissionsResult(1950, new String[]{"android.permission.READ_MEDIA_AUDIO"},
                    new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("Rejecting the necessary permissions, app will not work", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }
}
