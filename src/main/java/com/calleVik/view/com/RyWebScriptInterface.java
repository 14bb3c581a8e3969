/*
 * Handles the page's calls from JavaScript. These arrive on a WebView background thread, so each
 * ending is posted to the main looper before it dismisses. realNameSuccess stores certification
 * and age in GameInfo before closing. miniGameFinish runs its callback after the dismiss.
 */
package com.calleVik.view.com;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.soldano.common.GameInfo;
import com.peltetra.means.H5MiniGameCallback;
import com.peltetra.utils.LogUtil;

/**
 * The "android" object of the SDK's pages. The page's close call ends the dialog only when it is
 * closable; a finished real-name check or mini game always ends it.
 */
public class RyWebScriptInterface {
    private final RyDialog dialog;
    private final boolean closable;
    /**
     * Bound to the main looper, so dismiss runs on the UI thread whatever thread the page call
     * arrives on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RyWebScriptInterface(RyDialog dialog, boolean closable) {
        this.dialog = dialog;
        this.closable = closable;
    }

    private void end() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    @JavascriptInterface
    public void close() {
        LogUtil.d("RyWebScriptInterface close, closable=" + closable);
        if (closable) {
            end();
        }
    }

    @JavascriptInterface
    public void realNameSuccess(int age) {
        LogUtil.d("RyWebScriptInterface realNameSuccess age=" + age);
        GameInfo.getInstance().setCertified(true);
        GameInfo.getInstance().setAge(age);
        end();
    }

    @JavascriptInterface
    public void miniGameFinish(final boolean isWin) {
        // Read now, on the calling thread. If the dialog is not a RyFullScreenWebDialog or has no
        // callback set, the game ends with no callback.
        final H5MiniGameCallback callback = dialog instanceof RyFullScreenWebDialog ? ((RyFullScreenWebDialog) dialog).getMiniGameCallback() : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (callback != null) {
                    callback.onFinish(isWin);
                }
            }
        });
    }
}
