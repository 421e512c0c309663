/*
 * Turns ad objects from the ad SDK's draw-ad loader into Android views placed in a caller's
 * FrameLayout. loadAd records the slot and builds a fresh DrawAdLoader whose callback keeps the
 * first loaded ad in drawAd, sets pendingShow, and retries on failure while retryCount allows.
 * showPendingAd then picks one builder by express flag or image mode. Each builder inflates a
 * layout, fills a holder, and builds a GMViewBinder. Non-express builders share bindNativeAd and
 * bindAppInfo for dislike, registration, text, icon, action button and app-info fields. Several
 * paths cast context to Activity, so the instance must be built with an Activity.
 */
package com.calsalix.drawad.adUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.nativeAd.TTNativeAdAppInfo;
import com.bytedance.msdk.api.nativeAd.TTViewBinder;
import com.bytedance.msdk.api.v2.GMAdDislike;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.draw.GMDrawAd;
import com.bytedance.msdk.api.v2.ad.draw.GMDrawAdListener;
import com.bytedance.msdk.api.v2.ad.draw.GMDrawAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.draw.GMDrawExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.midevio.ads.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance serves one ad container; the fields are public and read by the load callback, so
 * loadAd, setPaused and showPendingAd work through the same shared state.
 */
public class DrawAdUtils {
    /**
     * Used for inflating, for Glide, and cast to Activity by bindNativeAd, createExpressView and
     * initLoader, which throw ClassCastException if it is some other Context.
     */
    public Context context;
    public DrawAdLoader loader;
    public String logTag = "DrawAdUtils";
    /**
     * First ad of the last successful load; showPendingAd renders only this one even when the
     * loader returned several.
     */
    public GMDrawAd drawAd = null;
    /**
     * True between a successful load and the next showPendingAd that gets past its readiness
     * check; a failed load sets it back to false.
     */
    public boolean pendingShow = false;
    /**
     * Read only by the load-success callback: when true the new ad is shown at once, otherwise the
     * caller must call showPendingAd itself.
     */
    public boolean paused = false;
    /**
     * Shared by every load of this instance and only decremented here: with the start value 3, the
     * first two failures each trigger a retry (2 > 0, 1 > 0) and the third stops (0), so at most
     * three loads run in total.
     */
    public int retryCount = 3;
    /**
     * The slot of the last loadAd; a retry asks it again.
     */
    public String posId;

    /**
     * Set as the tag of the inflated express layout; container is the FrameLayout the rendered
     * express view is moved into.
     */
    public static class ExpressHolder {
        public FrameLayout container;
    }

    /**
     * Views common to every native layout; each builder fills these by id, and bindNativeAd and
     * bindAppInfo then read them without null checks, except dislikeView when the ad has no
     * dislike.
     */
    public static class BaseViewHolder {
        public ImageView iconImage;
        public TextView titleText;
        public TextView descriptionText;
        public TextView sourceText;
        public Button actionButton;
        public ImageView dislikeView;

        /**
         * App-info views filled by bindAppInfo; every layout used with a holder must contain these
         * ids or bindAppInfo throws on ads that carry app info.
         */
        public TextView packageSizeText;
        public TextView permissionsUrlText;
        public TextView privacyText;
        public TextView versionText;
        public TextView permissionsText;
        public LinearLayout appInfoLayout;
        public TextView appNameText;
        public TextView authorText;
    }

    /**
     * bindNativeAd checks the subclass with instanceof to decide which extra image or media views
     * are registered with the ad.
     */
    public static class LargeImageHolder extends BaseViewHolder {
        public ImageView mainImage;
    }

    public static class SmallImageHolder extends BaseViewHolder {
        public ImageView mainImage;
    }

    public static class VerticalImageHolder extends BaseViewHolder {
        public ImageView mainImage;
    }

    public static class GroupImageHolder extends BaseViewHolder {
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
    }

    /**
     * mediaView is the frame whose id the video binder gives as the media view; this code never
     * fills it directly.
     */
    public static class VideoHolder extends BaseViewHolder {
        public FrameLayout mediaView;
    }

    /**
     * Nothing else is set up here; loader stays null until loadAd runs.
     */
    public DrawAdUtils(Context context) {
        this.context = context;
    }

    /**
     * One listener shared by every native ad bound through bindNativeAd; it only logs, while
     * express ads get their own listener in createExpressView.
     */
    public GMDrawAdListener drawAdListener = new GMDrawAdListener() {
        @Override
        public void onAdShow() {
            Log.d(logTag, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Log.d(logTag, "onAdClick");
        }

    };

    /**
     * Binds a non-express ad to an inflated view. It wires dislike, then app info, then registers
     * the views with the SDK, and only after that writes title, description, source, icon and
     * action button. Views registered as bindViews get the ad's general handling; only
     * actionButton is passed as a click view.
     */
    public final void bindNativeAd(View adView, BaseViewHolder holder, final GMDrawAd ad, GMViewBinder viewBinder) {
        if (ad.hasDislike()) {
            // The dialog is fetched once per bind and reused on each click of the dislike icon.
            final GMAdDislike dislike = ad.getDislikeDialog((Activity) context);
            holder.dislikeView.setVisibility(View.VISIBLE);
            holder.dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dislike.showDislikeDialog();
                    // The callback is set on each click, after the dialog is shown; all four
                    // handlers are empty, so choosing a reason does not remove the ad here.
                    dislike.setDislikeCallback(new GMDislikeCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                }
            });
        } else {
            // Only this branch checks dislikeView for null; the other branch assumes the layout
            // has the dislike icon.
            if (holder.dislikeView != null)
                holder.dislikeView.setVisibility(View.GONE);
        }

        // Runs before registerView, so the app-info panel is already shown or hidden when the view
        // is handed to the SDK.
        bindAppInfo(ad, holder);

        ad.setDrawAdListener(drawAdListener);

        // adView itself goes first so the whole card is registered, then the shared text and icon
        // views.
        List<View> bindViews = new ArrayList<>();
        bindViews.add(adView);
        bindViews.add(holder.sourceText);
        bindViews.add(holder.titleText);
        bindViews.add(holder.descriptionText);
        bindViews.add(holder.iconImage);
        // The holder subclasses are siblings, so at most one branch matches; a plain
        // BaseViewHolder adds no image views.
        if (holder instanceof LargeImageHolder) {
            bindViews.add(((LargeImageHolder) holder).mainImage);
        } else if (holder instanceof SmallImageHolder) {
            bindViews.add(((SmallImageHolder) holder).mainImage);
        } else if (holder instanceof VerticalImageHolder) {
            bindViews.add(((VerticalImageHolder) holder).mainImage);
        } else if (holder instanceof VideoHolder) {
            bindViews.add(((VideoHolder) holder).mediaView);
        } else if (holder instanceof GroupImageHolder) {
            GroupImageHolder groupImageHolder = (GroupImageHolder) holder;
            bindViews.add(groupImageHolder.image1);
            bindViews.add(groupImageHolder.image2);
            bindViews.add(groupImageHolder.image3);
        }
        List<View> clickViews = new ArrayList<>();
        clickViews.add(holder.actionButton);
        // registerView gets the views list and the binder whose ids must match the layout inflated
        // by the calling builder.
        ad.registerView((Activity) context, (ViewGroup) adView, bindViews, clickViews, viewBinder);

        holder.titleText.setText(ad.getTitle());
        holder.descriptionText.setText(ad.getDescription());
        // An empty or null source falls back to a fixed label, so the source line is never blank.
        holder.sourceText.setText(TextUtils.isEmpty(ad.getSource()) ? "广告来源" : ad.getSource());

        String iconUrl = ad.getIconUrl();
        // Only a null URL is skipped; an empty string is still passed to Glide.
        if (iconUrl != null) {
            Glide.with(context).load(iconUrl).into(holder.iconImage);
        }

        Button actionButton = holder.actionButton;
        // The interaction type only chooses the button label and visibility: types 2 and 3 share
        // one fallback label, 4 has another, 5 always uses a fixed label and ignores the ad's
        // action text, and any other value hides the button.
        switch (ad.getInteractionType()) {
            case 2:
            case 3:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(TextUtils.isEmpty(ad.getActionText()) ? "查看详情" : ad.getActionText());
                break;
            case 4:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(TextUtils.isEmpty(ad.getActionText()) ?
                        "立即下载" : ad.getActionText());
                break;
            case 5:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("立即拨打");
                break;
            default:
                actionButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Destroys the loader if one was made and drops the ad; pendingShow keeps its value, but
     * showPendingAd returns early while drawAd is null.
     */
    public void release() {
        if (loader != null) {
            loader.destroy();
        }
        drawAd = null;
    }

    /**
     * Builds the shell for an express ad and starts rendering. The returned view holds only an
     * empty container. The SDK's own view is placed into it later, when onRenderSuccess runs.
     * Listeners are set before render so its callbacks are not missed. Any exception is caught and
     * printed, so the result can be null or a shell whose listeners were not all set.
     */
    public final View createExpressView(ViewGroup container, @NonNull GMDrawAd drawAd) {
        View expressView = null;
        System.out.println("getExpressAdView+++++++++++++++++++++++++");
        try {
            // Inflated with the application context, unlike the other builders, which use context
            // directly.
            expressView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_draw_ad_express
            ,container, false);
            final ExpressHolder holder = new ExpressHolder();
            holder.container = expressView.findViewById(R.id.fl_express_container);
            // The holder is kept as the tag so code holding only the view can reach its container.
            expressView.setTag(holder);
            if (drawAd.hasDislike()) {
                // This overload takes the Activity directly; the dislike dialog itself is shown by
                // the SDK, not by a click handler here.
                drawAd.setDislikeCallback((Activity) context,  new GMDislikeCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value) {
                        // Selecting a dislike reason empties the caller's container, removing this
                        // whole ad view from the screen.
                        clearViews(container);
                    }

                    @Override
                    public void onCancel() {
                        Log.d(logTag, "dislike 点击了取消");
                    }

                    @Override
                    public void onRefuse() {

                    }
                });
            }
            // Replaces drawAdListener for this ad; only the render callbacks change the view, the
            // rest only log.
            drawAd.setDrawAdListener(new GMDrawExpressAdListener() {
                @Override
                public void onRenderSuccess(float width, float height) {
                    Log.d(logTag, "onRenderSuccess");
                    FrameLayout allContainer = holder.container;
                    if (allContainer != null) {
                        // The SDK's express view is fetched only after rendering succeeds; a null
                        // view leaves the container as it was.
                        View videoView = drawAd.getExpressView();
                        if (videoView != null) {
                            // A View can have only one parent, so it is handed to
                            // AdScreenUtils.removeFromParent before addView.
                            AdScreenUtils.removeFromParent(videoView);
                            videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            // Clearing first keeps a single express view in the container if
                            // render succeeds more than once.
                            allContainer.removeAllViews();
                            allContainer.addView(videoView);

                        }
                        // Called whenever the holder container exists, even when no express view
                        // was returned, so the ad is paused right after each successful render.
                        drawAd.onPause();
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.d(logTag, "onRenderFail   code=" + code + ",msg=" + msg);
                }

                @Override
                public void onAdShow() {
                    Log.d(logTag, "onAdShow");
                }

                @Override
                public void onAdClick() {
                    Log.d(logTag, "onAdClick");
                }

            });
            drawAd.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                    Log.d(logTag, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    Log.d(logTag, "onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    Log.d(logTag, "onVideoResume");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d(logTag, "onVideoCompleted");
                }

                @Override
                public void onVideoError(AdError error) {
                    Log.d(logTag, "onVideoError");
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                }
            });
            //调用render开始渲染广告
            drawAd.render();
        } catch (Exception e) {
            // Errors are printed and swallowed; the caller sees only the possibly null return
            // value.
            e.printStackTrace();
        }
        return expressView;
    }

    /**
     * Builds the three-image layout. mainImageId and groupImage1Id both name the first image view,
     * and the three image views are filled from the ad's image list after binding.
     */
    public final View createGroupImageView(ViewGroup container, @NonNull GMDrawAd ad) {
        View adView = LayoutInflater.from(context).inflate(
                R.layout.layout_draw_ad_group, container, false);
        final GroupImageHolder holder = new GroupImageHolder();
        holder.titleText = adView.findViewById(R.id.tv_ad_title);
        holder.sourceText = adView.findViewById(R.id.tv_ad_source);
        holder.descriptionText = adView.findViewById(R.id.tv_ad_desc);
        holder.image1 = adView.findViewById(R.id.iv_ad_image1);
        holder.image2 = adView.findViewById(R.id.iv_ad_image2);
        holder.image3 = adView.findViewById(R.id.iv_ad_image3);
        holder.iconImage = adView.findViewById(R.id.iv_ad_icon);
        holder.dislikeView = adView.findViewById(R.id.iv_ad_dislike);
        holder.actionButton = adView.findViewById(R.id.btn_ad_action);

        RelativeLayout logoLayout = adView.findViewById(R.id.tt_ad_logo);
        holder.appInfoLayout = adView.findViewById(R.id.ll_app_info);
        holder.appNameText = adView.findViewById(R.id.tv_app_name);
        holder.authorText = adView.findViewById(R.id.author_name);


        holder.packageSizeText = adView.findViewById(R.id.tv_package_size);
        holder.permissionsUrlText = adView.findViewById(R.id.tv_permissions_url);
        holder.privacyText = adView.findViewById(R.id.tv_privacy_url);
        holder.versionText = adView.findViewById(R.id.tv_version_name);
        holder.permissionsText = adView.findViewById(R.id.tv_permissions_content);


        // Built with TTViewBinder.Builder, while the other builders use GMViewBinder.Builder; the
        // result is still used as a GMViewBinder.
        GMViewBinder viewBinder = new TTViewBinder.Builder(R.layout.layout_draw_ad_group)
                .titleId(R.id.tv_ad_title)
                .descriptionTextId(R.id.tv_ad_desc)
                .sourceId(R.id.tv_ad_source)
                .mainImageId(R.id.iv_ad_image1)
                .logoLayoutId(R.id.tt_ad_logo)
                .callToActionId(R.id.btn_ad_action)
                .iconImageId(R.id.iv_ad_icon)

                .groupImage1Id(R.id.iv_ad_image1)
                .groupImage2Id(R.id.iv_ad_image2)
                .groupImage3Id(R.id.iv_ad_image3)
                .build();

        // Binding comes before the image loads, so Glide writes into views already registered with
        // the ad.
        bindNativeAd(adView, holder, ad, viewBinder);

        // Needs at least three URLs; with two or fewer no group image is loaded here, and entries
        // past the third are ignored.
        if (ad.getImageList() != null && ad.getImageList().size() >= 3) {
            String url1 = ad.getImageList().get(0);
            String url2 = ad.getImageList().get(1);
            String url3 = ad.getImageList().get(2);
            if (url1 != null) {
                Glide.with(context).load(url1).into(holder.image1);
            }
            if (url2 != null) {
                Glide.with(context).load(url2).into(holder.image2);
            }
            if (url3 != null) {
                Glide.with(context).load(url3).into(holder.image3);
            }
        }

        return adView;
    }

    /**
     * Builds the single large-image layout; its flow is the same as the small and vertical
     * builders, apart from layout and holder type.
     */
    public final View createLargeImageView(ViewGroup container, @NonNull GMDrawAd ad) {
        View adView =
                LayoutInflater.from(context).inflate(R.layout.layout_draw_ad_large, container, false);
        final LargeImageHolder holder = new LargeImageHolder();
        holder.titleText = adView.findViewById(R.id.tv_ad_title);
        holder.descriptionText = adView.findViewById(R.id.tv_ad_desc);
        holder.sourceText = adView.findViewById(R.id.tv_ad_source);
        holder.mainImage = adView.findViewById(R.id.iv_ad_image);
        holder.iconImage = adView.findViewById(R.id.iv_ad_icon);
        holder.dislikeView = adView.findViewById(R.id.iv_ad_dislike);
        holder.actionButton = adView.findViewById(R.id.btn_ad_action);

        RelativeLayout logoLayout = adView.findViewById(R.id.tt_ad_logo);
        holder.appInfoLayout = adView.findViewById(R.id.ll_app_info);
        holder.appNameText = adView.findViewById(R.id.tv_app_name);
        holder.authorText = adView.findViewById(R.id.author_name);

        holder.packageSizeText = adView.findViewById(R.id.tv_package_size);
        holder.permissionsUrlText = adView.findViewById(R.id.tv_permissions_url);
        holder.privacyText = adView.findViewById(R.id.tv_privacy_url);

        holder.versionText = adView.findViewById(R.id.tv_version_name);
        holder.permissionsText = adView.findViewById(R.id.tv_permissions_content);


        // Each id here must exist in layout_draw_ad_large, since the binder is built from that
        // layout.
        GMViewBinder viewBinder = new GMViewBinder.Builder(R.layout.layout_draw_ad_large)
                .titleId(R.id.tv_ad_title)
                .descriptionTextId(R.id.tv_ad_desc)
                .sourceId(R.id.tv_ad_source)
                .mainImageId(R.id.iv_ad_image)
                .callToActionId(R.id.btn_ad_action)
                .logoLayoutId(R.id.tt_ad_logo)
                .iconImageId(R.id.iv_ad_icon)
                .build();

        bindNativeAd(adView, holder, ad, viewBinder);

        // getImageUrl is called twice; a null result leaves mainImage as the layout defines it.
        if (ad.getImageUrl() != null) {
            Glide.with(context).load(ad.getImageUrl()).into(holder.mainImage);
        }

        return adView;
    }


    /**
     * Turns the permission map into one line per entry, "key : value \n", in the map's own
     * iteration order; for example {"a":"b","c":"d"} in that order gives "a : b \nc : d \n". A
     * null or empty map gives "".
     */
    public final String formatPermissions(Map<String, String> permissions) {
        if (permissions == null) {
            return "";
        }
        // A null value is written as the text "null" by StringBuffer.append.
        StringBuffer buffer = new StringBuffer();
        Set<String> keys = permissions.keySet();
        Iterator<String> names = keys.iterator();
        while (names.hasNext()) {
            String key = names.next();
            String value = permissions.get(key);
            buffer.append(key).append(" : ").append(value).append(" \n");
        }
        return buffer.toString();
    }

    /**
     * Builds the small-image layout; it looks up no logo layout view, but the binder still names
     * the logo id.
     */
    public final View createSmallImageView(ViewGroup container, @NonNull GMDrawAd ad) {
        View adView =
                LayoutInflater.from(context).inflate(R.layout.layout_draw_ad_small, container, false);
        final SmallImageHolder holder = new SmallImageHolder();

        holder.titleText = adView.findViewById(R.id.tv_ad_title);
        holder.sourceText = adView.findViewById(R.id.tv_ad_source);
        holder.descriptionText = adView.findViewById(R.id.tv_ad_desc);
        holder.mainImage = adView.findViewById(R.id.iv_ad_image);
        holder.iconImage = adView.findViewById(R.id.iv_ad_icon);
        holder.dislikeView = adView.findViewById(R.id.iv_ad_dislike);
        holder.actionButton = adView.findViewById(R.id.btn_ad_action);
        holder.appInfoLayout = adView.findViewById(R.id.ll_app_info);
        holder.appNameText = adView.findViewById(R.id.tv_app_name);
        holder.authorText = adView.findViewById(R.id.author_name);

        holder.packageSizeText = adView.findViewById(R.id.tv_package_size);
        holder.permissionsUrlText = adView.findViewById(R.id.tv_permissions_url);
        holder.privacyText = adView.findViewById(R.id.tv_privacy_url);
        holder.versionText = adView.findViewById(R.id.tv_version_name);
        holder.permissionsText = adView.findViewById(R.id.tv_permissions_content);


        // Ids follow layout_draw_ad_small; they must match the views found above for registerView
        // to hook the right views.
        GMViewBinder viewBinder = new GMViewBinder.Builder(R.layout.layout_draw_ad_small)
                .titleId(R.id.tv_ad_title)
                .sourceId(R.id.tv_ad_source)
                .descriptionTextId(R.id.tv_ad_desc)
                .mainImageId(R.id.iv_ad_image)
                .logoLayoutId(R.id.tt_ad_logo)
                .callToActionId(R.id.btn_ad_action)
                .iconImageId(R.id.iv_ad_icon)
                .build();

        bindNativeAd(adView, holder, ad, viewBinder);

        if (ad.getImageUrl() != null) {
            Glide.with(context).load(ad.getImageUrl()).into(holder.mainImage);
        }
        return adView;
    }

    /**
     * Builds the vertical-image layout with a VerticalImageHolder; showPendingAd uses it for image
     * mode 16.
     */
    public final View createVerticalImageView(ViewGroup container, @NonNull GMDrawAd ad) {
        View adView = LayoutInflater.from(context).inflate(
                R.layout.layout_draw_ad_vertical, container, false);
        final VerticalImageHolder holder = new VerticalImageHolder();
        holder.titleText = adView.findViewById(R.id.tv_ad_title);
        holder.sourceText = adView.findViewById(R.id.tv_ad_source);
        holder.descriptionText = adView.findViewById(R.id.tv_ad_desc);
        holder.mainImage = adView.findViewById(R.id.iv_ad_image);
        holder.iconImage = adView.findViewById(R.id.iv_ad_icon);
        holder.dislikeView = adView.findViewById(R.id.iv_ad_dislike);
        holder.actionButton = adView.findViewById(R.id.btn_ad_action);

        RelativeLayout logoLayout = adView.findViewById(R.id.tt_ad_logo);
        holder.appInfoLayout = adView.findViewById(R.id.ll_app_info);
        holder.appNameText = adView.findViewById(R.id.tv_app_name);
        holder.authorText = adView.findViewById(R.id.author_name);

        holder.packageSizeText = adView.findViewById(R.id.tv_package_size);
        holder.permissionsUrlText = adView.findViewById(R.id.tv_permissions_url);
        holder.privacyText = adView.findViewById(R.id.tv_privacy_url);
        holder.versionText = adView.findViewById(R.id.tv_version_name);
        holder.permissionsText = adView.findViewById(R.id.tv_permissions_content);
        GMViewBinder viewBinder = new GMViewBinder.Builder(R.layout.layout_draw_ad_vertical)
                .titleId(R.id.tv_ad_title)
                .descriptionTextId(R.id.tv_ad_desc)
                .mainImageId(R.id.iv_ad_image)
                .iconImageId(R.id.iv_ad_icon)
                .callToActionId(R.id.btn_ad_action)
                .sourceId(R.id.tv_ad_source)
                .logoLayoutId(R.id.tt_ad_logo)
                .build();

        bindNativeAd(adView, holder, ad, viewBinder);

        if (ad.getImageUrl() != null) {
            Glide.with(context).load(ad.getImageUrl()).into(holder.mainImage);
        }

        return adView;
    }

    /**
     * Builds the video layout, attaching a video listener before binding. Unlike the image
     * builders it loads no main image itself. Any exception is caught, so it may return null or a
     * partly bound view.
     */
    public final View createVideoView(ViewGroup container, @NonNull GMDrawAd ad) {
        View adView = null;
        try {
            adView
                    = LayoutInflater.from(context).inflate(
                           R.layout.layout_draw_ad_video,
                    container, false);

            VideoHolder holder = new VideoHolder();
            holder.titleText = adView.findViewById(R.id.tv_ad_title);
            holder.descriptionText = adView.findViewById(R.id.tv_ad_desc);
            holder.sourceText = adView.findViewById(R.id.tv_ad_source);
            holder.mediaView = adView.findViewById(R.id.fl_ad_video);
            holder.iconImage = adView.findViewById(R.id.iv_ad_icon);
            holder.dislikeView = adView.findViewById(R.id.iv_ad_dislike);
            holder.actionButton = adView.findViewById(R.id.btn_ad_action);

            RelativeLayout logoLayout = adView.findViewById(R.id.tt_ad_logo);
            holder.appInfoLayout = adView.findViewById(R.id.ll_app_info);
            holder.appNameText = adView.findViewById(R.id.tv_app_name);
            holder.authorText = adView.findViewById(R.id.author_name);

            holder.packageSizeText = adView.findViewById(R.id.tv_package_size);
            holder.permissionsUrlText = adView.findViewById(R.id.tv_permissions_url);
            holder.privacyText = adView.findViewById(R.id.tv_privacy_url);

            holder.versionText = adView.findViewById(R.id.tv_version_name);
            holder.permissionsText = adView.findViewById(R.id.tv_permissions_content);
            // The video frame is given through mediaViewIdId; the other ids match those of the
            // image layouts.
            GMViewBinder viewBinder = new GMViewBinder.Builder(R.layout.layout_draw_ad_video)
                    .titleId(R.id.tv_ad_title)
                    .sourceId(R.id.tv_ad_source)
                    .descriptionTextId(R.id.tv_ad_desc)
                    .mediaViewIdId(R.id.fl_ad_video)
                    .callToActionId(R.id.btn_ad_action)
                    .logoLayoutId(R.id.tt_ad_logo)
                    .iconImageId(R.id.iv_ad_icon)
                    .build();
            //设置视频监听
            ad.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                    Log.d(logTag, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    Log.d(logTag, "onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    Log.d(logTag, "onVideoResume");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d(logTag, "onVideoCompleted");
                }

                @Override
                public void onVideoError(AdError error) {
                    Log.d(logTag, "onVideoError");
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                }
            });

            // Binding is last, after the video listener is set, so the listener is in place before
            // the ad is registered.
            bindNativeAd(adView, holder, ad, viewBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adView;
    }

    /**
     * Creates a new DrawAdLoader each time it is called, replacing any earlier one without
     * destroying it. Its callback captures adContainer, both for retries and for showing the ad at
     * once when paused is set.
     */
    public final void initLoader(FrameLayout adContainer) {
        loader =  new DrawAdLoader((Activity) context,
                new GMDrawAdLoadCallback() {
                    @Override
                    public void onAdLoadSuccess(List<GMDrawAd> ads) {
                        // The loader is notified of success and of finish even when the list is
                        // empty, before the empty check below.
                        loader.onLoadSucceeded();
                        loader.onLoadFinished();
                        if (ads == null || ads.isEmpty()) {
                            Log.e(logTag, "on draw: ad is null!");
                            // An empty result counts as a failure for retries and spends the same
                            // retryCount as onAdLoadFail.
                            if (--retryCount > 0) loadAd(adContainer, posId);
                            return;
                        }

                        // Set before the loop, so drawAd and pendingShow are ready even if a later
                        // call to onAdLoaded throws.
                        pendingShow = true;
                        drawAd = ads.get(0);
                        // Every returned ad goes to loader.onAdLoaded, but only the first is kept
                        // in drawAd.
                        for (GMDrawAd draw : ads) {
                            Log.e(logTag, "   ");
                            loader.onAdLoaded(draw);
                        }
                        // Shows at once only while paused is true; otherwise the ad waits until
                        // the caller calls showPendingAd.
                        if (paused) showPendingAd(adContainer);
                    }

                    @Override
                    public void onAdLoadFail(AdError adError) {
                        // Clears any earlier pending ad so showPendingAd does nothing until a
                        // later load succeeds; drawAd itself keeps its old value.
                        pendingShow = false;
                        Log.e(logTag, "load draw ad error : " + adError.code + ", " + adError.message);
                        loader.onLoadFinished();
                        // The retry goes through loadAd with the stored posId, so it builds yet
                        // another loader.
                        if (--retryCount > 0) loadAd(adContainer, posId);
                    }
                });
    }

    /**
     * Stores the slot first so the callback's retries ask for the same slot, then builds the
     * loader and starts the request.
     */
    public void loadAd(FrameLayout adContainer, String posId) {
        this.posId = posId;
        initLoader(adContainer);
        loader.loadAd(posId);
    }

    /**
     * A null container is ignored; used by the express dislike callback to take the ad off the
     * screen.
     */
    public final void clearViews(ViewGroup container) {
        if (container != null) container.removeAllViews();
    }

    /**
     * Shows the app-info panel only when the ad carries app info, writing each field behind a
     * fixed label; otherwise the panel is hidden. A null ad hides it, but a null holder returns
     * before anything changes.
     */
    public final void bindAppInfo(GMDrawAd ad, BaseViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (ad != null && ad.getNativeAdAppInfo() != null) {
            holder.appInfoLayout.setVisibility(View.VISIBLE);
            TTNativeAdAppInfo appInfo = ad.getNativeAdAppInfo();
            holder.appNameText.setText("应用名称：" + appInfo.getAppName());
            holder.authorText.setText("开发者：" + appInfo.getAuthorName());
            // The size is written as the raw byte count the SDK returns, with no unit conversion.
            holder.packageSizeText.setText("包大小：" + appInfo.getPackageSizeBytes());
            holder.permissionsUrlText.setText("权限url:" + appInfo.getPermissionsUrl());
            holder.privacyText.setText("隐私url：" + appInfo.getPrivacyAgreement());
            holder.versionText.setText("版本号：" + appInfo.getVersionName());
            holder.permissionsText.setText("权限内容:" + formatPermissions(appInfo.getPermissionsMap()));
        } else {
            // Only the layout is hidden; the text views keep whatever they held before.
            holder.appInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the flag; nothing is shown or hidden here, and the flag takes effect on the next
     * successful load.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Renders the kept ad into adContainer if one is pending and the SDK says it is ready. A
     * not-ready ad returns early with pendingShow still true, so a later call can try again. Once
     * past that check pendingShow is cleared before building, so the same ad is not built twice.
     */
    public final void showPendingAd(FrameLayout adContainer) {
        if (pendingShow && loader != null && drawAd != null) {
            if (!drawAd.isReady()) {
                return;
            }
            pendingShow = false;
            View adView = null;
            // pick the layout by the ad's image mode
            if (drawAd.isExpressAd()) {
                // Express ads are checked first, so their image mode is never looked at.
                adView = createExpressView(adContainer, drawAd);
            } else if (drawAd.getAdImageMode() == 2) {
                adView = createSmallImageView(adContainer, drawAd);
            } else if (drawAd.getAdImageMode() == 3) {
                adView = createLargeImageView(adContainer, drawAd);
            } else if (drawAd.getAdImageMode() == 4) {
                adView = createGroupImageView(adContainer, drawAd);
            } else if (drawAd.getAdImageMode() == 5) {
                // Modes 5 and 15 both use the video builder; a mode not listed here leaves adView
                // null.
                adView = createVideoView(adContainer, drawAd);
            } else if (drawAd.getAdImageMode() == 16) {
                adView = createVerticalImageView(adContainer, drawAd);
            } else if (drawAd.getAdImageMode() == 15) {
                adView = createVideoView(adContainer, drawAd);
            }
            // A null view leaves the container untouched, but pendingShow is already false, so
            // this ad will not be tried again.
            if (adView != null) {
                adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Removing old children first leaves exactly one ad view in the container.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        }
    }
}
