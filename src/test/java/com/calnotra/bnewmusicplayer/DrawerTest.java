/*
 * Drives the main screen's navigation drawer under Robolectric and checks which intent each entry
 * starts, plus the update dialog shown at launch. Each test launches MainActivity through start().
 * It reaches an entry through tapEntry, which clicks a menu button and runs frames in slide until
 * the drawer is fully open. tapEntry then clicks the entry and reads the next started activity off
 * the activity's shadow. Tests set fields of the app-wide FreeMusic object held by
 * D_MyApplication.Companion. resetConfig installs a new FreeMusic after each test, so promotionID,
 * VersionJMD and showUpdate set here do not carry over into the next test.
 */
package com.calnotra.bnewmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calnotra.bnewmusicplayer.adownload.D_MyDownloadActivity;
import com.calnotra.bnewmusicplayer.afeedback.FreeMusic;
import com.calnotra.bnewmusicplayer.playlist.PlaylistActivity;
import com.freemusic.downloader.rtyyr12.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The drawer's entries and the update prompt, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Prefix of the shared text and of nothing else; each assertion appends the package id it
     * expects to be shared.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    @Before
    public void startServer() {
        // Runs before each test, so the server is up before MainActivity is launched.
        StubServer.start();
    }

    @After
    public void resetConfig() {
        D_MyApplication.Companion.setMFreeMusic(new FreeMusic());
    }

    /** Starts the main screen; the permission request it starts is let through. */
    private static MainActivity start() {
        MainActivity activity = AppDriver.startMain().get();
        // Drops the intents already started at launch, so the next getNextStartedActivity call
        // returns only what a drawer tap starts.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * Runs frames until the drawer is open or closed. Robolectric draws none, and the drawer
     * slides only as it is drawn (computeScroll).
     */
    private static void slide(MainActivity activity, boolean open) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View navigation = activity.findViewById(R.id.navigation_view);
        AppDriver.waitFor(() -> {
            // Each computeScroll advances the slide one step. Opening waits for isDrawerOpen
            // (fully open), while closing waits until isDrawerVisible turns false, since a closing
            // drawer stays visible until it is fully off screen.
            drawer.computeScroll();
            return open ? drawer.isDrawerOpen(navigation) : !drawer.isDrawerVisible(navigation);
        });
    }

    /** Opens the drawer with that menu button, taps the entry and returns the intent it started. */
    private static Intent tapEntry(MainActivity activity, View menuButton, int entry) {
        menuButton.performClick();
        slide(activity, true);
        // Clicked only after slide has returned with the drawer fully open.
        activity.findViewById(entry).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View toolbarMenu(MainActivity activity) {
        // Scoped to the toolbar because the fragment container also holds a view with id
        // iv_lf_icon, which the first test uses separately.
        return activity.findViewById(R.id.toolbar).findViewById(R.id.iv_lf_icon);
    }

    @Test
    public void downloadsAndPlaylistsOpenFromDrawer() {
        MainActivity activity = start();
        Intent downloads = tapEntry(activity, toolbarMenu(activity), R.id.nav_downloaded);
        assertEquals(D_MyDownloadActivity.class.getName(), downloads.getComponent().getClassName());
        // Waits until the drawer is no longer visible, so the second tapEntry starts again from a
        // closed drawer.
        slide(activity, false);
        // MainFragment's own menu button (gone in its layout: the toolbar holds one) opens the same drawer
        View fragmentMenu = activity.findViewById(R.id.fragment_container).findViewById(R.id.iv_lf_icon);
        // The assertion goes by target class: nav_feedback is the entry that starts
        // PlaylistActivity.
        Intent playlists = tapEntry(activity, fragmentMenu, R.id.nav_feedback);
        assertEquals(PlaylistActivity.class.getName(), playlists.getComponent().getClassName());
    }

    @Test
    public void shareSendsStoreLinkOfAppThenOfPromotion() {
        MainActivity activity = start();
        Intent chooser = tapEntry(activity, toolbarMenu(activity), R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE_LINK + "com.freemusic.downloader.rtyyr12", send.getStringExtra(Intent.EXTRA_TEXT));
        // Set after start, so the share text is read again on each tap: the second tap shares the
        // promoted package instead of the app's own.
        D_MyApplication.Companion.getMFreeMusic().promotionID = "com.example.promoted";
        // Clicked directly, without reopening the drawer through tapEntry.
        activity.findViewById(R.id.nav_share).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE_LINK + "com.example.promoted", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void vipOpensStorePageOfPromotion() {
        // Set before start, so the VIP entry opens the market page of promotionID rather than of
        // the app's own package.
        D_MyApplication.Companion.getMFreeMusic().promotionID = "com.example.promoted";
        MainActivity activity = start();
        Intent store = tapEntry(activity, toolbarMenu(activity), R.id.nav_vip);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.promoted", store.getDataString());
    }

    @Test
    public void vipHiddenInJmdMode() {
        // With VersionJMD set to "45" before launch, the VIP entry is built as GONE.
        D_MyApplication.Companion.getMFreeMusic().VersionJMD = "45";
        assertEquals(View.GONE, start().findViewById(R.id.nav_vip).getVisibility());
    }

    @Test
    public void updatePromptAtStartOpensStorePage() {
        D_MyApplication.Companion.getMFreeMusic().showUpdate = true;
        MainActivity activity = start();
        // showUpdate is set before start, so the update prompt is the latest dialog; its positive
        // button must open the app's own store page and dismiss the prompt.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work, so everything the click posts has happened before
        // the intent and dialog state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.freemusic.downloader.rtyyr12", store.getDataString());
        assertFalse(dialog.isShowing());
    }
}
