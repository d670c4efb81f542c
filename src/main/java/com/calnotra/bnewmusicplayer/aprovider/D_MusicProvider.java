package com.calnotra.bnewmusicplayer.aprovider;

import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Music source of autil.D_QueueHelper. It holds no catalog, so every query gives an empty list.
 */
public class D_MusicProvider {

    private final List<MediaMetadataCompat> musics = new ArrayList<>();

    public Iterable<MediaMetadataCompat> getMusicsByGenre(String genre) {
        return musics;
    }

    public Iterable<MediaMetadataCompat> searchMusicBySongTitle(String query) {
        return musics;
    }

    public Iterable<MediaMetadataCompat> getShuffledMusic() {
        return musics;
    }
}
