// Stand-in for NewPipe Extractor's ListExtractor (only JitPack serves the library, not Maven
// Central): a paged list read from the stand-in server. fetchPage reads the first page, getPage
// a later one.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;

import java.io.IOException;
import java.util.List;

public abstract class ListExtractor<R extends InfoItem> {

    public abstract void fetchPage() throws IOException, ExtractionException;

    public abstract InfoItemsPage<R> getInitialPage() throws IOException, ExtractionException;

    public abstract InfoItemsPage<R> getPage(Page page) throws IOException, ExtractionException;

    // One page of items; nextPage is null on the last page.
    public static class InfoItemsPage<T extends InfoItem> {

        public final List<T> itemsList;
        public final Page nextPage;

        public InfoItemsPage(List<T> itemsList, Page nextPage) {
            this.itemsList = itemsList;
            this.nextPage = nextPage;
        }
    }
}
