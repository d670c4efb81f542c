// Stand-in for NewPipe Extractor's Downloader (only JitPack serves the library, not Maven
// Central): the app supplies the subclass (OkHttpDownloader) that sends the stand-in's requests.
package org.schabi.newpipe.extractor.downloader;

import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

import java.io.IOException;
import java.util.Collections;

public abstract class Downloader {

    // A plain GET without extra headers.
    public Response get(String url) throws IOException, ReCaptchaException {
        return execute(new Request("GET", url, Collections.emptyMap(), null));
    }

    public abstract Response execute(Request request) throws IOException, ReCaptchaException;
}
