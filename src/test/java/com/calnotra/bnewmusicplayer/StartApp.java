/*
 * Renders the main screen once, outside the test suite. It starts the StubServer and MainActivity,
 * and it can run a search taken from the query system property, then waits for the visible engine
 * tab to show rows or its no-result view. It then prints each visible text or hint and saves a PNG
 * of the decor view. currentPage picks the tab to wait on, and printTexts walks the view tree
 * depth first.
 */
package com.calnotra.bnewmusicplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.freemusic.downloader.rtyyr12.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The README's start command: launches the launcher activity under Robolectric with the stand-in
 * server, optionally searches -Dquery=..., prints the texts on the screen and writes
 * target/main-screen.png. Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        MainActivity activity = AppDriver.startMain().get();
        // An empty default skips the search, so a plain run captures only the start screen.
        String query = System.getProperty("query", "");
        if (!query.isEmpty()) {
            EditText search = activity.findViewById(R.id.et_search_qq);
            search.requestFocus();
            search.setText(query);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            View page = currentPage(activity).getView();
            RecyclerView list = page.findViewById(R.id.list);
            View noResult = page.findViewById(R.id.bg_norusult);
            // Either outcome ends the wait: rows are attached or the no-result view is shown.
            AppDriver.waitFor(() -> list.getChildCount() > 0 || noResult.getVisibility() == View.VISIBLE);
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The fixed 400x720dp qualifiers give the decor view a nonzero size for createBitmap, and
        // native graphics mode lets draw paint real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /** The engine tab on screen. */
    @SuppressWarnings("deprecation")
    private static Fragment currentPage(MainActivity activity) {
        // The engine tabs are children of the fragment held in fragment_container.
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            // FragmentPagerAdapter sets the user-visible hint on the page it shows. The first
            // child that has the hint is returned.
            if (f.getUserVisibleHint()) {
                return f;
            }
        }
        throw new AssertionError("no page on screen");
    }

    private static void printTexts(View view) {
        // Skips hidden views and views clipped entirely off the screen, together with their whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text takes priority over the hint, so an empty search box prints its hint.
            if (text.length() > 0) {
                System.out.println("text: " + text);
            } else if (hint != null) {
                System.out.println("hint: " + hint);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
