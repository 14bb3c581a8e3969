/*
 * Builds the floating button from layouts and ids looked up by name: tapping the icon opens the
 * user center in a half-screen web dialog, and showRedDot toggles the dot. The static updateRedDot
 * asks the server for the count of unread messages. Its answer arrives on the main thread, where
 * the current float view is fetched from FloatViewManager and the dot is shown when the count is
 * above zero.
 */
package com.peltetra.core.floatview.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.calleVik.view.com.RyHalfScreenWebDialog;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilString;
import com.peltetra.means.ResourceUtil;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.soldano.common.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's floating button: opens the user center; a red dot on it tells of unread game
 * messages.
 */
public class FloatMenuView extends FrameLayout {
    private final View redDot;

    public FloatMenuView(final Context context) {
        super(context);
        inflate(context, ResourceUtil.getLayoutId(context, "ry_float_menu"), this);
        redDot = findViewById(ResourceUtil.getViewId(context, "iv_red_dot"));
        findViewById(ResourceUtil.getViewId(context, "iv_float_icon")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds and shows a new dialog with the user-center URL taken at tap
                // time.
                new RyHalfScreenWebDialog(context, Constant.getUserCenterUrl()).show();
            }
        });
    }

    public void showRedDot(boolean show) {
        redDot.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Asks the server for the user's unread game messages and shows the dot on the float view
     * when there are any.
     */
    public static void updateRedDot(String uid, final Context context) {
        RequestParams params = RequestManager.getInstance().baseParams();
        // Set after the base params, so the request carries the uid passed in here.
        params.put("uid", uid);
        RequestManager.getInstance().post(OutilString.GetGameMessageNum, params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String msg) {
                try {
                    JSONObject json = new JSONObject(msg);
                    // Only a true "status" counts: {"status":true,"info":{"num":3}} gives 3, and a
                    // false status gives 0, which hides the dot. A missing "info" throws and lands
                    // in the catch, leaving the dot as it was.
                    int num = json.optBoolean("status") ? json.getJSONObject("info").optInt("num") : 0;
                    // getFloatManager also stores context in the shared manager, so this lookup
                    // replaces the context a later showFloatView will use. The view is null when
                    // the button was never shown, and then nothing changes.
                    FloatMenuView view = FloatViewManager.getFloatManager(context).getFloatView();
                    if (view != null) {
                        view.showRedDot(num > 0);
                    }
                } catch (JSONException e) {
                    LogUtil.e("updateRedDot", msg, e);
                }
            }

            @Override
            public void onRequestError(String msg) {
                LogUtil.e("updateRedDot", msg);
            }

            @Override
            public void onRequestTimeout(String msg) {
                LogUtil.e("updateRedDot", msg);
            }
        });
    }
}
