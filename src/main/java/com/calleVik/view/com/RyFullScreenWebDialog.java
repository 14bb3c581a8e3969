/*
 * Loads a URL in a WebView with JavaScript enabled, in-view navigation and the "android" bridge.
 * The window's height comes from windowHeight(), which subclasses may override. The closable flag
 * decides three things: back and outside cancelling, whether the close view is visible, and
 * whether the page's close call works. A mini-game callback set on the dialog is what the bridge
 * calls when the game ends.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.peltetra.means.H5MiniGameCallback;
import com.peltetra.means.ResourceUtil;
import com.peltetra.utils.LogUtil;

/**
 * An SDK page over the whole screen. A dialog that is not closable ends only through its page.
 */
public class RyFullScreenWebDialog extends RyComDialog {
    private final String url;
    private final boolean closable;
    private H5MiniGameCallback miniGameCallback;
    protected WebView webView;

    public RyFullScreenWebDialog(Context context, String url) {
        // The short form makes a closable dialog.
        this(context, url, true);
    }

    public RyFullScreenWebDialog(Context context, String url, boolean closable) {
        super(context);
        this.url = url;
        this.closable = closable;
    }

    public String getUrl() {
        return url;
    }

    public void setMiniGameCallback(H5MiniGameCallback callback) {
        miniGameCallback = callback;
    }

    public H5MiniGameCallback getMiniGameCallback() {
        return miniGameCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "ry_web_dialog"), null));
        setCancelable(closable);
        Window window = getWindow();
        if (window != null) {
            // Width always fills the screen; height comes from windowHeight(), which is full by
            // default and half in RyHalfScreenWebDialog.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, windowHeight());
        }
        View close = findViewById(ResourceUtil.getViewId(getContext(), "tv_close"));
        close.setVisibility(closable ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        webView = findViewById(ResourceUtil.getViewId(getContext(), "wv_content"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new RyWebViewClient());
        // The bridge gets the same closable flag, so a dialog that is not closable also ignores
        // the page's close call.
        webView.addJavascriptInterface(new RyWebScriptInterface(this, closable), "android");
        LogUtil.d("web dialog: " + url);
        webView.loadUrl(url);
    }

    protected int windowHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }
}
