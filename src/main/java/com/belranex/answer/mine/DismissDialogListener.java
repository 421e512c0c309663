/*
 * Dialog button listener that dismisses the AlertDialog it was built with and ignores which button
 * was pressed.
 */
package com.belranex.answer.mine;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DismissDialogListener implements
    DialogInterface.OnClickListener {

  public final AlertDialog dialog;

  public DismissDialogListener(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface di, int which) {
    dialog.dismiss();
  }
}
