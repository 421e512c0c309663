/*
 * These tests run BaseQuickAdapter through a small subclass bound to a real RecyclerView inside an
 * activity. The first checks that the load-more footer asks for the next page once per layout. It
 * does not ask again until loadMoreComplete, and stops when setEnableLoadMore(false) is called.
 * The second checks that taps on a row and on a registered child view report data positions. Each
 * test lays the list out by hand with layOut, which measures, lays out and then drains the main
 * looper so that callbacks posted during layout run before the asserts.
 */
package com.calsalix.ldxxx.base.recyclerviewbase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calsalix.ldxxx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {
    /**
     * Each string is bound to textView, and iconView is registered as a child view whose clicks go
     * to the child-click listener.
     */
    static class Rows extends BaseQuickAdapter<String, BaseViewHolder> {
        Rows(List<String> data) {
            super(R.layout.item_barrage, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.textView, item);
            helper.addOnClickListener(R.id.iconView);
        }
    }

    private RecyclerView list;
    private Rows adapter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // Arrays.asList alone gives a fixed-size list, so the rows sit in a growable ArrayList.
        adapter = new Rows(new ArrayList<>(Arrays.asList("a", "b")));
        list.setAdapter(adapter);
    }

    private void layOut() {
        // 1080 by 1920 is tall enough for every row and the footer to be laid out at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void footerAsksForEachNextPageOnceUntilTurnedOff() {
        // A one-element array lets the lambda count the asks.
        int[] asked = {0};
        adapter.setOnLoadMoreListener(() -> asked[0]++, list);
        layOut();
        // The first layout shows the footer, which asks once.
        assertEquals(1, asked[0]);
        layOut();
        assertEquals("no second ask while a page is loading", 1, asked[0]);

        adapter.addData(Arrays.asList("c"));
        adapter.loadMoreComplete();
        layOut();
        // After loadMoreComplete the footer asks again on the next layout, and only once.
        assertEquals(2, asked[0]);
        // Three rows ("a", "b", "c") plus the footer make 4 children.
        assertEquals(4, list.getChildCount());

        adapter.setEnableLoadMore(false);
        layOut();
        // With load more off, the footer row is gone, leaving the 3 data rows, and nothing more is
        // asked.
        assertEquals(3, list.getChildCount());
        assertEquals(2, asked[0]);
    }

    @Test
    public void rowAndChildTapsReportTheDataPosition() {
        // -1 marks "never called"; the child listener writes -2 if the click came from any view
        // other than iconView.
        int[] tapped = {-1, -1};
        adapter.setOnItemClickListener((a, view, position) -> tapped[0] = position);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            tapped[1] = view.getId() == R.id.iconView ? position : -2;
            return false;
        });
        layOut();
        // Child 1 is the row for "b", which reports position 1. The icon inside child 0 reports
        // position 0.
        list.getChildAt(1).performClick();
        list.getChildAt(0).findViewById(R.id.iconView).performClick();
        assertEquals(1, tapped[0]);
        assertEquals(0, tapped[1]);
    }
}
