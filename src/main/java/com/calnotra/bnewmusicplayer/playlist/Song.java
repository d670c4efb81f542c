package com.calnotra.bnewmusicplayer.playlist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song kept in a playlist: title, artist and file path (data). Parcelable so that dialogs can
 * keep songs in their arguments.
 */
public class Song implements Parcelable {
    public final String title;
    public final String artistName;
    public final String data;
    /** Media store id of the file, 0 when it has none. */
    public final long id;

    public Song(String title, String artistName, String data, long id) {
        this.title = title;
        this.artistName = artistName;
        this.data = data;
        this.id = id;
    }

    /**
     * Used by the database, which keeps no album and no id: the album it passes (empty) is not
     * kept, and the id is 0.
     */
    public Song(String title, String artistName, String data, String albumName) {
        this(title, artistName, data, 0);
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(artistName);
        dest.writeString(data);
        dest.writeLong(id);
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in.readString(), in.readString(), in.readString(), in.readLong());
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
