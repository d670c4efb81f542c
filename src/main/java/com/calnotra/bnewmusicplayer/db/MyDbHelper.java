/*
 * Builds the SQLite schema used for playlists on first creation: a SONGS table with title, artist,
 * data path and playlist text, and a PLAYLIST table holding names. SONGS has no foreign key to
 * PLAYLIST; its playlist column is plain text.
 */
package com.calnotra.bnewmusicplayer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDbHelper extends SQLiteOpenHelper {

   private Context mContext;


    public MyDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                      int version) {
        super(context, name, factory, version);
        mContext=context;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, so edits here do
     * not reach databases already created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql_statement = "create table SONGS (" +
                "id integer primary key autoincrement, " +
                "title text, " +
                "artist text, " +
                "dataPath text, "+
                "playlist text)";
        db.execSQL(sql_statement);
        sql_statement="create table PLAYLIST (" +
                "id integer primary key autoincrement, " +
                "name text)";
        db.execSQL(sql_statement);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
