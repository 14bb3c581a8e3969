package com.calleVik.view.com;

import android.content.Context;

public class RyBandingPhoneDialog extends RyComDialog {
    private int openType;

    public RyBandingPhoneDialog(Context context) {
        super(context);
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }
}
