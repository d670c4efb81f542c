// Stand-in for java-youtube-downloader's VideoWithAudioFormat (only JitPack serves the library,
// not Maven Central): a video-with-audio media URL from the stand-in server's "videoStreams".
package com.github.kiulian.downloader.model.videos.formats;

public class VideoWithAudioFormat extends Format {

    private final int height;

    public VideoWithAudioFormat(String url, int height) {
        super(url);
        this.height = height;
    }

    // Picture height in pixels.
    public int height() {
        return height;
    }
}
