/*
 * Shows a simple alert with a title, a message and one or two text buttons. The caller sets it up
 * through the constructor and setters and then shows it. initView reads the stored fields only
 * once, during onCreate, so setter calls made after the dialog is first shown do not reach the
 * views. Any field left empty keeps the text the layout already provides.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltetra.means.ResourceUtil;

// 提示弹窗
public class RyAlertDialog extends RyComDialog {
    private String mTitle;
    private String mMessage;
    private String mPositiveText;
    private String mNegativeText;
    /**
     * The negative button and its divider are made visible only after setNegativeButton has been
     * called.
     */
    private boolean mShowNegativeButton = false;

    /**
     * By default each button only closes the dialog. A listener passed to a setter replaces this
     * default, so a custom listener must dismiss the dialog itself if the dialog should close.
     */
    private View.OnClickListener mPositiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    private View.OnClickListener mNegativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public RyAlertDialog(Context context, String title) {
        super(context);
        mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(ResourceUtil.getStyleId(getContext(), "ry_style_dialog"));
        View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "ry_alert_dialog"), null);
        setContentView(view);
        setCancelable(false);

        initView();
    }

    private void initView() {
        TextView tvMessage = this.findViewById(ResourceUtil.getViewId(getContext(), "tv_message"));
        TextView tvPositive = this.findViewById(ResourceUtil.getViewId(getContext(), "tv_positive"));
        TextView tvNegative = this.findViewById(ResourceUtil.getViewId(getContext(), "tv_negative"));
        TextView title=this.findViewById(ResourceUtil.getViewId(getContext(), "title"));
        View buttonDivider = this.findViewById(ResourceUtil.getViewId(getContext(), "button_divider"));

        // Empty or null strings leave the layout's default text in place.
        if (!TextUtils.isEmpty(mMessage))
            tvMessage.setText(mMessage);
        if (!TextUtils.isEmpty(mTitle))
            title.setText(mTitle);
        if (!TextUtils.isEmpty(mPositiveText))
            tvPositive.setText(mPositiveText);
        if (!TextUtils.isEmpty(mNegativeText))
            tvNegative.setText(mNegativeText);
        // When this is false, the negative button keeps whatever visibility the layout defines.
        if (mShowNegativeButton) {
            tvNegative.setVisibility(View.VISIBLE);
            buttonDivider.setVisibility(View.VISIBLE);
        }

        tvPositive.setOnClickListener(mPositiveClickListener);
        tvNegative.setOnClickListener(mNegativeClickListener);
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * An empty text or a null listener keeps the current value, so setPositiveButton(null,
     * listener) changes only the action.
     */
    public void setPositiveButton(String positiveText, View.OnClickListener positiveClickListener) {
        if (!TextUtils.isEmpty(positiveText))
            mPositiveText = positiveText;
        if (positiveClickListener != null) {
            mPositiveClickListener = positiveClickListener;
        }
    }

    public void setNegativeButton(String negativeText, View.OnClickListener negativeClickListener) {
        // Any call to this method shows the negative button, even with empty text and a null
        // listener.
        mShowNegativeButton = true;
        if (!TextUtils.isEmpty(negativeText))
            mNegativeText = negativeText;
        if (negativeClickListener != null) {
            mNegativeClickListener = negativeClickListener;
        }
    }

    /**
     * Only delegates to RyComDialog.close().
     */
    @Override
    public void close() {
        super.close();
    }
}
