/*
 * Checks JMD mode, where JmdSearchFragment is the only search page, under a zh-CN configuration
 * and under the default one. Each test launches MainActivity through start(), which keeps it in
 * the activity field. search() types a query and fires the IME search action, and list() finds
 * that page's RecyclerView. searchFor combines these and waits for rows, which are compared with
 * what StubServer holds via AppDriver.matching. The title-tap test sets the static
 * Constants.isShowTY, which resetStatics clears after each test. Only the last test runs without
 * the zh-CN qualifier.
 */
package com.calnotra.bnewmusicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.bnewmusicplayer.autil.Constants;
import com.calnotra.bnewmusicplayer.model.Music;
import com.calnotra.bnewmusicplayer.searchfragment.JmdSearchFragment;
import com.freemusic.downloader.rtyyr12.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * JMD mode: a Chinese locale (a device set to zh-CN, so Locale.getDefault and the resources
 * agree) makes the Jamendo page the only one; search, load more, play, download, and the eight
 * taps on the title that leave the mode.
 */
@RunWith(RobolectricTestRunner.class)
public class JmdTest {
    private StubServer server;
    private MainActivity activity;

    @Before
    public void startServer() {
        // Kept in a field because tests ask it for the expected titles and for the requests the
        // app has sent.
        server = StubServer.start();
    }

    @After
    public void resetStatics() {
        // Static state that outlives the activity: the title-tap test leaves it true, and a
        // MainActivity built then shows the normal tabs, so it is cleared before the next test.
        Constants.isShowTY = false;
    }

    private MainActivity start() {
        activity = AppDriver.startMain().get();
        return activity;
    }

    private static void search(MainActivity activity, String query) {
        EditText box = activity.findViewById(R.id.et_search_qq);
        // Focused first, then the IME search action starts the query the way the keyboard's search
        // key would.
        box.requestFocus();
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView list(MainActivity activity) {
        // Looked up inside the JmdSearchFragment page's own view, since the other search pages in
        // PlaybackTest use the same list id.
        return AppDriver.page(activity, JmdSearchFragment.class).getView().findViewById(R.id.list);
    }

    /** Searches and waits until the Jamendo list shows its rows. */
    private RecyclerView searchFor(String query) {
        start();
        search(activity, query);
        RecyclerView list = list(activity);
        // Rows appear only once the server's response has been handled, so the test polls the
        // child count.
        AppDriver.waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private static List<Class<?>> pages(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        List<Class<?>> pages = new ArrayList<>();
        // Asks the adapter for each position's fragment and keeps only its class, giving the page
        // classes in pager order.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pages.add(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        return pages;
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLocaleShowsJamendoPageOnly() {
        start();
        // Under zh-CN the pager has one page, the tab strip is INVISIBLE (keeping its space) and
        // the VIP entry is GONE.
        assertEquals(List.of(JmdSearchFragment.class), pages(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nav_vip).getVisibility());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void queryListsMatchesAndLoadMoreAppendsNextPage() {
        RecyclerView list = searchFor("love");
        List<String> expected = AppDriver.matching(server, "love");
        // More than 20 matches guarantee a second page. The first load must show exactly the first
        // 20; with 27 matches, for example, rows 0 to 19 appear first and load more appends 20 to
        // 26.
        assertTrue(expected.size() > 20);
        assertEquals(expected.subList(0, 20), AppDriver.titles(list));
        // Scrolling to row 19, the last of the first page, is what the test uses to trigger load
        // more; the wait ends once the adapter holds more than 20 items.
        list.scrollToPosition(19);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 20);
        assertEquals(expected, AppDriver.titles(list));

        // a new search replaces the rows; one matching nothing leaves the no-result view
        search(activity, "zzzzqqq");
        View noResult = AppDriver.page(activity, JmdSearchFragment.class).getView().findViewById(R.id.bg_norusult);
        AppDriver.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void tappingRowPlaysIt() {
        RecyclerView list = searchFor("lovejoy");
        Music song = AppDriver.songs(list).get(1);
        // Cleared so the wait below sees only the play request this tap causes.
        server.clearRequests();
        list.getChildAt(1).performClick();
        AppDriver.waitFor(() -> server.requests().contains("GET " + song.getPlayUrl()));
        // assertSame: the service must hold the very Music object from the list's adapter.
        assertSame(song, AppDriver.playService.getCurrentPlayingMusic());
        // the player stops here, not in the next test
        AppDriver.playService.onDestroy();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void downloadIconSavesSong() throws Exception {
        RecyclerView list = searchFor("quixotic");
        // The file is expected under Music/ in external storage once the "Download Complete" toast
        // has shown.
        list.getChildAt(0).findViewById(R.id.iv_music_list_download).performClick();
        AppDriver.waitFor(() -> ShadowToast.showedToast("Download Complete"));
        File song = new File(Environment.getExternalStorageDirectory(), "Music/Quixotic Zanzibar Nights.mp3");
        byte[] served;
        // The expected bytes are fetched again from the song's play URL, so the saved file must
        // equal what the server serves, byte for byte.
        try (InputStream in = new URL(AppDriver.songs(list).get(0).getPlayUrl()).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(song.toPath()));
    }

    private static void tap(View view, int times, long gapMillis) {
        for (int i = 0; i < times; i++) {
            view.performClick();
            // Advances the looper's clock by the gap after each tap, so the activity sees taps
            // that far apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(gapMillis));
        }
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void eightQuickTapsOnTitleBringNormalTabsBack() {
        start();
        // Robolectric's clock starts near zero; a device has been up for a while
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View title = activity.findViewById(R.id.title);
        // eight taps spread over more than a second do nothing, nor do seven quick ones
        tap(title, 8, 150);
        // The two-second pause keeps the slow burst apart from the quick taps that follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(title, 7, 50);
        assertFalse(Constants.isShowTY);
        // The eighth quick tap, 50 ms after the seventh, switches the mode: isShowTY turns true
        // and the activity finishes.
        tap(title, 1, 50);
        assertTrue(Constants.isShowTY);
        assertTrue(activity.isFinishing());
        // the permission request was started before the restart
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // Skips started intents until one names MainActivity.
        while (restart != null && !MainActivity.class.getName().equals(restart.getComponent().getClassName())) {
            restart = shadowOf(activity).getNextStartedActivity();
        }
        // Built from the restart intent while isShowTY is set, so it shows the normal pages.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertFalse(pages(again).contains(JmdSearchFragment.class));
        // Back to five tabs, the same count MainActivityTest checks on a default launch.
        assertEquals(5, ((TabLayout) again.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.nav_vip).getVisibility());
    }

    @Test
    public void defaultLocaleWithoutAdbHasNoJamendoPage() {
        // Without the zh-CN qualifier, no pager page is a JmdSearchFragment and both the tab strip
        // and the VIP entry stay visible.
        start();
        assertFalse(pages(activity).contains(JmdSearchFragment.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_vip).getVisibility());
    }
}
