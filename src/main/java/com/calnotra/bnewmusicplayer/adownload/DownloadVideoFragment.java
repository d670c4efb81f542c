/*
 * Lists the .mp4 files in two folders on external storage, one row each. A tap opens the video in
 * another app with an ACTION_VIEW intent, and the more-button offers share and delete. The static
 * Constants.isClick is set when a video is launched and checked in onResume, so returning from the
 * viewer calls Constants.showAd once and clears the flag. Deleting tries File.delete, then the
 * media store, and keeps the row when that path fails with an error. getId resolves the id through
 * getVideoContentUri, which can insert a media store row for a path that is not yet indexed.
 */
package com.calnotra.bnewmusicplayer.adownload;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.freemusic.downloader.rtyyr12.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadVideoFragment extends Fragment implements D_MyDownloadQqRecyclerViewAdapter.OnItemClickListener, D_OnMoreClickListener {


    private RecyclerView recyclerView;
    private D_MyDownloadQqRecyclerViewAdapter mAdapter;


    D_MyDownloadActivity downloadActivity;

    private ImageView empty;

    /**
     * Shared by reference with the adapter, so an index here is also the adapter position used by
     * delete.
     */
    private ArrayList musicList = new ArrayList();


    private String downloadDir1 = Environment.getExternalStorageDirectory() + "/Movies";
    private String downloadDir2 = Environment.getExternalStorageDirectory() + "/ADownloadMusic1/MV";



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


        // Cleared first because onCreateView runs again whenever the view is recreated; without it
        // rows would be appended twice. The folders are read in this order, and each is sorted on
        // its own.
        musicList.clear();
        // Each call also refreshes the adapter itself, so no separate refresh follows.
        getDownloadVideos(downloadDir1);
        getDownloadVideos(downloadDir2);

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
     * Appends one Music per .mp4 file in dirPath to musicList. A missing folder, or one whose
     * listing fails and returns null, adds nothing.
     */
    public void getDownloadVideos(String dirPath) {


        File musicDir = new File(dirPath);

        if (musicDir.exists()) {
            File[] files = musicDir.listFiles();
            if (files == null) {
                return;
            }

            // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
            // cannot remove items.
            List<File> musicFiles = new ArrayList<>(Arrays.asList(files));
            for (int i = 0; i < musicFiles.size(); i++) {
                if (!musicFiles.get(i).isFile()) {
                    musicFiles.remove(i);
                    //否则下标移位，无法全部删除
                    i--;
                }
            }


            // Rows from each folder keep the order sortByDownloadRecentDate returns; the two
            // folders are not merged into one order.
            File[] sortFile = D_FileUtils.sortByDownloadRecentDate(musicFiles.toArray(new File[musicFiles.size()]));


            for (File file : sortFile) {


                Music music = new Music();

                String filename = file.getName();

                // endsWith is case-sensitive, so a file named "clip.MP4" is not listed.
                if (filename.endsWith(".mp4")) {


                    // Only the last extension is dropped: "clip.part1.mp4" becomes "clip.part1",
                    // and "clip.mp4" becomes "clip".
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

                    music.setLocalPath(file.getPath());
                    music.setPlatform(Music.Platform.KG);
                    //设置类型为播放本地音乐
                    music.setType(Music.Type.LOCAL);


                    musicList.add(music);
                }
                // Runs once for every file in the folder, including files that are not .mp4, so a
                // folder of 5 files triggers 5 full refreshes.
                mAdapter.notifyDataSetChanged();

            }


        }

    }





    /**
     * isClick is static and set only when a video launch is attempted. Clearing it after showAd
     * makes the ad appear once per launch, not on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        /**
         * 从视频播放返回时展示插屏广告
         */

        if (Constants.isClick) {

            Constants.showAd();
            Constants.isClick= false;


        }
    }



    @Override
    public void onItemClick(Music music) {

        if (music == null || music.getLocalPath() == null) {
            D_ToastUtils.sourceExceptionToast(getContext());
        } else {


            if (!D_ClickDurationUtil.INSTANCE.isFastDoubleClick()) {


                // Set before the launch so that the onResume which follows the return from the
                // viewer sees it.
                Constants.isClick = true;


                Uri uri;

                File file = new File(music.getLocalPath());

                //7.0包含7.0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3 共享的文件

                    uri = FileProvider.getUriForFile(getContext(), "com.freemusic.downloader.rtyyr12.provider", file);

                }else{
                    uri = Uri.fromFile(file);

                }


                try {


                    // Every listed row ends in .mp4 because of the scan filter, so the type below
                    // is always set for these rows. setDataAndType replaces both the data and the
                    // type.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);




                    //判断是否为mp4文件
                    if (music.getLocalPath().endsWith(".mp4")) {
                        intent.setDataAndType(uri, "video/*");
                    }

                    // The viewer app needs this grant to read a FileProvider content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // With no app to handle the intent, startActivity throws, and the catch below
                    // handles it.
                    getContext().startActivity(intent);
                } catch (
                        Exception e) {

                    // When no app can open the video, the user is told and no return from a
                    // viewer is awaited.
                    e.printStackTrace();
                    Constants.isClick = false;
                    D_ToastUtils.commonToast(getContext(), "No app can open this video");
                }


            }



        }


    }


    private void shareMusic(String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            uri = FileProvider.getUriForFile(getContext(), "com.freemusic.downloader.rtyyr12.provider", file);
        } else
            uri = Uri.fromFile(file);

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Entries come from R.array.video_download_more: 0 and 1 both share, 2 deletes, and any other
     * index does nothing.
     */
    @Override
    public void onMoreClickListener(final Music music, final int position) {

        //更多按钮点击啦 , 采用 下拉对话框的形式询问用户

        new AlertDialog.Builder(getContext()).setItems(R.array.video_download_more, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                    case 1:
                        shareMusic(music.getLocalPath());
                        break;

                    case 2:
                        isConfirmDeleteMusic(music, position);
                        break;


                }


            }
        }).show();


    }


    /**
     * Unlike audio deletion, this never checks what the play service is playing; position is the
     * adapter index captured when the menu opened.
     */
    public void isConfirmDeleteMusic(final Music music, final int position) {

        new AlertDialog.Builder(getContext()).setMessage("Are you sure to delete this MV?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String deletePath = music.getLocalPath();


                File file = new File(deletePath);
                if (file.exists()) {
                    // The media store path runs only when File.delete returns false; a file
                    // already gone skips straight to removing the row.
                    boolean flag = file.delete();//删除文件
                    if (!flag) {
                        try {
                            // This lookup can insert a media store row for the path when none
                            // exists yet.
                            long id = getId(deletePath);
                            //得到ContentResolver对象
                            ContentResolver mContentResolver = getContext().getContentResolver();

                            // 根据要删除的视频文件生成一个Uri
                            Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);



                            try {
                                mContentResolver.delete(uri, MediaStore.MediaColumns._ID + " = ?", new String[]{String.valueOf(id)});
                            } catch (SecurityException e) {

                                // Android 11 起需要请求用户确认删除
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                                    List<Uri> editUriList = new ArrayList();

                                    editUriList.add(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id));

                                    PendingIntent editPendingIntent = MediaStore.createDeleteRequest(getContext().getContentResolver(), editUriList);

                                    // The user's answer comes back with request code 0x101 (257).
                                    // The row below is removed as soon as the request starts,
                                    // before the user has answered.
                                    startIntentSenderForResult(editPendingIntent.getIntentSender(), 0x101, null, 0, 0, 0, null);


                                } else {
                                    // Below API 30 the exception is rethrown to the outer catch,
                                    // which shows a toast and returns before the row is removed.
                                    throw e;
                                }


                            }


                            //通知媒体库视频已变化
                            getContext().getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);


                        } catch (Exception e) {
                            // The file stays, so its row stays too.
                            Toast.makeText(getContext(), "delete failed", Toast.LENGTH_LONG).show();
                            return;
                        }


                    }
                }


                // A deletion that failed with an error returned above, so the row goes only here,
                // before the views are told.
                musicList.remove(position);
                // The item-removed notice is followed by a full refresh that rebinds every
                // remaining row; the placeholder appears once the last row is gone.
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

        // The uri is either a single-item Uri for an indexed video or the Uri of a row just
        // inserted. Querying it with DATA equal to the path yields that row's _ID, or 0 when
        // nothing matches or no cursor comes back.
        Uri uri = getVideoContentUri(path);

        Cursor cursor = getContext().getContentResolver().query(uri, null, MediaStore.Video.Media.DATA + "=?", new String[]{path}, null);
        if (cursor == null) {
            return 0;
        }
        long id = 0;
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            id = cursor.getLong(columnIndex);
        }
        cursor.close();
        return id;


    }


    // 查询视频在媒体库中的 Uri，不存在时插入一条记录
    private Uri getVideoContentUri(String path) {
        Uri uri;
        ContentResolver resolver = getContext().getContentResolver();
        Uri baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = resolver.query(baseUri,
                new String[]{MediaStore.Video.VideoColumns._ID},
                MediaStore.Video.VideoColumns.DATA + "=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
            // The found id is read with getInt, so it is taken as an int before being appended.
            uri = Uri.parse("content://media/external/video/media");
            uri = Uri.withAppendedPath(uri, id + "");
        } else {

            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.VideoColumns.DATA, path);
            // The new row stores only the DATA path. ContentResolver.insert returns null when the
            // provider does not add the row.
            uri = getContext().getContentResolver().insert(baseUri, values);
        }
        // The cursor is closed on both branches before returning.
        if (cursor != null) {
            cursor.close();
        }
        return uri;

    }


}
