/*
 * Offers two ways to unlock a resource using ConfirmDialog's two buttons.
 */
package com.calsalix.ldxxx.dialog;

import android.content.Context;

/**
 * Unlocks a resource for a non-member: watch a rewarded video, or open VIP. It shows itself.
 */
public class UnlockDialog extends ConfirmDialog {

    public interface OnUnlockListener {
        void onWatchAd();

        void onOpenVip();
    }

    public UnlockDialog(Context context, final OnUnlockListener listener) {
        // The mapping is swapped: the cancel-slot button carries the VIP label and calls
        // onOpenVip, and the confirm slot calls onWatchAd.
        super(context, "观看一段视频即可免费使用，开通VIP可免广告", "开通VIP", "看视频解锁", new ConfirmDialogListener() {
            @Override
            public void onCancel() {
                listener.onOpenVip();
            }

            @Override
            public void onConfirm() {
                listener.onWatchAd();
            }
        });
    }

    /**
     * Lets the caller close the dialog without a tap; the isShowing check makes a second close
     * harmless.
     */
    public void close() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
