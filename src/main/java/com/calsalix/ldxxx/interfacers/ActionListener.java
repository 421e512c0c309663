/*
 * Two-method callback that a caller fires for a cancel or a confirm outcome.
 */
package com.calsalix.ldxxx.interfacers;

public interface ActionListener {
    void onCancel();

    void onConfirm();
}
