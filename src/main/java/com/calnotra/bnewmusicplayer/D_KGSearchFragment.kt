/*
 * Searches an online music catalogue by keyword, shows the matching songs in a paged list, and
 * lets the user play or download any row. A search reads the query from an EditText held in the
 * companion, fetches page 1 through HttpClient, and the list's load-more event fetches the
 * following pages. Each reply is turned into Music items: highlight tags are removed and the items
 * are filtered through Constants. Tapping a row or its download icon asks for a play URL over
 * OkHttp, gives the adapter's list to the player service through MainActivity, then starts
 * playback or a download. All view changes made from network callbacks are posted to the UI
 * thread, and they need the view from onCreateView and the listeners added in onResume.
 */
package com.calnotra.bnewmusicplayer

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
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
import com.calnotra.bnewmusicplayer.adownload.D_DownloadMusicService
import com.calnotra.bnewmusicplayer.asearch.D_MyMusicRecyclerViewAdapter
import com.calnotra.bnewmusicplayer.asearch.D_OnMusicListItemSubItemClickListener
import com.calnotra.bnewmusicplayer.autil.Constants
import com.calnotra.bnewmusicplayer.autil.D_ClickDurationUtil
import com.calnotra.bnewmusicplayer.autil.D_LogHelper
import com.calnotra.bnewmusicplayer.autil.D_ToastUtils
import com.calnotra.bnewmusicplayer.autil.FileDownloader
import com.calnotra.bnewmusicplayer.databinding.DFragmentQqListBinding
import com.calnotra.bnewmusicplayer.http.HttpClient
import com.calnotra.bnewmusicplayer.kugou.KuGouSearch
import com.calnotra.bnewmusicplayer.model.Music
import com.freemusic.downloader.rtyyr12.R

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the listener for the list's taps and icons, for the refresh layout's load-more event,
 * and for MediaPlayer preparation.
 */
class D_KGSearchFragment : Fragment(), D_MyMusicRecyclerViewAdapter.OnItemClickListener,
    D_OnMusicListItemSubItemClickListener, EasyRefreshLayout.EasyEvent, MediaPlayer.OnPreparedListener {


    /**
     * Built in onCreateView, then shown and dismissed by loading and dismissLoadingDialog around
     * each URL request.
     */
    private var dialog: ProgressDialog? = null
    /**
     * The last submitted query; onLoadMore reuses it, so later pages follow this search even if
     * the field's text has changed since.
     */
    private var searchKey: String = ""

    private var mQQList: ArrayList<Any?> = ArrayList<Any?>()
    /**
     * Raw items from the latest reply; each reply replaces it, and the name fields of its items
     * are edited in place when tags are stripped.
     */
    private var mKuGouSearch = ArrayList<KuGouSearch>()

    /**
     * Holds only the filtered items of the latest page; the adapter's dataList holds every row
     * shown.
     */
    private var mMusicList = ArrayList<Music>()
    private var playUrl: String = ""
    private var QQ_MUSIC_KEY: String = ""
    /**
     * Set on each tap; startDownloadMusic returns early while this or songName is null.
     */
    private var downloadUrl: String? = ""
    private var artistName: String? = ""
    private var songName: String? = ""
    private val initPageNo = 1

    /**
     * The page onLoadMore asks for next; a failed or empty load-more leaves it unchanged, so the
     * next pull asks for the same page again.
     */
    private var mPageNo = 1
    /**
     * The same page size is used for the first search and for every load-more.
     */
    private var mPageSize = 20


    private var mNextPageToken: String = ""
    private val okHttpClient: OkHttpClient = OkHttpClient()
    private lateinit var easyLayout: EasyRefreshLayout


    /**
     * Read once from the application object when the fragment is constructed.
     */
    private var adDenominator = D_MyApplication.mFreeMusic.popupProbability

    private var mMusicPlatform: String = ""


    companion object {
        /**
         * Kept in the companion, so one EditText is shared by every instance of this fragment and
         * survives view recreation; startSearch reads this field, not searchEditText.
         */
        private var editText: EditText? = null

        fun setEditText(editText: EditText) {
            Companion.editText = editText
        }
    }


    /**
     * Keeps the download service's binder once it connects; onDestroy unbinds only when that
     * binder is set.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {

        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            downloadMusicBinder = service as D_DownloadMusicService.DownloadMusicBinder
        }
    }

    /**
     * Bound in onCreate; the binder arrives asynchronously, so simplePlayBinder stays null until
     * onServiceConnected runs.
     */
    private val playServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {

        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            simplePlayBinder = service as DSimpleBackgroundPlayService.SimplePlayBinder
        }
    }

    /**
     * Needs the view from onCreateView, because it touches lateinit views that throw
     * UninitializedPropertyAccessException before that point.
     */
    fun startSearch() {
        searchKey = editText?.text.toString()
        // An empty query does nothing at all; the views and the current results stay as they are.
        if (searchKey == "") {
            return
        }

        // If any result view is showing, it is swapped for the spinner. If none is showing, for
        // example the spinner is already up, the views are left alone.
        if (ivRvPlaceholder.visibility == View.VISIBLE || recyclerView.visibility == View.VISIBLE || noresult.visibility == View.VISIBLE) {
            ivRvPlaceholder.visibility = View.GONE
            recyclerView.visibility = View.GONE
            searchLoading?.visibility = View.VISIBLE
        }

        // Needed as a separate step because the block above hides the placeholder and the list but
        // never the no-result image.
        if (noresult.visibility == View.VISIBLE) {
            noresult.visibility = View.GONE
        }

        // A new search always asks for page initPageNo, whatever mPageNo holds from an earlier
        // search.
        getKuGouSearchList(searchKey, initPageNo, mPageSize)
    }

    private var cookie: String = "YOUR_KUGOU_COOKIE"

    /**
     * Set in onAttach; used to start playback and to reach the player service binder.
     */
    private lateinit var mainActivity: MainActivity

    private var simplePlayBinder: DSimpleBackgroundPlayService.SimplePlayBinder? = null


    private var downloadMusicBinder: D_DownloadMusicService.DownloadMusicBinder? = null

    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var mAdapter: D_MyMusicRecyclerViewAdapter

    val TAG: String = D_LogHelper.makeLogTag(
        D_KGSearchFragment::class.java
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter is made in onCreate, so it outlives view recreation. onCreateView attaches
        // the same adapter again, with a new layout manager: one manager serves one RecyclerView.
        mAdapter = D_MyMusicRecyclerViewAdapter(mMusicList)
        mAdapter.notifyDataSetChanged()
        // startService keeps the service running after this fragment unbinds, and bindService
        // supplies the binder.
        startSimpleBackgroundPlayService()

    }

    private fun startSimpleBackgroundPlayService() {
        val intent = Intent(context, DSimpleBackgroundPlayService::class.java)
        activity?.startService(intent)
        activity?.bindService(intent, playServiceConnection, Context.BIND_AUTO_CREATE)
    }


    private lateinit var searchEditText: EditText
    private lateinit var searchButton: Button
    private lateinit var ivRvPlaceholder: FrameLayout
    private lateinit var noresult: ImageView
    private lateinit var tvLoadingTip: TextView
    private var searchLoading: ProgressBar? = null

    private var musicInfo: Music? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var binding: DFragmentQqListBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DFragmentQqListBinding.inflate(layoutInflater, container, false)
        val view = binding.root

        searchEditText = binding.etSearchQq
        searchButton = binding.btnSearchQq
        ivRvPlaceholder = binding.rvPlaceholder
        noresult = binding.bgNorusult
        tvLoadingTip = binding.tvTip
        searchLoading = binding.pbSearchLoading
        // The spinner stays hidden until startSearch swaps it in.
        searchLoading?.visibility = View.GONE

        searchButton.setOnClickListener {
            startSearch()
        }
        // The host must be a MainActivity
        activity as MainActivity

        easyLayout = binding.easyLayout
        // Pull-to-refresh is off, so only the load-more gesture at the bottom of the list calls
        // back into this fragment, through onLoadMore.
        easyLayout.setEnablePullToRefresh(false)
        easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL)
        easyLayout.addEasyEvent(this)

        // Set the adapter
        view.findViewById<View>(R.id.list).let {
            with(it as RecyclerView) {

                setHasFixedSize(true)
                viewManager = LinearLayoutManager(context)
                layoutManager = viewManager
                adapter = mAdapter
                // Saves the list view for startSearch and the network callbacks, which change its
                // visibility and scroll position.
                recyclerView = this


            }
        }


        // A new dialog is made for each view, tied to the current context.
        dialog = ProgressDialog(context)
        return view
    }


    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Listeners are added on every resume, so row taps reach this fragment only after its
        // first onResume.
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnSubIconClickListener(this)

    }


    override fun onStop() {
        super.onStop()
        // Takes mMediaControllerCallback off the activity's media controller, if the activity has
        // one, so a stopped fragment makes no list refreshes.
        val mediaController = activity?.let { MediaControllerCompat.getMediaController(it) }
        mediaController?.unregisterCallback(mMediaControllerCallback)
    }

    /**
     * Redraws every row whenever the playing track or the playback state changes, so rows can show
     * the current state.
     */
    private val mMediaControllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            // A null metadata update is ignored, and no redraw happens.
            if (metadata == null) {
                return
            }

            D_LogHelper.d(
                TAG,
                "Received metadata change to media ",
                metadata.description.mediaId
            )
            mAdapter.notifyDataSetChanged()
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            super.onPlaybackStateChanged(state)
            D_LogHelper.d(TAG, "Received state change: ", state)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host is not a MainActivity.
        mainActivity = context as MainActivity
    }


    override fun onDetach() {
        super.onDetach()

    }

    override fun onDestroy() {

        // Closes the download service's dialog while the binder is still usable, before the unbind
        // below.
        downloadMusicBinder?.let {
            if (it.service.isDialogShowing()) {
                it.service.dismissDialogWhenActivityDestroy()
            }
        }

        // Unbinding a connection that was never bound throws IllegalArgumentException, so it is
        // done only when a binder arrived.
        if (downloadMusicBinder != null) {
            activity?.unbindService(serviceConnection)
        }

        if (simplePlayBinder != null) {
            activity?.unbindService(playServiceConnection)

        }

        // Stops the download service whether or not it was started or bound.
        val mIntentService = Intent(activity, D_DownloadMusicService::class.java)
        activity?.stopService(mIntentService)
        super.onDestroy()
    }


    /**
     * Loads the first page of a new search; both outcomes run on the UI thread, and the reply is
     * dropped when the fragment has no activity.
     */
    private fun getKuGouSearchList(keyword: String, pageNo: Int, pageSize: Int) {
        HttpClient.searchKuGouForList(
            pageNo,
            pageSize,
            keyword,
            object : HttpClient.HttpCallbackForKuGou {
                override fun onSucceed(result: ArrayList<*>) {
                    activity?.runOnUiThread(Runnable {
                        searchLoading?.visibility = View.GONE
                        recyclerView?.visibility = View.VISIBLE

                        // On an empty reply the spinner goes away and the list shows with its old
                        // rows. mPageNo stays unchanged.
                        if (result.isEmpty()) {
                            D_ToastUtils.commonToast(activity, "Request music list error")
                            return@Runnable
                        }


                        // An unchecked cast: the reply is taken to hold only KuGouSearch items.
                        mKuGouSearch = result as ArrayList<KuGouSearch>

                        var tempList: ArrayList<Music> = ArrayList<Music>()
                        // If the keyword fails Constants.isMatch, no items are built and nothing
                        // new reaches the adapter.
                        if (Constants.isMatch(keyword)) {
                            for (i in 0 until mKuGouSearch.size) {
                                val music = Music()
                                mKuGouSearch[i]?.let {
                                    // Items with a blank song name are skipped and never become a
                                    // row.
                                    if (it?.songname == "" || it.songname.isNullOrBlank()) return@let
                                    // Removes the highlight tags from the names. Example:
                                    // "<em>Hello</em> World" becomes "Hello World"; neither tag
                                    // has regex metacharacters, so the patterns match literally.
                                    if (mKuGouSearch[i]?.songname!!.contains("</em>")) {
                                        mKuGouSearch[i]?.songname = mKuGouSearch[i]?.songname!!.replace("</em>".toRegex(), "")
                                    }
                                    if (mKuGouSearch[i]?.songname!!.contains("<em>")) {
                                        mKuGouSearch[i]?.songname = mKuGouSearch[i]?.songname!!.replace("<em>".toRegex(), "")
                                    }
                                    // singername must be non-null at this point, or the !! throws
                                    // NullPointerException.
                                    if (mKuGouSearch[i]?.singername!!.contains("</em>")) {
                                        mKuGouSearch[i]?.singername = mKuGouSearch[i]?.singername!!.replace("</em>".toRegex(), "")
                                    }
                                    if (mKuGouSearch[i]?.singername!!.contains("<em>")) {
                                        mKuGouSearch[i]?.singername = mKuGouSearch[i]?.singername!!.replace("<em>".toRegex(), "")
                                    }
                                    music.songName = mKuGouSearch[i]?.songname
                                    music.type = Music.Type.ONLINE
                                    music.singerName = mKuGouSearch[i]?.singername
                                    music.duration = mKuGouSearch[i].timeLength
                                    // Left blank on purpose: the real URL is fetched only when the
                                    // row is tapped or downloaded.
                                    music.playUrl = ""
                                    music.platform = Music.Platform.KG
                                    music.hash = mKuGouSearch[i]?.hash
                                    music.hash320 = mKuGouSearch[i]?.extra?.hash320
                                    music.error = mKuGouSearch[i]?.error
                                    music.albumid = mKuGouSearch[i]?.album_id


                                    // A row is kept only when both its song name and its singer
                                    // name pass the Constants filters.
                                    if (Constants.isMatch(music.songName) && Constants.isMatchSinger(music.singerName)) {
                                        tempList.add(music)
                                    }

                                }
                            }

                        }

                        // A new search hands its rows to the adapter through addAll, while
                        // onLoadMore uses addPage.
                        mMusicList = tempList
                        mAdapter.addAll(mMusicList)

                        mAdapter.notifyDataSetChanged()
                        // A search starts the paging again: the first onLoadMore after it asks for
                        // the page after this one (page 2).
                        mPageNo = pageNo + 1
                        // After a new search the list jumps back to its top.
                        recyclerView?.scrollToPosition(0)


                    })
                }

                override fun onFailed(
                    e: Exception,
                    errorResult: ArrayList<*>?
                ) {
                    // On failure the spinner goes away, the list stays hidden and the no-result
                    // view shows.
                    activity?.runOnUiThread(Runnable {
                        searchLoading?.visibility =
                            View.GONE
                        recyclerView?.visibility = View.GONE
                        noresult.visibility = View.VISIBLE
                    })
                    // Logged from the callback's own thread, not from the UI thread.
                    Log.d(TAG, e.toString())
                }
            })
    }

    /**
     * The fragment is a MediaPlayer.OnPreparedListener, and playback begins as soon as the player
     * reports ready.
     */
    override fun onPrepared(mp: MediaPlayer) {
        mp.start()

    }


    /**
     * The guard checks the downloadUrl and songName fields, not the item passed in. The item's
     * playUrl and songName set the source, the file name and the title, with the extension fixed
     * to "mp3".
     */
    private fun startDownloadMusic(music: Music, fileExtension: String) {

        if (downloadUrl == null || songName == null) return

        Downloader()
            .setContext(context)
            .setRemoteFileUrl(music.playUrl)
            .setOutputFileExtension("mp3")
            .setOutputFileName(music.songName)
            .setTitle(music.songName)
            .downloadAudio()

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request code 1 is handled. An empty grantResults, as when the request is cancelled,
        // changes nothing.
        when (requestCode) {
            1 ->

                if (grantResults.size > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(
                        context,
                        "Rejecting the necessary permissions, app will not work",
                        Toast.LENGTH_SHORT
                    ).show()
                    // If the first permission is refused, the hosting activity closes.
                    activity?.finish()

                }
        }
    }


    /**
     * All three hooks are empty, so the download's behaviour comes entirely from FileDownloader.
     */
    class Downloader : FileDownloader() {
        override fun onFileDownloadStarted() {

        }

        override fun onFileDownloadCompleted() {

        }

        override fun onExternalStorageNotAvailable() {

        }

    }

    /**
     * Reuses the dialog made in onCreateView. If showing it throws, a new ProgressDialog is made
     * and stored in dialog so that dismissLoadingDialog can find it. A second failure is ignored,
     * and no dialog shows.
     */
    fun loading() {
        try {
            dialog?.run {
                setMessage("Loading ...")
                setCancelable(true)
                show()
            }
        } catch (e: Exception) {
            try {
                ProgressDialog(context).run {
                    dialog = this
                    setMessage("Loading ...")
                    setCancelable(true)
                    show()
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun dismissLoadingDialog() {
        try {
            // Dismisses only a dialog that is showing; any exception is swallowed.
            dialog?.run { if (isShowing) dismiss() }
        } catch (e: Exception) {
        }
    }

    /**
     * A null item throws NullPointerException at the !! below. The play URL is fetched on every
     * tap, even when the item already has one.
     */
    override fun onItemClick(music: Music?) {
        Constants.showAd()
        loading()
        music!!.apply {

            artistName = singerName
            this@D_KGSearchFragment.songName = music.songName

            // The hash and album_id pick the track, and the timestamp at the end makes each
            // request URL different.
            var url =
                "https://wwwapi.kugou.com/yy/index.php?r=play/getdata&hash=" + music.hash + "&album_id=" + albumid + "&dfid=3dTk9E0IfcV50gyRKr3OGZey&mid=0407f15d60c01b0ccb16bf2323d904b2&platid=&_=" + System.currentTimeMillis()
            val request: Request = Request.Builder()
                .url(url)
                .addHeader(
                    "user-agent",
                    "Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1"
                )
                .build()

            // enqueue runs the request on an OkHttp background thread, so the callbacks below must
            // post UI work themselves.
            Constants.getOkhttp().newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // showError posts to the UI thread itself, so it can be called from this
                        // background thread.
                        showError()
                    }

                    @Throws(IOException::class)
                    override fun onResponse(call: Call, response: Response) {
                        // The body is read on the background thread, before posting, because
                        // string() blocks and a body can be read only once. A null body makes the
                        // !! throw.
                        val responsestr = response.body!!.string()
                        activity?.runOnUiThread {
                            try {
                                dismissLoadingDialog()

                                // Reads data.play_url from the reply. A missing key or a reply
                                // that is not JSON throws JSONException and leads to showNoResult.
                                playUrl =
                                    JSONObject(responsestr).getJSONObject("data").getString("play_url")
                                music.playUrl = playUrl
                                downloadUrl = playUrl
                                // The list is given to the service before start, so the index
                                // passed below points into the same list.
                                setMusicListToPlayerService()
                                mainActivity.start(
                                    music,
                                    mAdapter.dataList.indexOf(music)
                                )

                            } catch (e: JSONException) {
                                showNoResult()
                            }
                        }
                    }
                })




        }
    }

    /**
     * Resolves the row's play URL when it is blank, then downloads it; an out-of-range position
     * throws at the dataList lookup.
     */
    override fun onDownIconClick(v: View, position: Int) {
        setMusicListToPlayerService()
        Constants.showDownload()
        loading()

        // A local, so the reply below writes into this row's item even when another tap or a new
        // search comes before it.
        val musicInfo: Music? = mAdapter.dataList[position]
        artistName = musicInfo!!.singerName
        songName = musicInfo!!.songName


        // A URL is requested only when the item has none; items played or downloaded before reuse
        // their stored URL and download at once.
        if (musicInfo?.playUrl.isNullOrBlank()) {


            var url =
                "https://wwwapi.kugou.com/yy/index.php?r=play/getdata&hash=" + musicInfo?.hash + "&album_id=" + musicInfo?.albumid + "&dfid=3dTk9E0IfcV50gyRKr3OGZey&mid=0407f15d60c01b0ccb16bf2323d904b2&platid=&_=" + System.currentTimeMillis()
            val request: Request = Request.Builder()
                .url(url)
                .addHeader(
                    "user-agent",
                    "Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1"
                )
                .build()

            Constants.getOkhttp().newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        showError()
                    }

                    @Throws(IOException::class)
                    override fun onResponse(call: Call, response: Response) {


                        val responsestr = response.body!!.string()
                        activity?.runOnUiThread {
                            try {
                                dismissLoadingDialog()

                                val playUrl =
                                    JSONObject(responsestr).getJSONObject("data")
                                        .getString("play_url")

                                // Storing the URL on the item lets the next tap on this row skip
                                // the request.
                                musicInfo?.playUrl = playUrl
                                downloadUrl = musicInfo!!.playUrl

                                musicInfo?.let {
                                    downloadUrl = musicInfo!!.playUrl
                                    startDownloadMusic(
                                        musicInfo!!,
                                        ".mp3"
                                    )
                                }


                            } catch (e: JSONException) {
                                showNoResult()
                            }
                        }
                    }
                })
        } else {
            downloadUrl = musicInfo!!.playUrl
            // Reads the item from dataList again by position, so the row at that position now is
            // the one downloaded.
            startDownloadMusic(mAdapter.dataList[position], ".mp3")
        }
    }

    /**
     * Used when the request itself fails; showNoResult is used when the reply cannot be parsed.
     * Both post to the UI thread, so they can be called from any thread.
     */
    fun showError() {

        activity?.runOnUiThread {
            dismissLoadingDialog()
            D_ToastUtils.commonToast(activity, "Please try again")
        }
    }

    fun showNoResult() {

        activity?.runOnUiThread {
            dismissLoadingDialog()
            D_ToastUtils.commonToast(activity, "Song does not exist")
        }
    }

    /**
     * Fast repeated taps are ignored. No URL is requested here: the item goes to MainActivity as
     * it is, with whatever playUrl it holds.
     */
    override fun onPlayIconClick(v: View, position: Int) {

        if (!D_ClickDurationUtil.isFastDoubleClick()) {
            Constants.showAd()
            setMusicListToPlayerService()
            mainActivity.start(mAdapter.dataList[position], position)
        }
    }

    /**
     * Fetches page mPageNo for the last submitted query, searchKey, not for the text now in the
     * field.
     */
    override fun onLoadMore() {
        HttpClient.searchKuGouForList(
            mPageNo,
            mPageSize,
            searchKey,
            object : HttpClient.HttpCallbackForKuGou {
                override fun onSucceed(result: ArrayList<*>) {
                    activity?.runOnUiThread(Runnable {
                        // The load-more indicator is closed first, for every reply, empty or not.
                        easyLayout.closeLoadView()

                        // An empty page shows a toast and leaves mPageNo unchanged, so the next
                        // pull asks for the same page again.
                        if (result.isEmpty()) {
                            D_ToastUtils.commonToast(activity, "Request music list error")
                            return@Runnable
                        }


                        mKuGouSearch = result as ArrayList<KuGouSearch>

                        var tempList: ArrayList<Music> = ArrayList<Music>()
                        if (Constants.isMatch(searchKey)) {
                            for (i in 0 until mKuGouSearch.size) {
                                val music = Music()
                                mKuGouSearch[i]?.let {
                                    if (it?.songname == "" || it.songname.isNullOrBlank()) return@let
                                    if (mKuGouSearch[i]?.songname!!.contains("</em>")) {
                                        mKuGouSearch[i]?.songname = mKuGouSearch[i]?.songname!!.replace("</em>".toRegex(), "")
                                    }
                                    if (mKuGouSearch[i]?.songname!!.contains("<em>")) {
                                        mKuGouSearch[i]?.songname = mKuGouSearch[i]?.songname!!.replace("<em>".toRegex(), "")
                                    }
                                    if (mKuGouSearch[i]?.singername!!.contains("</em>")) {
                                        mKuGouSearch[i]?.singername = mKuGouSearch[i]?.singername!!.replace("</em>".toRegex(), "")
                                    }
                                    if (mKuGouSearch[i]?.singername!!.contains("<em>")) {
                                        mKuGouSearch[i]?.singername = mKuGouSearch[i]?.singername!!.replace("<em>".toRegex(), "")
                                    }
                                    music.songName = mKuGouSearch[i]?.songname
                                    music.type = Music.Type.ONLINE
                                    music.singerName = mKuGouSearch[i]?.singername
                                    music.duration = mKuGouSearch[i].timeLength
                                    music.playUrl = ""
                                    music.platform = Music.Platform.KG
                                    music.hash = mKuGouSearch[i]?.hash
                                    music.hash320 = mKuGouSearch[i]?.extra?.hash320
                                    music.error = mKuGouSearch[i]?.error
                                    music.albumid = mKuGouSearch[i]?.album_id


                                    if (Constants.isMatch(music.songName) && Constants.isMatchSinger(music.singerName)) {
                                        tempList.add(music)
                                    }

                                }
                            }

                        }

                        mMusicList = tempList

                        // The row count before the append is the index of the first new row.
                        // Example: with 20 rows shown, lastIndex is 20, and the list scrolls to
                        // the 21st row.
                        val lastIndex = mAdapter.dataList.size


                        mAdapter.addPage(mMusicList)

                        mAdapter.notifyDataSetChanged()
                        // The page counter moves only after a page has been added to the list.
                        mPageNo++
                        recyclerView?.scrollToPosition(lastIndex)

                        // The service gets the longer list, so playing through the queue can reach
                        // the new rows.
                        setMusicListToPlayerService()


                    })
                }

                override fun onFailed(
                    e: java.lang.Exception,
                    result: ArrayList<*>?
                ) {
                    activity?.runOnUiThread(Runnable {
                        // On failure the indicator closes and mPageNo stays the same, so the next
                        // pull retries that page.
                        easyLayout.closeLoadView()
                    })
                    Log.d(TAG, e.toString())
                }
            })
    }

    /**
     * Left empty because pull-to-refresh is turned off in onCreateView.
     */
    override fun onRefreshing() {

    }

    /**
     * Uses MainActivity's simplePlayServiceBinder, not this fragment's simplePlayBinder. With no
     * binder or an empty list, it only logs an error and the service keeps its old list.
     */
    private fun setMusicListToPlayerService() {
        mainActivity.run {
            if (simplePlayServiceBinder != null && mAdapter.dataList.isNotEmpty()) {
                simplePlayServiceBinder!!.service.setPlayList(mAdapter.dataList)
            } else {
                D_LogHelper.e(
                    this@D_KGSearchFragment.TAG,
                    "Set Music List Error, Context or Service or Music List can not be null"
                )
            }
        }


    }
}
