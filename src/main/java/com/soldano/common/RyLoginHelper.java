/*
 * Posts the channel's uid, token and extra to the login-union endpoint. On success it stores the
 * returned user in GameInfo, posts a login or change-account event, records anti-addiction limits
 * and starts a one-minute online-time tick. Every outcome goes both to the LiveEventBus event and
 * to the caller's callback, errors through one shared fail path. The tick lives in static state
 * shared by startOnlineTime and stopOnlineTime, so only one chain runs at a time.
 */
package com.soldano.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the channel's user in at the SDK's own login server.
 */
public class RyLoginHelper {
    /**
     * Minutes between two anti-addiction updates while a user is logged in.
     */
    static final long ONLINE_TICK_MILLIS = 60_000L;
    /**
     * Main-looper handler, so each online-time update runs on the UI thread whatever thread
     * started it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The one pending tick, kept so stopOnlineTime can cancel it; null when none runs.
     */
    private static Runnable onlineTick;

    public interface PlatformLoginCallback {
        void onSuccess(JSONObject jsonObject);

        void onFailure(String errorMessage);
    }

    public static void loginUnion(RequestParams requestParams, String uid, String token, String extra, final PlatformLoginCallback callback) {
        RequestParams params = RequestManager.getInstance().baseParams();
        params.putAll(requestParams.getUrlParams());
        params.put("uid", uid);
        params.put("token", token);
        params.put("ext", extra);
        // Read before the request: if a user is already logged in, every outcome of this call goes
        // out as a change-account event instead of a login event.
        final boolean switching = GameInfo.getInstance().isLogin();
        RequestManager.getInstance().post(OutilString.LOGINUNION, params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String msg) {
                LogUtil.d("loginUnion", msg);
                try {
                    JSONObject json = new JSONObject(msg);
                    // A missing or false status counts as failure, with the server's msg or a
                    // default text.
                    if (!json.optBoolean("status")) {
                        fail(json.optString("msg", "登录失败"));
                        return;
                    }
                    // info, uid and token use get*, so a missing one throws JSONException and
                    // fails as a parse error before any success event is posted; the remaining
                    // fields use opt* and default to empty or 0.
                    JSONObject info = json.getJSONObject("info");
                    String userId = info.getString("uid");
                    String userToken = info.getString("token");
                    GameInfo gameInfo = GameInfo.getInstance();
                    gameInfo.setUser(userId, userToken, info.optString("account"), info.optString("phone"));
                    gameInfo.setAge(info.optInt("age"));
                    gameInfo.setCertified(info.optInt("is_realname") == 1);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", userId);
                    bundle.putString("token", userToken);
                    LiveEventBusHelper.postCallbackEvent(switching ? Constant.EVENT_CHANGE_ACCOUNT_CALLBACK : Constant.EVENT_LOGIN_CALLBACK, OutilString.PLATFORM_SUCCESS, bundle);
                    JSONObject limit = info.optJSONObject("anti_addiction");
                    if (limit != null) {
                        GameTimeStatisticUtil.recordGameLimitInfo(limit, info.optInt("is_new"), userId, gameInfo.getContext());
                    }
                    // Restarts the online tick for the new user, replacing any tick of the
                    // previous one.
                    startOnlineTime(userId);
                    callback.onSuccess(json);
                } catch (JSONException e) {
                    fail("解析错误");
                }
            }

            @Override
            public void onRequestError(String msg) {
                fail("网络错误" + msg);
            }

            @Override
            public void onRequestTimeout(String msg) {
                fail("登录请求超时");
            }

            // Shared by all three failure paths: logs, posts the failure event with errorMessage
            // in the bundle, then tells the callback.
            private void fail(String message) {
                LogUtil.e("loginUnion", message);
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", message);
                LiveEventBusHelper.postCallbackEvent(switching ? Constant.EVENT_CHANGE_ACCOUNT_CALLBACK : Constant.EVENT_LOGIN_CALLBACK, OutilString.PLATFORM_FAIL, bundle);
                callback.onFailure(message);
            }
        });
    }

    /**
     * Counts the user's online time once a minute, as GameTimeStatisticUtil.updateOnlineTime
     * expects, until stopOnlineTime.
     */
    static void startOnlineTime(final String uid) {
        // Cancels a running chain first so two users' ticks never overlap.
        stopOnlineTime();
        onlineTick = new Runnable() {
            @Override
            public void run() {
                GameTimeStatisticUtil.updateOnlineTime(uid, false);
                // Reschedules itself, so the update repeats each minute until stopOnlineTime
                // removes it.
                handler.postDelayed(this, ONLINE_TICK_MILLIS);
            }
        };
        // The first update comes one minute after login, not at once.
        handler.postDelayed(onlineTick, ONLINE_TICK_MILLIS);
    }

    public static void stopOnlineTime() {
        if (onlineTick != null) {
            handler.removeCallbacks(onlineTick);
            onlineTick = null;
        }
    }
}
