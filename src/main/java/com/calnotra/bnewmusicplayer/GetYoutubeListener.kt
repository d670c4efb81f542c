package com.calnotra.bnewmusicplayer

import com.github.kiulian.downloader.model.videos.VideoInfo

/**
 * Result of GetYoutubeVideoTask, called on the UI thread.
 */
interface GetYoutubeListener {

    fun onGet(video: VideoInfo?)

    fun onError(error: String)
}
