/*
 * Lists the callbacks each report channel implements: one at app start, one per activity lifecycle
 * step and three for game events whose data comes as a string map.
 */
package com.soldano.report;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * A report channel: the activity lifecycle and the game's events.
 */
public interface Report {
    void onApplication(Context context);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onCustomEvent(Context context, String eventCode, HashMap<String, String> params);

    void onRegisterEvent(Context context, HashMap<String, String> params);

    void onPayEvent(Context context, HashMap<String, String> params);
}
