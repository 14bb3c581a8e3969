/*
 * Adds close() to RyDialog; it calls dismiss(), which also unregisters the dialog.
 */
package com.calleVik.view.com;

import android.content.Context;

public class RyComDialog extends RyDialog {

    public RyComDialog(Context context) {
        super(context);
    }

    public void close() {
        dismiss();
    }
}
