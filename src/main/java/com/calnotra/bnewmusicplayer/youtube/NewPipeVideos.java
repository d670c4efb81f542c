/*
 * Builds a Pager lazily through the subclass's createNewPager on the first getNextVideos call,
 * then reuses it so each later call reads the following page. init drops the pager so paging
 * starts over. Every extraction or I/O failure is returned as an empty list, so callers never get
 * an exception.
 */
package com.calnotra.bnewmusicplayer.youtube;

import com.calnotra.bnewmusicplayer.model.Music;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public abstract class NewPipeVideos<I extends InfoItem> extends GetYouTubeVideos {

    public Pager pager;

    protected abstract Pager createNewPager() throws IOException, ExtractionException;

    /**
     * Drops the pager, so paging starts again from the first page.
     */
    @Override
    public void init() throws IOException {
        pager = null;
    }

    @Override
    public final List<Music> getNextVideos() {
        if (pager == null) {
            try {
                pager = createNewPager();
            } catch (final ExtractionException | IOException e) {
                // The pager stays null, so the next call tries to build it again.
                return Collections.emptyList();
            }
            // createNewPager may also answer null when it could not build one.
            if (pager == null) {
                return Collections.emptyList();
            }
        }
        try {
            // A failed page fetch leaves the pager's nextPage as it was, so the next call retries
            // the same page.
            return pager.getVideos();
        } catch (IOException | ExtractionException e) {
            return Collections.emptyList();
        }
    }

}
