// Stand-in for NewPipe Extractor's StreamingService (only JitPack serves the library, not Maven
// Central). It hands out the YouTube link factories and the extractors that query the stand-in
// server (see NewPipe for the protocol).
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeMusicSearchExtractor;
import org.schabi.newpipe.extractor.suggestion.SuggestionExtractor;

public class StreamingService {

    private final LinkHandlerFactory streamLHFactory = new LinkHandlerFactory();
    private final ListLinkHandlerFactory searchQHFactory = new ListLinkHandlerFactory();

    public LinkHandlerFactory getStreamLHFactory() {
        return streamLHFactory;
    }

    public ListLinkHandlerFactory getSearchQHFactory() {
        return searchQHFactory;
    }

    // A "music_..." content filter gives the YouTube Music extractor, anything else plain search.
    public SearchExtractor getSearchExtractor(SearchQueryHandler query) throws ExtractionException {
        if (YoutubeMusicSearchExtractor.musicFilter(query.getContentFilters()) != null) {
            return new YoutubeMusicSearchExtractor(this, query);
        }
        return new SearchExtractor(this, query);
    }

    public SuggestionExtractor getSuggestionExtractor() {
        return new SuggestionExtractor();
    }
}
