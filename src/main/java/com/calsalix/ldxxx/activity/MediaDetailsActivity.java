/*
 * Opens a media detail screen. It carries a MediaDetailsInfo list, a type, a start position, a
 * page and a category id through the Intent, then hands them on unchanged to a MediaFragment
 * placed in frameLayout. start writes the extras under the keys initView reads back and then
 * copies into the fragment's argument Bundle.
 */
package com.calsalix.ldxxx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.base.BaseActivity;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;
import com.calsalix.ldxxx.fragment.MediaFragment;

import java.util.ArrayList;

public class MediaDetailsActivity extends BaseActivity {


    public ArrayList<MediaDetailsInfo> list = new ArrayList<>();
    public int type;
    public int position;
    /**
     * Stays -1 both before initView and when the page extra is absent.
     */
    public int page = -1;
    public int categoryId;


    public MediaFragment mediaFragment;

    @BindView(R.id.frameLayout)
    public FrameLayout frameLayout;
    /**
     * The list travels as a Serializable extra, so the MediaDetailsInfo elements must be
     * serializable for it to be written.
     */
    public static void start(Context context, int type, ArrayList<MediaDetailsInfo> list, int position,int page,int categoryId) {
        context.startActivity(new Intent(context, MediaDetailsActivity.class)
                .putExtra("type", type)
                .putExtra("list", list)
                .putExtra("position", position)
                .putExtra("page", page)
                .putExtra("categoryId", categoryId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_details;
    }

    @Override
    public void initView() {
        // With no extras every field keeps its default (type, position and categoryId 0, page -1,
        // empty list), and the fragment is still created with those values.
        if (getIntent().getExtras() != null) {
            // type and position are unboxed from get(), so a missing key throws
            // NullPointerException; page and categoryId use getInt with defaults instead.
            type = (int) getIntent().getExtras().get("type");
            list = (ArrayList<MediaDetailsInfo>) getIntent().getExtras().get("list");
            position = (int) getIntent().getExtras().get("position");
            page = getIntent().getExtras().getInt("page", -1);
            categoryId =  getIntent().getExtras().getInt("categoryId");
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        mediaFragment = new MediaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("list", list);
        bundle.putInt("position", position);
        bundle.putInt("page", page);
        bundle.putInt("categoryId", categoryId);
        mediaFragment.setArguments(bundle);
        // The fragment is tagged with its simple class name when added.
        fragmentTransaction.add(R.id.frameLayout, mediaFragment, mediaFragment.getClass().getSimpleName()).commit();


    }

}
