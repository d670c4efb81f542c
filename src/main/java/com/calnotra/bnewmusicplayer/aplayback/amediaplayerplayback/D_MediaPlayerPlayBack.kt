package com.calnotra.bnewmusicplayer.aplayback.amediaplayerplayback

import com.calnotra.bnewmusicplayer.model.Music

/**
 * 描述：播放管理器的回调
 */
interface D_MediaPlayerPlayBack {
    //切歌
    fun onChange(songInfo: Music?)

    //播放
    fun play()

    //暂停
    fun pause()

    //播放进度更新
    fun updateProgress(currentPosition: Int)

    //缓冲
    fun onBufferingUpdate(percent: Int)
}
