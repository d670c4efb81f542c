/*
 * Callback for a row's more button, given the row's item and position.
 */
package com.calnotra.bnewmusicplayer.adownload

import com.calnotra.bnewmusicplayer.model.Music

interface D_OnMoreClickListener {

    fun onMoreClickListener(music: Music, currentPosition: Int)
}
