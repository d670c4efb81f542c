package com.calnotra.bnewmusicplayer.aplayback

import android.support.v4.media.session.MediaSessionCompat

/**
 * Interface to represent local playback.　
 * It can be implemented using MediaPlayer as well as ExoPlayer or other players.
 * 表示本地播放的接口。它可以使用MediaPlayer，就像ExoPlayer或其他player一样。
 */
interface D_Playback {

    val isConnected: Boolean

    val isPlaying: Boolean

    var state: Int

    val currentStreamPosition: Long

    /**
     * The implementation reports completion and state changes through this callback.
     */
    fun setCallback(callback: Callback)

    /**
     * Start/setup the playback.
     * Resources/listeners would be allocated by implementations.
     * 开始播放
     */
    fun play(item: MediaSessionCompat.QueueItem)

    /**
     * Pause the playback.
     * 暂停播放
     */
    fun pause()

    /**
     * The position is a Long, in the same units as currentStreamPosition.
     */
    fun seekTo(position: Long)

    /**
     * The flag chooses whether Callback is told about the stop.
     */
    fun stop(notifyListeners: Boolean)

    /**
     * Implementations call this to report playback events back to the owner.
     */
    interface Callback {
        /**
         * On current music completed.
         * 当前音乐完成。
         */
        fun onCompletion()

        /**
         * on Playback status changed
         * Implementations can use this callback to update playback state on the media sessions.
         * 播放状态改变
         */
        fun onPlaybackStatusChanged(state: Int)

    }
}
