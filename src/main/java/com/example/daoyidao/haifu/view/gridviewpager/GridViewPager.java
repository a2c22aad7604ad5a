/*
 * A ViewPager that pages through a list of Model items, with pageSize cells per page in one row.
 * init installs a PagerAdapter that builds each page on demand, and cell builds one vertical
 * image-and-name cell whose image Glide loads from AppService.http_img plus the model's url.
 * Clicks report the page, the item's index across the whole list, and its name. Both listeners are
 * read at click time, so they can be set after init. setPageSize belongs before init, because the
 * adapter reads pageSize live.
 */
package com.example.daoyidao.haifu.view.gridviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppService;

import java.util.List;

/**
 * 分页的图标格子: 每页一行 pageSize 格 (图片 + 名字), 左右翻页。
 * 各页连成一长行, 点击回调 (页号, 在全部格子中的列号, 名字)。
 */
public class GridViewPager extends ViewPager {

    private int pageSize = 5;
    private GridItemClickListener gridItemClickListener;
    private GridItemLongClickListener gridItemLongClickListener;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewPager setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GridViewPager setGridItemClickListener(GridItemClickListener listener) {
        gridItemClickListener = listener;
        return this;
    }

    public GridViewPager setGridItemLongClickListener(GridItemLongClickListener listener) {
        gridItemLongClickListener = listener;
        return this;
    }

    public void init(final List<Model> data) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Ceiling division, so pageSize must be positive: 12 items at 5 per page make
                // (12+4)/5 = 3 pages.
                return (data.size() + pageSize - 1) / pageSize;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                LinearLayout row = new LinearLayout(getContext());
                // Every page gets exactly pageSize slots of weight 1. On the last page of 12
                // items, indexes 10 and 11 are cells and 12 to 14 are blank Views, which keep the
                // cells as wide as on full pages.
                for (int i = page * pageSize; i < (page + 1) * pageSize; i++) {
                    row.addView(i < data.size() ? cell(page, i, data.get(i)) : new View(getContext()),
                            new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                }
                container.addView(row);
                // The row itself is the page key: isViewFromObject compares it by identity and
                // destroyItem removes it.
                return row;
            }

            @Override
            public void destroyItem(ViewGroup container, int page, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private View cell(final int page, final int index, final Model model) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        ImageView img = new ImageView(getContext());
        // 40 dp converted to pixels for this screen's density.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        cell.addView(img, new LinearLayout.LayoutParams(size, size));
        // The same placeholder shows while loading and on error, and centerCrop fills the square.
        Glide.with(getContext()).load(AppService.http_img + model.getUrl())
                .apply(new RequestOptions().placeholder(R.mipmap.main_1_default_picture)
                        .error(R.mipmap.main_1_default_picture).dontAnimate().centerCrop())
                .into(img);
        TextView name = new TextView(getContext());
        name.setText(model.getName());
        cell.addView(name);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridItemClickListener != null) {
                    gridItemClickListener.click(page, index, model.getName());
                }
            }
        });
        cell.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (gridItemLongClickListener != null) {
                    gridItemLongClickListener.click(page, index, model.getName());
                }
                // Returning true consumes the long press even when no listener is set, so no click
                // follows it.
                return true;
            }
        });
        return cell;
    }
}
