/*
 * Loads each navigation a page makes into the same WebView, and logs failed loads with their URL
 * and description.
 */
package com.calleVik.view.com;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltetra.utils.LogUtil;

/**
 * Keeps the SDK's pages inside their WebView.
 */
public class RyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        view.loadUrl(request.getUrl().toString());
        // True tells the WebView that the navigation is handled, since loadUrl above has already
        // started it.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        LogUtil.e("RyWebViewClient", request.getUrl() + " " + error.getDescription());
    }
}
