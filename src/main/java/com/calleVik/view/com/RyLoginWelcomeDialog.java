/*
 * Shows the account and UID in a dialog anchored to the top of the screen, and schedules its own
 * dismissal on the main thread 3000 ms after creation.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peltetra.means.ResourceUtil;

/**
 * A greeting at the top of the screen after login, gone by itself after three seconds; touches
 * outside it reach the game.
 */
public class RyLoginWelcomeDialog extends RyComDialog {
    private final String account;
    private final String uid;

    public RyLoginWelcomeDialog(Context context, String account, String uid) {
        super(context);
        this.account = account;
        this.uid = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("ry_login_welcome_dialog");
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            // Clearing the dim flag leaves the game behind unshaded while the greeting is shown.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((TextView) findViewById(ResourceUtil.getViewId(getContext(), "tv_welcome"))).setText("欢迎回来，" + account);
        ((TextView) findViewById(ResourceUtil.getViewId(getContext(), "tv_uid"))).setText("UID：" + uid);
        // The timer is not cancelled if the dialog closes sooner, so dismiss still runs 3000 ms
        // after onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }
}
