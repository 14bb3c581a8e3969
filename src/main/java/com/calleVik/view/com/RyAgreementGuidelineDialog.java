/*
 * Shows a non-cancelable dialog that loads the guideline page from Constant.getGuidelineUrl() into
 * a WebView and reports the user's choice through AgreementGuidelineCallback. All setup happens in
 * onCreate in a fixed order: theme and layout, hidden debug gestures on the title, window sizing,
 * WebView configuration, and then the two buttons. Each button dismisses the dialog before it
 * calls the callback.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.soldano.common.Constant;
import com.soldano.common.DebugUtils;
import com.soldano.common.GamePluginHelper;
import com.soldano.common.toast.Toaster;
import com.peltetra.means.OutilTool;
import com.peltetra.means.ResourceUtil;
import com.peltetra.utils.LogUtil;

public class RyAgreementGuidelineDialog extends RyComDialog {

    /**
     * Receives the user's choice; it is invoked from the button listeners right after dismiss().
     */
    AgreementGuidelineCallback mCallback;

    public RyAgreementGuidelineDialog(Context context, AgreementGuidelineCallback callback) {
        super(context);
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied to the context before inflation so that the inflated views pick up
        // its attributes.
        getContext().setTheme(OutilTool.getIdByName("ry_style_dialog", "style", getContext().getPackageName(), getContext()));
        View view = View.inflate(getContext(), OutilTool.getIdByName("ry_agreement_guideline_dialog", "layout", getContext().getPackageName(), getContext()), null);
        setContentView(view);
        // The back key and outside touches do not close the dialog, so it can only be closed
        // through the agree or disagree button.
        setCancelable(false);


        TextView title = view.findViewById(OutilTool.getIdByName("title", "id", getContext()));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on the title feeds the multi-click counter in DebugUtils that copies
                // base info.
                DebugUtils.copyBaseInfoByMultiClick(getContext());
            }
        });

        title.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // A long press turns on the test view only when DebugUtils.isCopiedTest is already
                // true; otherwise it does nothing.
                if (DebugUtils.isCopiedTest) {
                    Toaster.show("已开启debug日志");
                    GamePluginHelper.getInstance().showTestView = true;
                }

                // Returning false leaves the long press unconsumed, so the tap listener above can
                // still fire when the finger lifts.
                return false;
            }
        });

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            Resources r = getContext().getResources();
            DisplayMetrics displayMetrics = r.getDisplayMetrics();
            // Integer division runs first, so a 1920 px tall screen gives 1920 / 7 = 274, then 274
            // * 5 = 1370 px, roughly five sevenths of each dimension.
            lp.height = displayMetrics.heightPixels / 7 * 5;
            lp.width = displayMetrics.widthPixels / 7 * 5;
        }

        WebView wv = this.findViewById(ResourceUtil.getViewId(getContext(), "wv_agreement_guideline"));
        wv.setBackgroundColor(Color.WHITE);
        wv.getSettings().setJavaScriptEnabled(true);//让webView能够执行javaScript
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.getSettings().setLoadWithOverviewMode(true);
        // With no cache, the guideline page is fetched from the network each time the dialog
        // opens.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.setWebViewClient(new RyWebViewClient());
        wv.setWebChromeClient(new WebChromeClient());
        wv.setHorizontalScrollBarEnabled(false);
        // Page scripts reach RyWebScriptInterface through the global name android, which works
        // only because JavaScript is enabled above.
        wv.addJavascriptInterface(new RyWebScriptInterface(this, false), "android");
        // Lets a secure page load some plain-HTTP subresources instead of blocking all of them.
        wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        String guidelineUrl = Constant.getGuidelineUrl();
        LogUtil.d("隐私协议指引：" + guidelineUrl);
        wv.loadUrl(guidelineUrl);

        Button btnAgree = this.findViewById(ResourceUtil.getViewId(getContext(), "btn_agree"));
        Button btnDisagree = this.findViewById(ResourceUtil.getViewId(getContext(), "btn_disagree"));

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, which is the reverse of the
                // order in RyAgreementGuidelineDialog2.
                dismiss();
                mCallback.onAgree();
            }
        });
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCallback.onCancel();
            }
        });
    }

    /**
     * The caller implements this interface, and RyAgreementGuidelineDialog2 reuses it as well.
     */
    public interface AgreementGuidelineCallback {

        /**
         * 同意
         */
        void onAgree();

        /**
         * 取消
         */
        void onCancel();
    }
}
