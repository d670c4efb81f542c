// Stand-in for NewPipe Extractor's ListLinkHandlerFactory, as the YouTube search query factory
// (only JitPack serves the library, not Maven Central): the link URL of a search.
package org.schabi.newpipe.extractor.linkhandler;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeMusicSearchExtractor;

import java.util.List;

public class ListLinkHandlerFactory {

    public String getUrl(String id, List<String> contentFilter, String sortFilter) throws ParsingException {
        if (YoutubeMusicSearchExtractor.musicFilter(contentFilter) != null) {
            return "https://music.youtube.com/search?q=" + NewPipe.encode(id);
        }
        return "https://www.youtube.com/results?search_query=" + NewPipe.encode(id);
    }
}
