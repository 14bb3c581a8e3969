package com.calleVik.view.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltetra.means.ResourceUtil;
import com.peltetra.msdk.api.listener.ZSResultListener;
import com.soldano.common.DebugUtils;

import java.util.List;

/**
 * Debug overlay: the newest SDK log lines (DebugUtils.bottomPartStrings, newest first) over the
 * lower part of the screen, refreshed every second while isLoop. Its close button stops the
 * refresh and leaves the removal to the listener. Touches outside the button pass through.
 */
public class RyTestView extends FrameLayout {
    private static final int MAX_LINES = 30;
    private static final long REFRESH_MILLIS = 1000;

    public boolean isLoop = false;
    private final ZSResultListener listener;
    private final TextView tvLog;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (!isLoop) {
                return;
            }
            showLog();
            postDelayed(this, REFRESH_MILLIS);
        }
    };

    public RyTestView(Activity activity, ZSResultListener listener) {
        super(activity);
        this.listener = listener;
        View.inflate(activity, ResourceUtil.getLayoutId(activity, "ry_test_view"), this);
        tvLog = findViewById(ResourceUtil.getViewId(activity, "tv_test_log"));
        findViewById(ResourceUtil.getViewId(activity, "tv_test_close")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoop = false;
                removeCallbacks(refresh);
                RyTestView.this.listener.onSuccess(new Bundle());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(refresh);
        // Runs after addView returns, when the caller has set isLoop.
        post(refresh);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refresh);
        super.onDetachedFromWindow();
    }

    private void showLog() {
        // Read by index: other threads only ever add lines.
        List<String> lines = DebugUtils.bottomPartStrings;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < MAX_LINES && i < lines.size(); i++) {
            text.append(lines.get(i)).append('\n');
        }
        tvLog.setText(text);
    }
}
