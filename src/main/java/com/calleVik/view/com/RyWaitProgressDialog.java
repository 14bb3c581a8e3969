package com.calleVik.view.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.peltetra.means.ResourceUtil;

/**
 * A waiting spinner while a payment's outcome is checked.
 */
public class RyWaitProgressDialog extends RyDialog {

    public RyWaitProgressDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(ResourceUtil.getStyleId(getContext(), "ry_style_dialog"));
        setContentView(View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "ry_wait_progress_dialog"), null));
    }
}
