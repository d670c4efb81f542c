// Stand-in for java-youtube-downloader's VideoDetails (only JitPack serves the library, not Maven
// Central): uploader and title of a video, from the stand-in server's answer.
package com.github.kiulian.downloader.model.videos;

public class VideoDetails {

    private final String author;
    private final String title;

    public VideoDetails(String author, String title) {
        this.author = author;
        this.title = title;
    }

    public String author() {
        return author;
    }

    public String title() {
        return title;
    }
}
