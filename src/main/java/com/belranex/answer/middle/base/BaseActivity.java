/*
 * Gives every activity in this package one startup order and one place that receives file download
 * callbacks from the Aria download library. onCreate sets the layout returned by getLayoutId, gets
 * the shared AnswerViewModel and calls the initView and initData hooks. It then registers the
 * activity with Aria. Download cancel, failure and completion are passed to the view model as
 * ringtone download results. The other download callbacks only log.
 */
package com.belranex.answer.middle.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.belranex.answer.home.AnswerViewModel;

public abstract class BaseActivity extends AppCompatActivity implements DownloadTaskListener {
    private static final String TAG = "BaseActivity::";
    /**
     * Scoped to this activity through ViewModelProvider, so fragments that ask the activity's
     * provider for AnswerViewModel get this same instance.
     */
    private AnswerViewModel mViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the hooks run, so initView in a subclass can already look up
        // views from it.
        setContentView(getLayoutId());
        mViewModel = new ViewModelProvider(this).get(AnswerViewModel.class);
        initView();
        initData();

        // Registration comes last, after the view model exists, because the download callbacks
        // below call into the view model.
        Aria.download(this).register();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode: " + requestCode
                + ", resultCode: " + resultCode);
    }

    @Override
    public void onWait(DownloadTask task) {
        Log.d(TAG, "onWait: ");
    }

    @Override
    public void onPre(DownloadTask task) {
        Log.d(TAG, "onPre: ");
    }

    @Override
    public void onTaskStart(DownloadTask task) {
        Log.d(TAG, "onTaskStart: ");
    }

    @Override
    public void onTaskPre(DownloadTask task) {
        Log.d(TAG, "onTaskPre: ");
    }

    @Override
    public void onTaskResume(DownloadTask task) {
        Log.d(TAG, "onTaskResume: ");
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        Log.d(TAG, "onTaskStop: ");
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        Log.d(TAG, "onTaskCancel: ");
        // A cancel is reported through the same error path as a failure, with a null exception,
        // since no exception exists for it.
        mViewModel.onRingtoneDownloadError(this, task, null);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        Log.e(TAG, "onTaskFail: ", e);
        mViewModel.onRingtoneDownloadError(this, task, e);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        // This is the only success path: the finished task and this activity go to the view model.
        mViewModel.onRingtoneDownloadSuccess(task, this);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        Log.d(TAG, "onTaskRunning: ");
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {
        Log.d(TAG, "onNoSupportBreakPoint: ");
    }

    /**
     * Called once from onCreate to pick the content layout, so it must return a valid layout
     * resource.
     */
    public abstract @LayoutRes
    int getLayoutId();

    /**
     * Empty hook, run once in onCreate after the content view is set and before initData.
     */
    public void initView() {

    }

    public void initData() {

    }
}
