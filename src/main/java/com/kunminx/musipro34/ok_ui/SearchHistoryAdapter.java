package com.kunminx.musipro34.ok_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.freemusic.downloader.rtyyr12.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows search history strings. Rows are compared by string equality, so two equal entries count
 * as the same item.
 */
public class SearchHistoryAdapter extends ListAdapter<String, SearchHistoryAdapter.MyViewHolder> {

    public static final DiffUtil.ItemCallback<String> DIFF_CALLBACK = new DiffUtil.ItemCallback<String>() {
        @Override
        public boolean areItemsTheSame(@NonNull String oldItem, @NonNull String newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull String oldItem, @NonNull String newItem) {
            return oldItem.equals(newItem);
        }
    };

    public IOnItemClickListener iOnItemClickListener;
    public final LayoutInflater inflater;

    public SearchHistoryAdapter(Context context) {
        super(DIFF_CALLBACK);
        inflater = LayoutInflater.from(context);
        // Scroll state is restored only after the list has items.
        setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    @Override
    public long getItemId(int position) {
        String info = getItem(position);
        // A null row gets -1. Equal strings share an id because it comes from hashCode.
        return info == null ? -1 : info.hashCode();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.f_d_item_search_history, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String info = getItem(position);
        // 绑定时的监听器
        IOnItemClickListener listener = iOnItemClickListener;
        holder.historyInfo.setText(info);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // A holder that is no longer bound has no position, and its tap is dropped.
                    int pos = holder.getBindingAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onItemClick(info);
                }
            }
        });
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public final View root;
        public final TextView historyInfo;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            historyInfo = itemView.findViewById(R.id.tv_item_search_history);
        }
    }

    /**
     * Submits a copy, so later edits to the caller's list do not reach the differ. Null clears all
     * rows.
     */
    public void submitData(List<String> data) {
        if (data == null) {
            submitList(null);
        } else {
            submitList(new ArrayList<>(data));
        }
    }
}
