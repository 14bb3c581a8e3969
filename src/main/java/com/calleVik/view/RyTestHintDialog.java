package com.calleVik.view;

import android.content.Context;

import com.calleVik.view.com.RyComDialog;

public class RyTestHintDialog extends RyComDialog {
    private final ActionListener actionListener;

    public interface ActionListener {
        void authSuccess();
    }

    public RyTestHintDialog(Context context, ActionListener actionListener) {
        super(context);
        this.actionListener = actionListener;
    }
}
