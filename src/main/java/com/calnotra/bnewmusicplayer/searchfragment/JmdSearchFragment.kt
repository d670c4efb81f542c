package com.calnotra.bnewmusicplayer.searchfragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.ajguan.library.EasyRefreshLayout
import com.ajguan.library.LoadModel
import com.calnotra.bnewmusicplayer.MainActivity
import com.calnotra.bnewmusicplayer.asearch.D_MyMusicRecyclerViewAdapter
import com.calnotra.bnewmusicplayer.asearch.D_OnMusicListItemSubItemClickListener
import com.calnotra.bnewmusicplayer.autil.Constants
import com.calnotra.bnewmusicplayer.autil.D_ClickDurationUtil
import com.calnotra.bnewmusicplayer.autil.D_LogHelper
import com.calnotra.bnewmusicplayer.autil.D_ToastUtils
import com.calnotra.bnewmusicplayer.autil.FileDownloader
import com.calnotra.bnewmusicplayer.databinding.DFragmentQqListBinding
import com.calnotra.bnewmusicplayer.model.Music

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Jamendo search, the only page in JMD mode. Each row carries its mp3 URL, so play and download
 * need no second request.
 */
class JmdSearchFragment : Fragment(),
    D_MyMusicRecyclerViewAdapter.OnItemClickListener,
    D_OnMusicListItemSubItemClickListener,
    EasyRefreshLayout.EasyEvent {
    val TAG = D_LogHelper.makeLogTag(JmdSearchFragment::class.java)

    private var searchKey = ""
    /** Offset of the next page; a new search starts again at 0. */
    private var mOffset = 0
    private val mPageSize = 20
    private lateinit var binding: DFragmentQqListBinding
    private lateinit var mainActivity: MainActivity
    private lateinit var mAdapter: D_MyMusicRecyclerViewAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a MainActivity; every play path calls it.
        mainActivity = context as MainActivity
    }

    /**
     * The adapter is built once per fragment instance and reused each time the view is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdapter = D_MyMusicRecyclerViewAdapter(ArrayList())
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnSubIconClickListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DFragmentQqListBinding.inflate(layoutInflater, container, false)
        binding.pbSearchLoading.visibility = View.GONE
        binding.btnSearchQq.setOnClickListener { startSearch() }
        // Only load-more is active: scrolling to the end calls onLoadMore.
        binding.easyLayout.setEnablePullToRefresh(false)
        binding.easyLayout.setLoadMoreModel(LoadModel.COMMON_MODEL)
        binding.easyLayout.addEasyEvent(this)
        binding.list.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }
        return binding.root
    }

    fun startSearch() {
        // The query comes from the shared editText set through setEditText. An empty query makes
        // no request.
        searchKey = "${editText?.getText()}"
        if (searchKey == "") {
            return
        }
        binding.rvPlaceholder.visibility = View.GONE
        binding.list.visibility = View.GONE
        binding.bgNorusult.visibility = View.GONE
        binding.pbSearchLoading.visibility = View.VISIBLE
        getJmdList(searchKey, 0, false)
    }

    override fun onLoadMore() {
        getJmdList(searchKey, mOffset, true)
    }

    override fun onRefreshing() {
    }

    private fun getJmdList(query: String, offset: Int, isLoadMore: Boolean) {
        val url =
            "https://api.jamendo.com/v3.0/tracks/?client_id=${Constants.JMD_IDS.random()}&format=json&limit=$mPageSize&offset=$offset&search=${Uri.encode(query)}"
        val request = Request.Builder().url(url).build()

        Constants.getOkhttp().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                activity?.runOnUiThread { showPage(isLoadMore, offset, ArrayList()) }
            }

            override fun onResponse(call: Call, response: Response) {
                // Parsed here, on the OkHttp thread; only the rows go to the UI thread.
                val musicList = ArrayList<Music>()
                var next = offset
                try {
                    val jsonArray = JSONObject(response.body?.string() ?: "").getJSONArray("results")
                    next = offset + jsonArray.length()
                    // Rows are read only when the query passes Constants.isMatch, and each row is
                    // kept only if its song and singer names pass isMatch and isMatchSinger.
                    if (Constants.isMatch(query)) {
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val music = Music()
                            music.type = Music.Type.ONLINE
                            music.platform = Music.Platform.JMD
                            music.songmid = jsonObject.getString("id")
                            music.songName = jsonObject.getString("name")
                            music.singerName = jsonObject.getString("artist_name")
                            music.albumname = jsonObject.optString("album_name")
                            music.duration = jsonObject.optInt("duration")
                            music.imageUrl = jsonObject.optString("album_image")
                            music.playUrl = jsonObject.getString("audio")
                            if (Constants.isMatch(music.songName) && Constants.isMatchSinger(music.singerName)) {
                                musicList.add(music)
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                activity?.runOnUiThread { showPage(isLoadMore, next, musicList) }
            }
        })
    }

    /**
     * A first page replaces the rows, a later one is appended. next is the offset of the page
     * after this one; the no-result view shows while the list is empty.
     */
    private fun showPage(isLoadMore: Boolean, next: Int, list: List<Music>) {
        binding.pbSearchLoading.visibility = View.GONE
        binding.easyLayout.closeLoadView()
        if (isLoadMore) {
            mAdapter.addPage(list)
        } else {
            mAdapter.addAll(list)
            binding.list.scrollToPosition(0)
        }
        mAdapter.notifyDataSetChanged()
        mOffset = next
        val empty = mAdapter.dataList.isEmpty()
        binding.list.visibility = if (empty) View.GONE else View.VISIBLE
        binding.bgNorusult.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun onItemClick(item: Music?) {
        // indexOf returns -1 when the item is no longer in the adapter's list.
        play(item!!, mAdapter.dataList.indexOf(item))
    }

    override fun onPlayIconClick(view: View, position: Int) {
        play(mAdapter.dataList[position], position)
    }

    /**
     * A second tap within the isFastDoubleClick window is dropped. The list goes to the player
     * service first so the index matches its playlist.
     */
    private fun play(music: Music, position: Int) {
        if (D_ClickDurationUtil.isFastDoubleClick()) return
        Constants.showAd()
        setMusicListToPlayerService()
        mainActivity.start(music, position)
        D_ToastUtils.commonToast(context, "Loading Song")
    }

    /**
     * The file is named after the song, gets the extension "mp3" and is fetched from
     * music.playUrl.
     */
    override fun onDownIconClick(view: View, position: Int) {
        setMusicListToPlayerService()
        Constants.showDownload()
        val music = mAdapter.dataList[position]
        Downloader()
            .setContext(context)
            .setRemoteFileUrl(music.playUrl)
            .setOutputFileExtension("mp3")
            .setOutputFileName(music.songName)
            .setTitle(music.songName)
            .downloadAudio()
    }

    /**
     * FileDownloader shows its own toasts and notifications, so the callbacks do nothing.
     */
    class Downloader : FileDownloader() {
        override fun onFileDownloadStarted() {}
        override fun onFileDownloadCompleted() {}
        override fun onExternalStorageNotAvailable() {}
    }

    private fun setMusicListToPlayerService() {
        // The playlist is replaced only when MainActivity's binder is connected and the adapter
        // has rows. Otherwise the service keeps its old list.
        if (mainActivity.simplePlayServiceBinder != null && !mAdapter.dataList.isEmpty()) {
            mainActivity.simplePlayServiceBinder!!.service.setPlayList(mAdapter.dataList)
        } else {
            D_LogHelper.e(TAG, "Set Music List Error, Context or Service or Music List can not be null")
        }
    }

    companion object {
        private var editText: EditText? = null

        /**
         * editText lives in the companion, so every instance of this fragment reads the same
         * field. It must be set before startSearch.
         */
        fun setEditText(editText: EditText?) {
            this.editText = editText
        }
    }
}
