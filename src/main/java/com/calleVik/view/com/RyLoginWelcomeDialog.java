package com.calleVik.view.com;

import android.content.Context;

public class RyLoginWelcomeDialog extends RyComDialog {
    private final String account;
    private final String uid;

    public RyLoginWelcomeDialog(Context context, String account, String uid) {
        super(context);
        this.account = account;
        this.uid = uid;
    }
}
