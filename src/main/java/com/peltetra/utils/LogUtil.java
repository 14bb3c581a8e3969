/*
 * Thin wrappers that forward messages to DebugUtils.sendLog with a level number and a tag, using
 * TAG when no tag is given. c() writes under CHANNEL_TAG so channel entries can be picked out.
 * logMap flattens a map into one multi-line entry.
 */
package com.peltetra.utils;

import com.soldano.common.DebugUtils;

import java.util.Map;

/**
 * SDK log. Every call goes to DebugUtils.sendLog with levels 1..5 = v, d, i, w, e.
 */
public class LogUtil {
    public static final String TAG = "zssdk_m";
    /**
     * Tag of the channel log; DebugUtils.getChannelLogString picks entries holding "channel".
     */
    public static final String CHANNEL_TAG = "channel";

    public static void d(String msg) {
        DebugUtils.sendLog(2, TAG, msg);
    }

    public static void d(String tag, String msg) {
        DebugUtils.sendLog(2, tag, msg);
    }

    public static void i(String tag, String msg) {
        DebugUtils.sendLog(3, tag, msg);
    }

    public static void e(String msg) {
        DebugUtils.sendLog(5, TAG, msg);
    }

    public static void e(String tag, String msg) {
        DebugUtils.sendLog(5, tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        // The stack trace is appended after a newline, so the error and its trace form one log
        // entry.
        DebugUtils.sendLog(5, tag, msg + "\n" + android.util.Log.getStackTraceString(throwable));
    }

    public static void c(String msg) {
        // Channel messages go at level 3, the same level as i.
        DebugUtils.sendLog(3, CHANNEL_TAG, msg);
    }

    public static void logMap(String title, Map<String, String> map) {
        StringBuilder builder = new StringBuilder(title);
        // A null map logs only the title. Each entry adds a "key = value" line, so {a=1} gives the
        // title and then "a = 1".
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                builder.append("\n").append(entry.getKey()).append(" = ").append(entry.getValue());
            }
        }
        DebugUtils.sendLog(3, TAG, builder.toString());
    }
}
