/*
 * Binds a list of downloaded Music items to rows showing song name, singer name and a round cover,
 * and passes taps on to listeners set by the caller. One shared click listener reads the Music
 * stored as the row's tag and hands it to OnItemClickListener. The more button reports the item
 * and its position to D_OnMoreClickListener. onCreateViewHolder captures the context that Glide
 * uses in onBindViewHolder, so binding relies on a holder having been created first.
 */
package com.calnotra.bnewmusicplayer.adownload

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calnotra.bnewmusicplayer.asearch.D_OnMusicListItemSubItemClickListener
import com.calnotra.bnewmusicplayer.model.Music
import com.freemusic.downloader.rtyyr12.R

/**
 * [RecyclerView.Adapter] that displays downloaded [Music] items.
 */
class D_MyDownloadQqRecyclerViewAdapter(

    private var mValues: ArrayList<Music>

) : RecyclerView.Adapter<D_MyDownloadQqRecyclerViewAdapter.ViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder; the !! calls in onBindViewHolder rely on it.
     */
    private var mContext: Context? = null
    private var mMoreClickListener: D_OnMoreClickListener? = null
    private var musicListItemSubItemClickListener: D_OnMusicListItemSubItemClickListener? = null

    private val mOnClickListener: View.OnClickListener

        init {
            // All rows share this listener. It takes the item from the clicked view's tag, which
            // onBindViewHolder sets, so the tag must be a Music or the cast throws.
            mOnClickListener = View.OnClickListener { v ->
                val item = v.tag as Music
                // If no listener is set, the tap is ignored.
                mListener?.onItemClick(item)
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.d_adapter_download_qq_list, parent, false)
        mContext = parent.context
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]

        val localCoverPath = item.albumLocalPath
        holder.mSongNameView.text = item.songName
        holder.mSingerNameView.text = item.singerName


        // getLocalPath() must not be null, or this throws. Items ending in ".mp4" show a frame of
        // the video, others their album cover; a null cover path shows the default cover, so a
        // recycled row keeps nothing of the item it showed before.
        if (item.localPath!!.endsWith(".mp4")) {
            Glide.with(mContext!!)
                .load(item.localPath)
                .placeholder(R.drawable.d_ic_music_default_cover)
                .circleCrop()
                .into(holder.mCoverView)
        } else {
            Glide.with(mContext!!)
                .load(localCoverPath)
                .placeholder(R.drawable.d_ic_music_default_cover)
                .circleCrop()
                .into(holder.mCoverView)
        }

        // The tag is set again on every bind, so a recycled row reports the item it shows now.
        with(holder.mView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }

        // Item and position are captured at bind time: row 3 reports (mValues[3], 3) until it is
        // bound again.
        holder.ibMore.setOnClickListener {
            mMoreClickListener?.onMoreClickListener(item, position)
        }

    }

    override fun getItemCount(): Int = mValues.size

    /**
     * Returns the backing list itself, not a copy; changes to it appear only after the matching
     * RecyclerView notify call.
     */
    fun getDataList(): ArrayList<Music> {
        return mValues
    }

    /**
     * Looks up the four row views once per holder, so binding does no view lookups.
     */
    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mSongNameView: TextView = mView.findViewById(R.id.tv_song_name)
        val mSingerNameView: TextView = mView.findViewById(R.id.tv_singer_name)
        val mCoverView: ImageView = mView.findViewById(R.id.iv_album)
        val ibMore: ImageButton = mView.findViewById(R.id.ib_more)

        override fun toString(): String {
            return super.toString() + " '" + mSingerNameView.text + "'"
        }
    }

    /**
     * Set through setOnItemClickListener; it stays null until then.
     */
    private var mListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(item: Music)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    fun setOnMoreClickListener(listener: D_OnMoreClickListener) {
        mMoreClickListener = listener
    }

    fun setOnSubIconClickListener(listener: D_OnMusicListItemSubItemClickListener) {
        musicListItemSubItemClickListener = listener
    }
}
