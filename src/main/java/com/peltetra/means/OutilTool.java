/*
 * Looks up resource ids by name, finds the n-th last occurrence of a character, and tracks the
 * activity in front. The first getTopActivityInstance call made while GameInfo's context is an
 * Activity registers lifecycle callbacks on that activity's application. From then on, the last
 * resumed activity is returned while it is not finishing; otherwise the call falls back to
 * GameInfo's context.
 */
package com.peltetra.means;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.soldano.common.GameInfo;

public class OutilTool {
    private static Activity topActivity;
    private static boolean watching = false;

    /**
     * getIdentifier returns 0 when no resource of that name and type exists; callers receive 0 and
     * no exception.
     */
    public static int getIdByName(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static int getIdByName(String name, String type, Context context) {
        return getIdByName(name, type, context.getPackageName(), context);
    }

    /**
     * Index of the n-th occurrence of ch counted from the end of str, or -1.
     */
    public static int lastIndexOf(String str, char ch, int n) {
        // Starts past the end, and each pass searches left of the last hit. Example: "a/b/c", '/',
        // n = 2 goes 5 → 3 → 1 and returns 1. n = 0 returns the length, and asking for more
        // occurrences than exist returns -1.
        int index = str.length();
        for (int i = 0; i < n; i++) {
            index = str.lastIndexOf(ch, index - 1);
            if (index < 0) {
                return -1;
            }
        }
        return index;
    }

    /**
     * The activity now in front; the SDK's activity until another one has resumed.
     */
    public static Activity getTopActivityInstance() {
        Context context = GameInfo.getInstance().getContext();
        // Registered at most once. When GameInfo's context is not an Activity, nothing is
        // registered and no activity is tracked.
        if (!watching && context instanceof Activity) {
            watching = true;
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityResumed(Activity activity) {
                    // Only resumes after registration are seen, so topActivity stays null until
                    // some activity resumes after the first call.
                    topActivity = activity;
                }

                public void onActivityDestroyed(Activity activity) {
                    // Cleared only when the tracked activity itself is destroyed, so no destroyed
                    // activity is handed out.
                    if (topActivity == activity) {
                        topActivity = null;
                    }
                }

                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }
            });
        }
        // A finishing activity is skipped in favor of GameInfo's context, which may be null when
        // that context is not an Activity.
        if (topActivity != null && !topActivity.isFinishing()) {
            return topActivity;
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
