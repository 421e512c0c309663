package com.belranex.answer.call.phone.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.calsalix.ldxxx.call.service.CallListenerService;

import com.calsalix.ldxxx.call.service.ServiceConnector;

/**
 * Short-lived activity that hands its intent to CallListenerService and then closes.
 */
public final class ForegroundActivity extends FragmentActivity {
    private static final String TAG = "TEL-ForegroundA::";
    public static final Companion Companion = new Companion();

    /**
     * Finishing is deferred 500 ms after the start request.
     */
    private final void delayFinishSelf() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public final void run() {
                finish();
            }
        }, 500);
    }

    private final void next(Intent intent) {
        Log.d(TAG, "next: ");
        // With no intent there is nothing to forward, so the activity just closes.
        if (intent == null) {
            delayFinishSelf();
            return;
        }
        try {
            // The received intent is reused: its action and target are overwritten and its extras
            // are kept.
            intent.setAction("action_phone_call");
            intent.setClass(getApplicationContext(), CallListenerService.class);
            ServiceConnector.bindCallService(intent);
            delayFinishSelf();
        } catch (Exception e) {

            // If the start throws, the activity is not finished.
            Log.e(TAG, "next: ", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        next(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to an existing instance are forwarded the same way.
        next(intent);
    }


    public static final class Companion {

        public Companion() {
        }

    }
}
