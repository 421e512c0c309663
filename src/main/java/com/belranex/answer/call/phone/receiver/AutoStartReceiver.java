package com.belranex.answer.call.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.calsalix.ldxxx.call.service.CallListenerService;

import com.calsalix.ldxxx.call.service.ServiceConnector;

public final class AutoStartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        // The service starts only for this custom action. A null intent or context is ignored.
        if ("demo.autostart_action".equals(intent != null ? intent.getAction() : null) &&
                context != null) {
            Intent startIntent = new Intent(context, CallListenerService.class);
            ServiceConnector.bindCallService(startIntent);
        }
    }
}
