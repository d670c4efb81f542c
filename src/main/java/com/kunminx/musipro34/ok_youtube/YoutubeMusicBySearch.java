/*
 * Builds the pager for YouTube Music song searches through the shared NewPipe service. setQuery
 * stores the search text, and createNewPager reads it, so the query must be set before a pager is
 * created. createNewPager builds the search URL and link handler, creates and casts the extractor,
 * loads the first page over the network, and wraps the extractor in a Pager.
 */
package com.kunminx.musipro34.ok_youtube;

import com.calnotra.bnewmusicplayer.youtube.NewPipeService;
import com.calnotra.bnewmusicplayer.youtube.NewPipeVideos;
import com.calnotra.bnewmusicplayer.youtube.Pager;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeMusicSearchExtractor;

public class YoutubeMusicBySearch extends NewPipeVideos<InfoItem> {

    public String query;

    @Override
    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public final Pager<InfoItem> createNewPager() throws IOException, ExtractionException {
        final NewPipeService pipeService = NewPipeService.get();
        final StreamingService streamingService = pipeService.streamingService;
        // The same one-item filter list goes to both the URL factory and the link handler so they
        // describe the same search.
        final List<String> contentFilters = Collections.singletonList("music_songs");
        final String url = streamingService.getSearchQHFactory().getUrl(query, contentFilters, null);
        // The generated URL serves as both the original and the cleaned URL, and no sort filter is
        // given.
        final ListLinkHandler handler = new ListLinkHandler(url, url, query, contentFilters, null);
        // The cast throws ClassCastException if the service returns a different extractor type for
        // this filter.
        final YoutubeMusicSearchExtractor searchExtractor = (YoutubeMusicSearchExtractor) streamingService.getSearchExtractor(new SearchQueryHandler(handler));
        // Loads the first page before the pager is returned; IO and extraction failures propagate
        // to the caller.
        searchExtractor.fetchPage();
        return new Pager<>(streamingService, searchExtractor, true);
    }

}
