/*
 * Flags a click as a fast double click when it comes less than 1000 ms after the last accepted
 * click, using one timestamp shared by all callers.
 */
package com.calnotra.bnewmusicplayer.autil

object D_ClickDurationUtil {
    private var lastClickTime: Long = 0
    private const val MIN_CLICK_DELAY_TIME: Int = 1000

    // A fast click does not reset the reference time.
    fun isFastDoubleClick(): Boolean {
        var flag = false
        val curClickTime = System.currentTimeMillis()
        val timeD = curClickTime - lastClickTime
        // Only gaps of 1 to 999 ms count as fast; a gap of 0 ms or less also resets the reference
        // time.
        if (timeD in 1L..(MIN_CLICK_DELAY_TIME - 1)) {
            flag = true
        } else {
            lastClickTime = curClickTime
        }
        return flag
    }

}
