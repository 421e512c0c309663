// Stand-in for the ByteDance mini-app SDK's FeedbackRecordManager: no mini-app runtime records here, so there is nothing to forward.
package com.tt.miniapphost.feedback;

public class FeedbackRecordManager {
    private static final FeedbackRecordManager INSTANCE = new FeedbackRecordManager();

    public static FeedbackRecordManager getInstance() {
        return INSTANCE;
    }

    public void forwardRecord(FeedbackCallback callback) {
    }
}
