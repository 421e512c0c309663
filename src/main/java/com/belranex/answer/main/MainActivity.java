/*
 * Hosts MainFragment and decides whether to relaunch the splash screen when the activity becomes
 * visible again. A receiver registered in onCreate listens for close-system-dialogs, screen-on and
 * screen-off broadcasts, and a close-system-dialogs broadcast sets the static mNeedOpenSplash
 * flag. onStart reads that flag and calls gotoSplash, which asks SplashHelper whether a splash is
 * due, starts SplashActivity if so and clears the flag. onCreate and onDestroy pair the receiver
 * and EventBus registration with AppConfig's main-activity-alive flag.
 */
package com.belranex.answer.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.gallatix.keeplive.ad.LogExtensionKt;
import com.gallatix.keeplive.ad.event.LockFinishEvent;
import com.belranex.answer.middle.base.BaseFragment;
import com.belranex.answer.middle.base.BaseFragmentActivity;

import h.app.lib.common.config.AppConfig;
import h.app.lib.core.helper.SplashHelper;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MainActivity extends BaseFragmentActivity {
	public static final MainActivity.Companion Companion = new MainActivity.Companion();
	private static final String TAG = "MainActivity::";
	/**
	 * Static, so it is shared with SplashActivity.onPause and AppReceiver, which both write it
	 * through Companion.setNeedOpenSplash.
	 */
	private static boolean mNeedOpenSplash;
	private final MainActivity.AppReceiver mAppReceiver = new MainActivity.AppReceiver();

	private final boolean gotoSplash() {
		SplashHelper.Companion helper = SplashHelper.Companion;
		boolean needSplash = helper.getInstance().shouldShowSplash();
		helper.log("前往 splash 页面 " + needSplash);
		if (needSplash) {
			SplashActivity.Companion.start(this);
		}

		// Cleared whether or not a splash was shown, so one broadcast leads to at most one
		// SplashHelper check.
		mNeedOpenSplash = false;
		return needSplash;
	}

	@Override
	public BaseFragment getFragment() {
		return new MainFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.INSTANCE.setMainActivityAlive(true);
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		this.registerReceiver(this.mAppReceiver, filter);
		// EventBus throws on a second registration of the same subscriber, hence the isRegistered
		// guard.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

	}

	@Override
	public void onDestroy() {
		// Must stay paired with the registerReceiver call in onCreate, since unregistering a
		// receiver that is not registered throws.
		this.unregisterReceiver(this.mAppReceiver);
		AppConfig.INSTANCE.setMainActivityAlive(false);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		super.onDestroy();
	}

	@Subscribe(
			threadMode = ThreadMode.MAIN
	)
	public final void onLockFinishEvent(LockFinishEvent event) {
		Log.d(TAG, "onLockFinishEvent: ");
	}

	@Override
	public void onStart() {
		super.onStart();
		SplashHelper.Companion.log("是否需要重新启动 splash: " + mNeedOpenSplash);
		if (mNeedOpenSplash) {
			this.gotoSplash();
		}

	}

	// When system dialogs are closed, the splash page is shown again on the next start.
	public final class AppReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogExtensionKt.log(String.valueOf(intent != null ? intent.getAction() : null), TAG);
			String action;
			if (intent != null) {
				action = intent.getAction();
			} else {
				action = null;
			}

			if (action != null) {
				// SCREEN_ON and SCREEN_OFF only reach the log above.
				switch (action) {
					case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
						LogExtensionKt.log("onReceive: " + (intent != null ? intent.getStringExtra("reason") : null), TAG);
						MainActivity.Companion.setNeedOpenSplash(true);
				}
			}

		}
	}

	public static final class Companion {
		public final void setNeedOpenSplash(boolean needOpen) {
			MainActivity.mNeedOpenSplash = needOpen;
		}

		public Companion() {
		}
	}
}
