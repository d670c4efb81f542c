package com.kunminx.musipro34.ok_youtube;

import com.kunminx.musipro34.ok_util.OK_Music;

import java.util.List;

public abstract class OK_GetYouTubeVideos {

    /**
     * Each call yields the next batch; subclasses return an empty list on failure.
     */
    public abstract List<OK_Music> getNextVideos();

}
