/*
 * Callbacks for taps on a music row's audition and download icons, given the view and position.
 */
package com.calnotra.bnewmusicplayer.asearch

import android.view.View

interface D_OnMusicListItemSubItemClickListener {
    /**
     * 音乐Item子控件试听图标点击
     */
    fun onPlayIconClick(view: View, position: Int)

    /**
     * 音乐列表 下载图标点击
     */
    fun onDownIconClick(view: View, position: Int)


}
