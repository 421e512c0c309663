// Stand-in for the ByteDance mini-app SDK's FeedbackCallback: the binder a feedback record is handed back through.
package com.tt.miniapphost.feedback;

import android.os.IBinder;
import android.os.IInterface;

public interface FeedbackCallback extends IInterface {
    class FeedbackCallbackStub {
        public static FeedbackCallback asInterface(IBinder binder) {
            return binder == null ? null : () -> binder;
        }
    }
}
