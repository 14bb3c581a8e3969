/*
 * Lazily built singleton that holds the list of report channels and forwards each lifecycle call
 * and custom event to them in list order. The list is filled once in the constructor, here with a
 * single QkReport, and not changed afterwards, so adding a channel means adding it there.
 */
package com.soldano.report;

import android.app.Activity;
import android.content.Context;

import com.soldano.report.quick.QkReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Forwards the lifecycle and the game's events to every report of this build.
 */
public class ZsReport {
    /**
     * Volatile so the double-checked lock in getInstance sees a fully built object.
     */
    protected static volatile ZsReport instance;
    private final List<Report> reports = new ArrayList<>();

    private ZsReport() {
        reports.add(new QkReport());
    }

    public static ZsReport getInstance() {
        if (instance == null) {
            synchronized (ZsReport.class) {
                if (instance == null) {
                    instance = new ZsReport();
                }
            }
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        // An exception from one report stops the loop, so later reports miss that call.
        for (Report report : reports) report.onCreate(activity);
    }

    public void onStart(Activity activity) {
        for (Report report : reports) report.onStart(activity);
    }

    public void onResume(Activity activity) {
        for (Report report : reports) report.onResume(activity);
    }

    public void onPause(Activity activity) {
        for (Report report : reports) report.onPause(activity);
    }

    public void onStop(Activity activity) {
        for (Report report : reports) report.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        for (Report report : reports) report.onDestroy(activity);
    }

    public void onRestart(Activity activity) {
        for (Report report : reports) report.onRestart(activity);
    }

    public void onCustomEvent(Context context, String eventCode, HashMap<String, String> params) {
        for (Report report : reports) report.onCustomEvent(context, eventCode, params);
    }
}
