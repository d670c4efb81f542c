// Stand-in for NewPipe Extractor's downloader Response (only JitPack serves the library, not
// Maven Central): the answer the app's Downloader got from the stand-in server. The stand-in reads
// only the status code and the body.
package org.schabi.newpipe.extractor.downloader;

import java.util.List;
import java.util.Map;

public class Response {

    private final String responseBody;
    private final int responseCode;

    public Response(String responseMessage, String responseBody, Map<String, List<String>> responseHeaders,
                    String latestUrl, int responseCode) {
        this.responseBody = responseBody;
        this.responseCode = responseCode;
    }

    public int responseCode() {
        return responseCode;
    }

    public String responseBody() {
        return responseBody;
    }
}
