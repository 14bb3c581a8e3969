package com.calleVik.view;

import android.content.Context;

import com.calleVik.view.com.RyComDialog;

public class RyDebugDialog extends RyComDialog {

    public RyDebugDialog(Context context) {
        super(context);
    }
}
