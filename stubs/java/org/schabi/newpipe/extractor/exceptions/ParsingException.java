// Stand-in for NewPipe Extractor's ParsingException (only JitPack serves the library, not Maven
// Central): a URL or an answer of the stand-in server could not be read.
package org.schabi.newpipe.extractor.exceptions;

public class ParsingException extends ExtractionException {

    public ParsingException(String message) {
        super(message);
    }

    public ParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
