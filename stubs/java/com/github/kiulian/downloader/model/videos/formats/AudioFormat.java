// Stand-in for java-youtube-downloader's AudioFormat (only JitPack serves the library, not Maven
// Central): an audio-only media URL from the stand-in server's "audioStreams".
package com.github.kiulian.downloader.model.videos.formats;

public class AudioFormat extends Format {

    private final int averageBitrate;

    public AudioFormat(String url, int averageBitrate) {
        super(url);
        this.averageBitrate = averageBitrate;
    }

    // Bits per second.
    public int averageBitrate() {
        return averageBitrate;
    }
}
