package com.calnotra.bnewmusicplayer.amyfreemp3s

import androidx.appcompat.app.AppCompatActivity

/**
 * A download host that D_DownloadMusicService closes when its download ends; nothing starts it.
 */
class D_WebActivity : AppCompatActivity()
