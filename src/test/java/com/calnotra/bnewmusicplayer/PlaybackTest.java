/*
 * Exercises DSimpleBackgroundPlayService end to end under Robolectric. Songs are found through the
 * search pages and played by tapping rows and panel or notification buttons. They are checked
 * against the requests StubServer records and against the service's own state. search() launches
 * MainActivity, queries "lovejoy", switches the pager to the KW or VK page and waits for three
 * rows, leaving controller, activity and list in fields. The service is reached as
 * AppDriver.playService, and its player by reflection. endService waits until the player has
 * loaded the current song, then destroys the service. Tests that end the service themselves leave
 * activity null, so endService returns early.
 */
package com.calnotra.bnewmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.bnewmusicplayer.DSimpleBackgroundPlayService.PlayStateEnum;
import com.calnotra.bnewmusicplayer.adownload.D_MyDownloadActivity;
import com.calnotra.bnewmusicplayer.aplayback.amediaplayerplayback.D_MediaPlayerPlayBack;
import com.calnotra.bnewmusicplayer.asearch.D_MyMusicRecyclerViewAdapter;
import com.calnotra.bnewmusicplayer.asearch.D_SearchMusicFragment;
import com.calnotra.bnewmusicplayer.model.Music;
import com.freemusic.downloader.rtyyr12.R;
import com.google.android.exoplayer2.Player;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Playing search results through the player service, its panel and its notification. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    /** Searches "lovejoy" (three songs) and shows the Kuwo or the VK tab with its rows. */
    private List<Music> search(boolean kuwo) {
        controller = AppDriver.startMain();
        activity = controller.get();
        EditText box = activity.findViewById(R.id.et_search_qq);
        box.requestFocus();
        box.setText("lovejoy");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ViewPager pager = activity.findViewById(R.id.pager);
        // The KW page is second to last and the VK page last: with five pages, KW is index 3 and
        // VK index 4.
        pager.setCurrentItem(pager.getAdapter().getCount() - (kuwo ? 2 : 1));
        Fragment page = kuwo ? AppDriver.page(activity, D_KWSearchFragment.class)
                : AppDriver.page(activity, D_SearchMusicFragment.class);
        list = page.getView().findViewById(R.id.list);
        // The query matches three songs on the server, so exactly three rows mean the results are
        // in.
        AppDriver.waitFor(() -> list.getChildCount() == 3);
        // from here on: this test's requests only (a player released before may have sent one late)
        server.clearRequests();
        // Returns the adapter's own list, so tests can compare by identity with what the service
        // plays.
        return ((D_MyMusicRecyclerViewAdapter) list.getAdapter()).getDataList();
    }

    /**
     * Ends the service once its last fetch has come back (its song is the player's), so that
     * nothing of this test reaches the next one.
     */
    @After
    public void endService() {
        if (activity == null) {
            return;
        }
        // Passes when nothing is playing, or when the player's current media item URI equals the
        // current song's play URL, meaning the service's last lookup has reached the player.
        AppDriver.waitFor(() -> service().getCurrentPlayingMusic() == null || player() != null
                && player().getCurrentMediaItem().localConfiguration.uri.toString()
                        .equals(service().getCurrentPlayingMusic().getPlayUrl()));
        service().onDestroy();
    }

    private static DSimpleBackgroundPlayService service() {
        return AppDriver.playService;
    }

    private boolean requested(String path) {
        // endsWith lets callers pass just a path, without the method and host the recorded request
        // line carries.
        return server.requests().stream().anyMatch(r -> r.endsWith(path));
    }

    private void waitForMedia(Music song) {
        // The media request is named after the song's songmid, so its arrival shows the player
        // began fetching that song.
        AppDriver.waitFor(() -> requested("/media/" + song.getSongmid() + ".mp3"));
    }

    private String panelTitle() {
        return ((TextView) activity.findViewById(R.id.player_song_name)).getText().toString();
    }

    /** The notification's views as the system shows them (a plain context, no AppCompat views). */
    private View notification() {
        // Inflates the posted RemoteViews against the application context, so clicks on the views
        // found there fire the same pending intents as in the system's notification shade.
        return shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(123789)
                .contentView.apply(activity.getApplicationContext(), null);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idles the main looper, so broadcasts and posted work from the click have run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int panelPlayPauseIcon() {
        // Identifies the drawable by the resource id it was created from, since the instance
        // cannot be compared with a resource directly.
        return shadowOf(((ImageButton) activity.findViewById(R.id.player_play_pause)).getDrawable())
                .getCreatedFromResId();
    }

    private static Player player() {
        try {
            // Reads the private exoPlayer field reflectively; a missing or renamed field fails the
            // test as an AssertionError instead of a checked exception.
            Field field = DSimpleBackgroundPlayService.class.getDeclaredField("exoPlayer");
            field.setAccessible(true);
            return (Player) field.get(service());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What a screen hears from the service: its song changes and progress ticks. */
    private static class Heard implements D_MediaPlayerPlayBack {
        /**
         * Each onChange is recorded in order, so tests can count song-change callbacks and see
         * which songs they carried.
         */
        final List<Music> changes = new ArrayList<>();
        /**
         * Counts updateProgress calls; the remaining callbacks do nothing.
         */
        int ticks;

        public void onChange(Music songInfo) { changes.add(songInfo); }
        public void play() { }
        public void pause() { }
        public void updateProgress(int currentPosition) { ticks++; }
        public void onBufferingUpdate(int percent) { }
    }

    /** Opens the downloads screen from the main screen's toolbar and returns its song rows. */
    private static RecyclerView downloadsList(MainActivity main) {
        // Robolectric only records the started intent; the downloads screen is then built from it
        // by hand.
        main.findViewById(R.id.iv_download_icon).performClick();
        Intent intent;
        do {
            // passes over the intents started before (the permission request, the feedback screen)
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!D_MyDownloadActivity.class.getName().equals(intent.getComponent().getClassName()));
        D_MyDownloadActivity screen = Robolectric.buildActivity(D_MyDownloadActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_download);
        // The rows load after setup, so the test waits for the first one to be laid out.
        AppDriver.waitFor(() -> rows.getChildCount() > 0);
        return rows;
    }

    /** Deletes a row through its "more" menu (R.array.qq_download_more: 3 is Delete) and the Yes. */
    private static void delete(RecyclerView rows, int row) {
        int count = rows.getAdapter().getItemCount();
        rows.getChildAt(row).findViewById(R.id.ib_more).performClick();
        // The "more" button opens a list dialog; index 3 is passed as view position, list position
        // and id alike.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getChildAt(3), 3, 3);
        // Idled so the confirmation dialog opened by the item click is the latest dialog before
        // its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for exactly one item fewer, for example three rows becoming two.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == count - 1);
    }

    @Test
    public void tappingKuwoRowPlaysItAndShowsNotification() {
        List<Music> songs = search(true);
        Music song = songs.get(1);
        // Row 1 rather than row 0, so the check shows the tapped song is played, not simply the
        // first.
        list.getChildAt(1).performClick();
        waitForMedia(song);
        assertSame(song, service().getCurrentPlayingMusic());
        assertEquals(song.getSongName(), ((TextView) notification().findViewById(R.id.notificationSongName)).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_panel).getVisibility());
        assertEquals(song.getSongName(), panelTitle());
        assertEquals(song.getSingerName(), ((TextView) activity.findViewById(R.id.player_singer_name)).getText());
        SeekBar bar = activity.findViewById(R.id.player_seek_bar);
        // The bar's max is in milliseconds while the song's duration is in seconds: a 200-second
        // song gives a max of 200000.
        assertEquals(song.getDuration() * 1000, bar.getMax());
        // Progress above zero shows the service's progress updates reach the panel's bar.
        AppDriver.waitFor(() -> bar.getProgress() > 0);
    }

    @Test
    public void tappingVkPlayIconPlaysRowUrl() {
        List<Music> songs = search(false);
        // On the VK page the audition icon starts playback, and the request must be that row's
        // play URL.
        list.getChildAt(0).findViewById(R.id.iv_music_list_audition).performClick();
        AppDriver.waitFor(() -> server.requests().contains("GET " + songs.get(0).getPlayUrl()));
        assertSame(songs.get(0), service().getCurrentPlayingMusic());
    }

    @Test
    public void nextAndPreviousMoveInQueueAndPanelFollows() {
        List<Music> songs = search(true);
        list.getChildAt(0).performClick();
        waitForMedia(songs.get(0));
        click(activity.getWindow().getDecorView(), R.id.player_next);
        // Next moves the position from 0 to 1, and the panel title follows at once, before song
        // 1's media has been requested.
        assertEquals(1, service().getPlayingPosition());
        assertEquals(songs.get(1).getSongName(), panelTitle());
        waitForMedia(songs.get(1));
        click(activity.getWindow().getDecorView(), R.id.player_previous);
        assertSame(songs.get(0), service().getCurrentPlayingMusic());
        assertEquals(songs.get(0).getSongName(), panelTitle());
        // The notification's fast-forward steps forward like the panel's next, from song 0 back to
        // song 1.
        click(notification(), R.id.notificationFForward);
        assertEquals(songs.get(1).getSongName(), panelTitle());
    }

    @Test
    public void songEndSkipsToNext() {
        List<Music> songs = search(true);
        list.getChildAt(0).performClick();
        // Nothing is pressed: position 1 is reached only when the first song plays to its end and
        // the service moves on.
        AppDriver.waitFor(() -> service().getPlayingPosition() == 1);
        assertEquals(songs.get(1).getSongName(), panelTitle());
    }

    @Test
    public void notificationPauseAndPlayChangeState() {
        List<Music> songs = search(true);
        list.getChildAt(0).performClick();
        waitForMedia(songs.get(0));
        // One button toggles: the first click pauses and the panel shows the play icon, the second
        // resumes and shows pause.
        click(notification(), R.id.notificationPlayPause);
        assertEquals(PlayStateEnum.STATE_PAUSED, service().getPlayState());
        assertEquals(R.drawable.exo_controls_play, panelPlayPauseIcon());
        click(notification(), R.id.notificationPlayPause);
        assertEquals(PlayStateEnum.STATE_PLAYING, service().getPlayState());
        assertEquals(R.drawable.exo_controls_pause, panelPlayPauseIcon());
    }

    @Test
    public void backHidesPanelFirstThenGoesHome() {
        search(true);
        list.getChildAt(0).performClick();
        // Waits until the panel is shown, since the first back press is expected to hide it.
        AppDriver.waitFor(() -> activity.isPlayingFragmentShowed());
        ShadowActivity shadow = shadowOf(activity);
        while (shadow.getNextStartedActivity() != null) {
            // drops the intents started so far (the permission request)
        }
        // The first back press only hides the panel and starts nothing; the second starts a
        // home-category intent.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.player_panel).getVisibility());
        assertNull(shadow.getNextStartedActivity());
        activity.onBackPressed();
        assertTrue(shadow.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /** A row of an earlier list (indexOf -1) played the last song of the new list. */
    @Test
    public void songNoLongerInListPlaysNothing() {
        List<Music> songs = search(true);
        // Only songmid, type and platform are copied from the first result, so this object is not
        // one of the list's entries.
        Music gone = new Music();
        gone.setSongmid(songs.get(0).getSongmid());
        gone.setType(Music.Type.ONLINE);
        gone.setPlatform(Music.Platform.KW);
        AppDriver.page(activity, D_KWSearchFragment.class).onItemClick(gone);
        // Its play URL being set shows the lookup finished; after that nothing may be playing and
        // the panel stays hidden.
        AppDriver.waitFor(() -> gone.getPlayUrl() != null);
        assertNull(service().getCurrentPlayingMusic());
        assertFalse(activity.isPlayingFragmentShowed());
    }

    /** Each new song added a progress ticker: listeners heard updateProgress twice a second. */
    @Test
    public void newSongKeepsOneProgressTicker() {
        List<Music> songs = search(true);
        list.getChildAt(0).performClick();
        waitForMedia(songs.get(0));
        click(activity.getWindow().getDecorView(), R.id.player_next);
        waitForMedia(songs.get(1));
        // An array lets the anonymous listener update the counter.
        int[] ticks = {0};
        service().addMediaPlayBackListener(new D_MediaPlayerPlayBack() {
            public void onChange(Music songInfo) { }
            public void play() { }
            public void pause() { }
            public void updateProgress(int currentPosition) { ticks[0]++; }
            public void onBufferingUpdate(int percent) { }
        });
        // At most four ticks in three seconds allows fewer than two per second; the rate of twice
        // a second from the method comment would give six.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue("ticks: " + ticks[0], ticks[0] <= 4);
    }

    /** READY after a seek called play(): a paused song played on, unseen. */
    @Test
    public void pausedSongStaysPausedAfterSeek() {
        List<Music> songs = search(true);
        list.getChildAt(0).performClick();
        // Waits until the player is actually playing, so the pause click acts on a started song.
        AppDriver.waitFor(() -> player() != null && player().isPlaying());
        click(activity.getWindow().getDecorView(), R.id.player_play_pause);
        // Once the player reports READY after this 500 ms seek, playWhenReady must still be false
        // and the service's state paused.
        service().seekTo(500);
        AppDriver.waitFor(() -> player().getPlaybackState() == Player.STATE_READY);
        assertFalse(player().getPlayWhenReady());
        assertEquals(PlayStateEnum.STATE_PAUSED, service().getPlayState());
    }

    /** READY after a seek told the screens of a song change again, though the song stayed. */
    @Test
    public void seekTellsNoNewSong() {
        search(true);
        list.getChildAt(0).performClick();
        AppDriver.waitFor(() -> player() != null && player().isPlaying());
        click(activity.getWindow().getDecorView(), R.id.player_play_pause);
        Heard heard = new Heard();
        service().addMediaPlayBackListener(heard);
        boolean[] readyAgain = {false};
        // A listener on the player itself detects the READY after the seek, independently of what
        // the service passes on.
        player().addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // |= keeps the flag true once READY has been seen, whatever states follow.
                readyAgain[0] |= state == Player.STATE_READY;
            }
        });
        service().seekTo(500);
        AppDriver.waitFor(() -> readyAgain[0]);
        // Heard was added after the song started and was paused, so any change it recorded would
        // come from the seek.
        assertEquals(0, heard.changes.size());
    }

    /** The progress ticker outlived the service: it kept ticking on the main looper, reading the released player. */
    @Test
    public void destroyedServiceStopsProgressTicker() {
        search(true);
        list.getChildAt(0).performClick();
        AppDriver.waitFor(() -> player() != null && player().isPlaying());
        Heard heard = new Heard();
        service().addMediaPlayBackListener(heard);
        // Destroyed while playing; after three more seconds on the main looper, no progress tick
        // may have reached the listener.
        service().onDestroy();
        activity = null; // the service is ended here, not in endService
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, heard.ticks);
    }

    /** Deleting a download above the playing one left the position behind: previous replayed the same song. */
    @Test
    public void deletingEarlierDownloadKeepsPlayingPosition() throws Exception {
        // Seeded C, B, A; the downloads list shows them as A, B, C, so row 2 is Song C and row 0
        // is Song A.
        DownloadTest.downloaded("Song C", 1_000_000L);
        DownloadTest.downloaded("Song B", 2_000_000L);
        DownloadTest.downloaded("Song A", 3_000_000L);
        RecyclerView rows = downloadsList(AppDriver.startMain().get());
        rows.getChildAt(2).performClick();
        assertEquals("Song C", service().getCurrentPlayingMusic().getSongName());
        // Deleting Song A above the playing row moves Song C from position 2 to 1, so previous
        // from there reaches Song B.
        delete(rows, 0);
        assertEquals(1, service().getPlayingPosition());
        service().skipPreviousMusic();
        assertEquals("Song B", service().getCurrentPlayingMusic().getSongName());
        service().onDestroy();
    }

    /** A download tap hands the results to the service before any song plays: deleting a download then crashed. */
    @Test
    public void deletingDownloadBeforeAnySongPlayed() throws Exception {
        List<Music> songs = search(true);
        // Downloads without playing; the service's play list must still equal the search results
        // after a download row is deleted.
        list.getChildAt(0).findViewById(R.id.iv_music_list_download).performClick();
        AppDriver.waitFor(() -> ShadowToast.showedToast("Download Complete"));
        DownloadTest.downloaded("Older Song", 1_000_000L);
        RecyclerView rows = downloadsList(activity);
        delete(rows, 1);
        assertEquals(songs, service().getPlayList());
    }

    /** Offline, a failed lookup skipped to the next song, whose lookup failed too: round the list forever. */
    @Test
    public void offlineLookupStaysOnSong() {
        AppDriver.startMain();
        List<Music> songs = new ArrayList<>();
        // Two KG songs with only a hash and an album id, so the service has to look up their play
        // URLs before playing.
        for (String hash : new String[]{"A1", "B2"}) {
            Music song = new Music();
            song.setType(Music.Type.ONLINE);
            song.setPlatform(Music.Platform.KG);
            song.setHash(hash);
            song.setAlbumid("1");
            songs.add(song);
        }
        Heard heard = new Heard();
        service().addMediaPlayBackListener(heard);
        service().setPlayList(songs);
        // the lookup's host is none of the stand-in server's, so it fails as it does offline
        service().playMusicList(0);
        // Waits for either the failure toast or a second song change; the assertions then require
        // that only song 0 was announced and the position stayed 0.
        AppDriver.waitFor(() -> ShadowToast.showedToast("Fail, please try again") || heard.changes.size() > 1);
        assertEquals(List.of(songs.get(0)), heard.changes);
        assertEquals(0, service().getPlayingPosition());
        service().onDestroy();
    }

    /** MainActivity added itself again on every resume: a destroyed screen kept hearing the service. */
    @Test
    public void destroyedActivityNoLongerListens() {
        List<Music> songs = search(true);
        // Runs the full lifecycle with a second resume, then destroys the activity before the
        // service changes songs.
        controller.pause().resume().pause().stop().destroy();
        service().setPlayList(songs);
        service().playMusicList(1);
        // The destroyed screen's panel still shows the unknown-song text: playing song 1 did not
        // reach its views.
        assertEquals(activity.getString(R.string.unknown_song), panelTitle());
    }

    @Test
    public void destroyedServiceLeavesNoReceiver() {
        AppDriver.startMain();
        service().onDestroy();
        // Every receiver still registered on the application after onDestroy is checked; none may
        // be the service's Receive.
        for (ShadowApplication.Wrapper wrapper : shadowOf(service().getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.broadcastReceiver instanceof DSimpleBackgroundPlayService.Receive);
        }
    }
}
