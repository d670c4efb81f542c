/*
 * Callbacks through which a download task reports progress and its end states.
 */
package com.calnotra.bnewmusicplayer.adownload

interface D_ADownloadMusicListener {
    fun onProgress(progress: Int)
    fun onSuccess()
    fun onFail()
    fun onPaused()
    fun onCanceled()
}
