package com.calleVik.view.com;

import android.app.Dialog;
import android.content.Context;

import com.soldano.common.GamePluginHelper;

/**
 * The SDK's dialogs: each one showing is kept in GamePluginHelper.dialogs.
 */
public class RyDialog extends Dialog {

    public RyDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        if (!GamePluginHelper.getInstance().dialogs.contains(this)) {
            GamePluginHelper.getInstance().dialogs.add(this);
        }
    }

    @Override
    public void dismiss() {
        GamePluginHelper.getInstance().dialogs.remove(this);
        super.dismiss();
    }
}
