/*
 * Wraps Android APIs that exist only from certain API levels behind static one-line methods:
 * notification channels, the activity's display, cutout and preferred-display-mode window
 * attributes, accessibility events and the delegate-last class loader. Callers keep the version
 * check at the call site, as MainActivity does before touching the cutout mode and the display
 * mode.
 */
package com.calvomex.demo;

import android.app.NotificationChannel;
import android.view.Display;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import dalvik.system.DelegateLastClassLoader;

public final class ApiCompatHelper {

    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * Activity.getDisplay exists only from API 30, so enableHighRefreshRate calls this only inside
     * its R check.
     */
    public static Display getDisplay(MainActivity activity) {
        return activity.getDisplay();
    }

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int value) {
        params.layoutInDisplayCutoutMode = value;
    }

    public static void setPreferredDisplayModeId(WindowManager.LayoutParams params, int value) {
        params.preferredDisplayModeId = value;
    }

    public static AccessibilityEvent createAccessibilityEvent() {
        return new AccessibilityEvent();
    }

    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPath, String librarySearchPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, librarySearchPath, parent);
    }

    public static void doNothing() {}

}
