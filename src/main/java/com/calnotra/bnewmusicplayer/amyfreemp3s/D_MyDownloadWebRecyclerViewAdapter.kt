/*
 * Shows a list of Music rows with song name and singer, and passes taps on them to listeners that
 * the host sets. The list has no element type, and every element is cast to Music when it is
 * bound. All row taps go through one shared listener, which reads the item from the row view's
 * tag. The more button reports the item together with its position. Each listener is optional, and
 * a tap is ignored while its listener is null.
 */
package com.calnotra.bnewmusicplayer.amyfreemp3s

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnotra.bnewmusicplayer.adownload.D_OnMoreClickListener
import com.calnotra.bnewmusicplayer.asearch.D_OnMusicListItemSubItemClickListener
import com.calnotra.bnewmusicplayer.model.Music
import com.freemusic.downloader.rtyyr12.R

/**
 * mValues is an ArrayList of any type, so a non-Music element throws ClassCastException when its
 * row is bound.
 */
class D_MyDownloadWebRecyclerViewAdapter(private var mValues: ArrayList<*>): RecyclerView.Adapter<D_MyDownloadWebRecyclerViewAdapter.ViewHolder>() {
    private var mContent: Context? = null
    private var mMoreClickListener: D_OnMoreClickListener? = null
    private var musicListItemSubItemClickListener: D_OnMusicListItemSubItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.d_vip_adapter_download_qq_list, parent, false)
        mContent = parent.context
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position] as Music
        val imgUrl = item.albumLocalPath
        holder.mIdView.text = item.songName
        holder.mContentView.text = item.singerName
        // The tag is how the shared mOnClickListener finds this row's item, so it must be set on
        // every bind, including for recycled views.
        holder.mView.tag = item
        holder.mView.setOnClickListener(mOnClickListener)
        // Each bind sets a new listener, replacing the one from the row's previous item, so the
        // item and position captured here are those of the current bind.
        holder.ibMore.setOnClickListener(View.OnClickListener { v ->
            if (mMoreClickListener != null) {
                mMoreClickListener!!.onMoreClickListener(item, position)
            }
        })
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(
        mView
    ) {
        val mIdView: TextView
        val mContentView: TextView
        val mCoverView: ImageView
        val ibMore: ImageButton

        override fun toString(): String {
            return super.toString() + " '" + mContentView.text + "'"
        }

        /**
         * Each view is looked up once when the holder is created and then reused across binds.
         */
        init {
            mIdView = mView.findViewById(R.id.tv_song_name)
            mContentView = mView.findViewById(R.id.tv_singer_name)
            mCoverView = mView.findViewById(R.id.iv_album)
            ibMore = mView.findViewById(R.id.ib_more)
        }
    }

    private var mListener: OnItemClickListener? = null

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
     * 监听更多点击
     */
    fun setOnMoreClickListener(listener: D_OnMoreClickListener) {
        mMoreClickListener = listener
    }

    /**
     * 监听音乐条目子图标点击
     */
    fun setOnSubIconClickListener(listener: D_OnMusicListItemSubItemClickListener) {
        musicListItemSubItemClickListener = listener
    }

    //条目点击事件
    private val mOnClickListener = View.OnClickListener { view ->
        val item = view.tag as Music
        if (mListener != null) {
            mListener!!.onItemClick(item)
        }
    }

}
