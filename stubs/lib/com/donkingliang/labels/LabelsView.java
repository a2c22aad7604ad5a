// Stand-in for the LabelsView library (not served by any registry here): only the members this app calls.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lays out one TextView label per string, left to right, wrapping to a new row when a label does
 * not fit. At most one label is selected; a selected label is drawn filled, with white text.
 */
public class LabelsView extends ViewGroup {

    public interface OnLabelClickListener {
        void onLabelClick(View label, String labelText, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(View label, String labelText, boolean isSelect, int position);
    }

    private static final int COLOR = 0xFFE73147;

    private final int gap;
    private OnLabelClickListener clickListener;
    private OnLabelSelectChangeListener selectChangeListener;
    private int selected = -1;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No XML attributes are read here, so the gap between labels and between rows is always
        // 8dp and the label colours are fixed, while the library takes spacing, colours and text
        // style from its layout attributes.
        gap = dp(8);
    }

    /** Replaces the labels with one per string; none is selected. */
    public void setLabels(ArrayList<String> labels) {
        removeAllViews();
        selected = -1;
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setGravity(Gravity.CENTER);
            label.setPadding(dp(12), dp(6), dp(12), dp(6));
            label.setOnClickListener(v -> onLabelClicked(position));
            show(label, false);
            addView(label);
        }
    }

    /** Selects the label at each position in turn; as only one can be selected, the last valid one stays. */
    public void setSelects(int... positions) {
        for (int position : positions) {
            if (position >= 0 && position < getChildCount()) {
                select(position, false);
            }
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        clickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        selectChangeListener = listener;
    }

    private void onLabelClicked(int position) {
        // Every click here selects the clicked label, as in the library's single-select mode; no
        // selectType is read, so the library's other selection modes are not imitated.
        select(position, true);
        if (clickListener != null) {
            TextView label = (TextView) getChildAt(position);
            clickListener.onLabelClick(label, label.getText().toString(), position);
        }
    }

    private void select(int position, boolean report) {
        if (position == selected) {
            return;
        }
        int previous = selected;
        selected = position;
        if (previous >= 0) {
            changed(previous, false, report);
        }
        changed(position, true, report);
    }

    private void changed(int position, boolean isSelect, boolean report) {
        TextView label = (TextView) getChildAt(position);
        show(label, isSelect);
        if (report && selectChangeListener != null) {
            selectChangeListener.onLabelSelectChange(label, label.getText().toString(), isSelect, position);
        }
    }

    private void show(TextView label, boolean isSelect) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        background.setStroke(dp(1), isSelect ? COLOR : Color.LTGRAY);
        background.setColor(isSelect ? COLOR : Color.WHITE);
        label.setBackground(background);
        label.setTextColor(isSelect ? Color.WHITE : Color.DKGRAY);
        label.setSelected(isSelect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            widest = Math.max(widest, x);
            x += gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(widest + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
