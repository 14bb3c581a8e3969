/*
 * A notice that back and outside taps cannot close; its confirm button is the only way out, and it
 * continues through the listener.
 */
package com.calleVik.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calleVik.view.com.RyComDialog;
import com.peltetra.means.ResourceUtil;

/**
 * Tells the tester that this is a test package; its button closes it and goes on with authSuccess.
 */
public class RyTestHintDialog extends RyComDialog {
    /**
     * Dereferenced on each confirm tap without a check, so it must not be null.
     */
    private final ActionListener actionListener;

    public interface ActionListener {
        void authSuccess();
    }

    public RyTestHintDialog(Context context, ActionListener actionListener) {
        super(context);
        this.actionListener = actionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("ry_test_hint_dialog");
        setCancelable(false);
        findViewById(ResourceUtil.getViewId(getContext(), "btn_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before authSuccess runs, so the next step starts with this notice
                // already out of GamePluginHelper's dialog list.
                dismiss();
                actionListener.authSuccess();
            }
        });
    }
}
