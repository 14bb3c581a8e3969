/*
 * Shows a non-cancelable consent dialog whose text carries two tappable links, each opening a
 * RyHalfScreenWebDialog on a URL from Constant, and reports agree or disagree through the callback
 * type declared in RyAgreementGuidelineDialog. onCreate sets the theme and layout, adds the same
 * hidden title debug gestures as that dialog, builds the span-styled text, and then wires the
 * buttons. Each button calls the callback first and dismisses afterwards.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldano.common.Constant;
import com.soldano.common.DebugUtils;
import com.soldano.common.GamePluginHelper;
import com.soldano.common.toast.Toaster;
import com.peltetra.means.OutilTool;
import com.peltetra.means.ResourceUtil;

//隐私协议指引弹窗

public class RyAgreementGuidelineDialog2 extends RyComDialog {

    /**
     * Uses the same callback type as RyAgreementGuidelineDialog.
     */
    RyAgreementGuidelineDialog.AgreementGuidelineCallback mCallback;

    public RyAgreementGuidelineDialog2(Context context, RyAgreementGuidelineDialog.AgreementGuidelineCallback callback) {
        super(context);
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(OutilTool.getIdByName("ry_style_dialog", "style", getContext().getPackageName(), getContext()));
        View view = View.inflate(getContext(), OutilTool.getIdByName("ry_agreement_guideline_dialog2", "layout", getContext().getPackageName(), getContext()), null);
        setContentView(view);
        setCancelable(false);

        TextView tvContent = view.findViewById(OutilTool.getIdByName("tv_content", "id", getContext()));
        TextView title = view.findViewById(OutilTool.getIdByName("title", "id", getContext()));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugUtils.copyBaseInfoByMultiClick(getContext());
            }
        });

        title.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                if (DebugUtils.isCopiedTest) {
                    Toaster.show("已开启debug日志");
                    GamePluginHelper.getInstance().showTestView = true;
                }

                return false;
            }
        });

        // The link ranges below are counted back from the end of this string, so its last 13
        // characters must stay as they are or the spans will land on the wrong text.
        String content = "欢迎使用我们的游戏,我们将依据《用户协议》《隐私政策》来帮您了解我们在收集、使用、存储和共享您个人信息的情况以及您享有的有关权利。请您点击下方链接查看并仔细阅读以了解相关信息。\n\n点击同意或注册、使用我们的游戏均视为您已仔细阅读并同意《用户协议》、《隐私政策》";

        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        // The first span runs from length - 13 to length - 7, which covers the 6-character
        // bracketed user-agreement title and stops before the 7th character from the end, the 、
        // separator.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colour and underline are applied each time the span is drawn, so both links keep
                // the same look.
                ds.setColor(getContext().getResources().getColor(ResourceUtil.getColorId(getContext(),"ry_primary_color")));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                // Opens the user agreement URL in a separate half-screen dialog on top of this
                // one, which stays open underneath.
                new RyHalfScreenWebDialog(getContext(), Constant.getUserAgreementUrl()).show();
            }
        }, spannableString.length() - 6 - 7, spannableString.length() - 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second span covers the last 6 characters, the bracketed privacy-policy title, and
        // its tap opens Constant.getGuidelineUrl() rather than a separate privacy URL.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(ResourceUtil.getColorId(getContext(),"ry_primary_color")));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                new RyHalfScreenWebDialog(getContext(), Constant.getGuidelineUrl()).show();
            }
        }, spannableString.length() - 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would draw the spans but would not dispatch taps
        // to ClickableSpan.onClick.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableString);

        Button btnAgree = this.findViewById(ResourceUtil.getViewId(getContext(), "btn_agree"));
        Button btnDisagree = this.findViewById(ResourceUtil.getViewId(getContext(), "btn_disagree"));

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss(), which is the reverse of the order in
                // RyAgreementGuidelineDialog.
                mCallback.onAgree();
                dismiss();
            }
        });
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onCancel();
                dismiss();
            }
        });
    }
}
