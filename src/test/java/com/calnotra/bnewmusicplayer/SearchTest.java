package com.calnotra.bnewmusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.bnewmusicplayer.asearch.D_SearchMusicFragment;
import com.freemusic.downloader.rtyyr12.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Kuwo and VK search from the main screen's search box, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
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
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity;
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.list);
    }

    private static List<String> titles(Fragment page) {
        return AppDriver.titles(list(page));
    }

    /** Catalog titles whose title or singer holds the query, in catalog order. */
    private List<String> matching(String query, String blockedSinger) {
        List<String> titles = new ArrayList<>();
        for (StubServer.Song song : server.catalog()) {
            String text = (song.title + " " + song.singer).toLowerCase(Locale.ROOT);
            if (text.contains(query) && !song.singer.equals(blockedSinger)) {
                titles.add(song.title);
            }
        }
        return titles;
    }

    private static void waitForRows(Fragment page) {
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
        assertEquals(expected.subList(0, 20), titles(kuwo));

        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 2);
        RecyclerView list = list(kuwo);
        AppDriver.waitFor(() -> list.getChildCount() > 0);
        list.scrollToPosition(19);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 20);
        assertEquals(expected, titles(kuwo));

        // a new search starts the paging again at the page after its first one
        EditText box = activity.findViewById(R.id.et_search_qq);
        box.setText("love");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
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
            View noResult = page.getView().findViewById(R.id.bg_norusult);
            AppDriver.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.getView().findViewById(R.id.pb_search_loading).getVisibility());
            assertEquals(0, list(page).getAdapter().getItemCount());
        }
    }

    @Test
    public void blockedSingerIsFilteredOut() {
        List<String> blocked = D_MyApplication.Companion.getMFreeMusic().getSingerNames();
        blocked.add("Mara Quinn");
        try {
            MainActivity activity = searchFor("love");
            Fragment vk = AppDriver.page(activity, D_SearchMusicFragment.class);
            waitForRows(vk);
            List<String> expected = matching("love", "Mara Quinn");
            assertTrue(expected.size() < matching("love", null).size());
            assertEquals(expected, titles(vk));
            assertFalse(titles(AppDriver.page(activity, D_KWSearchFragment.class)).contains("Endless Love Tonight"));
        } finally {
            blocked.clear();
        }
    }
}
