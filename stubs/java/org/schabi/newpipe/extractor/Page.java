// Stand-in for NewPipe Extractor's Page (only JitPack serves the library, not Maven Central):
// the request URL of a next result page on the stand-in server.
package org.schabi.newpipe.extractor;

public class Page {

    private final String url;

    public Page(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
