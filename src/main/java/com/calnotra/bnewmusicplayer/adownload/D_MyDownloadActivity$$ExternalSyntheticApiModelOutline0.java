/*
 * Declares an empty abstract type in the download package with no members.
 */
package com.calnotra.bnewmusicplayer.adownload;

public abstract class D_MyDownloadActivity$$ExternalSyntheticApiModelOutline0 {
}
