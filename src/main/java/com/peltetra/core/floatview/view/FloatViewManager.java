package com.peltetra.core.floatview.view;

import android.content.Context;

public class FloatViewManager {
    private static FloatViewManager manager;
    private final Context context;
    private boolean showing = false;

    private FloatViewManager(Context context) {
        this.context = context;
    }

    public static synchronized FloatViewManager getFloatManager(Context context) {
        if (manager == null) {
            manager = new FloatViewManager(context);
        }
        return manager;
    }

    public void showFloatView() {
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }
}
