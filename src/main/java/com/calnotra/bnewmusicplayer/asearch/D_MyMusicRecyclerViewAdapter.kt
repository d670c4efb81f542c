/*
 * Adapter for search results: each row shows a song name, a singer and a cover, with audition and
 * download icons. Taps on the row and on the icons go to listeners the host sets. The list passed
 * to the constructor is the backing store itself. addAll replaces its contents, addPage appends to
 * it, and dataList returns that same list. Covers are loaded with Glide only for YT and YT2 items.
 * Icon taps report the position as it was at bind time.
 */
package com.calnotra.bnewmusicplayer.asearch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calnotra.bnewmusicplayer.model.Music
import com.freemusic.downloader.rtyyr12.R

class D_MyMusicRecyclerViewAdapter(
    private var mValues: ArrayList<Music>): RecyclerView.Adapter<D_MyMusicRecyclerViewAdapter.ViewHolder>() {

    private var mContent: Context? = null
    private var musicListItemSubItemClickListener: D_OnMusicListItemSubItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.d_adapter_search_qq_list, parent, false)
        // The context is stored here for the Glide calls in onBindViewHolder, which always run
        // after a holder has been created.
        mContent = parent.context
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        val imgUrl = item.imageUrl
        holder.mIdView.text = item.songName
        holder.mContentView.text = item.singerName
        // Covers are loaded only for YT and YT2 items. Other rows show the album icon, also when the
        // recycled view showed a cover.
        if (item.platform == Music.Platform.YT || item.platform == Music.Platform.YT2) {
            Glide.with(mContent!!)
                .load(imgUrl)
                .placeholder(R.drawable.ic_album_icon)
                .error(R.drawable.ic_album_icon)
                .circleCrop()
                .into(holder.mCoverView)
        } else {
            // clear cancels any load still pending for this recycled view, so a late cover cannot
            // overwrite the album icon set next.
            Glide.with(mContent!!).clear(holder.mCoverView)
            holder.mCoverView.setImageResource(R.drawable.ic_album_icon)
        }

        holder.mView.tag = item
        holder.mView.setOnClickListener(mOnClickListener)
        // Both icon listeners are replaced on every bind, and they pass on the tapped view
        // together with the position of that bind.
        holder.mAuditionView.setOnClickListener { v: View? ->
            if (musicListItemSubItemClickListener != null) {
                musicListItemSubItemClickListener!!.onPlayIconClick(v!!, position)
            }
        }
        holder.mDownloadView.setOnClickListener { v: View? ->
            if (musicListItemSubItemClickListener != null) {
                musicListItemSubItemClickListener!!.onDownIconClick(v!!, position)
            }
        }

        holder.mAuditionView.tag = holder.mAuditionView

    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    /**
     * 用新数据替换全部条目
     */
    fun addAll(dataList: List<Music>) {
        // Clearing first means the adapter's rows become exactly dataList. Since mValues is the
        // caller's list, its contents change too. Passing this adapter's own dataList in leaves it
        // empty, because clear empties that same list before the copy.
        mValues.clear()
        mValues.addAll(dataList)
    }

    /**
     * 追加一页数据
     */
    fun addPage(dataList: List<Music>) {
        // New items go after the existing ones; for example 20 rows plus a page of 20 gives 40,
        // with the new items at positions 20 to 39. No notify call is made here.
        mValues.addAll(dataList)
    }

    /**
     * This returns the backing list itself, not a copy, so changes made through it change the
     * adapter's rows.
     */
    val dataList: ArrayList<Music>
        get() = mValues

    /**
     * 监听音乐条目点击
     */
    interface OnItemClickListener {
        fun onItemClick(item: Music?)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    /**
     * 监听音乐条目子图标点击
     */
    fun setOnSubIconClickListener(listener: D_OnMusicListItemSubItemClickListener) {
        musicListItemSubItemClickListener = listener
    }

    private var mListener: OnItemClickListener? = null

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mIdView: TextView = mView.findViewById(R.id.tv_song_name)
        val mContentView: TextView = mView.findViewById(R.id.tv_singer_name)
        val mCoverView: ImageView = mView.findViewById(R.id.iv_album)
        val mAuditionView: ImageView = mView.findViewById(R.id.iv_music_list_audition)
        val mDownloadView: ImageView = mView.findViewById(R.id.iv_music_list_download)


        override fun toString(): String {
            return super.toString() + " '" + mContentView.text + "'"
        }
    }

    //条目点击事件
    private val mOnClickListener = View.OnClickListener { view ->
        val item = view.tag as Music
        if (mListener != null) {
            mListener!!.onItemClick(item)
        }
    }
}
