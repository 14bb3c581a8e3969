/*
 * Holds one FloatMenuView and attaches it to the decor view of an activity. The context given to
 * the last getFloatManager call decides the activity: if it is not an Activity, OutilTool's
 * foreground activity is used. showFloatView moves the button by detaching it from its old parent
 * and adding a new view. FloatMenuView reads the current view through getFloatView.
 */
package com.peltetra.core.floatview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltetra.means.OutilTool;

/**
 * Keeps the SDK's float button on the game activity's decor view.
 */
public class FloatViewManager {
    private static volatile FloatViewManager manager;
    /**
     * Overwritten by every getFloatManager call, including those from FloatMenuView.updateRedDot.
     */
    private Context context;
    private FloatMenuView floatView;

    private FloatViewManager() {
    }

    public static FloatViewManager getFloatManager(Context context) {
        if (manager == null) {
            synchronized (FloatViewManager.class) {
                if (manager == null) {
                    manager = new FloatViewManager();
                }
            }
        }
        // Assigned outside the lock on each call, so the last caller's context wins.
        manager.context = context;
        return manager;
    }

    /**
     * Adds the float button at the activity's left edge, once per activity.
     */
    public void showFloatView() {
        Activity activity = context instanceof Activity ? (Activity) context : OutilTool.getTopActivityInstance();
        // Nothing is done when no activity can be found, when it is finishing, or when the button
        // is already attached to this same activity; the view's context is the activity it was
        // built for.
        if (activity == null || activity.isFinishing() || (isShowing() && floatView.getContext() == activity)) {
            return;
        }
        // The old view is detached from its previous activity before a new one is built, so the
        // button is never attached to two windows.
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = new FloatMenuView(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /**
     * Attached means showing here; visibility is not checked.
     */
    public boolean isShowing() {
        return floatView != null && floatView.getParent() != null;
    }

    FloatMenuView getFloatView() {
        return floatView;
    }
}
