package com.peltetra.core.floatview.view;

import android.content.Context;

public class FloatMenuView {

    public static void updateRedDot(String uid, Context context) {
    }
}
