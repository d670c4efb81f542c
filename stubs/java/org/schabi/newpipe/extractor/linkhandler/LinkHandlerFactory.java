// Stand-in for NewPipe Extractor's LinkHandlerFactory (only JitPack serves the library, not Maven
// Central): turns a YouTube video id into its watch URL and back.
package org.schabi.newpipe.extractor.linkhandler;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

public class LinkHandlerFactory {

    private static final String WATCH_URL = "https://www.youtube.com/watch?v=";

    public String getUrl(String id) throws ParsingException {
        if (id == null || id.isEmpty()) {
            throw new ParsingException("No video id");
        }
        return WATCH_URL + id;
    }

    // The "v" parameter of a watch URL, or the path of a youtu.be URL.
    public String getId(String url) throws ParsingException {
        if (url == null) {
            throw new ParsingException("No URL");
        }
        String id = null;
        final int v = Math.max(url.indexOf("?v="), url.indexOf("&v="));
        if (v >= 0) {
            id = url.substring(v + 3);
        } else if (url.contains("youtu.be/")) {
            id = url.substring(url.indexOf("youtu.be/") + 9);
        }
        if (id != null) {
            id = id.split("[&#?]", 2)[0];
        }
        if (id == null || id.isEmpty()) {
            throw new ParsingException("No video id in " + url);
        }
        return id;
    }
}
