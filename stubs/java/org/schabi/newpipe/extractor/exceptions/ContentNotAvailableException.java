// Stand-in for NewPipe Extractor's ContentNotAvailableException (only JitPack serves the library,
// not Maven Central): the stand-in server does not know the video (HTTP 404).
package org.schabi.newpipe.extractor.exceptions;

public class ContentNotAvailableException extends ParsingException {

    public ContentNotAvailableException(String message) {
        super(message);
    }
}
