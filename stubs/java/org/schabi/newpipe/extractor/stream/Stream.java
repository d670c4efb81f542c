// Stand-in for NewPipe Extractor's Stream (only JitPack serves the library, not Maven Central):
// one media URL of a video, as the stand-in server gave it, with its container format.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public abstract class Stream {

    private final String content;
    private final MediaFormat format;

    protected Stream(String content, MediaFormat format) {
        this.content = content;
        this.format = format;
    }

    public String getUrl() {
        return content;
    }

    public String getContent() {
        return content;
    }

    public MediaFormat getFormat() {
        return format;
    }
}
