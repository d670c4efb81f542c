// Stand-in for NewPipe Extractor's SearchQueryHandler (only JitPack serves the library, not Maven
// Central): a search link whose id is the search text.
package org.schabi.newpipe.extractor.linkhandler;

public class SearchQueryHandler extends ListLinkHandler {

    public SearchQueryHandler(ListLinkHandler handler) {
        super(handler);
    }

    public String getSearchString() {
        return getId();
    }
}
