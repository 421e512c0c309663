/*
 * Shows the app name and version with a close button. Taps on the version text are counted, and
 * once the count reaches ten AppConfig's debug mode and logging are switched on. An AccountEvent
 * is then posted, which SettingFragment's onDeleteShowEvent receives on the main thread to show
 * its cancel-account row.
 */
package com.belranex.answer.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belranex.answer.R;
import com.belranex.answer.middle.base.BaseFragment;

import com.app.common.event.AccountEvent;
import com.belranex.answer.main.SplashFragment;

import h.app.lib.common.config.AppConfig;
import h.app.lib.common.util.ClickUtils;


import org.greenrobot.eventbus.EventBus;

public final class AboutUsFragment extends BaseFragment {

  public static final AboutUsCompanion Companion = new AboutUsCompanion();
  private static final String TAG = "AboutUsFragment::";
  /**
   * Counts taps for the life of the fragment and is never reset, so every tap from the tenth on
   * sets the flags again and posts another AccountEvent.
   */
  private int mClickCount;

  @Override
  public void initView() {
    super.initView();
    ImageView imageView = getView().findViewById(R.id.iv_close);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Taps flagged by ClickUtils.isFastClick are dropped, so a quick burst of taps calls
        // finish() only once.
        if (ClickUtils.isFastClick(v)) {
          return;
        }
        finish();
      }
    });
    TextView tvVersion = getView().findViewById(R.id.tv_version);
    // The version text shows the app name on one line and SplashFragment.version() on the next.
    tvVersion.setText(
        getString(com.calsalix.ldxxx.R.string.app_name) + '\n'
            + SplashFragment.version());
    // This looks up the same tv_version view again, so the tap counter is attached to the text
    // filled in just above.
    TextView tvVersion2 = getView().findViewById(R.id.tv_version);
    tvVersion2.setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View v) {
        AboutUsFragment.this.mClickCount = AboutUsFragment.this.mClickCount + 1;
        // Ten taps on the version text switch on the hidden options
        if (AboutUsFragment.this.mClickCount >= 10) {
          AppConfig appConfig = AppConfig.INSTANCE;
          appConfig.setDebugMode(true);
          appConfig.setLogEnabled(true);
          // The event is posted after both flags are set, so the subscriber that shows the
          // cancel-account row runs with debug mode already on.
          EventBus.getDefault().post(new AccountEvent());
        }
      }
    });
  }

  @Override
  public int getLayoutId() {
    return com.calsalix.ldxxx.R.layout.fragment_about_us;
  }

  public static final class AboutUsCompanion {

    public AboutUsCompanion() {
    }

  }
}
