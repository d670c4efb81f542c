/*
 * Searches a remote song catalogue by keyword and shows the results as a paged list, from which
 * the user can play or download a song. onCreate builds the list adapter and starts and binds the
 * download and background-play services. startSearch sends page 1 through getQQList, and
 * onLoadMore, fired by EasyRefreshLayout at the list's end, fetches the next page. Both requests
 * run on OkHttp threads and return to the UI thread to parse the JSON into Music rows for the
 * adapter. searchKey and mPageNo carry the query and page between calls, and every click first
 * copies the adapter's list into the player service before starting playback through MainActivity.
 */
package com.calnotra.bnewmusicplayer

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

import androidx.appcompat.app.AppCompatActivity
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
import com.calnotra.bnewmusicplayer.databinding.DFragmentQqListBinding
import com.calnotra.bnewmusicplayer.model.Music
import com.freemusic.downloader.rtyyr12.R

import java.io.IOException
import java.net.URLEncoder
import java.util.ArrayList

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as its own adapter row and sub-icon click listener, load-more listener and MediaPlayer
 * prepared listener. onAttach must run before any click, because the click handlers use the
 * lateinit mainActivity.
 */
class QQSearchFragment : Fragment(), D_MyMusicRecyclerViewAdapter.OnItemClickListener, D_OnMusicListItemSubItemClickListener,
    EasyRefreshLayout.EasyEvent, MediaPlayer.OnPreparedListener {

    companion object

    /**
     * Log tag built once from the class; only this class can reassign it.
     */
    var TAG: String = D_LogHelper.makeLogTag(QQSearchFragment::class.java)
        private set
    private lateinit var searchEditText: EditText
    private lateinit var searchButton: Button
    private lateinit var ivRvPlaceholder: FrameLayout
    private lateinit var noresult: ImageView
    private var searchLoading: ProgressBar? = null
    private lateinit var tvLoadingTip: TextView

    /**
     * Set only by startSearch, so onLoadMore pages through the last submitted query rather than
     * whatever is in the edit box now.
     */
    private var searchKey = ""
    private var mQQList: ArrayList<*> = ArrayList<Any>()
    private var mKuGouSearch: ArrayList<*> = ArrayList<Any>()
    private lateinit var recyclerView: RecyclerView
    /**
     * Reassigned to each freshly parsed page by both network callbacks; click handlers index into
     * mAdapter.dataList, not into this field.
     */
    private var mMusicList = ArrayList<Music>()
    private lateinit var mAdapter: D_MyMusicRecyclerViewAdapter
    private lateinit var viewManager: RecyclerView.LayoutManager
    /**
     * Assigned in onAttach by casting the host context, so a host other than MainActivity throws
     * ClassCastException there.
     */
    private lateinit var mainActivity: MainActivity
    private var playUrl = ""


    private var QQ_MUSIC_KEY = ""

    private var musicInfo: Music? = null

    /**
     * downloadUrl, artistName and songName are filled by the click handlers and read by
     * startDownloadMusic.
     */
    private var downloadUrl: String? = ""
    private var artistName: String? = ""
    private var songName: String? = ""

    private lateinit var easyLayout: EasyRefreshLayout
    private val initPageNo = 1
    /**
     * Page that the next onLoadMore requests; getQQList resets it to pn + 1 after each search, and
     * onLoadMore raises it by one on each parsed reply.
     */
    private var mPageNo = 1
    private var mPageSize = 20
    private var mNextPageToken = ""
    private val okHttpClient: OkHttpClient = OkHttpClient()

    private lateinit var binding: DFragmentQqListBinding

    // ad popup probability
    private var adDenominator = D_MyApplication.mFreeMusic.popupProbability

    private var mMusicPlatform = ""

    /**
     * Stays null until the asynchronous bind completes, so a download click before that reaches no
     * service, because startDownloadMusic calls it through ?..
     */
    private var downloadMusicBinder: D_DownloadMusicService.DownloadMusicBinder? = null
    private val serviceConnection = object : ServiceConnection {
        // Keeps the binder so the click handlers and onDestroy can reach the download service.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            //获取服务对象中的Binder对象
            downloadMusicBinder = service as D_DownloadMusicService.DownloadMusicBinder
        }

        // Leaves the old binder in place when the service disconnects.
        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    /**
     * Used here only so onDestroy knows whether to unbind; playlist updates go through
     * mainActivity.simplePlayServiceBinder instead.
     */
    private var simplePlayBinder: DSimpleBackgroundPlayService.SimplePlayBinder? = null
    private val playServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            //获取服务对象中的Binder对象
            simplePlayBinder = service as DSimpleBackgroundPlayService.SimplePlayBinder
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter outlives the view; each view gets its own layout manager in onCreateView.
        mAdapter =
            D_MyMusicRecyclerViewAdapter(mMusicList)
        mAdapter.notifyDataSetChanged()

        // Both services are started as well as bound, so they keep running after unbinding until
        // someone stops them; onDestroy stops only the download service.
        startDownloadMusicService()
        startSimpleBackgroundPlayService()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DFragmentQqListBinding.inflate(layoutInflater, container, false)

        val root: View = binding.root

        searchEditText = binding.etSearchQq
        searchButton = binding.btnSearchQq
        ivRvPlaceholder = binding.rvPlaceholder
        noresult = binding.bgNorusult

        tvLoadingTip = binding.tvTip
        searchLoading = binding.pbSearchLoading
        // The spinner stays hidden until a search begins.
        searchLoading?.visibility = View.GONE

        // A search starts only from the button; typing alone sends no request.
        searchButton.setOnClickListener {
            startSearch()
        }

        activity as MainActivity

        easyLayout = binding.easyLayout
        easyLayout.setEnablePullToRefresh(false) //是否开启下拉刷新功能
        easyLayout.loadMoreModel = LoadModel.COMMON_MODEL //加载更多样式
        // Pull-to-refresh is off, so the only event that does anything is onLoadMore, when the
        // user reaches the end of the list.
        easyLayout.addEasyEvent(this) //将easyEvent回调

        recyclerView = root.findViewById(R.id.list)
        recyclerView.setHasFixedSize(true)
        viewManager = LinearLayoutManager(context)
        recyclerView.layoutManager = viewManager
        // The same adapter from onCreate is reattached on each new view, so earlier results
        // reappear after the view is recreated.
        recyclerView.adapter = mAdapter


        return root
    }

    /**
     * Reads the edit box into searchKey and, if it is not empty, requests the first page. For
     * example, "" returns with nothing changed, while "abc" asks for page 1 with mPageSize 20
     * rows.
     */
    fun startSearch() {
        searchKey = searchEditText.text.toString()
        if (searchKey == "") {
            return
        }
        val placeholderShown = ivRvPlaceholder.visibility == View.VISIBLE
        val listShown = recyclerView.visibility == View.VISIBLE
        val noResultShown = noresult.visibility == View.VISIBLE
        // When the placeholder, list or no-result view is visible, the placeholder and list are
        // hidden and the spinner shown. If none of them is visible, as while an earlier search is
        // still loading, the visibility stays as it is.
        if (placeholderShown || listShown || noResultShown) {
            ivRvPlaceholder.visibility = View.GONE
            recyclerView.visibility = View.GONE
            searchLoading?.visibility = View.VISIBLE
        }
        if (noresult.visibility == View.VISIBLE) {
            noresult.visibility = View.GONE
        }
        ProgressBar(activity)
        // Always asks for initPageNo, so a new search restarts the paging whatever mPageNo was.
        getQQList(searchKey, initPageNo, mPageSize)
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onResume() {
        super.onResume()

        // Listeners are set again on every resume, on the same adapter instance.
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnSubIconClickListener(this)

    }

    override fun onStop() {
        super.onStop()

        // The controller comes from the host activity; when the activity is gone or has no
        // controller, nothing is unregistered.
        val mediaController: MediaControllerCompat? = activity?.let { MediaControllerCompat.getMediaController(it) }
        if (mediaController != null) {
            mediaController.unregisterCallback(mMediaControllerCallback)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainActivity = context as MainActivity
    }

    override fun onDetach() {
        super.onDetach()

    }

    /**
     * The download dialog is dismissed before unbinding because that needs the binder's service.
     * Each service is unbound only if its connection delivered a binder.
     */
    override fun onDestroy() {
        // dismiss the download dialog if the activity is destroyed before the download finishes
        if (downloadMusicBinder != null && downloadMusicBinder!!.service.isDialogShowing()) {
            downloadMusicBinder!!.service.dismissDialogWhenActivityDestroy()
        }

        if (downloadMusicBinder != null) {
            activity?.unbindService(serviceConnection)
        }
        if (simplePlayBinder != null) {
            activity?.unbindService(playServiceConnection)
        }
        val intent = Intent(activity, D_DownloadMusicService::class.java)
        activity?.stopService(intent)
        super.onDestroy()
    }

    /**
     * Requests page pn with rn rows for name. The callbacks run on an OkHttp thread, so every view
     * change goes through runOnUiThread. When the fragment has no activity, those UI updates are
     * skipped.
     */
    private fun getQQList(name: String, pn: Int, rn: Int) {
        // Only p, n and w vary: the page, the row count and the UTF-8 URL-encoded query. For
        // example, "a b" is sent as "a+b".
        val url =
            "https://c.y.qq.com/soso/fcgi-bin/client_search_cp?ct=24&qqmusic_ver=1298&new_json=1&remoteplace=txt.yqq.song&searchid=62388703593611842&t=0&aggr=1&cr=1&catZhida=1&lossless=0&flag_qc=0&p=" + pn + "&n=" + rn + "&w=" + URLEncoder.encode(name, "UTF-8") + "&g_tk=5381&loginUin=0&hostUin=0&format=json&inCharset=utf8&outCharset=utf-8&notice=0&platform=yqq.json&needNewCode=0"
        val request = Request.Builder()
            .url(url)
            .build()
        // The call uses the shared client from Constants.getOkhttp().
        val okhttp = Constants.getOkhttp()
        val call = okhttp.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // load data error
                activity?.runOnUiThread {
                    // On failure the spinner goes away, the list stays hidden and the no-result
                    // view shows.
                    searchLoading?.visibility = View.GONE
                    recyclerView.visibility = View.GONE
                    noresult.visibility = View.VISIBLE
                }
                Log.d(TAG, e.toString())
            }
            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // The body is read once, on the OkHttp thread, before any parsing.
                val content = response.body?.string()

                try {
                    // A body that is not JSON throws here, and the outer catch shows the no-result
                    // view.
                    val json = JSONObject(content)
                    val data = json.getJSONObject("data")
                    val song = data.getJSONObject("song")

                    val songList = song.getJSONArray("list")
                    val musicList = ArrayList<Music>()

                    // List building runs on the main thread because it touches the adapter and
                    // views. If the response lacks data.song.list, the exception above skips this
                    // block, and the catch below ends the search with the no-result view.
                    activity?.runOnUiThread {
                        searchLoading?.visibility = View.GONE
                        // The list is shown even when the page holds no rows.
                        recyclerView.visibility = View.VISIBLE
                        val length = songList.length()

                        // An empty result still replaces mMusicList, hands an empty list to the
                        // adapter and advances the page.
                        // A row that lacks a key ends the list at the rows read before it.
                        if (length > 0) try {
                            for (i in 0 until length) {
                                val music = Music()
                                music.type = Music.Type.ONLINE
                                val jsonObject = songList.getJSONObject(i)

                                // Each row needs mid, title and singer.name; only those fields and
                                // the type and platform are set on the Music.
                                val mid = jsonObject.getString("mid")
                                music.songmid = mid
                                music.platform = Music.Platform.QQ

                                val title = jsonObject.getString("title")
                                music.songName = title

                                val singerJS = jsonObject.getJSONObject("singer")

                                val artist = singerJS.getString("name")
                                music.singerName = artist

                                musicList.add(music)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        mMusicList = musicList
                        mAdapter.addAll(mMusicList)
                        mAdapter.notifyDataSetChanged()
                        // A search passes initPageNo (1) and starts the paging again, so the next
                        // load-more asks for page 2.
                        mPageNo = pn + 1
                        // A new search jumps back to the first row.
                        recyclerView.scrollToPosition(0)
                    }
                } catch (e: JSONException) {
                    // Reached when the body lacks data, data.song or data.song.list; the spinner
                    // is replaced by the no-result view.
                    e.printStackTrace()
                    activity?.runOnUiThread {
                        searchLoading?.visibility = View.GONE
                        noresult.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Starts playback as soon as the MediaPlayer reports that it is prepared.
     */
    override fun onPrepared(mp: MediaPlayer) {
        mp.start()
    }

    /**
     * start the download music service to prepared for download
     */
    private fun startDownloadMusicService() {
        // Started first and then bound with BIND_AUTO_CREATE; the binder arrives later in
        // serviceConnection.
        val intent = Intent(context, D_DownloadMusicService::class.java)
        context?.startService(intent)
        // bind the service and the activity to call methods in the service
        context?.bindService(intent, serviceConnection, AppCompatActivity.BIND_AUTO_CREATE)
    }

    /**
     * Reads the fields that the click handler set just before, not the music argument. Nothing
     * happens when downloadUrl or songName is null.
     */
    private fun startDownloadMusic(music: Music, ext: String) {
        if (downloadUrl != null && songName != null) {
            val appCompatActivity = activity as AppCompatActivity
            downloadMusicBinder?.startDownload(downloadUrl!!, artistName!!, songName!!, ext, appCompatActivity, null)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Only request code 1 with a first result that was denied closes the host activity. An
        // empty result array, as when the request is cancelled, is ignored.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Rejecting the necessary permissions, app will not work", Toast.LENGTH_SHORT)
                .show()
            activity?.finish()
        }
    }

    private fun startSimpleBackgroundPlayService() {
        // Same start-then-bind order as the download service, through the host activity.
        val intent = Intent(context, DSimpleBackgroundPlayService::class.java)
        activity?.startService(intent)
        // bind the service and the activity to call methods in the service

        activity?.bindService(intent, playServiceConnection, AppCompatActivity.BIND_AUTO_CREATE)
    }


    /**
     * The song fields are recorded and an ad is shown on every click, but a fast double click
     * skips playback. indexOf matches by equality and returns -1 when the song is not in the
     * adapter list.
     */
    override fun onItemClick(music: Music?) {
        artistName = music!!.singerName
        songName = music.songName
        downloadUrl = music.playUrl

        if (!D_ClickDurationUtil.isFastDoubleClick()) {
            setMusicListToPlayerService()
            mainActivity.start(music, mAdapter.dataList.indexOf(music))
            Toast.makeText(context, "Loading Song", Toast.LENGTH_SHORT).show()
        }
        Constants.showAd()
    }

    /**
     * Unlike onItemClick, the ad is shown only when the click is not a fast double click.
     */
    override fun onPlayIconClick(v: View, position: Int) {
        if (!D_ClickDurationUtil.isFastDoubleClick()) {
            Constants.showAd()
            setMusicListToPlayerService()
            mainActivity.start(mAdapter.dataList[position], position)
        }
    }

    /**
     * Has no double-click guard. It loads the list into the player service, records the row's
     * fields, then starts a ".mp3" download.
     */
    override fun onDownIconClick(v: View, position: Int) {
        setMusicListToPlayerService()
        Constants.showDownload()
        musicInfo = mAdapter.dataList[position]
        artistName = musicInfo!!.singerName
        songName = musicInfo!!.songName
        downloadUrl = musicInfo!!.playUrl
        startDownloadMusic(mAdapter.dataList[position], ".mp3")
    }

    /**
     * Left empty because pull-to-refresh is turned off in onCreateView.
     */
    override fun onRefreshing() {

    }

    /**
     * Fetches page mPageNo of searchKey. After a search mPageNo is 2, so this asks for p=2&n=20,
     * and a parsed reply raises it to 3. A failure leaves mPageNo as it is, so the next attempt
     * asks for the same page.
     */
    override fun onLoadMore() {
        val url =
            "https://c.y.qq.com/soso/fcgi-bin/client_search_cp?ct=24&qqmusic_ver=1298&new_json=1&remoteplace=txt.yqq.song&searchid=62388703593611842&t=0&aggr=1&cr=1&catZhida=1&lossless=0&flag_qc=0&p=" + mPageNo + "&n=" + mPageSize + "&w=" + URLEncoder.encode(searchKey, "UTF-8") + "&g_tk=5381&loginUin=0&hostUin=0&format=json&inCharset=utf8&outCharset=utf-8&notice=0&platform=yqq.json&needNewCode=0"
        val request = Request.Builder()
            .url(url)
            .build()
        val okhttp = Constants.getOkhttp()
        val call = okhttp.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

                activity?.runOnUiThread {
                    // The load-more footer is closed on every path, including network failure, so
                    // the layout can fire load-more again.
                    easyLayout.closeLoadView()

                    Log.d(TAG, e.toString())
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val content = response.body?.string()

                try {
                    val json = JSONObject(content)
                    val data = json.getJSONObject("data")
                    val song = data.getJSONObject("song")

                    val songList = song.getJSONArray("list")
                    val musicList = ArrayList<Music>()

                    activity?.runOnUiThread {
                        easyLayout.closeLoadView()

                        val length = songList.length()

                        // A row that lacks a key ends the list at the rows read before it.
                        if (length > 0) try {
                            for (i in 0 until length) {
                                val music = Music()
                                music.type = Music.Type.ONLINE
                                music.platform = Music.Platform.KW
                                val jsonObject = songList.getJSONObject(i)

                                val mid = jsonObject.getString("mid")
                                music.songmid = mid
                                music.platform = Music.Platform.QQ

                                val title = jsonObject.getString("title")
                                music.songName = title

                                val singerJS = jsonObject.getJSONObject("singer")

                                val artist = singerJS.getString("name")
                                music.singerName = artist

                                musicList.add(music)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        mMusicList = musicList
                        // A later page goes through addPage, while a new search goes through
                        // addAll.
                        mAdapter.addPage(mMusicList)
                        mAdapter.notifyDataSetChanged()
                        mPageNo = mPageNo + 1
                        val size = mAdapter.dataList.size
                        // Scrolls to a position equal to the item count after the new page is
                        // added.
                        recyclerView.scrollToPosition(size)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // A body without data.song.list only closes the footer, and the rows already
                    // shown stay.
                    activity?.runOnUiThread { easyLayout.closeLoadView() }
                }
            }
        })
    }


    /**
     * Any metadata or playback-state change redraws the whole list; a null metadata is ignored.
     */
    private val mMediaControllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            if (metadata == null) {
                return
            }
            D_LogHelper.d(
                TAG, "Received metadata change to media ",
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

    /**
     * set the music list
     */
    private fun setMusicListToPlayerService() {
        val playBinder = mainActivity.simplePlayServiceBinder
        if (playBinder != null && mAdapter.dataList.isNotEmpty()) {
            playBinder.service.setPlayList(mAdapter.dataList)
            return
        }
        D_LogHelper.e(TAG, "Set Music List Error, Context or Service or Music List can not be null")
    }

}
