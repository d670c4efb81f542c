/*
 * Declares an empty abstract class in the download package, with no members.
 */
package com.calnotra.bnewmusicplayer.adownload;

public abstract class DownloadAudioFragment$3$$ExternalSyntheticApiModelOutline0 {
}
