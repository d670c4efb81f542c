/*
 * Drives the playlist feature end to end under Robolectric. Each test writes small .mp3 files into
 * the Music folder, opens the downloads screen from the main screen and adds rows to playlists
 * through the row menu dialogs, then opens PlaylistActivity from the drawer and reads its
 * RecyclerView. openDownloads sets the fields main and downloads, and addToNewPlaylist and
 * openPlaylists both need them, so openDownloads must run first in every test. Dialogs are found
 * with ShadowDialog.getLatestDialog, so each step idles the main looper before it looks for the
 * dialog that its click opened. The database singleton is reset before and after every test, so no
 * rows carry over between tests.
 */
package com.calnotra.bnewmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotra.bnewmusicplayer.adownload.D_MyDownloadActivity;
import com.calnotra.bnewmusicplayer.db.MyDbFunctions;
import com.calnotra.bnewmusicplayer.model.Music;
import com.calnotra.bnewmusicplayer.playlist.PlaylistActivity;
import com.freemusic.downloader.rtyyr12.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Playlists: songs added from the downloads screen, and the playlists screen opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    /**
     * Set by openDownloads; openPlaylists clicks the drawer entry on this activity.
     */
    private MainActivity main;
    /**
     * The downloads screen's list. The row indexes passed to addToNewPlaylist count from its top.
     */
    private RecyclerView downloads;

    @Before
    public void start() throws Exception {
        // The StubServer must be running before the app starts. Resetting the database here as
        // well means no instance left from earlier code reaches this test.
        StubServer.start();
        forgetDatabase();
    }

    /** The database singleton outlives a test; the next one opens the new test's (empty) database. */
    @After
    public void forgetDatabase() throws Exception {
        MyDbFunctions.setListener(null);
        // The field is private, so it is reached by reflection. Because the field is static, set
        // takes null as the target object.
        Field instance = MyDbFunctions.class.getDeclaredField("myDbFunctions");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Songs downloaded earlier (rows in this order, newest first), then the downloads screen from the main screen. */
    private void openDownloads(String... titles) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        for (int i = 0; i < titles.length; i++) {
            File song = new File(dir, titles[i] + ".mp3");
            // The content is three arbitrary bytes. The tests check only names and paths.
            Files.write(song.toPath(), new byte[]{1, 2, 3});
            // Earlier titles get later times. With two titles, index 0 gets 2,000,000 ms and index
            // 1 gets 1,999,000 ms, so titles[0] is the newest and lands in row 0.
            song.setLastModified(2_000_000L - i * 1000L);
        }
        main = AppDriver.startMain().get();
        main.findViewById(R.id.iv_download_icon).performClick();
        // Under Robolectric the click only records the intent, so the test builds the downloads
        // activity itself from that intent.
        Intent intent = nextStartedActivity();
        assertEquals(D_MyDownloadActivity.class.getName(), intent.getComponent().getClassName());
        downloads = Robolectric.buildActivity(D_MyDownloadActivity.class, intent).setup().get()
                .findViewById(R.id.rv_download);
        // Waits until one row per written file is attached, so that getChildAt in addToNewPlaylist
        // finds the row.
        AppDriver.waitFor(() -> downloads.getChildCount() == titles.length);
    }

    /** A downloads row's menu: "add to playlist", "New playlist", the name, Create. */
    private void addToNewPlaylist(int row, String playlist) {
        downloads.getChildAt(row).findViewById(R.id.ib_more).performClick();
        // The first pick takes the first entry of the row menu. The second pick takes the first
        // entry of the list dialog that follows it.
        pick(0);
        pick(0);
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name field is the first child of the dialog's custom view container.
        EditText name = (EditText) ((ViewGroup) create.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        name.setText(playlist);
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the create handler and its toast run before the caller asserts.
        idle();
    }

    /** The playlists screen, from the drawer's entry. */
    private PlaylistActivity openPlaylists() {
        // The drawer entry with id nav_feedback is the one that starts PlaylistActivity, as the
        // assertion below checks.
        main.findViewById(R.id.nav_feedback).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
    }

    /** The titles of the rows the screen shows (playlists or a playlist's songs). */
    private static List<String> rows(PlaylistActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_playlist);
        // Only attached children are read. So this waits until layout has finished and every
        // adapter item has a view, which relies on all rows fitting on the screen.
        AppDriver.waitFor(() -> !list.isLayoutRequested() && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static void tap(PlaylistActivity screen, String title) {
        // Finds the row by its title. Tapping a playlist row opens its songs, and tapping a song
        // row starts playback, as the tests show.
        int row = rows(screen).indexOf(title);
        ((RecyclerView) screen.findViewById(R.id.rv_playlist)).getChildAt(row).performClick();
        idle();
    }

    /** Picks an entry of a row's options (playlist: Rename, Delete; song: Delete from playlist, ...). */
    private static void options(PlaylistActivity screen, String title, int entry) {
        int row = rows(screen).indexOf(title);
        ((RecyclerView) screen.findViewById(R.id.rv_playlist)).getChildAt(row).findViewById(R.id.options).performClick();
        pick(entry);
    }

    /** Picks an entry of the latest list dialog. */
    private static void pick(int entry) {
        // Idles first, so that the dialog opened by the preceding click is the latest dialog.
        idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Fires the dialog's item listener with the position and the id both set to entry.
        items.performItemClick(items.getChildAt(entry), entry, entry);
        idle();
    }

    private static void idle() {
        // Runs the pending main looper messages, which Robolectric's paused looper otherwise holds
        // back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStartedActivity() {
        // Takes the oldest intent passed to startActivity. Each call consumes one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void songAddedFromDownloadsShowsInItsPlaylistAndPlays() throws Exception {
        // Row 1 is Listed Song, the file with the older timestamp.
        openDownloads("Other Song", "Listed Song");
        addToNewPlaylist(1, "Evening");
        assertEquals("Added to Evening", ShadowToast.getTextOfLatestToast());

        PlaylistActivity screen = openPlaylists();
        assertEquals(Arrays.asList("Evening"), rows(screen));
        tap(screen, "Evening");
        assertEquals(Arrays.asList("Listed Song"), rows(screen));
        tap(screen, "Listed Song");
        // The tap plays a LOCAL song whose path points into the Music folder written above.
        Music playing = AppDriver.playService.getCurrentPlayingMusic();
        assertEquals("Listed Song", playing.getSongName());
        assertEquals(Music.Type.LOCAL, playing.getType());
        assertTrue(playing.getLocalPath().endsWith("/Music/Listed Song.mp3"));
    }

    @Test
    public void renameKeepsSongsUnderNewName() throws Exception {
        openDownloads("First Song", "Second Song");
        addToNewPlaylist(0, "Road");
        PlaylistActivity screen = openPlaylists();
        // Entry 0 of a playlist's options opens a MaterialDialog that is prefilled with the
        // current name.
        options(screen, "Road", 0);
        MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Road", rename.getInputEditText().getText().toString());
        rename.getInputEditText().setText("Trip");
        rename.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Trip"), rows(screen));
        tap(screen, "Trip");
        assertEquals(Arrays.asList("First Song"), rows(screen));

        // the old name keeps none of them: a new playlist under it has only its own song
        addToNewPlaylist(1, "Road");
        // Goes back from Trip's song list to the list of playlists, where Road appears again.
        screen.onBackPressed();
        tap(screen, "Road");
        assertEquals(Arrays.asList("Second Song"), rows(screen));
    }

    @Test
    public void removeTakesOutThatSongOnly() throws Exception {
        openDownloads("Kept Song", "Removed Song");
        addToNewPlaylist(0, "Mix");
        // Reusing the name Mix adds the second song to the existing playlist. It then holds both
        // songs in the order they were added.
        addToNewPlaylist(1, "Mix");
        PlaylistActivity screen = openPlaylists();
        tap(screen, "Mix");
        assertEquals(Arrays.asList("Kept Song", "Removed Song"), rows(screen));
        // Entry 0 of a song's options asks for confirmation, and the positive button removes that
        // song.
        options(screen, "Removed Song", 0);
        MaterialDialog remove = (MaterialDialog) ShadowDialog.getLatestDialog();
        remove.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Kept Song"), rows(screen));
    }

    @Test
    public void deletedPlaylistLeavesNoSongsToItsName() throws Exception {
        openDownloads("Old Song", "New Song");
        addToNewPlaylist(0, "Gone");
        PlaylistActivity screen = openPlaylists();
        // Entry 1 deletes the playlist at once, with no confirmation dialog.
        options(screen, "Gone", 1);
        assertEquals(Arrays.asList(), rows(screen));

        // A playlist created again under the deleted one's name must not get the old song back, so
        // only New Song shows.
        addToNewPlaylist(1, "Gone");
        tap(screen, "Gone");
        assertEquals(Arrays.asList("New Song"), rows(screen));
    }

    @Test
    public void secondPlaylistUnderExistingNameIsRefused() throws Exception {
        openDownloads("One Song", "Two Song");
        addToNewPlaylist(0, "Same");
        // A second create with the same name must not add another playlist row.
        addToNewPlaylist(1, "Same");
        PlaylistActivity screen = openPlaylists();
        assertEquals(Arrays.asList("Same"), rows(screen));
    }
}
