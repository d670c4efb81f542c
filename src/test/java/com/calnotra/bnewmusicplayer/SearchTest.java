/*
 * Checks the main screen's search against the StubServer. Each test types into the search box,
 * fires the IME search action, and compares the Kuwo list (D_KWSearchFragment) and the VK list
 * (D_SearchMusicFragment) with titles worked out from server.catalog(). matching is the model of
 * the expected results, so its filter has to agree with what the server returns for a query. The
 * tests also cover load-more paging, empty results, the blocked-singer list in the app config,
 * suggestions whose answers for earlier keystrokes come back late, and a search run after the
 * activity is recreated.
 */
package com.calnotra.bnewmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.bnewmusicplayer.asearch.D_SearchMusicFragment;
import com.calnotra.bnewmusicplayer.youtube.YTFragment;
import com.freemusic.downloader.rtyyr12.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Kuwo and VK search from the main screen's search box, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Each test gets its own server from StubServer.start(). Its catalog and its request log feed
     * the expected values.
     */
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    private static MainActivity searchFor(String query) {
        MainActivity activity = AppDriver.startMain().get();
        EditText box = activity.findViewById(R.id.et_search_qq);
        box.requestFocus();
        box.setText(query);
        // Sends the same editor action as the keyboard's search key, and that starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity;
    }

    private static RecyclerView list(Fragment page) {
        // Both engine fragments lay out their results in a view with the id list.
        return page.getView().findViewById(R.id.list);
    }

    private static List<String> titles(Fragment page) {
        return AppDriver.titles(list(page));
    }

    /** Catalog titles whose title or singer holds the query, in catalog order. */
    private List<String> matching(String query, String blockedSinger) {
        List<String> titles = new ArrayList<>();
        for (StubServer.Song song : server.catalog()) {
            // Only the catalog text is lowercased, so the query must already be lowercase. For
            // example, the query love matches the title Endless Love Tonight through endless love
            // tonight.
            String text = (song.title + " " + song.singer).toLowerCase(Locale.ROOT);
            // A null blockedSinger keeps every match, because equals(null) is false for any
            // singer.
            if (text.contains(query) && !song.singer.equals(blockedSinger)) {
                titles.add(song.title);
            }
        }
        return titles;
    }

    private static void waitForRows(Fragment page) {
        // Waits on the adapter count rather than on attached children, so the page does not have
        // to be the visible tab.
        AppDriver.waitFor(() -> list(page).getAdapter().getItemCount() > 0);
    }

    @Test
    public void queryFillsKuwoAndVkLists() {
        MainActivity activity = searchFor("lovejoy");
        Fragment kuwo = AppDriver.page(activity, D_KWSearchFragment.class);
        Fragment vk = AppDriver.page(activity, D_SearchMusicFragment.class);
        waitForRows(kuwo);
        waitForRows(vk);
        List<String> expected = matching("lovejoy", null);
        // Pins the catalog to three lovejoy matches, so the lists are compared against a known set
        // of more than one title.
        assertEquals(3, expected.size());
        assertEquals(expected, titles(kuwo));
        assertEquals(expected, titles(vk));
        assertEquals(View.GONE, kuwo.getView().findViewById(R.id.pb_search_loading).getVisibility());
    }

    @Test
    public void loadMoreAppendsNextKuwoPage() {
        MainActivity activity = searchFor("love");
        Fragment kuwo = AppDriver.page(activity, D_KWSearchFragment.class);
        waitForRows(kuwo);
        List<String> expected = matching("love", null);
        // The first page holds 20 rows, so expected needs more than 20 matches for the load-more
        // steps below.
        assertEquals(expected.subList(0, 20), titles(kuwo));

        ViewPager pager = activity.findViewById(R.id.pager);
        // Selects the second-to-last tab. The Kuwo list gets attached children to scroll only
        // after its tab is shown.
        pager.setCurrentItem(pager.getAdapter().getCount() - 2);
        RecyclerView list = list(kuwo);
        AppDriver.waitFor(() -> list.getChildCount() > 0);
        // Row 19 is the last row of the first page, and scrolling to it starts the request for the
        // next page.
        list.scrollToPosition(19);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 20);
        // After one load the list equals all the matches, with nothing repeated or skipped.
        assertEquals(expected, titles(kuwo));

        // a new search starts the paging again at the page after its first one
        EditText box = activity.findViewById(R.id.et_search_qq);
        box.setText("love");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new search replaces the list with its first 20 rows. Waiting for exactly 20 keeps
        // the next scroll from acting on the old list.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 20);
        assertEquals(expected, titles(kuwo));
    }

    @Test
    public void queryMatchingNothingShowsNoResult() {
        MainActivity activity = searchFor("zzzzqqq");
        for (Fragment page : new Fragment[]{AppDriver.page(activity, D_KWSearchFragment.class),
                AppDriver.page(activity, D_SearchMusicFragment.class)}) {
            // bg_norusult is the page's no-result view. The waits run page by page because each
            // engine answers separately.
            View noResult = page.getView().findViewById(R.id.bg_norusult);
            AppDriver.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.getView().findViewById(R.id.pb_search_loading).getVisibility());
            assertEquals(0, list(page).getAdapter().getItemCount());
        }
    }

    @Test
    public void blockedSingerIsFilteredOut() {
        // This is the app config's own list, so adding a name to it blocks that singer for the
        // searches below.
        List<String> blocked = D_MyApplication.Companion.getMFreeMusic().getSingerNames();
        blocked.add("Mara Quinn");
        try {
            MainActivity activity = searchFor("love");
            Fragment vk = AppDriver.page(activity, D_SearchMusicFragment.class);
            waitForRows(vk);
            List<String> expected = matching("love", "Mara Quinn");
            // Proves that the blocked singer really has matches, so the filter is actually
            // exercised.
            assertTrue(expected.size() < matching("love", null).size());
            assertEquals(expected, titles(vk));
            // The Kuwo page is also read, without waiting, and it must not show this title.
            assertFalse(titles(AppDriver.page(activity, D_KWSearchFragment.class)).contains("Endless Love Tonight"));
        } finally {
            // Empties the shared list so that later tests search with no blocked singer. The test
            // assumes the list started empty.
            blocked.clear();
        }
    }

    /** The stand-in server's suggestion requests so far. */
    private int suggestionRequests() {
        int count = 0;
        for (String request : server.requests()) {
            // Suggestion fetches are recognised by this path. Callers compare the count with a
            // baseline taken before typing.
            if (request.contains("/complete/search?")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void quickTypingShowsTheLastTextsSuggestions() {
        MainActivity activity = AppDriver.startMain().get();
        EditText box = activity.findViewById(R.id.et_search_qq);
        box.requestFocus();
        int before = suggestionRequests();
        // each change starts a fetch, all four at once
        for (String text : new String[]{"l", "lo", "lov", "love"}) {
            // Each setText on the focused box is a separate text change, so the loop starts four
            // fetches.
            box.setText(text);
        }
        // the server's answer for "love": distinct titles and singers holding it, catalog order, at most 8
        Set<String> expected = new LinkedHashSet<>();
        for (StubServer.Song song : server.catalog()) {
            for (String text : new String[]{song.title, song.singer}) {
                // The size check caps the set at 8, and a text already in the set does not grow
                // it. For example, a title and its singer that both hold love add two entries,
                // while a repeated singer adds none.
                if (expected.size() < 8 && text.toLowerCase(Locale.ROOT).contains("love")) {
                    expected.add(text);
                }
            }
        }
        RecyclerView suggestions = activity.findViewById(R.id.rv_search_suggestion);
        // All four requests must have reached the server before the list is judged.
        AppDriver.waitFor(() -> suggestionRequests() == before + 4);
        AppDriver.waitFor(() -> suggestions.getAdapter().getItemCount() == expected.size());
        // a second more for the other answers
        long end = System.currentTimeMillis() + 1000;
        // Waits one more second, so that late answers for l, lo or lov would have arrived and
        // could have changed the list.
        AppDriver.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(expected.size(), suggestions.getAdapter().getItemCount());
        // the rows on screen, from the top
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            shown.add(((TextView) suggestions.getChildAt(i).findViewById(R.id.tv_item_search_history)).getText().toString());
        }
        assertFalse(shown.isEmpty());
        // Only attached rows are read, so they are compared with the start of the expected order.
        assertEquals(new ArrayList<>(expected).subList(0, shown.size()), shown);
    }

    @Test
    public void searchAfterRecreateFillsTheRestoredTubeTab() {
        ActivityController<MainActivity> controller = AppDriver.startMain();
        // Destroys the activity and rebuilds it through the saved-state path, so the fragments
        // found below are the restored ones.
        controller.recreate();
        // the main screen brought back from the saved state, its box and its first tube tab
        MainFragment main = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // Keeps the first MainFragment that the manager lists.
            if (f instanceof MainFragment && main == null) {
                main = (MainFragment) f;
            }
        }
        EditText box = main.getView().findViewById(R.id.et_search_qq);
        box.requestFocus();
        box.setText("lovejoy");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Fragment tube = null;
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            // The loop keeps the last YTFragment it meets in the child manager.
            if (f instanceof YTFragment) {
                tube = f;
            }
        }
        // The restored tab must be attached, or its view would not exist for the wait below.
        assertTrue(tube.isAdded());
        Fragment page = tube;
        waitForRows(page);
        // The tube tab's rows follow the same catalog filter as the Kuwo and VK lists for lovejoy.
        assertEquals(matching("lovejoy", null), titles(page));
    }
}
