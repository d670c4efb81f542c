package com.calnotra.bnewmusicplayer.playlist;

/**
 * A row of the PLAYLIST table. Songs refer to a playlist by its name.
 */
public class Playlist {
    private final int id;
    private final String name;

    public Playlist(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
