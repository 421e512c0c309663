/*
 * A two-button dialog that builds, fills and shows itself in the constructor. Each button
 * dismisses it first and then calls the matching listener method. Subclasses reuse the
 * package-private constructor with their own texts and their own listener mapping.
 */
package com.calsalix.ldxxx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calsalix.ldxxx.R;

/**
 * A question with cancel and confirm; it shows itself, and either button closes it first.
 */
public class ConfirmDialog {
    /**
     * Public so subclasses such as UnlockDialog can dismiss it later.
     */
    public Dialog dialog;

    public interface ConfirmDialogListener {
        void onCancel();

        void onConfirm();
    }

    /**
     * Uses the default cancel and confirm labels.
     */
    public ConfirmDialog(Context context, String message, final ConfirmDialogListener listener) {
        this(context, message, "取消", "确定", listener);
    }

    /**
     * The layout the app's two-button dialogs share.
     */
    ConfirmDialog(Context context, String message, String cancelText, String confirmText, final ConfirmDialogListener listener) {
        dialog = new Dialog(context);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        cancel.setText(cancelText);
        confirm.setText(confirmText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is gone before the listener runs, so the listener may open another
                // dialog or screen. The listener must not be null, since every click calls it.
                dialog.dismiss();
                listener.onCancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onConfirm();
            }
        });
        // Showing from the constructor means creating the object displays it, so callers never
        // call show.
        dialog.show();
    }
}
