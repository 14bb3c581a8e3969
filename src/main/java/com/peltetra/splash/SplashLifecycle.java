/*
 * Hooks for each stage of a splash activity's lifecycle, matching the Activity callbacks plus an
 * extra init step; each hook receives the activity.
 */
package com.peltetra.splash;

import android.app.Activity;

public interface SplashLifecycle {
    void onSplashInit(Activity activity);

    void onSplashCreate(Activity activity);

    void onSplashStart(Activity activity);

    void onSplashResume(Activity activity);

    void onSplashPause(Activity activity);

    void onSplashStop(Activity activity);

    void onSplashDestroy(Activity activity);

    void onSplashRestart(Activity activity);
}
