/*
 * Drives the YouTube engine tabs (YTFragment, YTMusicFragment, YTFragment2) and the search box's
 * suggestions against the StubServer. It checks result lists, paging, filtering from the app
 * config, playback through DSimpleBackgroundPlayService, downloads, and the set of tabs without a
 * SIM. searchFor starts MainActivity and stores it in activity, and rows(type) uses that to select
 * a tab and wait for its list, so searchFor or a direct startMain must come first. Expected titles
 * come from server.catalog() through AppDriver.matching, song and short_. The play tests set
 * played, so that endService waits for the service's last stream lookup and then ends the service.
 */
package com.calnotra.bnewmusicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.bnewmusicplayer.afeedback.FreeMusic;
import com.calnotra.bnewmusicplayer.asearch.D_SearchMusicFragment;
import com.calnotra.bnewmusicplayer.model.Music;
import com.calnotra.bnewmusicplayer.youtube.YTFragment;
import com.calnotra.bnewmusicplayer.youtube.YTFragment2;
import com.calnotra.bnewmusicplayer.youtube.YTMusicFragment;
import com.freemusic.downloader.rtyyr12.R;
import com.google.android.exoplayer2.Player;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The YouTube tabs (engine1..3) and the search box's suggestions, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class YouTubeTest {
    /**
     * Started fresh for each test. Its catalog gives durations and ids, and its request log shows
     * which media were fetched.
     */
    private StubServer server;
    /**
     * Set by searchFor or by a test that calls startMain itself. rows reads the pager from it.
     */
    private MainActivity activity;
    /**
     * Set only by the play tests. endService returns at once unless it is true, because only those
     * tests start the service's player.
     */
    private boolean played;

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    /**
     * Ends the player service once its last stream lookup has come back (its song is the
     * player's), so that nothing of a play test reaches the next test.
     */
    @After
    public void endService() {
        if (!played) {
            return;
        }
        DSimpleBackgroundPlayService service = AppDriver.playService;
        // Done when the player exists, the current Music has a play URL, and the player's current
        // item points at that URL. This waits out the lookup started by the last next tap.
        AppDriver.waitFor(() -> player(service) != null && service.getCurrentPlayingMusic().getPlayUrl() != null
                && player(service).getCurrentMediaItem().localConfiguration.uri.toString()
                        .equals(service.getCurrentPlayingMusic().getPlayUrl()));
        // Ends the service directly, so its player does not outlive the test.
        service.onDestroy();
    }

    private static Player player(DSimpleBackgroundPlayService service) {
        try {
            // exoPlayer is private to the service, so it is read by reflection. A missing field or
            // a failed access becomes an AssertionError that fails the test and keeps the cause.
            Field field = DSimpleBackgroundPlayService.class.getDeclaredField("exoPlayer");
            field.setAccessible(true);
            return (Player) field.get(service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void searchFor(String query) {
        activity = AppDriver.startMain().get();
        EditText box = activity.findViewById(R.id.et_search_qq);
        box.requestFocus();
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Shows the tab of that page and waits for its first rows. */
    private RecyclerView rows(Class<? extends Fragment> type) {
        Fragment page = AppDriver.page(activity, type);
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Compares by identity: the chosen tab is the one whose adapter item is the very page
            // instance that AppDriver.page returned.
            if (((FragmentPagerAdapter) pager.getAdapter()).getItem(i) == page) {
                pager.setCurrentItem(i);
            }
        }
        RecyclerView list = page.getView().findViewById(R.id.list);
        // Waits for attached rows, which exist only after the tab is shown, so callers can use
        // getChildAt right away.
        AppDriver.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private StubServer.Song song(String title) {
        // Matches the title exactly. An unknown title makes orElseThrow throw
        // NoSuchElementException.
        return server.catalog().stream().filter(s -> s.title.equals(title)).findFirst().orElseThrow();
    }

    /** Those titles without the videos of 10 minutes or more, which the app drops. */
    private List<String> short_(List<String> titles) {
        List<String> kept = new ArrayList<>();
        for (String title : titles) {
            // Durations are in seconds: 599 is kept, while 600 and the 655 s video are dropped.
            if (song(title).duration < 600) {
                kept.add(title);
            }
        }
        return kept;
    }

    /** Pulls the list up at its end until it holds that many rows. */
    private static void loadAll(RecyclerView list, int size) {
        // Runs at most five passes. Each pass scrolls to the last row and waits for the count to
        // grow, and the loop stops early once size is reached.
        for (int i = 0; i < 5 && list.getAdapter().getItemCount() < size; i++) {
            int count = list.getAdapter().getItemCount();
            list.scrollToPosition(count - 1);
            AppDriver.waitFor(() -> list.getAdapter().getItemCount() > count);
        }
    }

    private void waitForMedia(Music music) {
        // The media path carries the catalog id of the song with that title, and the server's
        // request log is scanned for it.
        String path = "/media/" + song(music.getSongName()).id + ".mp3";
        AppDriver.waitFor(() -> server.requests().stream().anyMatch(r -> r.endsWith(path)));
    }

    @Test
    public void queryFillsEngine1AndLoadMoreAppendsNextPage() {
        searchFor("love");
        RecyclerView list = rows(YTFragment.class);
        List<String> all = AppDriver.matching(server, "love");
        // the server's first page (10 songs); its third page holds a video of 655 s
        assertEquals(all.subList(0, 10), AppDriver.titles(list));
        // The first match supplies the expected duration line and the expected singer.
        StubServer.Song first = song(all.get(0));
        // a video search row shows the duration as its second line
        assertEquals(String.format(Locale.ROOT, "%02d:%02d", first.duration / 60, first.duration % 60),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_singer_name)).getText().toString());

        List<String> expected = short_(all);
        // At least one match is long enough to be dropped, and the matches span more than two
        // pages of 10.
        assertTrue(expected.size() < all.size() && all.size() > 20);
        loadAll(list, expected.size());
        assertEquals(expected, AppDriver.titles(list));
        // A set of the same size shows that paging added no row twice.
        assertEquals(expected.size(), new HashSet<>(AppDriver.titles(list)).size());

        // engine2, the music search, shows the singer instead
        RecyclerView music = rows(YTMusicFragment.class);
        // The music tab shows the same first page of titles. Only its second line differs.
        assertEquals(all.subList(0, 10), AppDriver.titles(music));
        assertEquals(first.singer, AppDriver.songs(music).get(0).getSingerName());
    }

    @Test
    public void blockedSongsAndSingersAreFilteredOut() {
        FreeMusic config = D_MyApplication.Companion.getMFreeMusic();
        config.getSingerNames().add("Mara Quinn");
        // The expected list below treats the singer entry as an exact match, and the song entry as
        // a case-insensitive substring of the title.
        config.getSongNames().add("radio");
        try {
            searchFor("love");
            RecyclerView list = rows(YTFragment.class);
            List<String> expected = new ArrayList<>();
            for (String title : short_(AppDriver.matching(server, "love"))) {
                if (!song(title).singer.equals("Mara Quinn") && !title.toLowerCase(Locale.ROOT).contains("radio")) {
                    expected.add(title);
                }
            }
            loadAll(list, expected.size());
            assertEquals(expected, AppDriver.titles(list));
        } finally {
            // Both lists belong to the app config. Emptying them keeps later tests unfiltered.
            config.getSingerNames().clear();
            config.getSongNames().clear();
        }
    }

    /**
     * A second search starts while the first one's page lookups still run, and they come back
     * after the second one's: the first search's pages stay out of the three YouTube lists.
     */
    @Test
    public void newSearchDropsPagesOfEarlierSearchStillRunning() throws InterruptedException {
        activity = AppDriver.startMain().get();
        EditText box = activity.findViewById(R.id.et_search_qq);
        box.requestFocus();
        // the app's background tasks wait here, to run in the order chosen below
        List<Runnable> held = new ArrayList<>();
        // Every task handed to the AsyncTask executor is collected here instead of being run.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        box.setText("love");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The number of tasks the first search queued. Every task after these belongs to the
        // second search.
        int first = held.size();
        box.setText("lovejoy");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Restores the normal executor before the held tasks run, so any tasks they start run in
        // the normal way.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Puts the second search's tasks first, then the first search's. For example, with 3 and 3
        // held, the order is held[3..5] and then held[0..2].
        List<Runnable> order = new ArrayList<>(held.subList(first, held.size()));
        order.addAll(held.subList(0, first));
        for (Runnable task : order) {
            // Each task runs on its own thread and is joined before the next one starts. This
            // keeps the order strict and runs the tasks off the main thread.
            Thread thread = new Thread(task);
            thread.start();
            thread.join();
        }
        List<String> expected = AppDriver.matching(server, "lovejoy");
        for (Class<? extends Fragment> page : List.of(YTFragment.class, YTMusicFragment.class, YTFragment2.class)) {
            // Every YouTube list must hold only lovejoy matches. The love pages that came back
            // late must have been dropped.
            assertEquals(expected, AppDriver.titles(rows(page)));
        }
    }

    /** The row resolves its stream with NewPipe; the next song is resolved by the player service (YT). */
    @Test
    public void tappingEngine1RowPlaysResolvedStream() {
        searchFor("lovejoy");
        RecyclerView list = rows(YTFragment.class);
        List<Music> songs = AppDriver.songs(list);
        // from here on: this test's requests only
        server.clearRequests();
        // Tells endService to wait for this test's playback before ending the service.
        played = true;
        // Row 0 resolves its stream and starts playing. waitForMedia then sees the server fetch
        // that song's media file.
        list.getChildAt(0).performClick();
        waitForMedia(songs.get(0));
        // assertSame checks that the service plays the very Music object the adapter holds.
        assertSame(songs.get(0), AppDriver.playService.getCurrentPlayingMusic());
        // The next button makes the service resolve and play the list's next song.
        activity.findViewById(R.id.player_next).performClick();
        waitForMedia(songs.get(1));
        assertSame(songs.get(1), AppDriver.playService.getCurrentPlayingMusic());
    }

    /** The same through java-youtube-downloader, in the row's and in the service's YT2 case. */
    @Test
    public void tappingEngine3RowPlaysThroughYoutubeDownloader() {
        searchFor("lovejoy");
        RecyclerView list = rows(YTFragment2.class);
        List<Music> songs = AppDriver.songs(list);
        // Rows in this tab carry the platform YT2, which sends both the row and the service
        // through the YT2 case.
        assertEquals(Music.Platform.YT2, songs.get(1).getPlatform());
        // from here on: this test's requests only
        server.clearRequests();
        played = true;
        // Starts from row 1, so the next tap plays row 2.
        list.getChildAt(1).performClick();
        waitForMedia(songs.get(1));
        assertSame(songs.get(1), AppDriver.playService.getCurrentPlayingMusic());
        activity.findViewById(R.id.player_next).performClick();
        waitForMedia(songs.get(2));
        assertSame(songs.get(2), AppDriver.playService.getCurrentPlayingMusic());
    }

    @Test
    public void engine1DownloadIconSavesSongToMusicFolder() throws Exception {
        searchFor("quixotic");
        RecyclerView list = rows(YTFragment.class);
        list.getChildAt(0).findViewById(R.id.iv_music_list_download).performClick();
        // The toast marks the end of the download. showedToast checks every toast shown so far,
        // not only the latest.
        AppDriver.waitFor(() -> ShadowToast.showedToast("Download Complete"));
        File saved = new File(Environment.getExternalStorageDirectory(), "Music/Quixotic Zanzibar Nights.mp3");
        byte[] served;
        // Reads the bytes served for that song's media path, to compare them with the saved file.
        try (InputStream in = new URL("https://www.youtube.com/media/" + song("Quixotic Zanzibar Nights").id + ".mp3").openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void typingShowsSuggestionsAndTappingOneSearchesIt() {
        activity = AppDriver.startMain().get();
        EditText box = activity.findViewById(R.id.et_search_qq);
        box.requestFocus();
        // A single text change on the focused box starts one suggestion fetch.
        box.setText("park");
        // the distinct titles and singers that hold the text, in catalog order
        Set<String> expected = new LinkedHashSet<>();
        for (StubServer.Song song : server.catalog()) {
            for (String text : new String[]{song.title, song.singer}) {
                // No size cap is applied here, unlike the cap of 8 in the quick-typing search
                // test.
                if (text.toLowerCase(Locale.ROOT).contains("park")) {
                    expected.add(text);
                }
            }
        }
        RecyclerView suggestions = activity.findViewById(R.id.rv_search_suggestion);
        // Waits on attached rows, which must equal the distinct matches in catalog order.
        AppDriver.waitFor(() -> suggestions.getChildCount() == expected.size());
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            shown.add(((TextView) suggestions.getChildAt(i).findViewById(R.id.tv_item_search_history)).getText().toString());
        }
        assertEquals(new ArrayList<>(expected), shown);

        // Tapping a suggestion puts its text in the box, hides the list and searches for that
        // text.
        suggestions.getChildAt(shown.indexOf("Lovejoy Parker")).performClick();
        assertEquals("Lovejoy Parker", box.getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());
        List<String> found = AppDriver.matching(server, "lovejoy parker");
        for (Class<? extends Fragment> page : List.of(YTFragment.class, YTMusicFragment.class, YTFragment2.class,
                D_KWSearchFragment.class, D_SearchMusicFragment.class)) {
            RecyclerView list = rows(page);
            // Each page waits for exactly the number of matches, so a partial load is never
            // compared.
            AppDriver.waitFor(() -> list.getAdapter().getItemCount() == found.size());
            assertEquals(found, AppDriver.titles(list));
        }
    }

    /** Without a ready SIM, or with YouTube downloads off, Kuwo is the first tab and searches alone. */
    @Test
    public void withoutSimOrTubeDownloadYouTubeTabsAreAbsent() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        FreeMusic config = D_MyApplication.Companion.getMFreeMusic();
        try {
            // With the SIM absent there are only two tabs, and Kuwo is first.
            shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
            searchFor("lovejoy");
            TabLayout tabs = activity.findViewById(R.id.tab_layout);
            assertEquals(2, tabs.getTabCount());
            ViewPager pager = activity.findViewById(R.id.pager);
            assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof D_KWSearchFragment);
            RecyclerView kuwo = rows(D_KWSearchFragment.class);
            // Three lovejoy matches, the same count the Kuwo checks use elsewhere.
            AppDriver.waitFor(() -> kuwo.getAdapter().getItemCount() == 3);

            shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
            // With the SIM ready but YouTube downloads turned off, there are still only two tabs.
            config.tubeDownload = false;
            searchFor("lovejoy");
            assertEquals(2, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
            RecyclerView kuwo2 = rows(D_KWSearchFragment.class);
            AppDriver.waitFor(() -> kuwo2.getAdapter().getItemCount() == 3);
        } finally {
            // Restores a ready SIM and YouTube downloads, so later tests see all the tabs.
            shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
            config.tubeDownload = true;
        }
    }
}
