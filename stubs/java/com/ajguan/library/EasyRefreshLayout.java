// Stand-in for EasyRefreshLayout (com.ajguan.library): no registry serves this library.
// A small load-more layout around a RecyclerView child: when the child shows its last item, the
// load-more model is not NONE and no load is running, every registered EasyEvent gets
// onLoadMore() once, until closeLoadView(). Pull to refresh is only the flag.
package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class EasyRefreshLayout extends FrameLayout {

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    private final List<EasyEvent> easyEvents = new ArrayList<>();
    private LoadModel loadMoreModel = LoadModel.COMMON_MODEL;
    private boolean enablePullToRefresh = true;
    private boolean loading;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            checkLoadMore(recyclerView);
        }
    };

    public EasyRefreshLayout(Context context) {
        super(context);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(scrollListener);
        }
    }

    public void setEnablePullToRefresh(boolean enable) {
        this.enablePullToRefresh = enable;
    }

    public LoadModel getLoadMoreModel() {
        return loadMoreModel;
    }

    public void setLoadMoreModel(LoadModel model) {
        this.loadMoreModel = model;
    }

    public void addEasyEvent(EasyEvent event) {
        easyEvents.add(event);
    }

    /** Ends the running load, so the next scroll to the end loads again. */
    public void closeLoadView() {
        loading = false;
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        if (loadMoreModel == LoadModel.NONE || loading) return;
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean atEnd = layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == adapter.getItemCount() - 1
                : !recyclerView.canScrollVertically(1);
        if (!atEnd) return;
        loading = true;
        for (EasyEvent event : new ArrayList<>(easyEvents)) {
            event.onLoadMore();
        }
    }
}
