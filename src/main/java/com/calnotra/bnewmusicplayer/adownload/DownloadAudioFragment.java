/*
 * Lists the .mp3 files found in four folders on external storage, one row each, and lets the user
 * play, add to a playlist, share, set as ringtone or delete them. onAttach stores the host, which
 * must be a D_MyDownloadActivity or the cast throws, and onCreateView then hands that host the
 * same list and adapter. Each folder's plain files are sorted by D_FileUtils and turned into Music
 * rows appended to the shared list. A row tap gives the adapter's list to the bound play service
 * and starts playback through the host. The more-button menu resolves the file's media store id
 * through getId, and a delete removes the row by position while keeping the service's play list in
 * step.
 */
package com.calnotra.bnewmusicplayer.adownload;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.bnewmusicplayer.autil.Constants;
import com.calnotra.bnewmusicplayer.autil.D_ClickDurationUtil;
import com.calnotra.bnewmusicplayer.autil.D_FileUtils;
import com.calnotra.bnewmusicplayer.autil.D_ToastUtils;
import com.calnotra.bnewmusicplayer.model.Music;
import com.calnotra.bnewmusicplayer.playlist.AddToPlaylistDialog;
import com.calnotra.bnewmusicplayer.playlist.Song;
import com.freemusic.downloader.rtyyr12.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadAudioFragment extends Fragment implements D_MyDownloadQqRecyclerViewAdapter.OnItemClickListener, D_OnMoreClickListener {


    private RecyclerView recyclerView;
    private D_MyDownloadQqRecyclerViewAdapter mAdapter;


    /**
     * Set only in onAttach, so onCreateView and every click handler depend on attach having run
     * first.
     */
    D_MyDownloadActivity downloadActivity;

    private ImageView empty;

    /**
     * Raw list shared by reference with the adapter and the host. Rows are appended while scanning
     * and removed by index on delete, so an index here is also the adapter position.
     */
    private ArrayList musicList = new ArrayList();


    /**
     * The folders are scanned in this order: downloadDir, downloadDir2 + "/Song", downloadDir2,
     * then downloadDir1.
     */
    private String downloadDir = Environment.getExternalStorageDirectory() + "/Music";

    private String downloadDir1 = Environment.getExternalStorageDirectory() + "/AFreeMusic";
    private String downloadDir2 = Environment.getExternalStorageDirectory() + "/ADownloadMusic1";


    public void onCreate(Bundle saved) {
        super.onCreate(saved);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_download, container, false);


        recyclerView = view.findViewById(R.id.rv_download);
        empty = view.findViewById(R.id.empty);

        mAdapter = new D_MyDownloadQqRecyclerViewAdapter(musicList);
        recyclerView.setAdapter(mAdapter);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);


        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnMoreClickListener(this);
        // The host's own row handlers work on this same list and adapter.
        downloadActivity.downloadQqList = musicList;
        downloadActivity.myDownloadQqRecyclerViewAdapter = mAdapter;


        // Emptied because onCreateView can run again on the same fragment instance; without this
        // every row would appear twice. Each folder is sorted on its own, so the list is grouped
        // by folder and not sorted across all of them.
        musicList.clear();
        getDownloadKugouMusics(downloadDir);
        getDownloadKugouMusics(downloadDir2+"/Song");
        getDownloadKugouMusics(downloadDir2);
        getDownloadKugouMusics(downloadDir1);
        // The scans only append to the list, so this one refresh covers all four folders.
        mAdapter.notifyDataSetChanged();


        // With no .mp3 rows, the placeholder image takes the list's place.
        if (musicList.size() <= 0) {

            empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        downloadActivity = (D_MyDownloadActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }


    /**
     * Appends one Music per .mp3 file in dirPath to musicList and never notifies the adapter, so
     * the caller must refresh. A missing folder, or one whose listing fails and returns null, adds
     * nothing.
     */
    public void getDownloadKugouMusics(String dirPath) {


        File musicDir = new File(dirPath);

        if (musicDir.exists()) {
            File[] files = musicDir.listFiles();
            if (files == null) {
                return;
            }

            // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
            // remove on it would throw UnsupportedOperationException.
            List<File> musicFiles = new ArrayList<>(Arrays.asList(files));
            for (int i = 0; i < musicFiles.size(); i++) {
                if (!musicFiles.get(i).isFile()) {
                    musicFiles.remove(i);
                    //否则下标移位，无法全部删除
                    i--;
                }
            }


            // Rows from this folder keep whatever order sortByDownloadRecentDate returns.
            File[] sortFile = D_FileUtils.sortByDownloadRecentDate(musicFiles.toArray(new File[musicFiles.size()]));


            for (File file : sortFile) {


                Music music = new Music();

                String filename = file.getName();

                // endsWith is case-sensitive, so a file such as "Song.MP3" is skipped.
                if (filename.endsWith(".mp3")) {


                    // Only the last extension is dropped: "a.b.mp3" splits into three parts,
                    // rejoined as "a.b"; "song.mp3" gives "song"; ".mp3" gives ["", "mp3"] and so
                    // an empty name.
                    String[] file_names = filename.split("\\.");
                    int length = file_names.length;
                    if (length > 2) {
                        String original_filename = file_names[0];
                        for (int j = 1; j < file_names.length - 1; j++) {
                            original_filename = original_filename + "." + file_names[j];
                        }
                        music.setSongName(original_filename);
                    } else {

                        music.setSongName(file_names[0]);

                    }

                    // This path is what playback, sharing, getId and delete all work from later.
                    music.setLocalPath(file.getPath());
                    music.setPlatform(Music.Platform.KG);
                    //设置类型为播放本地音乐
                    music.setType(Music.Type.LOCAL);


                    musicList.add(music);
                }


            }


        }

    }


    @Override
    public void onItemClick(Music music) {


        // A row without a local path cannot be played, so only the error toast is shown.
        if (music == null || music.getLocalPath() == null) {

            D_ToastUtils.sourceExceptionToast(getContext());

        } else {
            // A tap that counts as a fast double click starts nothing, yet still reaches the
            // "playing" toast below.
            if (!D_ClickDurationUtil.INSTANCE.isFastDoubleClick()) {
                Constants.showLocal();

                // The list goes to the service before start, so the index passed with the song
                // points into the list the service now holds.
                setMusicListToPlayerService();
                downloadActivity.start(music, mAdapter.getDataList().indexOf(music));
            }
            D_ToastUtils.playingSongToast(getContext(), music.getSongName());


        }


    }


    /**
     * Hands the whole adapter list to the play service. This is skipped when the service is not
     * bound or the list is empty.
     */
    private void setMusicListToPlayerService() {

        if (downloadActivity != null) {

            if (downloadActivity.getSimplePlayServiceBinder() != null && !mAdapter.getDataList().isEmpty()) {

                downloadActivity.getSimplePlayServiceBinder().getService().setPlayList(mAdapter.getDataList());
            }
        }


    }


    /**
     * Menu entries come from R.array.qq_download_more, and their order must match the cases: 0 add
     * to playlist, 1 share, 2 ringtone, 3 delete.
     */
    @Override
    public void onMoreClickListener(Music music, final int position) {

        //更多按钮点击啦 , 采用 下拉对话框的形式询问用户

        String download_music_path = music.getLocalPath();

        new AlertDialog.Builder(getContext()).setItems(R.array.qq_download_more, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {


                    case 0:


                        // The Song carries the media store id from getId, which is 0 when the file
                        // is not indexed.
                        AddToPlaylistDialog.create(
                                new Song(
                                    music.getSongName(),
                                    music.getSingerName(),
                                    music.getLocalPath(),
                                    getId(music.getLocalPath()))
                        )
                                .show(getFragmentManager(), "ADD_PLAYLIST");

                        break;
                    case 1:
                        //调用系统的分享
                        shareMusic(music.getLocalPath());
                        break;
                    case 2:

                        // From API 23 on, writing the system ringtone needs the WRITE_SETTINGS
                        // grant. Without it the settings screen opens and this choice ends, so the
                        // user has to pick it again after granting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(getContext())) {

                                D_ToastUtils.commonToast(getContext(), "Missing permission, please grant permission and set ringtone again");

                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The result comes back to the host activity under request code 1.
                                getActivity().startActivityForResult(intent, 1);
                                break;
                            }
                        }
                        // When getId returns 0, setRingtone finds no matching row and changes
                        // nothing.
                        setRingtone(getContext(), getId(download_music_path));


                        break;

                    case 3:


                        isConfirmDeleteMusic(music, position);
                        break;


                }


            }
        }).show();


    }

    /**
     * Writes the audio item's content Uri to Settings.System.RINGTONE only when exactly one media
     * row has this id. No row, several rows, or a SecurityException from the query all end without
     * any message.
     */
    private void setRingtone(Context context, long id) {
        ContentResolver resolver = context.getContentResolver();
        Uri ringtoneUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        Cursor cursor = null;


        try {
            // TITLE is requested only so the query has a column; it is used just to confirm the
            // row exists and is never read.
            cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.TITLE}, MediaStore.Audio.Media._ID + "=?", new String[]{String.valueOf(id)}, null);
            try {
                if (cursor != null && cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    Settings.System.putString(resolver, Settings.System.RINGTONE, ringtoneUri.toString());
                    Toast.makeText(context, "Success", Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            if (cursor != null) {
                cursor.close();
            }

        } catch (SecurityException e) {

        }


    }


    private void shareMusic(String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            uri = FileProvider.getUriForFile(getContext(), "com.freemusic.downloader.rtyyr12.provider", file);
        } else
            uri = Uri.fromFile(file);

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share"));
    }



    /**
     * position is the adapter index captured when the menu opened; it is used both for the list
     * removal and for the service's play list.
     */
    public void isConfirmDeleteMusic(final Music music, final int position) {

        new AlertDialog.Builder(getContext()).setMessage("Are you sure to delete this song?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                String deletePath = music.getLocalPath();


                /**
                 * 如果播放列表不为空，那么准许删除指定下标的歌曲
                 */
                if (downloadActivity.getSimplePlayServiceBinder() != null && !downloadActivity.getSimplePlayServiceBinder().getService().getPlayList().isEmpty()) {

                    /**
                     * 要删除的歌曲如果正处于当前播放位置，
                     * 那么不允许删除！
                     */
                    if (downloadActivity.getSimplePlayServiceBinder().getService().getPlayingPosition() == position) {
                        // Returning here leaves the file, the row and the service's play list
                        // untouched.
                        D_ToastUtils.commonToast(getContext(), "This song is playing and cannot be deleted");
                        return;
                    }


                    // The same index is dropped from the service's play list. It lines up with
                    // musicList when that list was handed over by setMusicListToPlayerService.
                    downloadActivity.getSimplePlayServiceBinder().getService().removeDeletedMusicFromPlayList(position);


                }


                // A plain File.delete is tried first, and the media store path runs only when it
                // returns false. A file already gone skips straight to removing the row.
                File file = new File(deletePath);
                if (file.exists()) {
                    boolean flag = file.delete();//删除文件
                    if (!flag) {
                        try {
                            long id = getId(deletePath);
                            //得到ContentResolver对象
                            ContentResolver mContentResolver = getContext().getContentResolver();
                            // 根据要删除的音乐文件生成一个Uri
                            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);


                            //从媒体库删除这个音乐
                            try {
                                // Under scoped storage, deleting media another app owns throws
                                // SecurityException.
                                mContentResolver.delete(uri, MediaStore.MediaColumns._ID + " = ?", new String[]{String.valueOf(id)});
                            } catch (SecurityException e) {


                                // Android 11 起需要请求用户确认删除
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                                    List<Uri> editUriList = new ArrayList();

                                    editUriList.add(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));

                                    // On API 30 and above the system asks the user to confirm the
                                    // delete. Below that, the SecurityException ends here and
                                    // nothing is deleted.
                                    PendingIntent editPendingIntent = MediaStore.createDeleteRequest(getContext().getContentResolver(), editUriList);

                                    // The user's answer comes back with request code 0x101 (257),
                                    // after the row below has already been removed.
                                    startIntentSenderForResult(editPendingIntent.getIntentSender(), 0x101, null, 0, 0, 0, null);


                                }


                            }

                            //通知媒体库歌曲已变化
                            getContext().getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);


                        } catch (Exception e) {
                            Toast.makeText(getContext(), "delete failed", Toast.LENGTH_LONG).show();
                        }


                    }
                }


                // The row is removed from the list whether or not the file was deleted, before the
                // views are told.
                musicList.remove(position);
                // The item-removed notice is followed by a full refresh, which rebinds every
                // remaining row.
                mAdapter.notifyItemRemoved(position);
                mAdapter.notifyDataSetChanged();
                if (musicList.size() <= 0) {

                    empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }


            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();


    }


    // 根据文件路径查询媒体库中的 _id，查不到返回 0
    private long getId(String path) {

        // Matches on the DATA column, which holds the absolute path, so the stored path must be
        // exactly equal; the uri picks the media volume from the path.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
        Cursor cursor = getContext().getContentResolver().query(uri, null, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
        if (cursor == null) {
            return 0;
        }
        long id = 0;
        // Only the first matching row's _ID is used; when there is no match, id stays 0.
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            id = cursor.getLong(columnIndex);
        }
        cursor.close();
        return id;


    }


}
