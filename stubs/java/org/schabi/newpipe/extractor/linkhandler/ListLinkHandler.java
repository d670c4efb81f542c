// Stand-in for NewPipe Extractor's ListLinkHandler (only JitPack serves the library, not Maven
// Central): a list link with its id (here the search text) and content filters.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.Collections;
import java.util.List;

public class ListLinkHandler {

    private final String originalUrl;
    private final String url;
    private final String id;
    private final List<String> contentFilters;
    private final String sortFilter;

    public ListLinkHandler(String originalUrl, String url, String id, List<String> contentFilters, String sortFilter) {
        this.originalUrl = originalUrl;
        this.url = url;
        this.id = id;
        this.contentFilters = contentFilters == null ? Collections.emptyList() : contentFilters;
        this.sortFilter = sortFilter;
    }

    public ListLinkHandler(ListLinkHandler handler) {
        this(handler.originalUrl, handler.url, handler.id, handler.contentFilters, handler.sortFilter);
    }

    public String getId() {
        return id;
    }

    public List<String> getContentFilters() {
        return contentFilters;
    }
}
