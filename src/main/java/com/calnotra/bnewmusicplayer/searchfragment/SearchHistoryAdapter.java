/*
 * Binds search history strings to RecyclerView rows, one string per row, and passes the tapped
 * row's string to a single listener set through setOnItemClickListener.
 */
package com.calnotra.bnewmusicplayer.searchfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.freemusic.downloader.rtyyr12.R;

import java.util.List;

/**
 * Shows search history strings straight from the caller's list: the caller edits that list and
 * calls notifyDataSetChanged().
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.MyViewHolder> {

    private final List<String> data;
    private IOnItemClickListener iOnItemClickListener;
    public final LayoutInflater inflater;

    public SearchHistoryAdapter(Context context, List<String> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
        // PREVENT_WHEN_EMPTY holds back restoring saved scroll state until the list has items, so
        // an empty list at restore time does not lose the position.
        setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        iOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        String info = data.get(position);
        // Equal strings share an id, and a null entry maps to -1.
        return info == null ? -1 : info.hashCode();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false applies the parent's layout params without attaching the row, because
        // RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.f_d_item_search_history, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String info = data.get(position);
        // 绑定时的监听器
        IOnItemClickListener listener = iOnItemClickListener;
        holder.historyInfo.setText(info);
        // The listener and string are captured when the row is bound, so a listener set later only
        // reaches rows bound after it.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    int pos = holder.getBindingAdapterPosition();
                    // A holder that is being removed or is not yet laid out reports NO_POSITION,
                    // and its tap is dropped.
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
}
