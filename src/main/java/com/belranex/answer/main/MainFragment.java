/*
 * Main screen that swaps tab fragments (video home, ring, mine) inside one container and keeps a
 * bottom bar of normal and selected icons in step with the one shown. Each tab click, filtered by
 * ClickUtils.isFastClick, lazily creates its fragment and hands it to switchFragment, which hides
 * the current one and shows or adds the new one; refreshBottomView then redraws the icons from
 * mCurrentFragment. The upload tab opens a video picker instead, and the picked file returns
 * through onActivityResult, is checked against a 10 MB limit in uploadFile and is sent through the
 * view model with toast callbacks. initData registers a finish callback, requests user data and
 * preloads an ad when logged in.
 */
package com.belranex.answer.main;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.gallatix.keeplive.ad.LogExtensionKt;
import com.belranex.answer.R;
import com.belranex.answer.home.AnswerViewModel;
import com.belranex.answer.middle.base.BaseAdActivity;
import com.belranex.answer.middle.base.BaseFragment;
import com.belranex.answer.net.BaseResponse;
import com.belranex.answer.ring.RingFragment;
import com.belranex.answer.upload.MineVideoFragment;
import com.belranex.answer.upload.UploadFragment;
import com.belranex.answer.video.VideoHomeFragment;
import com.belranex.answer.view.MainOpenRedPopupWindow;

import h.app.lib.common.PickerHelper;
import h.app.lib.common.config.AppConfig;
import h.app.lib.common.event.FinishNotifier;
import h.app.lib.common.util.ClickUtils;
import h.app.lib.common.util.CommonUtils;
import com.calsalix.ldxxx.utils.ToastUtils;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class MainFragment extends BaseFragment {
	public static final MainFragment.Companion Companion = new MainFragment.Companion();
	private static final String TAG = "MainFragment::";
	private static final int REQUEST_VIDEO_CODE = 111;
	private boolean mShowWithdrawTips = true;
	/**
	 * Fragment now shown in fl_main; null until the first switch, and compared by identity in
	 * refreshBottomView to pick the highlighted tab.
	 */
	private BaseFragment mCurrentFragment;
	private RingFragment mRingFragment;
	private VideoHomeFragment mVideoFragment;
	/**
	 * Declared as BaseFragment but always filled with a MineVideoFragment by switchMineFragment.
	 */
	private BaseFragment mMineFragment;
	private UploadFragment mUploadFragment;
	private MainOpenRedPopupWindow mOpenRedPopupWindow;

	/**
	 * Preloads a TYPE_NORMAL reward ad only for a logged-in user and only when
	 * CommonUtils.getAdActivity returns a non-null BaseAdActivity for the host.
	 */
	private final void initAd() {
		if (this.getMViewModel().hasLogin()) {
			BaseAdActivity activity = CommonUtils.getAdActivity(this.getActivity());
			if (activity != null) {
				activity.preLoadReward(BaseAdActivity.TYPE_NORMAL);
			}

		}
	}

	// Opens the media picker; the result comes back in onActivityResult with PictureConfig.CHOOSE_REQUEST.
	private final void onUploadClick() {
		AnswerViewModel viewModel = this.getMViewModel();
		FragmentActivity activity = this.requireActivity();
		// When checkLogin returns false the picker is not opened at all.
		if (viewModel.checkLogin(activity)) {
			// Videos only, single selection, with a camera entry; the limits passed are 15 s
			// maximum length, 20 s recording and 0 s minimum.
			PictureSelectionModel model = PictureSelector.create(this).openGallery(PictureMimeType.ofVideo());
			model.imageEngine(PickerHelper.getEngine());
			model.selectionMode(PictureConfig.SINGLE);
			model.isCamera(true);
			model.videoMaxSecond(15);
			model.recordVideoSecond(20);
			model.videoMinSecond(0);
			model.forResult(PictureConfig.CHOOSE_REQUEST);
		}

	}

	/**
	 * Resets all four tabs to their normal icon, then swaps in the selected icon for the tab whose
	 * fragment is mCurrentFragment; a fragment that is not the video, upload or ring one lights
	 * the mine tab. Needs the fragment view to exist, as getView() is dereferenced directly.
	 */
	private final void refreshBottomView() {
		ImageView view = this.getView().findViewById(R.id.iv_home_normal);
		view.setVisibility(View.VISIBLE);
		view = this.getView().findViewById(R.id.iv_home_select);
		view.setVisibility(View.GONE);
		view = this.getView().findViewById(R.id.iv_upload_normal);
		view.setVisibility(View.VISIBLE);
		view = this.getView().findViewById(R.id.iv_upload_select);
		view.setVisibility(View.GONE);
		view = this.getView().findViewById(R.id.iv_ring_normal);
		view.setVisibility(View.VISIBLE);
		view = this.getView().findViewById(R.id.iv_ring_select);
		view.setVisibility(View.GONE);
		view = this.getView().findViewById(R.id.iv_mine_normal);
		view.setVisibility(View.VISIBLE);
		view = this.getView().findViewById(R.id.iv_mine_select);
		view.setVisibility(View.GONE);
		if (this.mCurrentFragment == this.mVideoFragment) {
			view = this.getView().findViewById(R.id.iv_home_select);
			view.setVisibility(View.VISIBLE);
			view = this.getView().findViewById(R.id.iv_home_normal);
			view.setVisibility(View.GONE);
		} else if (this.mCurrentFragment == this.mUploadFragment) {
			view = this.getView().findViewById(R.id.iv_upload_select);
			view.setVisibility(View.VISIBLE);
			view = this.getView().findViewById(R.id.iv_upload_normal);
			view.setVisibility(View.GONE);
		} else if (this.mCurrentFragment == this.mRingFragment) {
			view = this.getView().findViewById(R.id.iv_ring_select);
			view.setVisibility(View.VISIBLE);
			view = this.getView().findViewById(R.id.iv_ring_normal);
			view.setVisibility(View.GONE);
		} else {
			view = this.getView().findViewById(R.id.iv_mine_select);
			view.setVisibility(View.VISIBLE);
			view = this.getView().findViewById(R.id.iv_mine_normal);
			view.setVisibility(View.GONE);
		}

	}

	private final void switchFragment(BaseFragment fragment) {
		// Re-selecting the tab already shown is a no-op, so no transaction or log is produced.
		if (this.mCurrentFragment != fragment) {
			LogExtensionKt.log("switchFragment: " + fragment.getClass().getName(), TAG);
			FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
			transaction.setCustomAnimations(com.calsalix.ldxxx.R.animator.fade_in, com.calsalix.ldxxx.R.animator.fade_out);
			BaseFragment current = this.mCurrentFragment;
			if (current != null) {
				transaction.hide(current);
			}

			// A fragment already added is only shown again, which keeps its state across tab
			// switches.
			if (fragment.isAdded()) {
				transaction.show(fragment);
			} else {
				// Only transactions that add a fragment go on the back stack; later show and hide
				// switches do not.
				transaction.addToBackStack(null);
				// Tagged with its class name, so each tab class has at most one tagged instance
				// added here.
				transaction.add(com.calsalix.ldxxx.R.id.fl_main, fragment, fragment.getClass().getName());
			}

			// commitAllowingStateLoss lets the switch run even after the host state is saved,
			// accepting that the change may be lost on restore.
			transaction.commitAllowingStateLoss();
			// Set right after commit so the refreshBottomView call that follows each switch sees
			// the new fragment.
			this.mCurrentFragment = fragment;
		}

	}

	private final void switchRingFragment() {
		// Created once and cached, so later clicks reuse the same instance; the upload and video
		// switches follow the same pattern.
		if (this.mRingFragment == null) {
			this.mRingFragment = new RingFragment();
		}

		this.switchFragment(this.mRingFragment);
		this.refreshBottomView();
	}

	private final void switchUploadFragment() {
		if (this.mUploadFragment == null) {
			this.mUploadFragment = new UploadFragment();
		}

		this.switchFragment(this.mUploadFragment);
		this.refreshBottomView();
	}

	private final void switchVideoFragment() {
		if (this.mVideoFragment == null) {
			this.mVideoFragment = new VideoHomeFragment();
		}

		this.switchFragment(this.mVideoFragment);
		this.refreshBottomView();
	}

	private final void uploadFile(LocalMedia localMedia) {
		// getSize is in bytes; multiplying by 1.0 makes the MB division below floating point
		// instead of integer.
		double fileSize = localMedia.getSize() * 1.0;
		LogExtensionKt.log("uploadFile: " + localMedia.getRealPath() + ", fileSize: " + localMedia.getSize() + " " + localMedia.getSize() * 1.0 / 1024 / 1024, TAG);
		// size in MB
		fileSize = fileSize / 1024 / 1024;
		// Strictly greater: 10,485,760 bytes is exactly 10.0 MB and is uploaded, while 12,582,912
		// bytes is 12.0 MB and only shows the size toast.
		if (fileSize > 10) {
			ToastUtils.showToast(this.requireActivity(), "文件大小过大，请选择10MB以内的视频上传");
		} else {
			AnswerViewModel viewModel = this.getMViewModel();
			String realPath = localMedia.getRealPath();
			String fileName = localMedia.getFileName();

			// Success callback in Kotlin Function1 form; a response code of 100 shows the success
			// toast, any other code shows the server message.
			final class UploadSuccessCallback extends Lambda implements Function1 {
				UploadSuccessCallback() {
					super(1);
				}

				public final void invoke(BaseResponse<String> response) {
					LogExtensionKt.log("uploadFile: " + response, TAG);
					if (response.getCode() == 100) {
						ToastUtils.showToast(MainFragment.this.getActivity(), "上传成功");
					} else {
						ToastUtils.showToast(MainFragment.this.getActivity(), response.getMsg());
					}

				}

				@Override
				public Object invoke(Object result) {
					this.invoke((BaseResponse<String>)result);
					return Unit.INSTANCE;
				}
			}

			final class UploadFailCallback extends Lambda implements Function1 {
				UploadFailCallback() {
					super(1);
				}

				public final void invoke(String msg) {
					LogExtensionKt.log("uploadFile: " + msg, TAG);
					// Falls back to a fixed failure text when the message is null or empty.
					ToastUtils.showToast(MainFragment.this.getActivity(), msg == null || msg.length() == 0 ? "上传失败" : msg);
				}

				@Override
				public Object invoke(Object result) {
					this.invoke((String)result);
					return Unit.INSTANCE;
				}
			}

			// Hands the real path, file name and both callbacks to the view model, which decides
			// when each runs.
			viewModel.uploadCallShow(realPath, fileName, new UploadSuccessCallback(), new UploadFailCallback());
		}

	}

	@Override
	public void initData() {
		super.initData();

		// Callback registered with FinishNotifier that calls this fragment's finish() when
		// invoked.
		final class FinishCallback extends Lambda implements Function0 {
			FinishCallback() {
				super(0);
			}

			public final void callFinish() {
				MainFragment.this.finish();
			}

			@Override
			public Object invoke() {
				this.callFinish();
				return Unit.INSTANCE;
			}
		}

		(new FinishNotifier()).register(new FinishCallback());
		// Starts the user-info and red-envelope requests through the view model; their results are
		// not read here.
		this.getMViewModel().getUserInfo();
		this.getMViewModel().getTenRedEnvelope();
		(this.getMViewModel().getMFinishCount()).observe(this.requireActivity(), FinishCountObserver.instance);
		// Checked after the requests above start, using whatever hasLogin reports at this moment.
		this.initAd();
		SplashFragment.SplashFragmentCompanion companion = SplashFragment.Companion;
		Log.d(TAG, "initData: position: " + companion.getPosition() + ", phoneNum: " + companion.getPhoneNum());
	}

	@Override
	public void initView() {
		super.initView();
		ConstraintLayout homeLayout = this.getView().findViewById(R.id.cl_home);
		if (homeLayout != null) {
			// Stores the bottom bar height once the layout has been measured.
			homeLayout.post(new Runnable() {
				@Override
				public final void run() {
					AppConfig config = AppConfig.INSTANCE;
					ConstraintLayout layout = MainFragment.this.getView().findViewById(R.id.cl_home);
					// Falls back to 0 if the layout can no longer be found when the posted task
					// runs.
					config.setBottomBarHeight(layout != null ? layout.getHeight() : 0);
				}
			});
		}

		if (!AppConfig.INSTANCE.isAdEnabled()) {
			this.hideAdContent();
		}

		// Every tab listener first drops clicks that ClickUtils.isFastClick reports as too quick.
		this.getView().findViewById(R.id.cl_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (ClickUtils.isFastClick(v)) {
					return;
				}

				MainFragment.this.switchVideoFragment();
			}
		});
		this.getView().findViewById(R.id.cl_upload).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (ClickUtils.isFastClick(v)) {
					return;
				}

				// The upload tab does not switch fragments; it only opens the picker.
				MainFragment.this.onUploadClick();
			}
		});
		this.getView().findViewById(R.id.cl_ring).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (ClickUtils.isFastClick(v)) {
					return;
				}

				MainFragment.this.switchRingFragment();
			}
		});
		this.getView().findViewById(R.id.cl_mine).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (ClickUtils.isFastClick(v)) {
					return;
				}

				MainFragment.this.switchMineFragment();
			}
		});

		// Video home is the default tab; this first switch sets mCurrentFragment and highlights
		// the home icon.
		this.switchVideoFragment();
		(this.getMViewModel().getMUserBean()).observe(this.requireActivity(), UserInfoObserver.instance);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult: " + requestCode + ", " + resultCode);
		// Cancelled picks and other request codes are ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
			// Only the first picked item is uploaded; a null or empty list does nothing.
			List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
			boolean isEmpty;
			if (list != null) {
				isEmpty = list.isEmpty();
			} else {
				isEmpty = true;
			}

			if (!isEmpty) {
				LocalMedia localMedia = list.get(0);
				this.uploadFile(localMedia);
			}
		}

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent: " + (intent != null ? intent.getStringExtra("param_source") : null));
		// An intent whose param_source extra is "notification" brings the video home tab forward;
		// a null intent or any other source leaves the current tab.
		if ("notification".equals(intent != null ? intent.getStringExtra("param_source") : null)) {
			this.switchVideoFragment();
		}

	}

	/**
	 * Same create-once, switch, refresh sequence as the other tabs, but public so code outside
	 * this fragment can select the mine tab.
	 */
	public final void switchMineFragment() {
		if (this.mMineFragment == null) {
			this.mMineFragment = new MineVideoFragment();
		}

		this.switchFragment(this.mMineFragment);
		this.refreshBottomView();
	}

	@Override
	public int getLayoutId() {
		return com.calsalix.ldxxx.R.layout.fragment_main;
	}

	public final void showSuccessAnimation(String money) {
	}

	private final void hideAdContent() {
	}

	public static final class Companion {
		public Companion() {
		}
	}
}
