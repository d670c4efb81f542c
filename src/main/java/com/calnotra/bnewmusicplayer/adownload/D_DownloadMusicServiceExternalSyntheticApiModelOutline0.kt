/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.calnotra.bnewmusicplayer.adownload

abstract class D_DownloadMusicServiceExternalSyntheticApiModelOutline0 {
}
