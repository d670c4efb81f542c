package com.calnotra.bnewmusicplayer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calnotra.bnewmusicplayer.playlist.Playlist;
import com.calnotra.bnewmusicplayer.playlist.Song;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over the app's SQLite database with PLAYLIST and SONGS tables; songs refer to
 * playlists by name, not by id.
 */
public class MyDbFunctions {
     private WeakReference weakReference;
    private  SQLiteDatabase db;
    private static volatile MyDbFunctions myDbFunctions;
    private static PlaylistListener listener;

    private MyDbFunctions(Context context){
        weakReference = new WeakReference<>(context);
        // File name and schema version 1 are fixed here; raising the version runs
        // MyDbHelper.onUpgrade on existing databases.
        MyDbHelper dbHelper=new MyDbHelper((Context) weakReference.get(),"Mung_Music",null,1);
        // Opened once in the constructor; every method reuses this handle.
        db=dbHelper.getWritableDatabase();
    }

    public static  MyDbFunctions getInstance(Context context){
       if (myDbFunctions == null){
           synchronized (MyDbFunctions.class){
               if (myDbFunctions== null){
                   myDbFunctions = new MyDbFunctions(context);
               }
           }
       }
       return myDbFunctions;
    }

    /**
     * Only one listener is kept, statically, so each call replaces the previous one. It fires
     * after playlist add, delete and rename and after song remove, but not after addToPlaylist.
     */
    public static void setListener(PlaylistListener listener){
        MyDbFunctions.listener = listener;
    }
    /**
     * @return a list of all the playlists in the database
     */
    public List getAllPlaylists() {
        List<Playlist> playlists = new ArrayList<>();
        try {
            if (db!=null) {
                Cursor cursor = db.query("PLAYLIST", null, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        // Column 0 is the autoincrement id, matching the table definition.
                        int id=cursor.getInt(0);
                        String name=cursor.getString(cursor.getColumnIndex("name"));
                        Playlist playlist = new Playlist(id,name);
                       playlists.add(playlist);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playlists;
    }

    /**
     * @param name
     * @return true if the playlist already exists
     */
    public  boolean isPlaylistExist(String name)
    {

        try {
            if (db!=null) {
                // The query already filters by name; the equals check below repeats that match.
                Cursor cursor = db.query("PLAYLIST", null, "name=?", new String[]{name}, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        String pname = cursor.getString(cursor.getColumnIndex("name"));
                        if (name.equals(pname)) {
                            cursor.close();
                            return true;
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates a new playlist in the database
     * @param name
     * @return true if the playlist was created successfully
     */
    public Boolean addPlaylist(String name) {
        try {
            if (db!=null) {
                ContentValues values = new ContentValues();
                values.put("name", name);
                // The schema does not make names unique, so inserting the same name twice stores
                // two rows.
                db.insert("PLAYLIST", null, values);
               if (listener!=null)
                listener.change();
                return true;
            } else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * @param playListName
     * @return true if the playlist was deleted successfully
     */
    public  boolean deletePlaylist(String playListName) {
        try {
            // A null or empty name returns false without touching the database.
            if (TextUtils.isEmpty(playListName))
                return false;
            if (db!=null) {
                db.delete("PLAYLIST", "name=?", new String[]{playListName});
                // its songs go with it, or a playlist made later under that name would show them
                db.delete("SONGS", "playlist=?", new String[]{playListName});
                if (listener!=null)
                    listener.change();
                return true;
            } else
                return false;
        } catch (Exception e) {
            // Any exception is reported as false.
            return false;
        }

    }

    /**
     * Adds a song to a specific playlist
     * @param song
     * @param pName , name of the playlist in which the song will be added
     */
    public void addToPlaylist(Song song, String pName) {
        // A null song or missing database makes this a no-op; nothing checks for duplicates, so
        // adding the same song twice stores two rows.
        if (song != null && db!=null) {
            ContentValues values = new ContentValues();
            values.put("title", song.getTitle());
            values.put("artist", song.artistName);
            values.put("dataPath", song.data);
            values.put("playlist",pName);
            db.insert("SONGS", null, values);
        }

    }

    /**
     * get the List of songs in a specific playlist
     * @param pName
     * @return list of songs in a playlist
     */
    public List getPlaylistSongs(String pName) {

        List<Song> songs = new ArrayList<>();
        if (db != null) {
            // Rows are selected by playlist name, the same text stored in PLAYLIST.name.
            Cursor cursor = db.query("SONGS", null, "playlist =?", new String[]{pName}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String title=cursor.getString(cursor.getColumnIndex("title"));
                    String artist=cursor.getString(cursor.getColumnIndex("artist"));
                    String dataPath=cursor.getString(cursor.getColumnIndex("dataPath"));
                    String playList=cursor.getString(cursor.getColumnIndex("playlist"));
                   Song song = new Song(title,artist,dataPath,"");
                    if (playList.equals(pName))
                        songs.add(song);
                } while (cursor.moveToNext());

            }
            cursor.close();
        }


        return songs;

    }
    /**
     * change the name of a playlist
     * @param oldName
     * @param newName
     */
    public void rename(String oldName,String newName)
    {
        ContentValues values = new ContentValues();
        values.put("name", newName);
        db.update("PLAYLIST",values,"name=?",new String[]{oldName});
        List<Song> oldSongList=getPlaylistSongs(oldName);
        // the songs move: the rows under the old name go, so none is left behind or doubled
        db.delete("SONGS","playlist=?",new String[]{oldName});
        for (Song song:oldSongList)
            addToPlaylist(song,newName);

        // Fires once, after the playlist row and its songs have been written under the new name.
        if (listener!= null)
         listener.change();

    }

    /**
     * remove a  song from a playlist
     * @param song
     * @param pName
     */
    public void remove(Song song, String pName)
    {
        if (song!= null && db!=null) {
            // Matching is by title within the playlist, so every song with that title in the
            // playlist is removed.
            db.delete("SONGS","title=? and playlist=?",new String[]{ song.getTitle(),pName});
           if (listener!= null)
            listener.change();
        }


    }

    public interface PlaylistListener
    {
        void change();
    }

}
