/*
 * The first-launch consent dialog, built on ConfirmDialog with decline and agree labels.
 */
package com.calsalix.ldxxx.dialog;

import android.content.Context;

/**
 * First-launch notice: the user agrees to the user agreement and privacy policy, or declines.
 * It shows itself.
 */
public class ExitConfirmDialog extends ConfirmDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public ExitConfirmDialog(Context context, final Callback callback) {
        super(context, "欢迎使用！请阅读并同意《用户协议》和《隐私政策》，我们依据其中的约定使用和保护您的信息。",
                "不同意", "同意", new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }

                    @Override
                    public void onConfirm() {
                        callback.onConfirm();
                    }
                });
    }
}
