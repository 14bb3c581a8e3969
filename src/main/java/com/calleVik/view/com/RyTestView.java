package com.calleVik.view.com;

import android.app.Activity;
import android.widget.FrameLayout;

import com.peltetra.msdk.api.listener.ZSResultListener;

public class RyTestView extends FrameLayout {
    public boolean isLoop = false;
    private final ZSResultListener listener;

    public RyTestView(Activity activity, ZSResultListener listener) {
        super(activity);
        this.listener = listener;
    }
}
