/*
 * Draws the load-more footer of a RecyclerView: a grey ring with a black arc that advances on each
 * draw call, and the library's load-more text beside it. The drawing is placed half the load-more
 * padding below the last laid-out child.
 */
package com.example.daoyidao.haifu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lhh.ptrrv.library.footer.loadmore.BaseLoadMoreView;

public class DemoLoadMoreView extends BaseLoadMoreView {
    private int mCircleSize = 25;
    private int mProgress = 30;
    private int mCircleOffset = 70;
    private Paint paint = new Paint();
    private RectF oval = new RectF();

    public DemoLoadMoreView(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public void onDrawLoadMore(Canvas c, RecyclerView parent) {
        super.onDrawLoadMore(c, parent);
        // The equality test works because stepping by 5 from 30 reaches 100 exactly; the arc then
        // restarts from 0.
        mProgress += 5;
        if (mProgress == 100) {
            mProgress = 0;
        }
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

        final int childSize = parent.getChildCount();
        // Anchors on the last child currently attached, so at least one child must be laid out.
        final View child = parent.getChildAt(childSize - 1);
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int top = child.getBottom() + layoutParams.bottomMargin;
        final int bottom = top + getLoadMorePadding() / 2;
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        // The centre x is half the inner width minus the offset: a width of 1080 with no padding
        // puts the ring at x 470.
        c.drawCircle((right - left) / 2 - mCircleOffset, bottom, mCircleSize, paint);

        paint.setColor(Color.BLACK);
        oval.set((right - left) / 2 - mCircleOffset - mCircleSize, bottom - mCircleSize,
                (right - left) / 2 - mCircleOffset + mCircleSize, bottom + mCircleSize);
        // Starts at 12 o'clock and sweeps clockwise; at mProgress 30 the sweep is 108 degrees.
        c.drawArc(oval, -90, 360 * (mProgress / 100.0f), false, paint);

        paint.reset();
        paint.setStrokeWidth(3);
        paint.setTextSize(40);
        paint.setColor(Color.BLACK);
        c.drawText(getLoadmoreString(), (right - left) / 2, bottom + 10, paint);
    }
}
