package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.peltetra.means.ResourceUtil;
import com.soldano.common.Constant;

/**
 * Asks the player to bind a phone; binding goes on in the user center page. Opened by the SDK's
 * own prompt (open type 1) it can be put off.
 */
public class RyBandingPhoneDialog extends RyComDialog {
    private int openType;

    public RyBandingPhoneDialog(Context context) {
        super(context);
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("ry_banding_phone_dialog");
        setCancelable(false);
        findViewById(ResourceUtil.getViewId(getContext(), "btn_bind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new RyFullScreenWebDialog(getContext(), Constant.getUserCenterUrl()).show();
            }
        });
        View later = findViewById(ResourceUtil.getViewId(getContext(), "tv_later"));
        later.setVisibility(openType == 1 ? View.VISIBLE : View.GONE);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
