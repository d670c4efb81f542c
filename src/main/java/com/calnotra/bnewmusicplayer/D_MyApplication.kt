package com.calnotra.bnewmusicplayer

import android.app.Application
import android.content.Context

import com.calnotra.bnewmusicplayer.adownload.D_DownloadMusicService
import com.calnotra.bnewmusicplayer.afeedback.FreeMusic
import com.calnotra.bnewmusicplayer.aplayback.D_PlayMode
import com.liulishuo.filedownloader.FileDownloader

import cn.bmob.v3.Bmob

class D_MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        mApplicationContext = applicationContext
        // autil.FileDownloader downloads through liulishuo FileDownloader
        FileDownloader.setup(this)
        // model.FeedbackInfo.save() needs it; no app key is known, the stand-in keeps none
        Bmob.initialize(this, "")
    }

    companion object {
        // Nothing loads the remote config (Constants.getBackend is never called): the defaults hold.
        var mFreeMusic: FreeMusic = FreeMusic()
        var mApplicationContext: Context? = null
        var playMode: D_PlayMode = D_PlayMode.QUEUE
        // Download notification channel (MainActivity.createNotificationChannel, D_DownloadMusicService)
        val CHANNEL_ID: String = "downloadmusic"
        var downloadMusicBinder: D_DownloadMusicService.DownloadMusicBinder? = null
    }
}
