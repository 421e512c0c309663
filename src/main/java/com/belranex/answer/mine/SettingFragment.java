/*
 * Settings screen for the account. initData reads the id, name, avatar and guest flag from the
 * hosting activity's intent, fills the nickname and account rows, and loads the avatar with Glide.
 * initView hides the account rows for guests and links the remaining rows to web pages and to
 * AboutUsFragment. It also wires logout and account deletion to view-model calls whose success and
 * failure callbacks show toasts. Both flows end by posting LoginOutEvent and finishing. An
 * AccountEvent from elsewhere shows the cancel-account row again.
 */
package com.belranex.answer.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.belranex.answer.R;
import com.belranex.answer.main.SplashFragment;
import com.belranex.answer.middle.base.BaseFragment;
import com.belranex.answer.middle.base.BaseWebViewFragment;
import com.belranex.answer.middle.view.PublicForm;
import com.belranex.answer.model.WxLoginBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.app.common.event.AccountEvent;
import com.app.common.event.LoginOutEvent;
import com.calsalix.ldxxx.call.extensions.StartActivityKt;
import com.calsalix.ldxxx.utils.ToastUtils;

import h.app.lib.common.config.AppConfig;
import lib.common.widget.ViewHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SettingFragment extends BaseFragment {

  public static final SettingCompanion Companion = new SettingCompanion();
  private static final String PARAM_ID = "id";
  private static final String PARAM_NAME = "name";
  private static final String PARAM_AVATAR = "avatar";
  private static final String PARAM_IS_GUEST = "is_guest";
  private static final String TAG = "SettingFragment::";
  private AlertDialog mLoginDialog;

  @Override
  public void initData() {
    super.initData();
    Activity activity = getActivity();
    Intent intent;
    // Each extra is read with a null check on both the activity and its intent; a missing string
    // becomes "", so the rows below never receive null text.
    String id = (activity == null || (intent = activity.getIntent()) == null) ? null
        : intent.getStringExtra(PARAM_ID);
    if (id == null) {
      id = "";
    }
    Activity activity2 = getActivity();
    Intent intent2;
    String name = (activity2 == null || (intent2 = activity2.getIntent()) == null) ? null
        : intent2.getStringExtra(PARAM_NAME);
    if (name == null) {
      name = "";
    }
    Activity activity3 = getActivity();
    Intent intent3;
    // The avatar is typed Object because for guests it is replaced below by an Integer resource
    // id, and Glide's load accepts either a string or a resource id.
    Object avatar = (activity3 == null || (intent3 = activity3.getIntent()) == null) ? null
        : intent3.getStringExtra(
            PARAM_AVATAR);
    if (avatar == null) {
      avatar = "";
    }
    Activity activity4 = getActivity();
    Intent intent4;
    // Defaults to false when there is no activity, intent or extra, so a caller that passes
    // nothing gets the full signed-in layout.
    boolean isGuest =
        (activity4 == null || (intent4 = activity4.getIntent()) == null) ? false
            : intent4.getBooleanExtra(
                PARAM_IS_GUEST, false);
    PublicForm pfNickName = getView().findViewById(R.id.pf_nick_name);
    pfNickName.setRightText(name);
    PublicForm pfAccountId = getView().findViewById(R.id.pf_account_id);
    pfAccountId.setRightText(id);
    // Glide.with(this) ties the image request to this fragment's lifecycle.
    RequestManager requestManager = Glide.with(this);
    if (isGuest) {
      avatar = Integer.valueOf(com.calsalix.ldxxx.R.mipmap.icon_launcher);
    }
    RequestBuilder<Drawable> request =
        requestManager.load(avatar).placeholder(com.calsalix.ldxxx.R.mipmap.icon_launcher);
    ImageFilterView imageFilterView = getView().findViewById(R.id.iv_avatar);
    request.into(imageFilterView);
  }

  @Override
  public void initView() {
    super.initView();
    Activity activity5 = getActivity();
    Intent intent5;
    // The flag is read again from the same intent rather than shared with initData.
    boolean isGuest =
        (activity5 == null || (intent5 = activity5.getIntent()) == null) ? false
            : intent5.getBooleanExtra(
                PARAM_IS_GUEST, false);
    Log.d(TAG, "initView: is guest: " + isGuest);
    TextView tvSettingLoginOut = getView().findViewById(R.id.tv_setting_login_out);
    // Guests get no logout button, no nickname row and no cancel-account row.
    tvSettingLoginOut.setVisibility(!isGuest ? View.VISIBLE : View.GONE);
    PublicForm pfNickName = getView().findViewById(R.id.pf_nick_name);
    pfNickName.setVisibility(!isGuest ? View.VISIBLE : View.GONE);
    PublicForm pfCancelAccount = getView().findViewById(R.id.pf_cancel_account);
    pfCancelAccount.setVisibility(isGuest ? View.GONE : View.VISIBLE);
    ImageView ivClose = getView().findViewById(R.id.iv_close);
    ViewHelper.with(ivClose).defaults().applyTo(ivClose);
    TextView tvSettingLoginOut2 = getView().findViewById(R.id.tv_setting_login_out);
    ViewHelper.with(tvSettingLoginOut2).defaults().applyTo(tvSettingLoginOut2);
    getView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        finish();
      }
    });
    ((PublicForm) getView().findViewById(R.id.pf_user_agreement)).setItemOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // A null title opens the page with an empty title.
        BaseWebViewFragment.Companion.start(
            SettingFragment.this.requireActivity(),
            null, AppConfig.INSTANCE.getUserAgreementUrl());
      }
    });
    ((PublicForm) getView().findViewById(R.id.pf_privacy_policy)).setItemOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        BaseWebViewFragment.Companion.start(
            SettingFragment.this.requireActivity(),
            null, AppConfig.INSTANCE.getPrivacyPolicyUrl());
      }
    });
    ((PublicForm) getView().findViewById(R.id.pf_about_us)).setItemOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Opens AboutUsFragment in its own activity with no extras setter.
        StartActivityKt.startActivity(SettingFragment.this, new AboutUsFragment(), null);
      }
    });
    getView().findViewById(R.id.tv_setting_login_out).setOnClickListener(
        new View.OnClickListener() {

          // Failure callback for logout: it only shows a toast, and the settings screen stays
          // open.
          public final class LogoutFailure extends Lambda<Unit> implements
              Function0<Unit> {

            LogoutFailure() {
              super(0);
            }

            @Override
            public Unit invoke() {
              run();
              return Unit.INSTANCE;
            }

            public final void run() {
              ToastUtils.showToast(getActivity(), "退出登录失败");
            }
          }

          public final class LogoutSuccess extends
              Lambda<Unit> implements Function1<WxLoginBean,
              Unit> {

            LogoutSuccess() {
              super(1);
            }

            @Override
            public Unit invoke(
                WxLoginBean bean) {
              handle(bean);
              return Unit.INSTANCE;
            }

            /**
             * The WxLoginBean argument is not read; success posts LoginOutEvent, shows a toast and
             * closes the screen.
             */
            public final void handle(WxLoginBean bean) {
              EventBus.getDefault().post(new LoginOutEvent());
              ToastUtils.showToast(getActivity(), "退出登录成功");
              SettingFragment.this.finish();
            }
          }

          @Override
          public final void onClick(View v) {
            // wxLogin takes the failure callback (Function0) before the success callback
            // (Function1).
            getMViewModel().wxLogin("",
                new LogoutFailure(),
                new LogoutSuccess());
          }
        });
    ((PublicForm) getView().findViewById(R.id.pf_cancel_account)).setItemOnClickListener(
        new View.OnClickListener() {

          // Failure callback for account deletion: it shows a toast only and leaves the screen
          // open.
          public final class DeleteFailure extends
              Lambda<Unit> implements Function0<Unit> {

            DeleteFailure() {
              super(0);
            }

            @Override
            public Unit invoke() {
              run();
              return Unit.INSTANCE;
            }

            public final void run() {
              ToastUtils.showToast(getActivity(), "注销失败");
            }
          }

          // Runs after deleteSelf succeeds and then calls wxLogin. Both ReLoginFailure and
          // ReLoginSuccess show the same toast, post LoginOutEvent and finish, so the outcome of
          // that call changes nothing the user sees.
          public final class DeleteSucceeded extends
              Lambda<Unit> implements Function0<Unit> {

            public final class ReLoginFailure extends
                Lambda<Unit> implements Function0<Unit> {

              ReLoginFailure() {
                super(0);
              }

              @Override
              public Unit invoke() {
                run();
                return Unit.INSTANCE;
              }

              public final void run() {
                ToastUtils.showToast(getActivity(), "注销成功");
                EventBus.getDefault().post(new LoginOutEvent());
                SettingFragment.this.finish();
              }
            }

            public final class ReLoginSuccess extends
                Lambda<Unit> implements Function1<WxLoginBean,
                Unit> {

              ReLoginSuccess() {
                super(1);
              }

              @Override
              public Unit invoke(
                  WxLoginBean bean) {
                handle(bean);
                return Unit.INSTANCE;
              }

              public final void handle(WxLoginBean bean) {
                ToastUtils.showToast(getActivity(), "注销成功");
                EventBus.getDefault().post(new LoginOutEvent());
                SettingFragment.this.finish();
              }
            }

            DeleteSucceeded() {
              super(0);
            }

            @Override
            public Unit invoke() {
              run();
              return Unit.INSTANCE;
            }

            public final void run() {
              // After deletion succeeds, wxLogin is called the same way as logout.
              getMViewModel().wxLogin("",
                  new ReLoginFailure(), new ReLoginSuccess());
            }
          }

          @Override
          public final void onClick(View v) {
            // A new dialog is built on every tap; it is not stored in mLoginDialog.
            AlertDialog dialog = new AlertDialog.Builder(
                requireActivity()).create();
            dialog.setMessage("确认后会实时注销，确认注销吗？");
            // "确认" sits on the negative button and deletes the account; "取消" on the positive one
            // only dismisses.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DismissDialogListener(dialog));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确认", new DeleteDialogListener());
            dialog.show();
          }

          // Starts the deletion only when the confirm button is pressed; AlertDialog dismisses
          // itself after any of its buttons is clicked.
          public final class DeleteDialogListener
              implements DialogInterface.OnClickListener {

            DeleteDialogListener() {
            }

            @Override
            public final void onClick(DialogInterface di, int idx) {
              // deleteSelf takes the success callback first and the failure callback second, the
              // reverse of wxLogin's order.
              getMViewModel().deleteSelf(
                  new DeleteSucceeded(), new DeleteFailure());
            }
          }
        });
    Log.d("SettingFragment:", "initView: position " + SplashFragment.Companion.getPosition());
  }

  @Override
  public int getLayoutId() {
    return com.calsalix.ldxxx.R.layout.fragment_setting;
  }

  @Override
  public boolean needRegisterEvent() {
    return true;
  }

  /**
   * Runs on the main thread because it changes view visibility. It shows the cancel-account row
   * even for guests, whose row initView hid. The null check covers a layout without that row.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onDeleteShowEvent(AccountEvent event) {
    PublicForm view = getView().findViewById(R.id.pf_cancel_account);
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    }
  }

  public static final class SettingCompanion {

    public SettingCompanion() {
    }

    /**
     * Opens a SettingFragment screen and passes the four values to it as intent extras through
     * IntentExtrasSetter.
     */
    public final void startActivity(Context context, String id, String name, String avatar,
        boolean isGuest) {
      StartActivityKt.startActivity(context, new SettingFragment(), new IntentExtrasSetter(
          id, name, avatar, isGuest));
    }
  }
}
