/*
 * Connects SearchMusicActivity to its layout. The constructor looks up et_search and recyclerView
 * by id and stores them in the activity. It then wires img_back to clickBack and tv_search to
 * clickSearch through debouncing click listeners. unbind undoes all of this and may be called only
 * once.
 */
package com.calsalix.ldxxx.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsalix.ldxxx.R;

public class SearchMusicActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A second call to unbind finds it null and throws.
     */
    public SearchMusicActivity target;

    /**
     * These are kept only so that unbind can detach their listeners.
     */
    public View backView;
    public View searchView;

    @UiThread
    public SearchMusicActivity_ViewBinding(final SearchMusicActivity target, View source) {
        this.target = target;

        View view;
        // These lookups are required: a missing id, or a view of another type, fails here instead
        // of later at first use.
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'clickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'clickSearch'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchMusicActivity target = this.target;
        // Guards against a second unbind, which would otherwise clear fields on an activity that
        // has already been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_search = null;
        target.recyclerView = null;

        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
