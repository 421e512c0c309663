/*
 * Hosts SplashFragment; pausing it clears MainActivity's reopen-splash flag so the next
 * MainActivity.onStart does not launch it again, and Companion.start launches it from any non-null
 * context.
 */
package com.belranex.answer.main;

import android.content.Context;
import android.content.Intent;

import com.belranex.answer.middle.base.BaseFragment;
import com.belranex.answer.middle.base.BaseFragmentActivity;


public final class SplashActivity extends BaseFragmentActivity {
	public static final SplashActivity.Companion Companion = new SplashActivity.Companion();

	@Override
	public BaseFragment getFragment() {
		return new SplashFragment();
	}

	@Override
	public void onPause() {
		super.onPause();
		MainActivity.Companion.setNeedOpenSplash(false);
	}

	public static final class Companion {
		public final void start(Context context) {
			if (context == null) {
				return;
			}

			context.startActivity(new Intent(context, SplashActivity.class));
		}

		public Companion() {
		}
	}
}
