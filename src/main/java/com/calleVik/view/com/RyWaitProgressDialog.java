package com.calleVik.view.com;

import android.app.Activity;
import android.os.Bundle;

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
        setContentLayout("ry_wait_progress_dialog");
    }
}
