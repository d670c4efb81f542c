// Stand-in for java-youtube-downloader's Format (only JitPack serves the library, not Maven
// Central): one media URL of a video, as the stand-in server gave it.
package com.github.kiulian.downloader.model.videos.formats;

public abstract class Format {

    private final String url;

    protected Format(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }
}
