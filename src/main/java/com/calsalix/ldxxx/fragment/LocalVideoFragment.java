/*
 * Shows a fixed three-column grid of five blank MediaDetailsInfo entries, using the same layout
 * and adapter as the networked child list. It makes no requests and sets no refresh, load-more or
 * click listeners.
 */
package com.calsalix.ldxxx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.adapter.HomeListAdapter;
import com.calsalix.ldxxx.bean.MediaDetailsInfo;

import java.util.ArrayList;

public class LocalVideoFragment extends Fragment {
    public RecyclerView recyclerView;
    public ArrayList<MediaDetailsInfo> videos = new ArrayList<>();
    public HomeListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_list,null);
        recyclerView = view.findViewById(R.id.recyclerView);

        //准备数据源
        videos.clear();
        // Clearing first and then adding five default-built items means every view creation shows
        // exactly five cells, not a growing count.
        videos.add(new MediaDetailsInfo());
        videos.add(new MediaDetailsInfo());
        videos.add(new MediaDetailsInfo());
        videos.add(new MediaDetailsInfo());
        videos.add(new MediaDetailsInfo());

        adapter = new HomeListAdapter(videos);

        // The same three-column span as the networked list, so both grids look alike.
        GridLayoutManager manager = new GridLayoutManager(getContext(),3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        return view;
    }


}
