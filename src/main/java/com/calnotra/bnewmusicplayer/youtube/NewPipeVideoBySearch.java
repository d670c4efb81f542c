/*
 * Builds the pager for an unfiltered search over the text stored by setQuery. NewPipeVideos calls
 * createNewPager on the first getNextVideos after init, then keeps that pager for the following
 * pages.
 */
package com.calnotra.bnewmusicplayer.youtube;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.search.SearchExtractor;

/**
 * Plain YouTube search with no content filter or sort. Results show a duration text in place of
 * the uploader (isMusic false).
 */
public class NewPipeVideoBySearch extends NewPipeVideos<InfoItem> {

    public String query;

    @Override
    public void setQuery(String query) {
        // Takes effect only when a pager is next created; an existing pager keeps paging its old
        // query until init drops it.
        this.query = query;
    }

    @Override
    public final Pager createNewPager() throws IOException, ExtractionException {
        // get() also initialises NewPipe on first use, so the factories below are ready.
        final NewPipeService pipeService = NewPipeService.get();
        final StreamingService streamingService = pipeService.streamingService;
        final ListLinkHandlerFactory searchQHFactory = streamingService.getSearchQHFactory();
        final List<String> contentFilters = Collections.emptyList();
        final String url = searchQHFactory.getUrl(query, contentFilters, "");
        // The same URL serves as both the original and the current URL, with an empty sort filter.
        final ListLinkHandler handler = new ListLinkHandler(url, url, query, contentFilters, "");
        final SearchExtractor searchExtractor = streamingService.getSearchExtractor(new SearchQueryHandler(handler));
        // The first page must be fetched before the pager calls getInitialPage.
        searchExtractor.fetchPage();
        return new Pager<>(streamingService, searchExtractor, false);
    }

}
