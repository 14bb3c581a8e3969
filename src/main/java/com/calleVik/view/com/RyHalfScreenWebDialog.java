package com.calleVik.view.com;

import android.content.Context;

/**
 * An SDK page over the lower half of the screen.
 */
public class RyHalfScreenWebDialog extends RyFullScreenWebDialog {

    public RyHalfScreenWebDialog(Context context, String url) {
        super(context, url, true);
    }

    @Override
    protected int windowHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels / 2;
    }
}
