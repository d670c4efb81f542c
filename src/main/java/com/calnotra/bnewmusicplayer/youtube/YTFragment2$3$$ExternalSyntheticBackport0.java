/*
 * Declares an empty abstract class with no members in this package.
 */
package com.calnotra.bnewmusicplayer.youtube;

public abstract class YTFragment2$3$$ExternalSyntheticBackport0 {
}
