package com.calnotra.bnewmusicplayer.youtube;

import com.calnotra.bnewmusicplayer.model.Music;

import java.io.IOException;
import java.util.List;

public abstract class GetYouTubeVideos {

    /**
     * Starts a new run, so the next getNextVideos call reads the first page.
     */
    public abstract void init() throws IOException;

    /**
     * Sets the search text the pages are read for.
     */
    public abstract void setQuery(String query);

    /**
     * Each call yields the next batch; subclasses return an empty list on failure.
     */
    public abstract List<Music> getNextVideos();

}
