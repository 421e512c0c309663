/*
 * Both callbacks are empty, so the service acts on no event; only its being switched on matters,
 * which AppUtils.isAccessibilityServiceEnabled detects.
 */
package com.calsalix.ldxxx.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service, which RepairPermissionActivity checks for; the user turns it on
 * in the system's accessibility settings.
 */
public class MyAccessibilityService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
