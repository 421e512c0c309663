/*
 * A base screen that makes the status bar transparent, hides the action bar, inflates the subclass
 * layout, and binds a shared title bar through ButterKnife before letting the subclass build its
 * views. Taps on the back and right title areas go to goBack and onRightClick, and subclasses may
 * override both. After initView runs, an interstitial ad is scheduled unless showAd is false or
 * the stored app config value is empty.
 */
package com.calsalix.ldxxx.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsalix.ldxxx.R;
import com.calsalix.drawad.adUtils.AdHelper;
import com.calsalix.ldxxx.utils.PrefsStore;

public abstract class BaseActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.img_back)
    public ImageView img_back;

    @BindView(R.id.rl_title)
    public RelativeLayout rl_title;

    @BindView(R.id.backBg)
    public View backBg;

    @BindView(R.id.tv_titleRight)
    public TextView tv_titleRight;

    //当前页是否加载广告
    public boolean showAd = true;

    public void goBack() {
        onBackPressed();
    }

    public void setRightTitle(String title) {
        // A null or empty title leaves the current text unchanged.
        if (!TextUtils.isEmpty(title)) tv_titleRight.setText(title);

    }


    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) tv_title.setText(text);
    }


    @OnClick(R.id.ll_back)
    public void onClickBack(View view) {
        goBack();
    }


    /**
     * true selects title_bar_bg and false selects white. onCreate always passes true, so
     * subclasses call this again to switch.
     */
    public void initTitleBar(boolean isLight) {
        if (!isLight) {
            rl_title.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            rl_title.setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
        }
        img_back.setImageResource(R.drawable.icon_back);
    }

    public abstract void initView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With the layout flags, content draws under the transparent status bar. This only
            // applies on API 21 and above.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) supportActionBar.hide();
        // The order matters. The layout must be set before ButterKnife.bind can find the title
        // views, and initView runs after bind so that those fields are already filled.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initTitleBar(true);

        initView();

        // This check runs after initView, so a subclass can turn ads off there. It cannot turn
        // them back on when the stored config value is empty.
        if (TextUtils.isEmpty(PrefsStore.getAppConfig(this).getValue())) showAd = false;

        if (showAd) {
            new AdHelper(this).showInterstitialAdDelayed("YOUR_AD_SLOT_ID");
        }
    }

    public abstract int getLayoutId();




    /**
     * 右边tilte的点击事件
     */
    @OnClick(R.id.ll_right)
    public void onClickRight(View view) {
        onRightClick();
    }

    public void onRightClick() {

    }
}
