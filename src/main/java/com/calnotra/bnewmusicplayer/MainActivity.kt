/*
 * Main screen of the music player: it sets up the toolbar, the drawer links to downloads,
 * playlists, sharing and the store page, and the first fragment. onCreate wires every view and
 * listener, registers three notification channels, then asks for media or storage permissions; the
 * answer comes back in onRequestPermissionsResult, which closes the screen if the first permission
 * is refused. A download-service binder, once connected, is kept in a field and in
 * D_MyApplication, and onDestroy releases it. As a D_MediaPlayerPlayBack it turns the song the
 * play service reports as current into an mp3 download through the nested Downloader.
 */
package com.calnotra.bnewmusicplayer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.calnotra.bnewmusicplayer.adownload.D_DownloadMusicService
import com.calnotra.bnewmusicplayer.adownload.D_MyDownloadActivity
import com.calnotra.bnewmusicplayer.amyfreemp3s.D_MyFreeMp3sFragment
import com.calnotra.bnewmusicplayer.aplayback.amediaplayerplayback.D_MediaPlayerPlayBack
import com.calnotra.bnewmusicplayer.asearch.D_SearchMusicFragment
import com.calnotra.bnewmusicplayer.aui.amediaplaerui.D_BaseMusicMediaPlayerActivity
import com.calnotra.bnewmusicplayer.autil.Constants
import com.calnotra.bnewmusicplayer.autil.D_AppUpdateDialogHelper
import com.calnotra.bnewmusicplayer.autil.D_GooglePlayUtils
import com.calnotra.bnewmusicplayer.autil.D_LogHelper
import com.calnotra.bnewmusicplayer.autil.D_ToastUtils
import com.calnotra.bnewmusicplayer.autil.FileDownloader
import com.calnotra.bnewmusicplayer.model.Music
import com.calnotra.bnewmusicplayer.playlist.PlaylistActivity
import com.freemusic.downloader.rtyyr12.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.gyf.barlibrary.ImmersionBar
import com.umeng.analytics.MobclickAgent

class MainActivity : D_BaseMusicMediaPlayerActivity(), D_MediaPlayerPlayBack, ViewPager.OnPageChangeListener {
    private var TAG = D_LogHelper.makeLogTag(MainActivity::class.java)
    private val SEARCH_QQ_FRAGMENT: String = "SEARCH_QQ_FRAGMENT"
    private val SEARCH_WEB_FRAGMENT: String = "SEARCH_WEB_FRAGMENT"
    private lateinit var mBottomNavigationView: BottomNavigationView
    private var menuItem: MenuItem? = null
    private lateinit var viewPager: ViewPager
    private var myFreeMp3sFragment: D_MyFreeMp3sFragment = D_MyFreeMp3sFragment()
    private var searchMusicFragment: D_SearchMusicFragment = D_SearchMusicFragment()
    private var mainFragment: MainFragment = MainFragment()
    private lateinit var mDrawerLayout: DrawerLayout
    private lateinit var mNavigationView: NavigationView
    private lateinit var ivNavMenu: ImageView
    /**
     * Request code sent with every permission request here; onRequestPermissionsResult only reacts
     * to results that carry it (or 2).
     */
    private val EXT_STORAGE_PERM_CODE = 1950
    private lateinit var ivdownload: ImageButton
    private lateinit var title: TextView

    private lateinit var nav_download: LinearLayout
    private lateinit var nav_feedback: LinearLayout
    private lateinit var nav_share: LinearLayout
    private lateinit var nav_vip: LinearLayout
    /**
     * Set only in onServiceConnected, so a non-null value means a connection exists and onDestroy
     * must unbind it.
     */
    private var downloadMusicBinder: D_DownloadMusicService.DownloadMusicBinder? = null
    /**
     * Filled by createNotificationChannel on API 26+, otherwise stays null.
     */
    private var manager: NotificationManager? = null

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // A hard cast, so binding this connection to any service whose binder is not a
            // DownloadMusicBinder throws ClassCastException here.
            downloadMusicBinder = service as D_DownloadMusicService.DownloadMusicBinder
            // Also published on the application object so code outside this activity can reach the
            // same binder.
            D_MyApplication.downloadMusicBinder = downloadMusicBinder
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.d_activity_main)

        // Three channels are registered, with IDs D_MyApplication.CHANNEL_ID, "CHANELL" and
        // "download"; re-registering an existing ID only updates its name and description, so
        // running this on every onCreate adds no duplicates.
        createNotificationChannel()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title=""
        setSupportActionBar(toolbar)

        initNotificationChannel()
        title = findViewById<TextView>(R.id.iv_title)

        val fragmentList: MutableList<Fragment> = ArrayList()

        supportFragmentManager.beginTransaction().add(R.id.fragment_container, mainFragment).commit()
        createDownloadChannel()

        nav_download=findViewById(R.id.nav_downloaded)
        nav_feedback=findViewById(R.id.nav_feedback)
        nav_share=findViewById(R.id.nav_share)
        nav_vip=findViewById(R.id.nav_vip)

       // The VIP entry is removed from the drawer whenever Constants.isjmd reports true for this
       // context.
       if(Constants.isjmd(this)){
             nav_vip.visibility=View.GONE
        }

        // The drawer is closed before the new screen starts so it is shut when the user comes
        // back.
        nav_download.setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
            startActivity(Intent(this, D_MyDownloadActivity::class.java))
        }
        nav_feedback.setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
            startActivity(Intent(this, PlaylistActivity::class.java))
        }

        nav_share.setOnClickListener {
            // isNullOrBlank sends a null, empty or whitespace-only promotion ID to the fixed
            // package name instead.
            if (!D_MyApplication.mFreeMusic.promotionID.isNullOrBlank()){
                shareApp(D_MyApplication.mFreeMusic.promotionID!!)
            }else{
                shareApp("com.freemusic.downloader.rtyyr12")
            }
        }

        nav_vip.setOnClickListener {
            // Same fallback as sharing: with no promotion ID the store page of the fixed package
            // opens, otherwise the page of the promoted package.
            if (D_MyApplication.mFreeMusic.promotionID==null || D_MyApplication. mFreeMusic.promotionID!!.isEmpty()){
                D_GooglePlayUtils.goToGooglePlay(applicationContext,"com.freemusic.downloader.rtyyr12")
            }else{
                D_GooglePlayUtils.goToGooglePlay(applicationContext,D_MyApplication. mFreeMusic.promotionID!!)
            }
        }


        val viewPagerAdapter = D_BottomViewFragmentAdapter(supportFragmentManager, fragmentList)
        viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.adapter = viewPagerAdapter
        viewPager.addOnPageChangeListener(this)

        mDrawerLayout = findViewById(R.id.drawer_layout)
        mNavigationView = findViewById(R.id.navigation_view)
        ivNavMenu = findViewById(R.id.iv_lf_icon)
        // Opens the drawer with animation, the same action openMenu exposes to other callers.
        ivNavMenu.setOnClickListener {
            mDrawerLayout.openDrawer(mNavigationView, true)
        }
        ivdownload = findViewById(R.id.iv_download_icon)
        ivdownload.setOnClickListener {
            startActivity(Intent(this, D_MyDownloadActivity::class.java))
        }
        // Sets the Umeng analytics scenario; onResume and onPause report the matching page events.
        MobclickAgent.setScenarioType(applicationContext, MobclickAgent.EScenarioType.E_UM_NORMAL)
        // Whether the update dialog appears is decided by the flag on D_MyApplication.mFreeMusic.
        if(D_MyApplication.mFreeMusic.isShowUpdate) {
            D_AppUpdateDialogHelper(this).show()
        }
        Constants.init(this)
        // Called last, after all views exist; the user's answer arrives later in
        // onRequestPermissionsResult.
        getPermission()
    }
    private fun havePermission(): Boolean {
        // On API 33+ the sum is zero only when both permissions are granted
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // checkSelfPermission returns 0 for granted and -1 for denied, so audio granted with
            // notifications denied gives 0 + -1 = -1 and the result is false.
            ContextCompat.checkSelfPermission(
                this,
                "android.permission.READ_MEDIA_AUDIO"
            ) + ContextCompat.checkSelfPermission(
                this,
                "android.permission.POST_NOTIFICATIONS",
            ) == 0
        } else {
            // Below API 33 only read access to external storage is checked.
            ContextCompat.checkSelfPermission(
                this,
                "android.permission.READ_EXTERNAL_STORAGE"
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * On API 33+ both audio-media and notification permissions are requested together, and only
     * when havePermission is false; on API 23 to 32 write access to storage is requested instead;
     * below API 23 nothing is asked because permissions are granted at install.
     */
    private fun getPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!havePermission()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions(
                        arrayOf(
                            "android.permission.READ_MEDIA_AUDIO",
                            "android.permission.POST_NOTIFICATIONS",
                        ), EXT_STORAGE_PERM_CODE
                    )
                } else {
                    requestPermissions(
                        arrayOf<String>("android.permission.READ_EXTERNAL_STORAGE"),
                        EXT_STORAGE_PERM_CODE
                    )
                }
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasAccessToExtStorage(EXT_STORAGE_PERM_CODE)
            }
        }
    }

    /**
     * Returns true when write access is already held; otherwise it starts the system request and
     * returns false at once, since the answer comes back asynchronously.
     */
    private fun hasAccessToExtStorage(requestCode: Int): Boolean {
        var hasPermission = true
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
            != PackageManager.PERMISSION_GRANTED
        ) {
            hasPermission = false
            requestPermissions(
                arrayOf<String>("android.permission.WRITE_EXTERNAL_STORAGE"),
                requestCode
            )
        }
        return hasPermission

    }

    /**
     * Opens the navigation drawer with animation.
     */
    fun openMenu() {
        mDrawerLayout.openDrawer(mNavigationView, true)
    }

    /**
     * Starts the downloads screen, the same target as the toolbar download icon and the drawer
     * entry.
     */
    fun openDownload() {
        startActivity(Intent(this, D_MyDownloadActivity::class.java))
    }

    /**
     * Low-importance channel with ID "download"; notifications posted to it make no sound.
     */
    private fun createDownloadChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "download",
                "downloadMusic",
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description = "download"

            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
    }
    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)

        // The play service may not be bound yet when the activity resumes, so both the binder and
        // its service are checked before this activity registers for playback callbacks.
        if (getSimplePlayServiceBinder() != null && getSimplePlayServiceBinder()!!
                .service != null
        ) {
            getSimplePlayServiceBinder()!!.service?.addMediaPlayBackListener(this)
        }
        // Closes the left drawer without animation so the screen comes back with the content
        // visible.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
            Gravity.LEFT,
            false
        )
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
    override fun onStop() {
        super.onStop()
        D_LogHelper.d(TAG, "onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).destroy()
        D_LogHelper.d(TAG, "onDestroy")
        // Unbinding a connection that was never bound throws IllegalArgumentException, so this
        // only runs once onServiceConnected has stored a binder.
        if (downloadMusicBinder != null) {
            unbindService(serviceConnection)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked: on API 33+ that is audio-media access, so refusing
        // notifications alone does not finish the activity. An empty results array, as when the
        // request is interrupted, is ignored, and requests with code 2 are treated the same way.
        if (requestCode == EXT_STORAGE_PERM_CODE) {
            if (grantResults.size > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                        this,
                        "Rejecting the necessary permissions, app will not work",
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }
            }
        } else if (requestCode == 2) {
            if (grantResults.size > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                        this,
                        "Rejecting the necessary permissions, app will not work",
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                }
            }
        }
    }

    /**
     * The channel ID comes from D_MyApplication.CHANNEL_ID; the manager is kept in the field as
     * well as used here.
     */
    private fun createNotificationChannel() {
        // NotificationChannel exists only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                D_MyApplication.CHANNEL_ID,
                "downloadmusic",
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description = "download"
            // Register the channel with the system
            manager = getSystemService(
                NotificationManager::class.java
            )
            manager!!.createNotificationChannel(channel)
        }
    }

    /**
     * Registers a low-importance channel with ID "CHANELL", described as "Player".
     */
    private fun initNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "CHANELL",
                "BackPlayer",
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description = "Player"
            // Register the channel with the system
            val notificationManager = getSystemService(
                NotificationManager::class.java
            )
            notificationManager!!.createNotificationChannel(channel)
        }
    }


    override fun onBackPressed() {

        // A visible playing fragment is dismissed first, so Back closes it before leaving the
        // screen.
        if (isPlayingFragmentShowed) {
            hidePlayingFragment()
            return
        }

        // Sends the user to the home screen instead of finishing, so this activity stays alive
        // behind the launcher.
        val home = Intent(Intent.ACTION_MAIN)
        home.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        home.addCategory(Intent.CATEGORY_HOME)
        startActivity(home)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

        if (menuItem != null) {
            menuItem!!.isChecked = true
        } else {
            mBottomNavigationView.menu.getItem(0).isChecked = false
        }
        menuItem = mBottomNavigationView.menu.getItem(position)
        menuItem!!.isChecked = true

    }

    override fun onPageScrollStateChanged(state: Int) {

    }
    /**
     * Shares a plain-text Play Store details address built from the given package name through the
     * system chooser.
     */
    private  fun shareApp(packageName: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share App")
        intent.putExtra(Intent.EXTRA_TEXT, """https://play.google.com/store/apps/details?id=$packageName""")
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent, "Share App"))
    }


    override fun downloadCurrentMusic() {
        // Null is returned when the binder or its service is missing as well as when nothing is
        // playing, and every such case ends in the toast below.
        val currentPlayingMusic: Music? =getSimplePlayServiceBinder()?.service?.getCurrentPlayingMusic()
        if (currentPlayingMusic != null) {
            // The song name becomes both the notification title and the file name, with "mp3" as
            // the extension, and the play URL is the source.
            Downloader()
                .setContext(this)
                .setRemoteFileUrl(currentPlayingMusic.playUrl)
                .setOutputFileExtension("mp3")
                .setOutputFileName(currentPlayingMusic.songName)
                .setTitle(currentPlayingMusic.songName)
                .downloadAudio()

        } else {
            D_ToastUtils.commonToast(this, "No songs are playing")
        }
    }
    /**
     * A nested class with no reference to the activity, so its toasts use the application context
     * stored on D_MyApplication.
     */
    class Downloader: FileDownloader() {
        override fun onFileDownloadStarted() {
            Toast.makeText(D_MyApplication.mApplicationContext, "Download start", Toast.LENGTH_SHORT).show()
        }

        override fun onFileDownloadCompleted() {
            Toast.makeText(D_MyApplication.mApplicationContext, "Download complete", Toast.LENGTH_SHORT).show()
        }
        override fun onExternalStorageNotAvailable() {

        }
    }
}
