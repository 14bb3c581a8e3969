package com.calleVik.view;

import android.content.Context;

import com.calleVik.view.com.RyComDialog;
import com.calleVik.view.com.RyDialog;

public class RyTestPasswordDialog extends RyComDialog {
    private final ActionListener actionListener;

    public interface ActionListener {
        void authSuccess(RyDialog dialog);
    }

    public RyTestPasswordDialog(Context context, ActionListener actionListener) {
        super(context);
        this.actionListener = actionListener;
    }
}
