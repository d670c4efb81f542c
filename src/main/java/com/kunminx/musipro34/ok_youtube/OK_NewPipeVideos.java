package com.kunminx.musipro34.ok_youtube;

import com.kunminx.musipro34.ok_util.OK_Music;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public abstract class OK_NewPipeVideos<I extends InfoItem> extends OK_GetYouTubeVideos {

    public OK_Pager pager;

    public abstract OK_Pager createNewPager() throws IOException, ExtractionException;

    /**
     * Creates the pager on the first call and reuses it, so later calls continue paging. Any
     * extraction or I/O error yields an empty list. If creation failed, pager stays null and the
     * next call retries.
     */
    @Override
    public final List<OK_Music> getNextVideos() {
        if (pager == null) {
            try {
                pager = createNewPager();
            } catch (final ExtractionException | IOException e) {
                return Collections.emptyList();
            }
        }
        try {
            return pager.getVideos();
        } catch (IOException | ExtractionException e) {
            return Collections.emptyList();
        }
    }

}
