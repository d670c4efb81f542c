/*
 * A bound service that runs one music download at a time and shows its state through notification
 * id 1 and toasts. Clients bind, get DownloadMusicBinder, and call startDownload, which builds a
 * D_DownloadTask around downloadMusicListener, starts it and moves the service to the foreground.
 * The task reports back through that listener. Progress rewrites the notification. Success,
 * failure, pause or cancel clear downloadUrl and downloadTask so that a later startDownload can
 * begin. The activity passed to startDownload is kept, so that success or failure can finish a
 * D_WebActivity host and success can show a feedback dialog.
 */
package com.calnotra.bnewmusicplayer.adownload

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat

import com.calnotra.bnewmusicplayer.D_MyApplication
import com.calnotra.bnewmusicplayer.MainActivity
import com.calnotra.bnewmusicplayer.afeedback.D_FeedbackDialogFragment
import com.calnotra.bnewmusicplayer.amyfreemp3s.D_WebActivity
import com.calnotra.bnewmusicplayer.autil.Constants
import com.calnotra.bnewmusicplayer.autil.D_LogHelper
import com.calnotra.bnewmusicplayer.autil.D_PreferencesUtils

class D_DownloadMusicService : Service() {

    private val TAG = D_LogHelper.makeLogTag(D_DownloadMusicService::class.java)

    private var downloadTask: D_DownloadTask? = null
    /**
     * Works as the busy flag: it is non-null from startDownload until the listener reports
     * success, failure, pause or cancel.
     */
    private var downloadUrl: String? = null
    private var dialog: ProgressDialog? = null

    private var context: Context? = null
    /**
     * The activity from the latest startDownload call, or null; onSuccess and onFail read it.
     */
    private var appCompatActivity: AppCompatActivity? = null

    /**
     * Each end callback here clears downloadTask and downloadUrl and tells the user with a toast;
     * only onProgress, onSuccess and onFail touch notification id 1.
     */
    private val downloadMusicListener = object : D_ADownloadMusicListener {
        override fun onProgress(progress: Int) {
            // Reuses id 1, the id given to startForeground, so each call replaces the foreground
            // notification; progress 42 shows "42%" with a bar at 42 of 100.
            notificationManager.notify(1, getNotification("Downloading...", progress))

            if (dialog != null) {

            }
        }

        override fun onSuccess() {
            downloadTask = null
            downloadUrl = null

            if (appCompatActivity != null && !appCompatActivity!!.isFinishing) {
                dialog?.isShowing
            }
            // Leaves the foreground state and removes its notification before the toast; cancel(1)
            // below then clears id 1 as well.
            stopForeground(true)
            Toast.makeText(this@D_DownloadMusicService, "Download Complete", Toast.LENGTH_SHORT)
                .show()
            notificationManager.cancel(1)

            // Finishes a D_WebActivity host only while it is neither finishing nor destroyed; a
            // host of any other type stays open.
            if (appCompatActivity != null && !appCompatActivity!!.isFinishing && !appCompatActivity!!.isDestroyed && appCompatActivity is D_WebActivity) {
                (appCompatActivity as D_WebActivity).finish()
            }

            val showFeedbackDialog =
                D_PreferencesUtils.isShowFeedbackDialog(applicationContext)
            // The feedback dialog needs both the preference and a host activity, because it is
            // shown through that activity's fragment manager; a host that is destroyed or has
            // saved its state (stopped) could not show it.
            if (showFeedbackDialog) {
                val feedbackDialogFragment =
                    D_FeedbackDialogFragment()
                if (appCompatActivity != null && !appCompatActivity!!.isDestroyed && !appCompatActivity!!.supportFragmentManager.isStateSaved) {
                    val fragmentManager = appCompatActivity!!.supportFragmentManager
                    feedbackDialogFragment.show(fragmentManager, "AAFeedbackDialogFragment")
                }
            }
        }

        override fun onFail() {
            downloadUrl = null
            downloadTask = null

            if (appCompatActivity != null && !appCompatActivity!!.isFinishing) {
                if (dialog != null && dialog!!.isShowing) {
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                }
            }
            // The ongoing notification is removed first, then id 1 is posted again as a plain
            // notification. Its progress of -1 fails the > 0 test in getNotification, so it shows
            // no bar.
            stopForeground(true)
            notificationManager.cancel(1)
            notificationManager.notify(1, getNotification("Download Failed", -1))
            Toast.makeText(
                this@D_DownloadMusicService,
                "Download failed,please try again",
                Toast.LENGTH_SHORT
            ).show()

            // Unlike onSuccess, this finishes a D_WebActivity host without checking isFinishing or
            // isDestroyed.
            if (appCompatActivity is D_WebActivity) {
                (appCompatActivity as D_WebActivity).finish()
            }
        }

        // Clears the busy state without calling stopForeground, so the service stays in the
        // foreground with its last notification.
        override fun onPaused() {
            downloadTask = null
            downloadUrl = null
            Toast.makeText(this@D_DownloadMusicService, "Paused", Toast.LENGTH_SHORT).show()
        }

        // Leaves the foreground like onFail, but posts no new notification afterwards.
        override fun onCanceled() {
            downloadTask = null
            downloadUrl = null
            stopForeground(true)
            Toast.makeText(this@D_DownloadMusicService, "Canceled", Toast.LENGTH_SHORT).show()
        }
    }

    private val musicBinder = DownloadMusicBinder()

    /**
     * Registers a low-importance channel under D_MyApplication.CHANNEL_ID and returns it.
     * NotificationChannel needs API 26, and its only caller, getNotification, checks the SDK
     * version first.
     */
    private fun createNotificationChannel(): NotificationChannel {

        val serviceChannel = NotificationChannel(
            D_MyApplication.CHANNEL_ID,
            "MP3 Download", NotificationManager.IMPORTANCE_LOW
        );
        serviceChannel.description = "MP3 Download";
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
        notificationManager.createNotificationChannel(serviceChannel);

        return serviceChannel
    }

    private fun getNotification(title: String, progress: Int): Notification {
        // Runs each time a notification is built, so the channel is registered again before the
        // builder uses its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = createNotificationChannel()
            channel.setSound(null, null)
            notificationManager.createNotificationChannel(channel)
        }

        val intent = Intent(this, MainActivity::class.java)
        // Tapping the notification opens MainActivity, with flags from Constants.getPendingFlag().
        val pi = PendingIntent.getActivity(this, 0, intent, Constants.getPendingFlag())

        // CHANNEL_ID must be set by now, or the !! throws.
        val nb = NotificationCompat.Builder(this, D_MyApplication.CHANNEL_ID!!)
        nb.setSmallIcon(android.R.drawable.stat_sys_download)
        nb.setContentIntent(pi)
        nb.setContentTitle(title)
        // 显示进度条
        if (progress > 0) {
            // Only progress above 0 adds text and a bar, so 0 at start and -1 on failure show the
            // title alone; 75 gives "75%" and a determinate bar at 75 of 100.
            nb.setContentText(progress.toString() + "%")
            nb.setProgress(100, progress, false)
        }

        return nb.build()
    }

    /**
     * Every client gets the same binder instance.
     */
    override fun onBind(intent: Intent): IBinder? {
        return musicBinder
    }

    inner class DownloadMusicBinder : Binder() {

        /**
         * Hands bound clients the service object itself, for calls such as isDialogShowing.
         */
        val service: D_DownloadMusicService
            get() = this@D_DownloadMusicService

        /**
         * A null activity is allowed: then no host is finished and no feedback dialog is shown.
         */
        fun startDownload(
            url: String, artistName: String,
            songName: String, album: String?, activity: AppCompatActivity?, coverUrl: String?
        ) {
            context = activity
            this@D_DownloadMusicService.appCompatActivity = activity
            // Only one download runs at a time: downloadUrl stays non-null until the task succeeds,
            // fails, pauses or is canceled. A call made while busy starts nothing, but it still
            // replaces context and appCompatActivity above.
            if (downloadUrl == null) {
                downloadUrl = url
                downloadTask = D_DownloadTask(
                    downloadMusicListener,
                    artistName,
                    songName,
                    album,
                    activity,
                    coverUrl
                )

                // The url goes to the task, and the service moves to the foreground at once with
                // id 1. Progress 0 means the notification has no bar yet.
                downloadTask!!.execute(downloadUrl)
                startForeground(1, getNotification("Downloading...", 0))
            }

        }
    }

    /**
     * Looked up again on every access instead of being cached.
     */
    private val notificationManager: NotificationManager
        get() {

            return getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

    /**
     * A dialog that is still showing is dismissed before the service is torn down.
     */
    override fun onDestroy() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        stopSelf()
        super.onDestroy()

    }

    /**
     * False when dialog is null or hidden.
     */
    fun isDialogShowing(): Boolean {
        if (dialog != null && dialog!!.isShowing) {
            return true
        }
        return false
    }

    // 关闭已产生的dialog
    fun dismissDialogWhenActivityDestroy() {
        // Does nothing when dialog is null; dismiss is called without checking isShowing.
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }
}
