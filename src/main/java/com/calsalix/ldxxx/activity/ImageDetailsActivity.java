/*
 * Pages vertically through the list passed in the intent, using the shared HomeViewPager2Adapter,
 * then jumps straight to the chosen page.
 */
package com.calsalix.ldxxx.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.adapter.HomeViewPager2Adapter;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;

import java.util.ArrayList;

/**
 * The images a list sends ("videos", "position"), one full-screen page each, opened at position.
 */
public class ImageDetailsActivity extends AppCompatActivity {
    public ViewPager2 viewPager2;
    public HomeViewPager2Adapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);
        viewPager2 = findViewById(R.id.view_pager2);
        // The list arrives as a serializable extra cast to the list type. The trailing 1 is handed
        // to the adapter as is.
        adapter = new HomeViewPager2Adapter(this, (ArrayList<MediaDetailsInfo>) getIntent().getSerializableExtra("videos"), 1);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager2.setAdapter(adapter);
        // false skips the scroll animation. A missing position opens the first page.
        viewPager2.setCurrentItem(getIntent().getIntExtra("position", 0), false);
    }
}
