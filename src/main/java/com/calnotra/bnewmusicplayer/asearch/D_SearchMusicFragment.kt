/*
 * Runs a song search screen: the query from the shared search field is sent to a remote music
 * page, and the returned HTML is scraped with Jsoup into Music rows for a RecyclerView adapter.
 * Taps on a row or its play icon push the adapter's list into the play service through
 * MainActivity and start playback there. The download icon passes the row's play URL to the nested
 * FileDownloader subclass. The fragment starts and binds the background play service in onCreate,
 * and onDestroy unbinds whichever connections got a binder and stops the download service. The
 * placeholder, list, spinner and no-result views are toggled between a search starting and its
 * response arriving.
 */
package com.calnotra.bnewmusicplayer.asearch

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ajguan.library.EasyRefreshLayout
import com.ajguan.library.LoadModel
import com.calnotra.bnewmusicplayer.DSimpleBackgroundPlayService
import com.calnotra.bnewmusicplayer.D_MyApplication
import com.calnotra.bnewmusicplayer.MainActivity
import com.calnotra.bnewmusicplayer.adownload.D_DownloadMusicService
import com.calnotra.bnewmusicplayer.autil.Constants
import com.calnotra.bnewmusicplayer.autil.D_ClickDurationUtil
import com.calnotra.bnewmusicplayer.autil.D_LogHelper
import com.calnotra.bnewmusicplayer.autil.D_ToastUtils
import com.calnotra.bnewmusicplayer.autil.FileDownloader
import com.calnotra.bnewmusicplayer.databinding.DFragmentQqListBinding
import com.calnotra.bnewmusicplayer.model.Music
import com.freemusic.downloader.rtyyr12.R

import java.io.IOException
import java.util.ArrayList

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.jsoup.Jsoup
import org.jsoup.select.Elements

/**
 * Acts as its own listener for adapter row and icon clicks, refresh-layout events and MediaPlayer
 * preparation; the adapter listeners are attached in onResume, not at construction.
 */
class D_SearchMusicFragment : Fragment(), D_MyMusicRecyclerViewAdapter.OnItemClickListener,
    D_OnMusicListItemSubItemClickListener, EasyRefreshLayout.EasyEvent,
    MediaPlayer.OnPreparedListener {
    /**
     * Tag passed to D_LogHelper by the media controller callback and by the play-list error log.
     */
    val TAG: String = D_LogHelper.makeLogTag(this::class.java)
    /**
     * Holds the last query; an empty value makes startSearch return before any view changes or
     * network call.
     */
    private var searchKey: String = ""
    private var mQQList = ArrayList<Any>()

    private var mKuGouSearch = ArrayList<Any>()
    /**
     * Replaced by a new list on each response and then handed to the adapter; the adapter itself
     * is built in onCreate with the initial empty instance.
     */
    private var mMusicList = ArrayList<Music>()
    private var playUrl: String = ""
    private var QQ_MUSIC_KEY = ""
    /**
     * downloadUrl, artistName and songName are copied from the last clicked or downloaded row;
     * startDownloadMusic only proceeds when downloadUrl and songName are non-null.
     */
    private var downloadUrl: String? = ""
    private var artistName: String? = ""
    private var songName: String? = ""
    private val initPageNo = 1
    private var mPageNo = initPageNo
    private var mPageSize:Int = 20
    private var mNextPageToken = ""
    /**
     * Row picked by the last download-icon tap.
     */
    private var musicInfo: Music? = null
    private val okHttpClient: OkHttpClient = OkHttpClient()
    private var adDenominator = D_MyApplication.mFreeMusic.popupProbability
    private var mMusicPlatform: String = ""

    /** General  */
    private lateinit var mainActivity: MainActivity
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * Set in onCreate, so it exists before onCreateView attaches it to the list and before
     * onResume sets its listeners.
     */
    private lateinit var mAdapter:  D_MyMusicRecyclerViewAdapter
    /**
     * Non-null only after playServiceConnection reports a connection; onDestroy uses that to
     * decide whether to unbind.
     */
    private var simplePlayBinder: DSimpleBackgroundPlayService.SimplePlayBinder? = null
    /**
     * Non-null only after serviceConnection reports a connection; onDestroy checks it before
     * reading the dialog state and unbinding.
     */
    private var downloadMusicBinder: D_DownloadMusicService.DownloadMusicBinder? = null
    /** Service */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The bound service must return a DownloadMusicBinder, otherwise this cast throws
            // ClassCastException.
            downloadMusicBinder = service as D_DownloadMusicService.DownloadMusicBinder

        }
        override fun onServiceDisconnected(name: ComponentName) {}
    }

    companion object{
        /**
         * Lives in the companion, so one field is shared by every instance of this fragment;
         * startSearch reads its query from here, so setEditText must be called first.
         */
        private var editText: EditText? = null
        fun setEditText(editText: EditText?) {
            this.editText = editText
        }
    }
    /** BINDING  */
    private lateinit var binding: DFragmentQqListBinding
    private lateinit var searchEditText: EditText
    private lateinit var searchButton: Button
    private lateinit var ivRvPlaceholder: FrameLayout
    private lateinit var noresult: ImageView
    private lateinit var tvLoadingTip: TextView
    private var searchLoading: ProgressBar? = null

    /** Recycler View */
    private lateinit var recyclerView: RecyclerView
    private lateinit var easyLayout: EasyRefreshLayout
    /**
     * Reports download start and completion with toasts on the application context, so they still
     * show when this fragment is gone; missing external storage produces no message.
     */
    class Downloader : FileDownloader() {
        override fun onFileDownloadStarted() {
            Toast.makeText(D_MyApplication.mApplicationContext, "Download start", Toast.LENGTH_SHORT).show()
        }

        override fun onFileDownloadCompleted() {
            Toast.makeText(D_MyApplication.mApplicationContext, "Download complete", Toast.LENGTH_SHORT).show()

        }

        override fun onExternalStorageNotAvailable() {
        }
    }
    /**
     * The adapter is built once per fragment instance, so it outlives view recreation; each view
     * gets its own layout manager in onCreateView. The play service is started as well as bound,
     * so it keeps running after it is unbound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            mAdapter =  D_MyMusicRecyclerViewAdapter(mMusicList)
            mAdapter.notifyDataSetChanged()
            // Runs after onAttach, so activity is available for the start and bind calls.
            startSimpleBackgroundPlayService()


    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DFragmentQqListBinding.inflate(layoutInflater, container, false)
        val view = binding.root
        searchEditText = binding.etSearchQq
        searchButton = binding.btnSearchQq
        ivRvPlaceholder = binding.rvPlaceholder
        noresult = binding.bgNorusult
        tvLoadingTip = binding.tvTip
        searchLoading = binding.pbSearchLoading
        // The spinner stays hidden until startSearch shows it.
        searchLoading?.setVisibility(View.GONE)
        searchButton.setOnClickListener {
            startSearch()
        }

        activity as MainActivity
        easyLayout = binding.easyLayout
        // Pull-to-refresh and load-more are both turned off, which is why onRefreshing and
        // onLoadMore have empty bodies.
        easyLayout.setEnablePullToRefresh(false)
        easyLayout.setLoadMoreModel(LoadModel.NONE)
        easyLayout.addEasyEvent(this)

        recyclerView =  view.findViewById(R.id.list)
        recyclerView.setHasFixedSize(true)

        viewManager = LinearLayoutManager(context)
        recyclerView.setLayoutManager(viewManager)

        recyclerView.setAdapter(mAdapter)
        return view
    }
    fun startSearch() {
        searchKey = editText?.text.toString()
        if (searchKey == "") return
        // The spinner only appears when at least one of these three views was showing; if all were
        // already hidden, the request still goes out but without a spinner.
        if ((ivRvPlaceholder.visibility == View.VISIBLE || recyclerView.visibility == View.VISIBLE || noresult.visibility == View.VISIBLE)) {
            ivRvPlaceholder.visibility = View.GONE
            recyclerView.visibility = View.GONE
            searchLoading?.setVisibility(View.VISIBLE)

        }
        if (noresult.visibility == View.VISIBLE) {
            noresult.visibility = View.GONE
        }

        //  Search content and materials from rilds
        getListFromRilds(searchKey)
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Set on every resume; the adapter outlives view recreation, so each call replaces the
     * listener with this same fragment.
     */
    override fun onResume() {
        super.onResume()
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnSubIconClickListener(this)

    }

    override fun onStop() {
        super.onStop()
        // requireActivity throws when the fragment is detached, hence the null check first.
        if (activity != null) {
            MediaControllerCompat.getMediaController(requireActivity())
                ?.unregisterCallback(mMediaControllerCallback)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a MainActivity or this throws; the click handlers rely on mainActivity
        // to start playback and to reach the play service binder.
        mainActivity = context as MainActivity
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroy() {
        //  --- Download Service
        if (downloadMusicBinder != null) {
            // The dialog state is read through the binder's service, so this has to happen before
            // unbindService below.
            if (downloadMusicBinder!!.service.isDialogShowing()) {
                downloadMusicBinder!!.service.dismissDialogWhenActivityDestroy() //  If Destroy when dialog is showing
            }
        }
        if (downloadMusicBinder != null) {
            activity?.unbindService(serviceConnection)
        }
        if (simplePlayBinder != null) {
            activity?.unbindService(playServiceConnection)
        }
        // The download service is stopped on every destroy, whether or not it was bound.
        val downloadIntent: Intent = Intent(activity, D_DownloadMusicService::class.java)
        activity?.stopService(downloadIntent)
        super.onDestroy()
    }
    /**
     * The query is percent-encoded into the page path with Uri.encode, so "a b" becomes "a%20b".
     * The request runs on the OkHttp client from Constants, and its callbacks arrive on a worker
     * thread, so every view change is posted with runOnUiThread.
     */
    fun getListFromRilds(q : String){
        val url = "https://rilds.com/song/215526588-${Uri.encode(q)}/"
        val request: Request = Request.Builder().url(url).build()
        Constants.getOkhttp().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A failed request ends the search: the spinner goes away and the no-result view
                // shows.
                activity?.runOnUiThread {
                    searchLoading?.setVisibility(View.GONE)
                    noresult.visibility = View.VISIBLE
                }
            }

            override fun onResponse(call: Call, response: Response) {

                // The body is read here on the worker thread because string() does blocking I/O
                // and consumes the body, which can be read only once.
                val html: String? = response.body?.string()
                try {
                    // If the fragment is no longer attached, activity is null and the parsed
                    // result is dropped with no view update.
                    activity?.runOnUiThread {
                        tvLoadingTip.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        searchLoading?.setVisibility(View.GONE)
                        // Each li under ul.playlist is treated as one song row.
                        val elements:Elements =Jsoup.parse(html).select("ul.playlist li")
                        var arrayList = ArrayList<Music>()
                        // When Constants.isMatch rejects the query, no rows are parsed and the
                        // empty list leads to the no-result view below.
                        if (Constants.isMatch(q)) {

                            for (i in 0 until  elements.size){
                                var music = Music()
                                var element = elements[i]
                                music.type = Music.Type.ONLINE
                                music.platform = Music.Platform.VK
                                // Jsoup's text() and attr() return an empty string when a selector
                                // matches nothing, so a malformed row gives blank fields rather
                                // than an exception.
                                music.songName =  element.select("div.playlist-name span.playlist-name-title a em").text()
                                music.imageUrl =  ""
                                music.singerName =  element.select("div.playlist-name span.playlist-name-artist a").text()
                                music.playUrl =  element.select("div.playlist-btn a.playlist-play").attr("data-url")

                            // A row is kept only when both its title and its artist pass the
                            // Constants checks; the others are skipped.
                            if(Constants.isMatch(music.songName) && Constants.isMatchSinger(music.singerName)){
                                arrayList.add(music)
                            }

                            }
                        }

                        mMusicList =  arrayList
                        mAdapter .addAll(mMusicList)
                        mAdapter .notifyDataSetChanged()
                        // The no-result image is shown on top of the list, which was already made
                        // visible above.
                        if (mMusicList.isEmpty()) {
                            noresult.visibility = View.VISIBLE
                        }
                        // Jumps back to the first row so a new result set starts at the top.
                        recyclerView.scrollToPosition(0)
                    }
                } catch (e: IOException) {
                }
            }
        })
    }
    override fun onLoadMore() {

    }

    override fun onRefreshing() {

    }
    /**
     * Playback begins only once the player reports it is prepared.
     */
    override fun onPrepared(mp:MediaPlayer) {
        mp.start()
    }
    /**
     * Downloads from musicInfo.playUrl and uses the song name as both file name and title with the
     * mp3 extension; the null checks read the fields onDownIconClick sets just before calling.
     */
    private fun startDownloadMusic(musicInfo: Music, fileExtension: String) {
        if (downloadUrl != null && songName != null) {
            Downloader()
                .setContext(context)
                .setRemoteFileUrl(musicInfo.playUrl)
                .setOutputFileExtension("mp3")
                .setOutputFileName(musicInfo.songName)
                .setTitle(musicInfo.songName)
                .downloadAudio()
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Only request code 1 is handled; if its first permission is denied, the host activity
            // finishes, while an empty result array, as from a cancelled request, does nothing.
            1 -> if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Rejecting the necessary permissions, app will not work", Toast.LENGTH_SHORT)
                    .show()
                activity?.finish()
            }
            else -> {
            }
        }
    }


    /**
     * Property initializers run when the fragment is constructed, so this connection already
     * exists when onCreate binds with it.
     */
    private val playServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            simplePlayBinder = service as DSimpleBackgroundPlayService.SimplePlayBinder
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    /**
     * Start SimpleBackgroundPlayService to play music
     */
    private fun startSimpleBackgroundPlayService() {
        val playIntent = Intent(context, DSimpleBackgroundPlayService::class.java)
        activity?.startService(playIntent)
        activity?.bindService(playIntent, playServiceConnection, Context.BIND_AUTO_CREATE)
    }


    /**
     * Any metadata or playback-state change redraws every row; metadata that arrives as null is
     * ignored.
     */
    private val mMediaControllerCallback: MediaControllerCompat.Callback =
        object : MediaControllerCompat.Callback() {
            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                super.onMetadataChanged(metadata)
                if (metadata == null) {
                    return
                }
                D_LogHelper.d(
                    TAG,
                    "Received metadata change to media ",
                    metadata.description.mediaId
                )
                mAdapter .notifyDataSetChanged()
            }

            override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
                super.onPlaybackStateChanged(state)
                D_LogHelper.d(TAG, "Received state change: ", state)
                mAdapter .notifyDataSetChanged()
            }


        }

    override fun onItemClick(item: Music?) {
        // A null item throws here. The row's fields are copied even when the click is rejected as
        // a fast double click.
        artistName = item!!.singerName
        songName = item.songName
        downloadUrl = item.playUrl
        if (!D_ClickDurationUtil.isFastDoubleClick()) {
            setMusicListToPlayerService()
            // indexOf returns the first equal element's index, or -1 when the item is no longer in
            // the adapter.
            mainActivity.start(item, mAdapter.dataList.indexOf(item))
            D_ToastUtils.commonToast(
                D_MyApplication.mApplicationContext,
                "Loading Song"
            )
        }
        // Runs on every click, including those suppressed as fast double clicks.
        Constants.showAd()

    }

    override fun onPlayIconClick(view: View, position: Int) {
        if (!D_ClickDurationUtil.isFastDoubleClick()) {
            // Unlike onItemClick, the ad is shown only for clicks that pass the double-click
            // check.
            Constants.showAd()
            setMusicListToPlayerService()
            mainActivity.start( mAdapter.dataList[position], position)
            D_ToastUtils.commonToast(
                D_MyApplication.mApplicationContext,
                "Loading Song"
            )
        }
    }

    override fun onDownIconClick(view: View, position: Int) {
        // No double-click guard here: each tap pushes the list and starts a download.
        setMusicListToPlayerService()
        Constants.showDownload()
        musicInfo =  mAdapter.dataList[position]
        artistName = musicInfo!!.singerName
        songName = musicInfo!!.songName
        downloadUrl = musicInfo!!.playUrl
        startDownloadMusic(mAdapter.dataList[position], ".mp3")
    }

    private fun setMusicListToPlayerService() {
        // The list is pushed only when MainActivity has a play service binder and the adapter has
        // rows; otherwise an error is logged and the service keeps whatever list it had.
        if (mainActivity.getSimplePlayServiceBinder() != null && !mAdapter.dataList.isEmpty()) {
            mainActivity.getSimplePlayServiceBinder()!!.getService().setPlayList(mAdapter.dataList)
        } else
            D_LogHelper.e(TAG, "Set Music List Error, Context or Service or Music List can not be null")
    }


}
