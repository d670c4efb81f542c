/*
 * Searches an online music catalogue over HTTP and shows the matching songs in a list, from which
 * a song can be played through MainActivity or saved to a file. startSearch calls getKuWoList for
 * the first page, and each load-more gesture calls onLoadMore, which asks for page mPageNo and
 * appends the rows to the one adapter kept for the fragment's life. Every OkHttp reply arrives on
 * a background thread and is passed to runOnUiThread before any view or list is touched. A row
 * tap, and a download of a row with no URL yet, first ask a second endpoint to turn the row's
 * songmid into a URL while the loading dialog shows. Before playback starts, the adapter's list is
 * pushed to the play service, so the index given to MainActivity.start points into that same list.
 */
package com.calnotra.bnewmusicplayer

import android.app.ProgressDialog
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
import com.calnotra.bnewmusicplayer.model.Music
import com.freemusic.downloader.rtyyr12.R

import java.io.IOException
import java.util.regex.Matcher
import java.util.regex.Pattern

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own row and icon click listener, load-more listener and MediaPlayer prepared
 * listener. The network callbacks below only reach the fragment's views through
 * activity?.runOnUiThread, so a reply that arrives after the fragment has left its activity
 * changes nothing.
 */
class D_KWSearchFragment : Fragment(),
    D_MyMusicRecyclerViewAdapter.OnItemClickListener,
    D_OnMusicListItemSubItemClickListener,
    EasyRefreshLayout.EasyEvent,
    MediaPlayer.OnPreparedListener  {
    val TAG = D_LogHelper.makeLogTag(D_KWSearchFragment::class.java)

    /**
     * The text of the last search, kept so that onLoadMore asks for further pages of the same
     * query.
     */
    private var searchKey = ""
    private var mQQList: ArrayList<Any> = ArrayList()
    private var mKuGouSearch: ArrayList<Any> = ArrayList()
    /**
     * Page index of the first request of each search. Paging counts from zero, so with 0 here the
     * first load-more asks for pn=1.
     */
    private var initPageNo = 0
    private var mMusicList: ArrayList<Music> = ArrayList()
    /**
     * Shared by loading() and dismissLoadingDialog(); onCreateView sets a new one for each view,
     * and loading() may replace it.
     */
    private var dialog: ProgressDialog? = null
    private lateinit var searchButton: Button
    private lateinit var searchEditText: EditText
    private lateinit var ivRvPlaceholder: FrameLayout
    private lateinit var noresult: ImageView
    private var searchLoading: ProgressBar? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvLoadingTip: TextView
    private lateinit var easyLayout: EasyRefreshLayout
    private var playUrl: String = ""
    /**
     * Null until serviceConnection connects; onDestroy checks it before it uses or unbinds the
     * download service.
     */
    private var downloadMusicBinder: D_DownloadMusicService.DownloadMusicBinder? = null
    private var QQ_MUSIC_KEY: String = ""
    internal var downloadUrl: String? = ""
    private var artistName: String? = ""
    private var songName: String? = ""
    private var mPageNo = 0
    /**
     * Rows asked for on each load-more request.
     */
    private var mPageSize = 20
    private var mNextPageToken: String = ""
    /**
     * Set once the play service started in onCreate connects; onDestroy unbinds only when this is
     * non-null.
     */
    private var simplePlayBinder : DSimpleBackgroundPlayService.SimplePlayBinder? = null
    private val okHttpClient = OkHttpClient()
    private var adDenominator = D_MyApplication.mFreeMusic.popupProbability
    private var mMusicPlatform: String = ""
    private lateinit var binding: DFragmentQqListBinding
    internal lateinit var mainActivity: MainActivity

    private val serviceConnection = object : ServiceConnection{
        override fun onServiceDisconnected(name: ComponentName) {
        }
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            downloadMusicBinder = service as D_DownloadMusicService.DownloadMusicBinder
        }
    }
    private val playServiceConnection = object : ServiceConnection{
        override fun onServiceDisconnected(name: ComponentName?) {
        }
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            simplePlayBinder = service as DSimpleBackgroundPlayService.SimplePlayBinder
        }
    }

    /**
     * Refreshes every row whenever the controller reports new metadata or a new playback state, so
     * that rows can show what is now playing. onStop removes it from the activity's controller.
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
            D_LogHelper.d(
                TAG, "Received state change: ", state
            )
            mAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Safe to call when no dialog exists or it is already hidden; any exception thrown while
     * dismissing is caught and ignored, as the reply callbacks may call this late.
     */
    internal fun dismissLoadingDialog() {

        try {
            if (dialog != null) {
                if (dialog!!.isShowing()) {
                    dialog!!.dismiss()
                }
            }
        } catch (e: Exception) {

        }

    }

    private lateinit var viewManager: RecyclerView.LayoutManager
    internal lateinit var mAdapter: D_MyMusicRecyclerViewAdapter
    /**
     * The adapter is built once per fragment instance and reused each time the view is recreated;
     * each view gets its own layout manager, as one manager serves one RecyclerView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdapter = D_MyMusicRecyclerViewAdapter(mMusicList)
        mAdapter.notifyDataSetChanged()
        startSimpleBackgroundPlayService()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Views come from the binding, except the list itself, which is looked up by id in the
        // inflated root.
        binding = DFragmentQqListBinding.inflate(layoutInflater, container, false)
        val root = binding.root
        searchEditText = binding.etSearchQq
        searchButton = binding.btnSearchQq
        ivRvPlaceholder = binding.rvPlaceholder
        noresult = binding.bgNorusult
        tvLoadingTip = binding.tvTip
        searchLoading = binding.pbSearchLoading
        // The spinner stays hidden until a search is running.
        searchLoading?.setVisibility(View.GONE)
        searchButton.setOnClickListener() { startSearch() }
        // The fragment must be hosted by MainActivity
        val activity = activity as MainActivity
        easyLayout = binding.easyLayout
        // Only loading more is used: pull-to-refresh is off, which is why onRefreshing does
        // nothing.
        easyLayout.setEnablePullToRefresh(false)
        easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL)
        easyLayout.addEasyEvent(this)
        dialog = ProgressDialog(context)

        viewManager = LinearLayoutManager(context)
        recyclerView = root.findViewById<RecyclerView>(R.id.list).apply {
            // Row changes do not resize the RecyclerView, so it can skip a layout pass when its
            // data changes.
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = mAdapter
        }

        return root
    }

    /**
     * Reads the query from the EditText held in the companion object, which setEditText supplies,
     * not from the search field bound in onCreateView. An empty query returns before any view
     * changes or any request is made.
     */
    fun startSearch() {
        searchKey = "${editText?.getText()}"

        if (searchKey == "") {
            return
        }
        // Moves from the placeholder, an earlier list or the no-result image to the spinner. If
        // none of the three is visible, for example while an earlier search is still loading, the
        // views stay as they are and a new request is still sent.
        if (ivRvPlaceholder.visibility == View.VISIBLE || recyclerView.visibility == View.VISIBLE || noresult.visibility == View.VISIBLE) {
            ivRvPlaceholder.setVisibility(View.GONE)
            recyclerView.setVisibility(View.GONE)
            searchLoading?.setVisibility(View.VISIBLE)
        }
        if (noresult.visibility == View.VISIBLE) {
            noresult.setVisibility(View.GONE)
        }

        // Always asks for the first page (initPageNo), so each search starts over, whatever page
        // was loaded before.
        getKuWoList(searchKey, initPageNo, mPageSize)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()

        // The click listeners are set again on every resume, because the adapter outlives the view
        // that shows it.
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnSubIconClickListener(this)
    }

    override fun onStop() {
        super.onStop()
        val mediaController =
            activity?.let { MediaControllerCompat.getMediaController(it) }
        mediaController?.unregisterCallback(mMediaControllerCallback)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is any other activity; play requests and
        // setMusicListToPlayerService go through this reference.
        mainActivity = context as MainActivity
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroy() {
        // The service's dialog is closed through the binder before unbinding, since that reference
        // is only used while still bound.
        if (downloadMusicBinder != null && downloadMusicBinder!!.service.isDialogShowing()) {
            downloadMusicBinder!!.service.dismissDialogWhenActivityDestroy()
        }
        if (downloadMusicBinder != null) {
            activity?.unbindService(serviceConnection)
        }
        if (simplePlayBinder != null) {
            activity?.unbindService(playServiceConnection)
        }
        // The download service is stopped as well as unbound, so the fragment's end also ends that
        // service.
        val intent = Intent(getActivity(), D_DownloadMusicService::class.java)
        activity?.stopService(intent)
        super.onDestroy()
    }


    /**
     * Loads one page of results for a new query. The query is URI-encoded, so spaces and other
     * symbols reach the server escaped; page goes into pn. Each result row becomes an online Music
     * whose songmid is DC_TARGETID, later used as rid when a play or download URL is requested.
     */
    private fun getKuWoList(kw: String, page: Int, pageSize: Int) {
        val url =
            "https://search.kuwo.cn/r.s?all=${Uri.encode(kw)}&ft=music&itemset=web_2013&client=kt&pn=$page&rn=20&rformat=json&encoding=utf8"

        val request = Request.Builder().url(url)
            .build()

        Constants.getOkhttp().newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // On a network failure the spinner goes away and the no-result view
                        // shows. The error is only logged.
                        activity?.runOnUiThread({
                            searchLoading?.setVisibility(View.GONE)
                            recyclerView.setVisibility(View.GONE)
                            noresult.setVisibility(View.VISIBLE)
                        })
                    // Runs on the OkHttp thread, outside the UI block above.
                    Log.d(TAG, "$e")
                }

                override fun onResponse(call: Call, response: Response) {
                    val responseData = response.body?.string()

                    // The views are touched only on the UI thread, so the rows are parsed inside
                    // the runOnUiThread block, within the try: a body that is not the expected JSON
                    // ends the search with no rows. Only the fetch of the body happens on the
                    // OkHttp thread.
                    activity?.runOnUiThread({
                        searchLoading?.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE)
                        var tmpList = ArrayList<Music>()
                        try {
                            val jsonArray = JSONObject(responseData).getJSONArray("abslist")

                            var musicLength = 0
                            // The whole page is dropped when Constants.isMatch rejects the query,
                            // and each row is then kept only when both its song name and singer
                            // pass the two checks below, so a page of 20 rows may show fewer or
                            // none.
                            if (jsonArray != null && jsonArray.length() > 0 && Constants.isMatch(kw)) {
                                musicLength = jsonArray.length()
                            for (i in 0..musicLength - 1) {
                                val music: Music = Music()
                                music.type= Music.Type.ONLINE

                                    var jsonObject = jsonArray.getJSONObject(i)

                                    var name: String = jsonObject.getString("NAME")
                                    var artist: String = jsonObject.getString("ARTIST")
                                    var albumid: String = jsonObject.getString("ALBUMID")
                                    var targetid: String = jsonObject.getString("DC_TARGETID")
                                music.songmid = targetid
                                music.platform = Music.Platform.KW
                                music.songName = name
                                music.singerName = artist
                                music.albumid = albumid
                                if (Constants.isMatch(music.songName) && Constants.isMatchSinger(music.singerName)){
                                tmpList.add(music)}
                            }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                            mMusicList = tmpList;

                            mAdapter.addAll(mMusicList)
                            mAdapter.notifyDataSetChanged()
                            // Covers both an empty reply and one whose rows were all filtered out
                            // or failed to parse.
                            if (mMusicList.isEmpty()) {
                                noresult.setVisibility(View.VISIBLE)
                            }
                            // A search starts the paging again: onLoadMore then requests
                            // pn=mPageNo, the page after this one, and adds 1 after each page.
                            mPageNo = page + 1
                            recyclerView.scrollToPosition(0)
                        })
                }
            })
    }

    /**
     * Not read by the code shown; onDownIconClick uses its own local of the same name.
     */
    private var musicInfo: Music? = null


    /**
     * Starts playback as soon as a MediaPlayer that has this fragment as its listener is ready.
     */
    override fun onPrepared(mp: MediaPlayer) {
        mp.start()

    }

    /**
     * Runs only when downloadUrl and songName are both non-null, which the click handlers set
     * before calling. The remote URL and file name are taken from the music object, and the output
     * extension is always mp3.
     */
    private fun startDownloadMusic(music: Music, fileExtension: String) {
        if (downloadUrl != null && songName != null) {
            Downloader ()
                .setContext(context)
                .setRemoteFileUrl(music.playUrl)
                .setOutputFileExtension("mp3")
                .setOutputFileName(music.songName)
                .setTitle(music.songName)
                .downloadAudio()
            return
        }
    }

    /**
     * The start, completion and no-external-storage callbacks do nothing here; user feedback for a
     * download comes from toastStartDownload instead.
     */
    class Downloader : FileDownloader() {
        override fun onFileDownloadStarted() {}
        override fun onFileDownloadCompleted() {}
        override fun onExternalStorageNotAvailable() {}
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request code 1 is handled. An empty grantResults, as when the request is
        // interrupted, changes nothing; a denial of the first permission shows a toast and closes
        // the activity.
        if (requestCode == 1) {
            if (grantResults.size != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(
                    context,
                    "Rejecting the necessary permissions, app will not work",
                    Toast.LENGTH_SHORT
                ).show()
                activity?.finish()
            }
        }
    }

    /**
     * Started and also bound: starting keeps the service alive on its own, and BIND_AUTO_CREATE
     * makes the binding create the service if it is not yet running. Called from onCreate, where
     * the fragment is already attached, so activity is set.
     */
    private fun startSimpleBackgroundPlayService() {
        val serviceIntent = Intent(
            context,
            DSimpleBackgroundPlayService::class.java
        )
        activity?.startService(serviceIntent)
        activity?.bindService(
            serviceIntent,
            playServiceConnection,
            Context.BIND_AUTO_CREATE
        )
    }



    /**
     * Plays a tapped row after asking the URL endpoint for it. The singer and song name are stored
     * in fields first, as startDownloadMusic later needs songName to be non-null.
     */
    override fun onItemClick(music: Music?) {
        Constants.showAd()
        Toast.makeText(context, "Loading Song", Toast.LENGTH_SHORT).show()
        artistName = music!!.singerName
        songName = music!!.songName
        loading()
        // rid is the row's songmid; with response=url the reply body is taken as the playable URL
        // text, unparsed.
        val url = "https://antiserver.kuwo.cn/anti.s?response=url&type=convert_url&br=128kmp3&format=mp3&rid=${music.songmid}"
        val request = Request.Builder().url(url)
                .build()

        Constants.getOkhttp().newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // Clearing the URL on failure means a later download tap requests it
                        // again, rather than using an old one.
                        music.playUrl = "";
                        showError()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val responseData = response?.body!!.string()

                        activity?.runOnUiThread({
                            dismissLoadingDialog()
                                try {
                                    // The whole body becomes playUrl and also downloadUrl, so a
                                    // later download of this row can skip the request.
                                    music.playUrl = responseData
                                    downloadUrl = music.playUrl

                                    setMusicListToPlayerService()
                                    // The index is looked up in the adapter's list, the same list
                                    // just passed to the play service, so MainActivity gets a
                                    // position that matches it.
                                    mainActivity.start(music, mAdapter.dataList.indexOf(music))

                                } catch (e: JSONException) {
                                    music.playUrl = ""
                                    showNoResult()
                                }

                        })
                    }
                })
    }

    /**
     * Each of these three helpers posts to the UI thread itself, so it can be called from an
     * OkHttp callback.
     */
    fun toastStartDownload() {
        activity?.runOnUiThread({
            D_ToastUtils.commonToast(activity,"Start download")
        })
    }

    fun showError() {
        activity?.runOnUiThread({
            dismissLoadingDialog()
            D_ToastUtils.commonToast(activity,"Please try again")
        })
    }

    fun showNoResult() {
        activity?.runOnUiThread({
            dismissLoadingDialog()
            D_ToastUtils.commonToast(activity,"Song does not exist")
        })
    }
    /**
     * A second tap within D_ClickDurationUtil's interval is ignored before any ad or playback
     * work. Unlike onItemClick, this plays the row at once, with no URL request made here.
     */
    override fun onPlayIconClick(v: View, position: Int) {

        if(D_ClickDurationUtil.isFastDoubleClick())return
        Constants.showAd()

        setMusicListToPlayerService()
        mainActivity.start(mAdapter.dataList.get(position), position)
    }

    /**
     * Downloads the row at position. A row that already has a non-blank playUrl is downloaded
     * straight away; otherwise its URL is fetched first, as in onItemClick, and the download
     * starts from the reply.
     */
    override fun onDownIconClick(v: View, position: Int) {
        setMusicListToPlayerService()
        Constants.showDownload()
        // A local, so the reply below writes into this row's item even when another tap or a new
        // search comes before it.
        val musicInfo: Music? = mAdapter.dataList.get(position)
        artistName = musicInfo!!.singerName
        songName = musicInfo!!.songName
        // Both null and blank URLs, including the empty string set after a failed play request,
        // lead to a new request.
        if (musicInfo?.playUrl==null || musicInfo!!.playUrl.isNullOrBlank()){
            loading ()
            val url = "https://antiserver.kuwo.cn/anti.s?response=url&type=convert_url&br=128kmp3&format=mp3&rid=${musicInfo!!.songmid}"

            val request = Request.Builder().url(url)
                .build()

            Constants.getOkhttp().newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        showError()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val responseData = response?.body!!.string()

                        activity?.runOnUiThread({
                            dismissLoadingDialog()
                        try {
                            // Storing the URL on the row means a second download tap of the same
                            // row takes the direct branch below.
                            musicInfo!!.playUrl = responseData
                            downloadUrl = musicInfo!!.playUrl
                                startDownloadMusic(musicInfo!!, ".mp3")
                                toastStartDownload()
                        }catch (e: JSONException){
                            showNoResult()
                        }
                        })
                    }
                })
        }else{
            downloadUrl = musicInfo!!.playUrl
            startDownloadMusic(mAdapter.dataList.get(position), ".mp3")
            toastStartDownload()
        }

    }
/**
 * Reuses the current dialog when there is one. If showing it throws, a fresh ProgressDialog is
 * built from the current context and shown instead, and a second failure is ignored, so a tap
 * never crashes on the dialog.
 */
fun loading () {
try {
    if (dialog != null) {
        dialog!!.setMessage("Loading ...")
        dialog!!.setCancelable(true)
        dialog!!.show()
    }
} catch (e: Exception) {
    try {
        dialog = ProgressDialog(context)
        dialog!!.setMessage("Loading ...")
        dialog!!.setCancelable(true)
        dialog!!.show()
    } catch (e1: Exception) {

    }
}
}


    /**
     * Loads the next page of the current query, with mPageSize rows from page mPageNo. Rows here
     * are read from other fields than on the first page: MUSICRID gives the song id, SONGNAME the
     * title, DURATION the length and MVPIC the albumid.
     */
    override fun onLoadMore() {
        val url =
            "https://search.kuwo.cn/r.s?client=kt&all=${Uri.encode(searchKey)}&pn=${mPageNo}&rn=${mPageSize}&uid=221260053&ver=kwplayer_ar_99.99.99.99&vipver=1&ft=music&cluster=0&strategy=2012&encoding=utf8&rformat=json&vermerge=1&mobi=1"

        val request = Request.Builder()
            .url(url)
                .build()

        Constants.getOkhttp().newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        activity?.runOnUiThread({
                            // The load-more indicator is closed on failure too, so the list does
                            // not stay stuck in its loading state; mPageNo is left unchanged, so
                            // the next attempt asks for the same page.
                            easyLayout.closeLoadView()
                            Log.d(TAG, "$e")
                        })
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val responseData = response.body?.string()


                        // Parsed on the UI thread within the try, as on the first page.
                        activity?.runOnUiThread({
                            easyLayout.closeLoadView()
                            var tmpList = ArrayList<Music>()
                            try {
                                val jsonArray = JSONObject(responseData).getJSONArray("abslist")

                                var musicLength = 0
                                if (jsonArray != null && jsonArray.length() > 0 && Constants.isMatch(searchKey)) {
                                    musicLength = jsonArray.length()
                                    for (i in 0..musicLength - 1) {
                                        val music: Music = Music()
                                        music.type = Music.Type.ONLINE
                                        music.platform = Music.Platform.KW

                                        var jsonObject = jsonArray.getJSONObject(i)

                                        // Keep only the digits of MUSICRID as the song id
                                        var rid: String = jsonObject.getString("MUSICRID")
                                        // \D matches any non-digit, so replaceAll keeps only the
                                        // digits: for example MUSIC_12345 becomes 12345, the form
                                        // used as rid in the URL requests.
                                        val nonDigit: Pattern = Pattern.compile("\\D")
                                        val matcher: Matcher = nonDigit.matcher(rid)
                                        rid =  "${matcher.replaceAll("")}".trim()
                                        Log.e("", rid)
                                        music.songmid = rid
                                        music.songName = jsonObject.getString("SONGNAME")
                                        music.singerName = jsonObject.getString("ARTIST")
                                        var duration: String = jsonObject.getString("DURATION")
                                        // A non-numeric or empty DURATION falls back to 0 instead
                                        // of throwing; for example 245 gives 245, and abc gives 0.
                                        music.duration = duration.toIntOrNull() ?: 0
                                        music.albumid = jsonObject.getString("MVPIC")
                                        if (Constants.isMatch(music.songName) && Constants.isMatchSinger(music.singerName)){
                                        tmpList.add(music)}
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                                mMusicList = tmpList;

                                // Rows are appended to what the adapter already holds; mMusicList
                                // now refers to this page only.
                                mAdapter.addPage(mMusicList)
                                mAdapter.notifyDataSetChanged()

                                // 每次只比之前递增 1
                                mPageNo++
                                // 获取总数据
                                var dataList = mAdapter.dataList
                                // Scrolls to the position just past the old rows, so the view
                                // moves to the end of the list after each added page.
                                var smoothPosition = dataList.size
                                recyclerView.scrollToPosition(smoothPosition)
                            })
                    }
                })
    }

    /**
     * Gives the adapter's whole current list to the play service held by MainActivity, so that
     * positions passed to MainActivity.start point into the list the service has. With no binder
     * yet, or an empty list, the service's list is left as it was and only an error is logged.
     */
    internal fun setMusicListToPlayerService() {
        if (mainActivity.simplePlayServiceBinder != null && !mAdapter.dataList.isEmpty()) {
            mainActivity.simplePlayServiceBinder!!.service.setPlayList(mAdapter.dataList)
        } else {
            D_LogHelper.e(
                TAG,
                "Set Music List Error, Context or Service or Music List can not be null"
            )
        }
    }

    override fun onRefreshing() {

    }

    companion object {
        /**
         * Held in the companion object, so it is shared by every instance of this fragment and
         * kept across view recreation; startSearch reads the query from it.
         */
        private var editText: EditText? = null

        fun setEditText(text: EditText?) {
            editText = text
        }
    }
}
