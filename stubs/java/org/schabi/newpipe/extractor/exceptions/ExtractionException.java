// Stand-in for NewPipe Extractor's ExtractionException (only JitPack serves the library, not
// Maven Central): a request to the stand-in server or its answer failed.
package org.schabi.newpipe.extractor.exceptions;

public class ExtractionException extends Exception {

    public ExtractionException(String message) {
        super(message);
    }

    public ExtractionException(String message, Throwable cause) {
        super(message, cause);
    }
}
