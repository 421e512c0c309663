/*
 * Bound service that hands out one FeedbackRecordStub, the same instance on every bind, whose two
 * calls forward to FeedbackRecordActivity and FeedbackRecordManager.
 */
package com.tt.miniapphost.feedback;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.tt.miniapp.feedback.FeedbackRecordActivity;
import com.tt.miniapphost.MiniappHostManager;

public class FeedbackRecordService extends Service {
    public FeedbackRecordInterface.FeedbackRecordStub binder = new FeedbackRecordInterface.FeedbackRecordStub() {

        @Override
        public void openRecordPage(FeedbackCallback callback) {
            // If the manager singleton or the host activity is missing, the call does nothing and
            // the callback is never used.
            if (FeedbackRecordManager.getInstance() != null) {
                if (MiniappHostManager.getInstance().getActivity() != null) {
                    FeedbackRecordActivity.start(MiniappHostManager.getInstance().getActivity(), callback);
                }
            }
        }

        @Override
        public void forwardRecord(FeedbackCallback callback) {
            if (FeedbackRecordManager.getInstance() != null) {
                FeedbackRecordManager.getInstance().forwardRecord(callback);
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY means the system will not recreate this service after killing it while
        // it is only started.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
