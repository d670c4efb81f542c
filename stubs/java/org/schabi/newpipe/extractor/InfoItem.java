// Stand-in for NewPipe Extractor's InfoItem (only JitPack serves the library, not Maven Central):
// one search result, with its link URL and name.
package org.schabi.newpipe.extractor;

public class InfoItem {

    private final String url;
    private final String name;

    public InfoItem(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
