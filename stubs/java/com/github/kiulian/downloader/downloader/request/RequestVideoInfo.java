// Stand-in for java-youtube-downloader's RequestVideoInfo (only JitPack serves the library, not
// Maven Central): names the video YoutubeDownloader.getVideoInfo asks the stand-in server for.
package com.github.kiulian.downloader.downloader.request;

public class RequestVideoInfo {

    private final String videoId;

    public RequestVideoInfo(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
