package com.calleVik.view;

import android.app.Activity;

import com.calleVik.view.com.RyComDialog;

public class RyQRCodeDialog extends RyComDialog {

    public RyQRCodeDialog(Activity activity) {
        super(activity);
    }
}
