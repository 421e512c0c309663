// Stand-in for the ByteDance mini-app SDK's FeedbackRecordActivity: an empty feedback-record page.
package com.tt.miniapp.feedback;

import android.app.Activity;
import android.content.Intent;

import com.tt.miniapphost.feedback.FeedbackCallback;

public class FeedbackRecordActivity extends Activity {
    public static void start(Activity activity, FeedbackCallback callback) {
        activity.startActivity(new Intent(activity, FeedbackRecordActivity.class));
    }
}
