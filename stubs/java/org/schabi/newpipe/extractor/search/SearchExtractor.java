// Stand-in for NewPipe Extractor's SearchExtractor, as YouTube video search (only JitPack serves
// the library, not Maven Central). It reads result pages from the stand-in server:
// GET https://www.youtube.com/youtubei/v1/search?query=<q>[&page=<cursor>] (protocol in NewPipe).
package org.schabi.newpipe.extractor.search;

import org.json.JSONArray;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * In the library SearchExtractor is abstract and each service subclass parses that service's own
 * answers; this stub is concrete and builds pages itself: fetchPage must run before
 * getInitialPage, each page comes from the JSON read by NewPipe.getJson, and a non-empty nextPage
 * cursor becomes a Page whose URL is the first-page URL plus an encoded page parameter.
 */
public class SearchExtractor extends ListExtractor<InfoItem> {

    private final StreamingService service;
    private final SearchQueryHandler query;
    private InfoItemsPage<InfoItem> initialPage;

    public SearchExtractor(StreamingService service, SearchQueryHandler query) {
        this.service = service;
        this.query = query;
    }

    protected SearchQueryHandler getQuery() {
        return query;
    }

    // URL of the first page on the stand-in server.
    protected String getSearchApiUrl() throws ParsingException {
        return "https://www.youtube.com/youtubei/v1/search?query=" + NewPipe.encode(query.getSearchString());
    }

    @Override
    public void fetchPage() throws IOException, ExtractionException {
        initialPage = readPage(getSearchApiUrl());
    }

    @Override
    public InfoItemsPage<InfoItem> getInitialPage() throws IOException, ExtractionException {
        if (initialPage == null) {
            throw new ExtractionException("fetchPage was not called");
        }
        return initialPage;
    }

    @Override
    public InfoItemsPage<InfoItem> getPage(Page page) throws IOException, ExtractionException {
        if (page == null || page.getUrl() == null) {
            throw new ExtractionException("No next page");
        }
        return readPage(page.getUrl());
    }

    private InfoItemsPage<InfoItem> readPage(String url) throws IOException, ExtractionException {
        final JSONObject json = NewPipe.getJson(url);
        final JSONArray items = json.optJSONArray("items");
        final List<InfoItem> list = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                final JSONObject item = items.optJSONObject(i);
                if (item == null || item.optString("id").isEmpty()) {
                    throw new ParsingException("Search item without id from " + url);
                }
                list.add(new StreamInfoItem(
                        service.getStreamLHFactory().getUrl(item.optString("id")),
                        item.optString("title"),
                        item.optString("uploader"),
                        item.optLong("duration", -1)));
            }
        }
        final String cursor = json.isNull("nextPage") ? "" : json.optString("nextPage");
        final Page nextPage = cursor.isEmpty()
                ? null
                : new Page(getSearchApiUrl() + "&page=" + NewPipe.encode(cursor));
        return new InfoItemsPage<>(list, nextPage);
    }
}
