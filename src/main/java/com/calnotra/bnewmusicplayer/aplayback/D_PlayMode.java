package com.calnotra.bnewmusicplayer.aplayback;

/**
 * What DSimpleBackgroundPlayService plays next: the queue in order, the same song, or a random one.
 */
public enum D_PlayMode {
    QUEUE,
    SINGLE,
    RANDOM
}
