package com.calnotra.bnewmusicplayer.autil;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Download folders and the file actions of the downloads screen.
 */
public abstract class D_FileUtils {

    public static String getBaseDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Default folder of D_DownloadTask; DownloadAudioFragment lists it as ADownloadMusic1/Song.
     */
    public static String getKugouBaseDirectory() {
        return getBaseDirectory() + "/ADownloadMusic1/Song";
    }

    /**
     * Sorts the array in place, most recently modified first, and returns it.
     */
    public static File[] sortByDownloadRecentDate(File[] files) {
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        return files;
    }

    /**
     * Makes the file the phone ringtone. The caller has checked the write-settings permission.
     */
    public static void setRingtone(Context context, String path, String name) {
        File file = new File(path);
        if (!file.exists()) {
            D_ToastUtils.sourceExceptionToast(context);
            return;
        }
        Uri uri = getMediaUri(context, path, name);
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
        D_ToastUtils.commonToast(context, "Set " + name + " as ringtone");
    }

    /**
     * Deletes the song file and its media store row.
     */
    public static void deleteSongFile(Context context, String path, String name) {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            D_ToastUtils.commonToast(context, "Failed to delete " + name);
            return;
        }
        try {
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (Exception ignored) {
        }
        D_ToastUtils.commonToast(context, name + " deleted");
    }

    /**
     * The media store uri of the file, added as a ringtone row when the store lacks it; the file
     * uri when the store gives none.
     */
    private static Uri getMediaUri(Context context, String path, String name) {
        ContentResolver resolver = context.getContentResolver();
        Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try {
            Cursor cursor = resolver.query(base, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return Uri.withAppendedPath(base, String.valueOf(cursor.getLong(0)));
                    }
                } finally {
                    cursor.close();
                }
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.TITLE, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            Uri inserted = resolver.insert(base, values);
            if (inserted != null) {
                return inserted;
            }
        } catch (Exception ignored) {
        }
        return Uri.fromFile(new File(path));
    }
}
