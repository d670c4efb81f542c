/*
 * Inflates one row layout for every position. For each visible row it passes the item at that
 * position to the subclass's convert. The list is held by reference, so a change to it shows only
 * after the adapter is notified.
 */
package com.calnotra.bnewmusicplayer.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over one item layout; subclasses fill each row in convert.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    /**
     * The layout resource inflated for every row.
     */
    private final int mItemLayoutId;

    public BaseAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        return new BaseHolder(LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // The holder is reused across positions, so convert must set every view it uses.
        convert(position, holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // The row count always follows the current size of the list.
        return mDatas.size();
    }

    public abstract void convert(int position, BaseHolder holder, T item);
}
