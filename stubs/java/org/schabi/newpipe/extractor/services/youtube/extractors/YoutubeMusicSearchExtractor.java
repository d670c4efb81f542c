// Stand-in for NewPipe Extractor's YoutubeMusicSearchExtractor (only JitPack serves the library,
// not Maven Central). It reads YouTube Music result pages from the stand-in server:
// GET https://music.youtube.com/youtubei/v1/search?query=<q>&filter=songs[&page=<cursor>]
// (protocol in NewPipe).
package org.schabi.newpipe.extractor.services.youtube.extractors;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.search.SearchExtractor;

import java.util.List;

public class YoutubeMusicSearchExtractor extends SearchExtractor {

    public YoutubeMusicSearchExtractor(StreamingService service, SearchQueryHandler query) {
        super(service, query);
    }

    // "music_songs" gives "songs"; null when no content filter is a music one.
    public static String musicFilter(List<String> contentFilters) {
        if (contentFilters != null) {
            for (String filter : contentFilters) {
                if (filter != null && filter.startsWith("music_")) {
                    return filter.substring("music_".length());
                }
            }
        }
        return null;
    }

    @Override
    protected String getSearchApiUrl() throws ParsingException {
        return "https://music.youtube.com/youtubei/v1/search?query=" + NewPipe.encode(getQuery().getSearchString())
                + "&filter=" + NewPipe.encode(musicFilter(getQuery().getContentFilters()));
    }
}
