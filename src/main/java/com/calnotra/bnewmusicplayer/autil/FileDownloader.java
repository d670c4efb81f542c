/*
 * Downloads a remote file whose URL and title are set through chained setters, using one of two
 * routes. downloadAudio() uses the filedownloader library: it saves into the app's external music
 * folder, shows progress notifications keyed by the task id, and on completion CopyAsy moves the
 * file into the public Music folder. download(boolean) uses the system DownloadManager to write
 * straight into the public Music or Movies folder. It registers a receiver that matches the
 * enqueued id and then calls onFileDownloadCompleted. Subclasses supply the start, completion and
 * storage callbacks.
 */
package com.calnotra.bnewmusicplayer.autil;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.calnotra.bnewmusicplayer.D_MyApplication;
import com.calnotra.bnewmusicplayer.MainActivity;
import com.calnotra.bnewmusicplayer.afeedback.FeedbackActivity;
import com.calnotra.bnewmusicplayer.dao.Preferences;
import com.calnotra.bnewmusicplayer.youtube.AsyncTaskParallel;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;
import java.io.Serializable;
import java.util.regex.Pattern;

public abstract class FileDownloader implements Serializable {
    /**
     * Set by enqueue and compared against the id in each completion broadcast, so only this
     * instance's download is handled.
     */
    private long downloadId;
    /**
     * Returned by the library's start call and reused as the notification id, so progress updates
     * replace one notification and completion or error can cancel it.
     */
    private int taskId;
    private String remoteFileUrl = null;
    private String title = null;
    private String outputFileName = null;
    private String outputFileExtension = null;
    private String parentDir = null;
    /**
     * Matches runs of non-word characters, which setOutputFileName turns into single spaces.
     */
    private Pattern invalidCharacters = Pattern.compile("[^\\w\\d]+");
    /**
     * Not serialized; checkIfVariablesWereSet creates a new receiver before each DownloadManager
     * download.
     */
    private transient BroadcastReceiver onComplete;
    public final String downloadDir = Environment.getExternalStorageDirectory() + "/Music";

    /**
     * Must be set before downloadAudio(), whose listener and CopyAsy use it. The DownloadManager
     * route, the notifications and showToast use the application context from getContext instead.
     */
    private Context context;

    public FileDownloader setContext(Context context) {
        this.context = context;
        return this;
    }

    public abstract void onFileDownloadStarted();

    public abstract void onFileDownloadCompleted();

    public abstract void onExternalStorageNotAvailable();

    public void downloadVideo() {
        download(false);
    }

    public void downloadAudio() {

        File musicDir = new File(downloadDir + "/");
        if (!musicDir.exists()) {
            musicDir.mkdirs(); // 目录不存在则创建目录
        }


        // Uses the same title-derived name for both the temporary file and the final file.
        final String fileName = fileNameOf(title);

        final String input = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getPath() + "/" + fileName + ".mp3";

        final String out = downloadDir + "/" + fileName + ".mp3";
        File file = new File(out);
        // An existing target returns early without calling onFileDownloadStarted or
        // onFileDownloadCompleted, unlike download(boolean).
        if (file.exists()) {
            D_ToastUtils.commonToast(context, "You have already downloaded the song");
            return;

        }

        taskId = com.liulishuo.filedownloader.FileDownloader.getImpl().create(remoteFileUrl)
                .setPath(input)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {


                    }

                    @Override
                    protected void started(BaseDownloadTask task) {
                        onFileDownloadStarted();
                        D_ToastUtils.commonToast(context, "Start Download");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The fixed id taskId makes each progress call replace the previous
                        // notification rather than add a new one.
                        getNotificationManager().notify(taskId, getNotification(soFarBytes, totalBytes, false, title + " Downloading...").build());
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        getNotificationManager().cancel(taskId);
                        // A progress of -1 skips the progress bar, and finishing makes the
                        // notification dismissible.
                        getNotificationManager().notify(taskId, getNotification(-1, 1, true, title + " Download Complete").build());
                        // move the finished file from app storage into the public music folder
                        new CopyAsy(input, out).executeInParallel();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Neither this path nor completed calls onFileDownloadCompleted, so
                        // subclasses are not told about the end of a library download.
                        getNotificationManager().cancel(taskId);
                        D_ToastUtils.commonToast(context, "Download Error Please try again");

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }

    private void showToastLooper(final String text) {
        // CopyAsy runs this in the background, and a toast must be shown from a looper thread, so
        // the toast is posted to the main thread.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                D_ToastUtils.commonToast(context, text);
            }
        });
    }

    public void download(boolean isAudio) {

        String filePath;
        // When the file already exists, onFileDownloadCompleted still fires, so callers get
        // completion whether or not a download ran. The path is the one the download below
        // saves to: the public Movies or Music folder and the title's file name.
        if (!isAudio) {
            filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + fileNameOf(title) + ".mp4";
        } else {
            filePath = downloadDir + "/" + fileNameOf(title) + ".mp3";
        }
        File file = new File(filePath);
        if (file.exists()) {
            showToast("You have already downloaded the song");
            onFileDownloadCompleted();

            return;
        }
        // Both private methods compute the same path that was checked above, so the existence
        // check and the destination agree.
        if (!isAudio) {
            downloadVideo(remoteFileUrl, title, fileNameOf(title));
        } else {
            downloadAudio(remoteFileUrl, title, fileNameOf(title));
        }
    }

    /**
     * String.valueOf turns a null name into "null", and both '/' and the platform separator become
     * spaces. For example, "AC/DC" becomes "AC DC".
     */
    private static String fileNameOf(String name) {
        return String.valueOf(name).replace('/', ' ').replace(File.separatorChar, ' ');
    }


    private void downloadAudio(String remoteFileUrl, String title,
                               String fileName) {
        // Throws before the receiver is registered or anything is enqueued when a required setter
        // was skipped. It also builds the receiver registered on the next line.
        checkIfVariablesWereSet();
        Uri uri = Uri.parse(remoteFileUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, fileName + ".mp3");
        // Exported so the system DownloadManager's broadcast can reach it. A fresh receiver is
        // registered for each download, on the context fileDownloadStatus unregisters it from.
        ContextCompat.registerReceiver(getContext(), onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
        // The receiver is registered before the request is enqueued, so a completion broadcast
        // that arrives right after the enqueue is not missed.
        downloadId = getDownloadManager().enqueue(request);
        onFileDownloadStarted();
    }

    private void downloadVideo(String remoteFileUrl, String title,
                               String fileName) {
        checkIfVariablesWereSet();
        Uri uri = Uri.parse(remoteFileUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, fileName + ".mp4");
        ContextCompat.registerReceiver(getContext(), onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
        downloadId = getDownloadManager().enqueue(request);
        onFileDownloadStarted();
    }

    public class CopyAsy extends AsyncTaskParallel<Void, Void, Boolean> {

        String input, out;

        public CopyAsy(String input, String out) {
            this.input = input;
            this.out = out;

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The source is deleted only after the copy call returns, leaving the public Music
            // copy as the sole file.
            FileUtil.copyFiles(input, out);

            FileUtil.deleteFiles(input);

            try {
                // Scanning with the audio/mpeg type lets the media store index the new file. Any
                // exception is ignored, so the feedback check and the toast still run.
                MediaScannerConnection.scanFile(context, new String[]{out}, new String[]{"audio/mpeg"}, null);

            } catch (Exception e) {
            }
            try {
                // The feedback screen opens only when the stored index is at most 1 and the
                // preference allows it. Failures are ignored.
                if (Preferences.getIns(context).getIndex() <= 1 && D_PreferencesUtils.isShowFeedbackDialog(context)) {
                    context.startActivity(new Intent(context, FeedbackActivity.class));
                }
            } catch (Exception e) {

            }
            showToastLooper("Download Complete");
            return true;
        }
    }


    private NotificationCompat.Builder getNotification(int progress, int maxProgress, boolean finishing, String title) {
        Intent resultIntent = new Intent(getContext(), MainActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getContext(), 0, resultIntent, Constants.getPendingFlag());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "download")
                .setOngoing(!finishing)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title);

        // Progress of 0 or -1 shows only the title. Otherwise the float cast avoids integer
        // division. For example, 512 of 2048 bytes gives 25%.
        if (progress > 0) {
            int percent = (int) ((float) progress / (float) maxProgress * 100);
            builder.setContentText(percent + "%");
            builder.setProgress(maxProgress, progress, false);
        }
        return builder;
    }

    NotificationManager getNotificationManager() {
        return ((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE));

    }

    private void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    private void checkIfVariablesWereSet() {
        // The URL, the title and the sanitized output file name are all required.
        // outputFileExtension is not checked.
        if (this.remoteFileUrl == null || this.title == null || this.outputFileName == null) {
            throw new IllegalStateException("One of the parameters was not set for the FileDownloader");
        }
        // A new receiver is created for each download. It ignores completion broadcasts whose id
        // differs from the current downloadId.
        onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    // A missing extra yields -1, which does not match an enqueued id.
                    long id = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (id == downloadId) {
                        fileDownloadStatus();
                    }
                }
            }
        };
    }

    /**
     * Queries the download's row, closes the cursor, unregisters the receiver and reports
     * completion whether the download succeeded or failed.
     */
    private void fileDownloadStatus() {
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterById(downloadId);
        Cursor cursor = getDownloadManager().query(q);
        if (cursor != null && cursor.moveToFirst()) {
            int status =
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                Uri uri = Uri.parse(
                        cursor.getString(cursor.getColumnIndex(
                                DownloadManager.COLUMN_LOCAL_URI)));
            } else {
                int message = cursor.getInt(
                        cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        getContext().unregisterReceiver(onComplete);
        onFileDownloadCompleted();
    }

    public FileDownloader setRemoteFileUrl(String remoteFileUrl) {
        this.remoteFileUrl = remoteFileUrl;
        return this;
    }

    public FileDownloader setTitle(String title) {
        this.title = title;
        return this;
    }

    public FileDownloader setOutputFileName(String fileName) {
        // Non-word runs become spaces before trimming. For example, "Hello!!World?" becomes "Hello
        // World".
        this.outputFileName = invalidCharacters.matcher(fileName).replaceAll(" ").trim();

        return this;
    }

    public FileDownloader setOutputFileExtension(String outputFileExtension) {
        this.outputFileExtension = outputFileExtension;
        return this;
    }

    private DownloadManager getDownloadManager() {
        return (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Always the application context, whatever was passed to setContext.
     */
    private Context getContext() {
        return D_MyApplication.Companion.getMApplicationContext();
    }


}
