/*
 * Robolectric tests that drive the app end to end against StubServer. The download tests search on
 * MainActivity, switch to the Kuwo page and tap either a row's download icon or the player panel's
 * download button, then check the file saved in the Music folder. The downloads-screen tests first
 * write small .mp3 files into that folder, open the screen from the toolbar, and check ordering,
 * playback, delete, share and the folder dialog. Each test calls AppDriver.startMain itself,
 * directly or through downloadsList, so it gets a fresh activity with the play service bound.
 */
package com.calnotra.bnewmusicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.bnewmusicplayer.adownload.D_MyDownloadActivity;
import com.calnotra.bnewmusicplayer.afeedback.FeedbackActivity;
import com.calnotra.bnewmusicplayer.autil.D_PreferencesUtils;
import com.calnotra.bnewmusicplayer.model.Music;
import com.freemusic.downloader.rtyyr12.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Downloading a song from a result row, and the downloads screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Runs before every test, so each one starts with the stub server started before the app is
     * driven.
     */
    @Before
    public void startServer() {
        StubServer.start();
    }

    /** Searches on the main screen and shows the Kuwo tab. */
    private static Fragment kuwoPageFor(MainActivity activity, String query) {
        EditText box = activity.findViewById(R.id.et_search_qq);
        box.requestFocus();
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewPager pager = activity.findViewById(R.id.pager);
        // The Kuwo page is taken as the second-to-last pager page: with five pages that is index
        // 3, so this depends on the pager's page order.
        pager.setCurrentItem(pager.getAdapter().getCount() - 2);
        // AppDriver.page throws an AssertionError when no child fragment of that class exists.
        Fragment kuwo = AppDriver.page(activity, D_KWSearchFragment.class);
        RecyclerView list = kuwo.getView().findViewById(R.id.list);
        // Search answers arrive on other threads, so this pumps the main looper until at least one
        // row has been laid out.
        AppDriver.waitFor(() -> list.getChildCount() > 0);
        return kuwo;
    }

    private static void tapDownload(Fragment page, int row) {
        RecyclerView list = page.getView().findViewById(R.id.list);
        // getChildAt indexes the laid-out child views, not adapter positions, so row 0 is the
        // first visible row.
        list.getChildAt(row).findViewById(R.id.iv_music_list_download).performClick();
    }

    @Test
    public void downloadIconSavesSongToMusicFolder() throws Exception {
        MainActivity activity = AppDriver.startMain().get();
        Fragment kuwo = kuwoPageFor(activity, "quixotic");
        tapDownload(kuwo, 0);
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Quixotic Zanzibar Nights.mp3");
        // The download finishes asynchronously, so the file is read only after the completion
        // toast has been shown.
        AppDriver.waitFor(() -> ShadowToast.showedToast("Download Complete"));
        byte[] served;
        // The expected bytes are read from the same stream URL, so the comparison holds whatever
        // body is served there.
        try (InputStream in = new URL("https://antiserver.kuwo.cn/media/229112.mp3").openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(song.toPath()));

        // the feedback screen follows a finished download
        assertEquals(FeedbackActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // A second tap on the same row finds the file already saved and shows a toast instead of
        // downloading again.
        tapDownload(kuwo, 0);
        AppDriver.waitFor(() -> ShadowToast.showedToast("You have already downloaded the song"));
    }

    @Test
    public void panelDownloadButtonSavesPlayingSong() {
        MainActivity activity = AppDriver.startMain().get();
        Fragment kuwo = kuwoPageFor(activity, "quixotic");
        ((RecyclerView) kuwo.getView().findViewById(R.id.list)).getChildAt(0).performClick();
        // Playback is considered started only once the service holds a current song whose play URL
        // has been resolved.
        AppDriver.waitFor(() -> AppDriver.playService.getCurrentPlayingMusic() != null
                && AppDriver.playService.getCurrentPlayingMusic().getPlayUrl() != null);
        activity.findViewById(R.id.player_download).performClick();
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Quixotic Zanzibar Nights.mp3");
        // This only waits for the file to appear; its contents are not compared.
        AppDriver.waitFor(song::exists);
    }

    /**
     * Each call consumes one recorded intent, so calls must match the order in which activities
     * were started.
     */
    private static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A song downloaded earlier, as the app leaves it in the Music folder. */
    static File downloaded(String title, long modified) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        File song = new File(dir, title + ".mp3");
        // The content is three arbitrary bytes; only the name and the modification time matter to
        // the screen.
        Files.write(song.toPath(), new byte[]{1, 2, 3});
        // The modification time sets the list order, with the newest first.
        song.setLastModified(modified);
        return song;
    }

    /** Opens the downloads screen from the main screen's toolbar. */
    private static RecyclerView downloadsList() {
        // Starts its own MainActivity, so callers must not call startMain beforehand.
        MainActivity main = AppDriver.startMain().get();
        main.findViewById(R.id.iv_download_icon).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(D_MyDownloadActivity.class.getName(), intent.getComponent().getClassName());
        D_MyDownloadActivity screen = Robolectric.buildActivity(D_MyDownloadActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_download);
        AppDriver.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private static String rowTitle(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_song_name)).getText().toString();
    }

    /** Picks an entry of a row's "more" menu (R.array.qq_download_more). */
    private static void more(RecyclerView list, int row, int entry) {
        list.getChildAt(row).findViewById(R.id.ib_more).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick only posts some work, so the looper is idled to let the chosen action
        // run before returning.
        items.performItemClick(items.getChildAt(entry), entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsScreenListsNewestFirstAndPlaysTappedSong() throws Exception {
        // With 1,000,000 ms against 2,000,000 ms, Newer Song must be row 0 and Older Song row 1.
        downloaded("Older Song", 1_000_000L);
        downloaded("Newer Song", 2_000_000L);
        RecyclerView list = downloadsList();
        assertEquals("Newer Song", rowTitle(list, 0));
        assertEquals("Older Song", rowTitle(list, 1));

        // The row tapped is Older Song, so the service's current song proves the tap was mapped to
        // the right file.
        list.getChildAt(1).performClick();
        Music playing = AppDriver.playService.getCurrentPlayingMusic();
        assertEquals("Older Song", playing.getSongName());
        assertEquals(Music.Type.LOCAL, playing.getType());
    }

    @Test
    public void deleteRemovesFileAndRow() throws Exception {
        File song = downloaded("Doomed Song", 1_000_000L);
        downloaded("Kept Song", 2_000_000L);
        RecyclerView list = downloadsList();
        // Row 1 is Doomed Song, the older file, and menu entry 3 opens a confirmation dialog whose
        // positive button performs the delete.
        more(list, 1, 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row disappears asynchronously, so the wait is on the adapter's count dropping from 2
        // to 1.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(song.exists());
        assertEquals("Kept Song", rowTitle(list, 0));
    }

    @Test
    public void shareSendsContentUri() throws Exception {
        downloaded("Shared Song", 1_000_000L);
        RecyclerView list = downloadsList();
        // Menu entry 1 starts a chooser, and the real send intent is wrapped inside it as
        // EXTRA_INTENT.
        more(list, 0, 1);
        Intent chooser = nextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.freemusic.downloader.rtyyr12.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Shared Song.mp3"));
    }

    @Test
    public void downloadDirDialogCopiesFolderName() throws Exception {
        downloaded("Any Song", 1_000_000L);
        // The list's context is the downloads activity itself, which is why this cast works.
        D_MyDownloadActivity screen = (D_MyDownloadActivity) downloadsList().getContext();
        screen.findViewById(R.id.iv_right_icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is the one that copies the folder name to the clipboard.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = screen.getSystemService(ClipboardManager.class);
        assertEquals("Music", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void feedbackOkIsNotOfferedAgain() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The flag is true on a fresh install, and pressing OK must clear it and finish the
        // screen.
        assertTrue(D_PreferencesUtils.isShowFeedbackDialog(feedback));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertFalse(D_PreferencesUtils.isShowFeedbackDialog(feedback));
        assertTrue(feedback.isFinishing());
    }
}
