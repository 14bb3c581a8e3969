/*
 * On each positive tap, compares the trimmed input with Constant.getTokenDefPassword(). A match
 * hands this dialog to the listener, which decides when to close it. A mismatch shows a toast and
 * leaves the dialog open for another try. The negative view only dismisses and calls no listener.
 */
package com.calleVik.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calleVik.view.com.RyComDialog;
import com.calleVik.view.com.RyDialog;
import com.peltetra.means.ResourceUtil;
import com.soldano.common.Constant;
import com.soldano.common.toast.Toaster;

/**
 * Asks for the test password (Constant.getTokenDefPassword()) before the debug tools open; the
 * listener gets the dialog on success and closes it itself.
 */
public class RyTestPasswordDialog extends RyComDialog {
    private final ActionListener actionListener;

    public interface ActionListener {
        void authSuccess(RyDialog dialog);
    }

    public RyTestPasswordDialog(Context context, ActionListener actionListener) {
        super(context);
        this.actionListener = actionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("ry_test_password_dialog");

        final EditText etPassword = findViewById(ResourceUtil.getViewId(getContext(), "et_password"));
        findViewById(ResourceUtil.getViewId(getContext(), "tv_positive")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming lets surrounding spaces still match, e.g. " abc " compares as "abc".
                if (Constant.getTokenDefPassword().equals(etPassword.getText().toString().trim())) {
                    // The dialog stays open, so repeated taps call authSuccess again.
                    actionListener.authSuccess(RyTestPasswordDialog.this);
                } else {
                    Toaster.show("密码错误");
                }
            }
        });
        dismissOnClick("tv_negative");
    }
}
