// Stand-in for the PullToRefreshRecyclerView library (not served by any registry here): only the members this app calls.
package com.lhh.ptrrv.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lhh.ptrrv.library.footer.loadmore.BaseLoadMoreView;

/**
 * A pull-to-refresh layout around a RecyclerView that asks its {@link PagingableListener} for more
 * items once the last item is on screen, and draws a load-more footer while they load.
 */
public class PullToRefreshRecyclerView extends SwipeRefreshLayout {

    public interface PagingableListener {
        void onLoadMoreItems();
    }

    private final RecyclerView recyclerView;
    private BaseLoadMoreView footer;
    private PagingableListener pagingableListener;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;
    private int loadMoreStart;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        footer = new BaseLoadMoreView(context, recyclerView);
        recyclerView.addItemDecoration(new FooterDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (atEnd()) {
                    // Posted, as the listener may change the adapter and this can run inside a layout.
                    loadingMore = true;
                    loadMoreStart = view.getAdapter().getItemCount();
                    view.post(() -> {
                        if (loadingMore && pagingableListener != null) {
                            view.invalidateItemDecorations();
                            pagingableListener.onLoadMoreItems();
                        }
                    });
                }
            }
        });
    }

    private boolean atEnd() {
        if (pagingableListener == null || !loadMoreEnabled || loadingMore
                || recyclerView.getAdapter() == null || recyclerView.getChildCount() == 0) {
            return false;
        }
        int count = recyclerView.getAdapter().getItemCount();
        View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        return count > 0 && recyclerView.getChildAdapterPosition(last) == count - 1;
    }

    /** Enables or disables the pull-down gesture. */
    public void setSwipeEnable(boolean enable) {
        setEnabled(enable);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setPagingableListener(PagingableListener listener) {
        pagingableListener = listener;
    }

    public void setLoadMoreFooter(BaseLoadMoreView footer) {
        this.footer = footer;
    }

    public void setLoadmoreString(String text) {
        footer.setLoadmoreString(text);
    }

    /** Stops the refreshing spinner. */
    public void setOnRefreshComplete() {
        setRefreshing(false);
    }

    /** Ends the loading-more state and hides the footer. */
    public void setOnLoadMoreComplete() {
        if (loadingMore) {
            loadingMore = false;
            recyclerView.invalidateItemDecorations();
        }
    }

    /**
     * Ends refreshing and loading more. With hasMoreItems false, reaching the end no longer asks
     * for more items. With needSetSelection true, scrolls to the first item added by the load.
     */
    public void onFinishLoading(boolean hasMoreItems, boolean needSetSelection) {
        setRefreshing(false);
        setOnLoadMoreComplete();
        loadMoreEnabled = hasMoreItems;
        if (needSetSelection && recyclerView.getAdapter() != null
                && recyclerView.getAdapter().getItemCount() > loadMoreStart) {
            recyclerView.scrollToPosition(loadMoreStart);
        }
    }

    /** Leaves room below the last item and draws the footer there while more items load. */
    private class FooterDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (loadingMore && parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.set(0, 0, 0, footer.getLoadMorePadding());
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (loadingMore && parent.getChildCount() > 0) {
                footer.onDrawLoadMore(c, parent);
            }
        }
    }
}
