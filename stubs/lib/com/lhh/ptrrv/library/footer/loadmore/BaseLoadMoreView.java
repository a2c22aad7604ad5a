// Stand-in for the PullToRefreshRecyclerView library (not served by any registry here): only the members this app calls.
package com.lhh.ptrrv.library.footer.loadmore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Load-more footer drawn below the last child of a list while more items load: the load-more
 * string, centred in a band of {@link #getLoadMorePadding()} pixels.
 */
public class BaseLoadMoreView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int loadMorePadding;
    private String loadmoreString = "加载中...";

    public BaseLoadMoreView(Context context, RecyclerView recyclerView) {
        float density = context.getResources().getDisplayMetrics().density;
        loadMorePadding = Math.round(50 * density);
        paint.setColor(Color.GRAY);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void onDrawLoadMore(Canvas c, RecyclerView parent) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View last = parent.getChildAt(parent.getChildCount() - 1);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) last.getLayoutParams();
        float top = last.getBottom() + params.bottomMargin;
        float x = (parent.getPaddingLeft() + parent.getWidth() - parent.getPaddingRight()) / 2f;
        float y = top + loadMorePadding / 2f - (paint.descent() + paint.ascent()) / 2f;
        c.drawText(loadmoreString, x, y, paint);
    }

    public int getLoadMorePadding() {
        return loadMorePadding;
    }

    public void setLoadMorePadding(int padding) {
        loadMorePadding = padding;
    }

    public String getLoadmoreString() {
        return loadmoreString;
    }

    public void setLoadmoreString(String text) {
        loadmoreString = text;
    }
}
