// Stand-in for the channel SDK's lifecycle entry: init and exit answer on the main looper; the
// lifecycle calls are recorded.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();
    /**
     * Each lifecycle call received, by name ("onStart", "onResume", ...).
     */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String productCode;

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /**
     * This stub ignores activity and only checks that code and key are non-empty, then answers
     * through the init notifier on the main looper.
     */
    public void init(Activity activity, String productCode, String productKey) {
        this.productCode = productCode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().initNotifier == null) {
                    return;
                }
                if (Sdk.this.productCode == null || Sdk.this.productCode.isEmpty() || productKey == null || productKey.isEmpty()) {
                    QuickSDK.getInstance().initNotifier.onFailed("-1", "product code or key missing");
                } else {
                    QuickSDK.getInstance().initNotifier.onSuccess();
                }
            }
        });
    }

    public void exit(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().exitNotifier != null) {
                    QuickSDK.getInstance().exitNotifier.onSuccess();
                }
            }
        });
    }

    /**
     * Lifecycle calls in this stub only add their name to calls; the channel SDK passes them on to
     * the channel's own SDK.
     */
    public void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult");
    }

    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }
}
