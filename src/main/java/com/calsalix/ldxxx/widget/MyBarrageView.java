/*
 * Shows comments as horizontally scrolling rows: setLines builds the row RecyclerViews, then
 * setBarrageInfos repeats the comments to at least 100, deals them over the first three rows and
 * starts a BarrageScroller on each. Each scroller binds its row to a BarrageAdapter and reposts a
 * runnable on that row that moves it by a random per-row step and jumps back to the start at the
 * end. The rows list is the shared state, so setLines must have added at least three rows before
 * setBarrageInfos runs.
 */
package com.calsalix.ldxxx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calsalix.ldxxx.R;
import com.calsalix.drawad.adUtils.DensityUtils;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseViewHolder;
import com.belranex.answer.model.BulletScreenBean;
import com.calsalix.ldxxx.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyBarrageView extends LinearLayout {
    /**
     * Filled only by setLines, which appends on every call; setBarrageInfos reads indexes 0 to 2
     * only.
     */
    public List<RecyclerView> rows = new ArrayList<>();
    public ArrayList<BulletScreenBean> barrageInfos = new ArrayList<>();

    public MyBarrageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setBarrageInfos(ArrayList<BulletScreenBean> infos) {
        // Null or empty input returns early, so the rows keep scrolling their previous data.
        if (infos == null || infos.size() == 0) {
            return;
        }
        // Whole copies are appended until the list holds at least 100, e.g. 30 entries give 4
        // copies, 120 items. A later call starts over with its own comments.
        barrageInfos.clear();
        while (barrageInfos.size() < 100) {
            barrageInfos.addAll(infos);
        }
        System.out.println("this.barrageInfos.size():" + barrageInfos.size());

        ArrayList<BulletScreenBean> row0 = new ArrayList<>();
        ArrayList<BulletScreenBean> row1 = new ArrayList<>();
        ArrayList<BulletScreenBean> row2 = new ArrayList<>();

        // Item i goes to row i % 3, so row sizes differ by at most one, e.g. 100 items give 34, 33
        // and 33, and 120 give 40 each.
        for (int i = 0; i < barrageInfos.size(); i++) {
            if (i % 3 == 0) {
                row0.add(barrageInfos.get(i));
            } else if (i % 3 == 1) {
                row1.add(barrageInfos.get(i));
            } else if (i % 3 == 2) {
                row2.add(barrageInfos.get(i));
            }
        }
        System.out.println("size0:" + row0.size());
        System.out.println("size1:" + row1.size());
        System.out.println("size2:" + row2.size());
        // Each new scroller sets a new adapter on its row, so a scroller from an earlier call
        // stops at its next adapter check.
        new BarrageScroller(rows.get(0), row0);
        new BarrageScroller(rows.get(1), row1);
        new BarrageScroller(rows.get(2), row2);
    }

    public void setLines(int lineNum) {
        // Clipping is turned off here and on each row so item content can draw past the bounds.
        setClipChildren(false);
        // Rows are appended, not replaced, so a second call doubles the number of rows.
        for (int i = 0; i < lineNum; i++) {
            RecyclerView recyclerView = new RecyclerView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each row is 30 dp tall with 12 dp above it, converted to pixels for the current
            // density.
            layoutParams.height = DensityUtils.dp2px(getContext(), 30.0F);
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), 12.0F);
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setClipChildren(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {};
            recyclerView.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rows.add(recyclerView);
            addView(recyclerView);
        }
    }

    //<editor-fold desc="BarrageScroller">
    public class BarrageScroller {
        public RecyclerView recyclerView;
        public int scrollStep = 100;
        public BarrageAdapter adapter;

        /**
         * Replaces the row's layout manager with a fresh horizontal one, binds the list and starts
         * the first scroll tick after 100 ms.
         */
        public BarrageScroller(RecyclerView recyclerView, ArrayList<BulletScreenBean> barrageInfos) {
            this.recyclerView = recyclerView;
            LinearLayoutManager layoutManager = new LinearLayoutManager(MyBarrageView.this.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new BarrageAdapter(barrageInfos);
            recyclerView.setAdapter(adapter);
            // Replaces the default 100 with one of 5, 15, 25, 35 or 45 pixels per tick, e.g.
            // nextInt returning 3 gives 35, so the rows move at different speeds.
            scrollStep = new Random().nextInt(5) * 10 + 5;
            recyclerView.postDelayed(scrollRunnable, 100);
        }

        /**
         * Every run reposts itself on the row after 100 ms, so it waits while the row is off the
         * window. It stops once a later setBarrageInfos gave the row a new adapter.
         */
        public Runnable scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getAdapter() != adapter) return;
                // At the end the row jumps back to item 0 without animation; otherwise it scrolls
                // smoothly by this row's step.
                if (isAtEnd(recyclerView)) {
                    recyclerView.scrollToPosition(0);
                    recyclerView.postDelayed(scrollRunnable, 100);
                } else {
                    recyclerView.smoothScrollBy(scrollStep, 0);
                    recyclerView.postDelayed(scrollRunnable, 100);
                }
            }
        };

        public boolean isAtEnd(RecyclerView recyclerView) {
            if (recyclerView == null) {
                return false;
            }
            // The row counts as finished when the visible width plus the scrolled distance reaches
            // the total content width, e.g. extent 300 plus offset 700 against range 1000.
            return recyclerView.computeHorizontalScrollExtent() + recyclerView.computeHorizontalScrollOffset() >= recyclerView.computeHorizontalScrollRange();
        }
    }
    //</editor-fold>

    //<editor-fold desc="BarrageAdapter">
    public class BarrageAdapter extends BaseQuickAdapter<BulletScreenBean, BaseViewHolder> {
        public int[] icons = new int[]{R.drawable.bg_bullet_comment_1, R.drawable.bg_bullet_comment_2, R.drawable.bg_bullet_comment_3};

        public BarrageAdapter(List<BulletScreenBean> data) {
            super(R.layout.item_barrage, data);
        }

        @Override
        public void convert(BaseViewHolder helper, BulletScreenBean item) {
            try {
                // A failed icon load is swallowed so the text and background are still set.
                ImageLoader.loadIcon(MyBarrageView.this.getContext(), item.getIconPath(), helper.getView(R.id.iconView));
            }catch (Exception e){

            }
            helper.setText(R.id.textView, item.getMessage());
            // A background is drawn at random on every bind, so an item can change background when
            // it is rebound while scrolling.
            helper.getConvertView().setBackground(MyBarrageView.this.getResources().getDrawable(icons[new Random().nextInt(icons.length)]));
        }
    }
    //</editor-fold>
}
