/*
 * Puts ChargingFragment in the content view as the lock-screen page; back() finishes the activity.
 */
package com.gallatix.keeplive.ad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gallatix.keeplive.ad.fragment.ChargingFragment;

/**
 * Shows the charging page over the lock screen; back() closes it.
 */
public class LockScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ChargingFragment())
                    .commit();
        }
    }

    public void back() {
        finish();
    }
}
