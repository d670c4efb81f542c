/*
 * Downloads one song over HTTP on a background thread with OkHttp and saves it as the song name
 * plus .mp3 in the chosen folder. doInBackground first asks getContentLength for the server's
 * size. A file already that size counts as done; otherwise the download starts again from byte 0
 * and is read in 1 KB chunks, publishing percentages as it goes. AsyncTask hands the returned
 * status (100 success, 101 fail, 102 paused, 103 canceled) to onPostExecute on the main thread,
 * which calls the matching listener method.
 */
package com.calnotra.bnewmusicplayer.adownload;

import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.calnotra.bnewmusicplayer.autil.Constants;
import com.calnotra.bnewmusicplayer.autil.D_FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import lombok.SneakyThrows;
import okhttp3.Request;
import okhttp3.Response;

public class D_DownloadTask extends AsyncTask<String, Integer, Integer> {
    private String TAG = getClass().getSimpleName();

    private D_ADownloadMusicListener downloadMusicListener;

    /**
     * Both flags are checked once per chunk read; cancel wins if both are set. Either one ends the
     * task with 103 or 102 and leaves the partly written file on disk.
     */
    private boolean isCanceled = false;
    private boolean isPaused = false;
    /**
     * Highest percentage already forwarded to the listener; it is read and written only in
     * onProgressUpdate.
     */
    private int lastProgress;
    private String downloadUrl;
    private String songName;
    private String artistName;
    private String directory = D_FileUtils.getKugouBaseDirectory();
    private String extension = ".mp3";

    public D_DownloadTask(D_ADownloadMusicListener downloadMusicListener, String artistName, String songName, String musicId, AppCompatActivity activity, String customPath) {
        this.downloadMusicListener = downloadMusicListener;
        this.artistName = artistName;
        this.songName = songName;
        // A null customPath keeps the default base directory from D_FileUtils.
        if (customPath != null) {
            directory = customPath;
        }
    }


    // 返回值: 100 成功, 101 失败, 102 暂停, 103 取消
    @Override
    protected Integer doInBackground(String... params) {
        InputStream in = null;
        RandomAccessFile savedFile = null;
        File file = null;
        try {
            long downloadedLength = 0; // 记录已下载的文件长度
            downloadUrl = params[0];
            //音乐名
            String name = songName;
            //下载文件夹的路径
            String directory = this.directory;
            //如果该文件夹不存在，则创建
            File downloadFolder = new File(directory);
            if (!downloadFolder.exists()) {
                downloadFolder.mkdirs();
            }
            file = new File(directory, name + extension);
            // Rejects song names that would land outside the folder, e.g. a name of ../x resolves
            // to the folder's parent. The "." child makes the base resolve to the folder itself.
            if (!isInsideDirectory(new File(directory, "."), file)) {
                Log.e(TAG, "doInBackground: invalid file name");
                return 101;
            }
            if (file.exists()) {
                downloadedLength = file.length();
            }
            // This costs a separate request before the download itself. A non-success response
            // yields 0, which is treated below as failure.
            long contentLength = getContentLength(downloadUrl);  //获取长度
            if (contentLength == 0) {  //如果没有长度
                Log.e(TAG, "doInBackground: 文件长度为空");
                return 101;
            } else if (contentLength == downloadedLength) { //如果文件已下载
                return 100;
            }

            // Any other existing file is deleted so the download restarts from byte 0, as the
            // request below fetches the whole file; one that cannot be deleted is cut to 0 below.
            if (file.exists()) {
                file.delete();
                downloadedLength = 0;
            }

            Request request = new Request.Builder()
                    .url(downloadUrl)
                    .build();
            Response response = Constants.getOkhttp().newCall(request).execute();

            if (null != response) {
                in = response.body().byteStream();
                savedFile = new RandomAccessFile(file, "rw");
                // downloadedLength is 0 here on every path, so this truncates any leftover bytes
                // and writing starts at offset 0.
                savedFile.setLength(downloadedLength);
                savedFile.seek(downloadedLength);
                byte b[] = new byte[1024];
                int len;
                int total = 0;  //记录每次读取的总字节
                while ((len = in.read(b)) != -1) {
                    if (isCanceled) {  //取消了
                        return 103;
                    } else if (isPaused) { //暂停了
                        return 102;
                    } else {
                        total += len;
                        savedFile.write(b, 0, len);
                        // 计算已下载的百分比
                        int progress = (int) ((total + downloadedLength) * 100 / contentLength);
                        // 更新进度
                        publishProgress(progress);
                    }
                }
                response.body().close();
                return 100;
            }
        } catch (Exception e) {
            // Any exception, such as a network error or the IOException from isInsideDirectory, is
            // printed. Control then falls through to return 101 once the streams are closed.
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (savedFile != null) {
                    savedFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 101;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        int progress = values[0];
        // Only increases are forwarded. Because lastProgress starts at 0, a 0% update is never
        // sent.
        if (progress > lastProgress) {
            downloadMusicListener.onProgress(progress);
            lastProgress = progress;
        }
    }


    @Override
    protected void onPostExecute(Integer status) {
        // doInBackground returns only 100 to 103, so the default branch is never reached.
        switch (status) {
            case 100:
                downloadMusicListener.onSuccess();
                break;
            case 101:
                downloadMusicListener.onFail();
                break;
            case 102:
                downloadMusicListener.onPaused();
                break;
            case 103:
                downloadMusicListener.onCanceled();
                break;
            default:
                break;
        }
    }


    /**
     * Canonical paths resolve . and .. segments first. The trailing separator stops a sibling such
     * as /a/Music2/x from matching the base /a/Music.
     */
    private static boolean isInsideDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }


    /**
     * SneakyThrows lets IOException from execute escape undeclared, and doInBackground's catch
     * turns it into 101. The response is closed on both the success and failure paths.
     */
    @SneakyThrows
    private long getContentLength(String downloadUrl) {
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        Response response = Constants.getOkhttp().newCall(request).execute();
        if (response != null && response.isSuccessful()) {
            long contentLength = response.body().contentLength();
            response.close();
            return contentLength;
        }
        if (response != null) {
            response.close();
        }
        return 0;
    }


}
