// Stand-in for NewPipe Extractor's ReCaptchaException (only JitPack serves the library, not Maven
// Central): thrown by the app's Downloader when the server answers HTTP 429.
package org.schabi.newpipe.extractor.exceptions;

public class ReCaptchaException extends ExtractionException {

    public ReCaptchaException(String message, String url) {
        super(message + " (" + url + ")");
    }
}
