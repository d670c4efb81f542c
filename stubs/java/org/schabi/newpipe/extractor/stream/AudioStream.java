// Stand-in for NewPipe Extractor's AudioStream (only JitPack serves the library, not Maven
// Central): an audio-only media URL from the stand-in server's "audioStreams".
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

public class AudioStream extends Stream {

    public AudioStream(String content, MediaFormat format) {
        super(content, format);
    }
}
