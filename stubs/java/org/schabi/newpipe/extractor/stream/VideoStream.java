// Stand-in for NewPipe Extractor's VideoStream (only JitPack serves the library, not Maven
// Central): a video-with-audio media URL from the stand-in server's "videoStreams".
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class VideoStream extends Stream {

    public VideoStream(String content, MediaFormat format) {
        super(content, format);
    }
}
