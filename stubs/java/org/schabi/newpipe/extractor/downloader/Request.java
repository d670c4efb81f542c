// Stand-in for NewPipe Extractor's downloader Request (only JitPack serves the library, not Maven
// Central): what the stand-in asks the app's Downloader to send.
package org.schabi.newpipe.extractor.downloader;

import java.util.List;
import java.util.Map;

public class Request {

    public final String httpMethod;
    public final String url;
    public final Map<String, List<String>> headers;
    public final byte[] dataToSend;

    public Request(String httpMethod, String url, Map<String, List<String>> headers, byte[] dataToSend) {
        this.httpMethod = httpMethod;
        this.url = url;
        this.headers = headers;
        this.dataToSend = dataToSend;
    }
}
