/*
 * The game calls this facade. It passes init, login, account switch, logout, exit, pay and
 * activity hooks to one fixed channel core. It relays the core's callback events from LiveEventBus
 * to the game's TgPlatFormListener. Other calls are handled here: test orders, role reports,
 * account state requests, web pages and shortcuts, all through RequestManager and the SDK's web
 * dialogs. init must come first: it stores the game's activity, which reports, shortcuts, the side
 * bar and launch options read later.
 */
package com.peltetra.msdk;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.text.TextUtils;

import com.soldano.common.Constant;
import com.soldano.common.DebugUtils;
import com.soldano.common.GameInfo;
import com.soldano.common.LiveEventBus;
import com.soldano.common.LiveEventBusHelper;
import com.soldano.report.ZsReport;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.H5MiniGameCallback;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.api.listener.FakePayResultListener;
import com.peltetra.msdk.api.listener.TgPlatFormListener;
import com.peltetra.msdk.api.listener.ZsChannelResultListener;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.RyPayWebDialog;
import com.calleVik.view.com.RyFullScreenWebDialog;
import com.calleVik.view.com.RyHalfScreenWebDialog;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK facade the game calls, over one channel core.
 */
public class ZSwanCore {
    /**
     * volatile so that the double-checked locking in getInstance publishes only a fully built
     * instance.
     */
    protected static volatile ZSwanCore instance;

    /**
     * Fixed when the singleton is built; every channel call goes to this core.
     */
    private final BaseSDKCore core = new QuickSDKPlatformCore();
    private TgPlatFormListener mListener;
    private Activity mActivity;
    /**
     * Keeps the event observers from being registered twice when init is called again.
     */
    private boolean observing = false;

    private ZSwanCore() {
    }

    public static ZSwanCore getInstance() {
        if (instance == null) {
            synchronized (ZSwanCore.class) {
                if (instance == null) {
                    instance = new ZSwanCore();
                }
            }
        }
        return instance;
    }

    /**
     * context must be an Activity, or the cast throws. A repeated init replaces the listener and
     * activity without adding observers. The listener is stored, and the observers are in place,
     * before initPlatform, so an init event posted during it reaches the game. mContext is set
     * before initPlatform, as BaseSDKCore requires.
     */
    public void init(Context context, String gameKey, TgPlatFormListener listener) {
        mListener = listener;
        mActivity = (Activity) context;
        GameInfo.getInstance().setContext(context);
        LogUtil.d("ZSwanCore init " + GameInfo.getInstance().getVersion());
        if (!observing) {
            observing = true;
            observe(Constant.EVENT_INIT_CALLBACK, 0);
            observe(Constant.EVENT_LOGIN_CALLBACK, 1);
            observe(Constant.EVENT_CHANGE_ACCOUNT_CALLBACK, 2);
            observe(Constant.EVENT_PAY_CALLBACK, 3);
            observe(Constant.EVENT_EXIT_CALLBACK, 4);
            observe(Constant.EVENT_LOGOUT_CALLBACK, 5);
        }
        OutilInfo.setImeiOrOaid(context);
        DebugUtils.init(context);
        core.mContext = context;
        core.initPlatform(context);
    }

    /**
     * which selects the listener method: 0 init, 1 login, 2 account switch, 3 pay, 4 exit, any
     * other value logout. observeForever is not tied to a lifecycle, so each observer stays for
     * the life of the process.
     */
    private void observe(String event, final int which) {
        LiveEventBus.get().with(event).observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                // The cast assumes these events carry a CallbackEvent, as
                // LiveEventBusHelper.postCallbackEvent sends.
                LiveEventBusHelper.CallbackEvent callbackEvent = (LiveEventBusHelper.CallbackEvent) value;
                // The listener is read once when the event fires, so events go to whichever
                // listener the last init stored; with none, they are dropped.
                TgPlatFormListener listener = mListener;
                if (listener == null) {
                    return;
                }
                int status = callbackEvent.status;
                Bundle bundle = callbackEvent.bundle;
                switch (which) {
                    case 0:
                        listener.InitCallback(status, bundle);
                        break;
                    case 1:
                        listener.LoginCallback(status, bundle);
                        break;
                    case 2:
                        listener.ChangeAccountCallback(status, bundle);
                        break;
                    case 3:
                        listener.payCallback(status, bundle);
                        break;
                    case 4:
                        listener.ExitCallback(status, bundle);
                        break;
                    default:
                        listener.LoginOutCallback(status, bundle);
                        break;
                }
            }
        });
    }

    public void login(Activity activity) {
        core.loginPlatform(activity);
    }

    public void changeAccount(Activity activity) {
        core.changeAccountPlatform(activity);
    }

    public void zhuxiao(Context context) {
        core.zhuxiao(context);
    }

    public void exitGame(Context context) {
        core.exitGame(context);
    }

    public void pay(Activity activity, HashMap<String, String> payMap) {
        core.payPlatform(activity, payMap);
    }

    /**
     * A test top-up: the order goes to the order server like a real one and never to billing.
     */
    public void fakePay(Activity activity, final HashMap<String, String> payMap, final FakePayResultListener listener) {
        // The custom pay name is sent only when it is set and not empty.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(RyPayWebDialog.customPayName)) {
            params.put("pay_type_name", RyPayWebDialog.customPayName);
        }
        RequestManager.getInstance().purchaseOrder(OutilString.PAYURLUNION, payMap, params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String msg) {
                // The result maps are copies, so payMap stays unchanged. Each one holds the pay
                // fields plus either "order" or "errorMessage".
                HashMap<String, String> result = new HashMap<>(payMap);
                try {
                    JSONObject json = new JSONObject(msg);
                    // Success needs a true status and a non-empty info.order:
                    // {"status":true,"info":{"order":"X"}} calls onSuccess with order X. A false
                    // status or an empty order fails with the server's "msg", or a fixed text when
                    // it has none.
                    String order = json.optBoolean("status") ? json.getJSONObject("info").optString("order") : "";
                    if (!TextUtils.isEmpty(order)) {
                        result.put("order", order);
                        listener.onSuccess(result);
                        return;
                    }
                    result.put("errorMessage", json.optString("msg", "订单错误"));
                } catch (JSONException e) {
                    // An unparseable body or a missing "info" ends here with a fixed parse-error
                    // text.
                    result.put("errorMessage", "解析错误");
                }
                listener.onFailed(result);
            }

            @Override
            public void onRequestError(String msg) {
                HashMap<String, String> result = new HashMap<>(payMap);
                result.put("errorMessage", "网络错误");
                listener.onFailed(result);
            }

            @Override
            public void onRequestTimeout(String msg) {
                HashMap<String, String> result = new HashMap<>(payMap);
                result.put("errorMessage", "下单请求超时");
                listener.onFailed(result);
            }
        }, true);
    }

    /**
     * The game's keys (rolename, roleid, roleCTime) joined with the names the reports read
     * (roleName, roleId, roleCreateTime); the role is kept in GameInfo.
     */
    private HashMap<String, String> keepRole(HashMap<String, String> map) {
        // Works on a copy, so the caller's map is not changed.
        HashMap<String, String> joined = new HashMap<>(map);
        // Only the three names listed here are copied; serverId and roleLevel must already be
        // under those names.
        joinKey(joined, "rolename", "roleName");
        joinKey(joined, "roleid", "roleId");
        joinKey(joined, "roleCTime", "roleCreateTime");
        GameInfo info = GameInfo.getInstance();
        // Each role field that is missing from the map keeps the value GameInfo already holds.
        info.setRole(pick(joined, "serverId", info.getServer()), pick(joined, "roleId", info.getRoleId()),
                pick(joined, "roleName", info.getRoleName()), pick(joined, "roleLevel", info.getRoleLevel()));
        return joined;
    }

    private static void joinKey(HashMap<String, String> map, String gameKey, String reportKey) {
        // The report name takes the game's value only if it is absent: {rolename:"A"} gains
        // roleName:"A", and an existing roleName is kept.
        if (!map.containsKey(reportKey) && map.containsKey(gameKey)) {
            map.put(reportKey, map.get(gameKey));
        }
    }

    private static String pick(HashMap<String, String> map, String key, String old) {
        String value = map.get(key);
        return value == null ? old : value;
    }

    public void sendInfoAboutGame(String scene, HashMap<String, String> map) {
        // The role is stored in GameInfo before statistics runs, because statistics reads the role
        // fields from GameInfo.
        HashMap<String, String> joined = keepRole(map);
        String type = statisticsType(scene);
        // Scenes without a statistics type send nothing to the statistics server but still reach
        // ZsReport below.
        if (type != null) {
            // The params sent are kept in DebugUtils under their type.
            DebugUtils.putStatisticsStatus(type, RequestManager.getInstance().statistics(type));
        }
        // The joined map, with both key spellings, is passed along with the activity from init.
        ZsReport.getInstance().onCustomEvent(mActivity, scene, joined);
    }

    private static String statisticsType(String scene) {
        // Five scene names map to statistics types; any other scene gives null.
        switch (scene) {
            case "loginServerBefore":
                return Constant.STATISTICS_ENTRY_BEFORE;
            case "loginServer":
                return Constant.STATISTICS_ENTRY;
            case "createRoleInfo":
                return Constant.STATISTICS_ROLE;
            case "postRoleLevel":
                return Constant.STATISTICS_LEVEL;
            case "enterGameView":
                return Constant.STATISTICS_GAME_VIEW;
            default:
                return null;
        }
    }

    public void closeAccountWithUserInfo(Activity activity, HashMap<String, String> map) {
        // Only updates the role in GameInfo; the joined map is not used.
        keepRole(map);
        new RyFullScreenWebDialog(activity, Constant.getUserCenterUrl()).show();
    }

    /**
     * Asks the server for the user's age and real-name state and keeps them in GameInfo.
     */
    public void updateCertificationStatus(Activity activity) {
        // Sends only the base params.
        RequestManager.getInstance().post(OutilString.GET_USER_AGE, RequestManager.getInstance().baseParams(), new RequestCallBack() {
            @Override
            public void onRequestSuccess(String msg) {
                try {
                    JSONObject json = new JSONObject(msg);
                    // Both info.age and info.is_realname must be integers; if is_realname is
                    // missing, age is already set when the JSONException is thrown. is_realname 1
                    // means certified, and any other number does not.
                    if (json.optBoolean("status")) {
                        JSONObject info = json.getJSONObject("info");
                        GameInfo.getInstance().setAge(info.getInt("age"));
                        GameInfo.getInstance().setCertified(info.getInt("is_realname") == 1);
                    } else {
                        LogUtil.e("updateCertificationStatus", json.optString("msg"));
                    }
                } catch (JSONException e) {
                    LogUtil.e("updateCertificationStatus", msg, e);
                }
            }

            @Override
            public void onRequestError(String msg) {
                LogUtil.e("updateCertificationStatus", msg);
            }

            @Override
            public void onRequestTimeout(String msg) {
                LogUtil.e("updateCertificationStatus", msg);
            }
        });
    }

    public int getUserAge() {
        // Holds what the last successful updateCertificationStatus stored; the call does not
        // refresh it.
        return GameInfo.getInstance().getUserAge();
    }

    public boolean hasCertified() {
        return GameInfo.getInstance().isCertified();
    }

    /**
     * Opens the real-name page with the user's parameters and the game's three values.
     */
    @SuppressWarnings("deprecation")
    public void realNameCertification(Activity activity, String serverName, String roleId, String ext) {
        GameInfo info = GameInfo.getInstance();
        // The user and package values are appended as they are; only the three game values are
        // URL-encoded, and each must be non-null for URLEncoder. The one-argument encode is
        // deprecated, hence the warning suppression.
        String url = OutilString.REAL_NAME_CERTIFICATION_H5
                + "?uid=" + info.getUid() + "&token=" + info.getToken() + "&gid=" + info.getGameId()
                + "&pkid=" + info.getPkId() + "&pid=" + info.getPlatform() + "&appid=" + info.getAppId()
                + "&cid=" + info.getChannel() + "&pcid=" + info.getPcId() + "&sdkver=" + info.getVersion()
                + "&did=" + OutilInfo.getZsAndroidId() + "&osid=" + info.getOsid()
                + "&server_name=" + URLEncoder.encode(serverName) + "&roleid=" + URLEncoder.encode(roleId)
                + "&ext=" + URLEncoder.encode(ext);
        new RyFullScreenWebDialog(activity, url).show();
    }

    /**
     * Gets the mini game's page from the server and opens it; the page's finish call reaches
     * callback.
     */
    @SuppressWarnings("deprecation")
    public void launchMiniGame(final Activity activity, int gameId, final H5MiniGameCallback callback) {
        RequestParams params = RequestManager.getInstance().baseParams();
        // The base params plus game_id.
        params.put("game_id", gameId);
        RequestManager.getInstance().post(OutilString.H5_MINI_GAME, params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String msg) {
                try {
                    JSONObject json = new JSONObject(msg);
                    // When the server refuses, or the request fails or times out, the error is
                    // only logged and callback is never called.
                    if (!json.optBoolean("status")) {
                        LogUtil.e("launchMiniGame", json.optString("msg"));
                        return;
                    }
                    // Built on the main thread, where RequestCallBack answers arrive. The page URL
                    // is info.url in the answer.
                    RyFullScreenWebDialog dialog = new RyFullScreenWebDialog(activity, json.getJSONObject("info").getString("url"));
                    dialog.setMiniGameCallback(callback);
                    dialog.show();
                } catch (JSONException e) {
                    LogUtil.e("launchMiniGame", msg, e);
                }
            }

            @Override
            public void onRequestError(String msg) {
                LogUtil.e("launchMiniGame", msg);
            }

            @Override
            public void onRequestTimeout(String msg) {
                LogUtil.e("launchMiniGame", msg);
            }
        });
    }

    public int getQuickChannelType() {
        return core.getQuickChannelType();
    }

    public String getQuickProductKey() {
        return core.getQuickProductKey();
    }

    public String getQuickProductCode() {
        return core.getQuickProductCode();
    }

    /**
     * Asks the launcher to pin a shortcut that starts the game.
     */
    public void addShortCut(ZsChannelResultListener listener) {
        Activity activity = mActivity;
        // No ShortcutManager is looked up when init has not given an activity.
        ShortcutManager shortcutManager = activity == null ? null : activity.getSystemService(ShortcutManager.class);
        if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
            // Every path ends with onComplete after either onSuccess or onFailed.
            listener.onFailed("不支持添加桌面快捷方式");
            listener.onComplete();
            return;
        }
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch == null) {
            // Used when the package has no launcher intent; it starts the activity's own class.
            launch = new Intent(activity, activity.getClass());
        }
        // A shortcut's intent needs an action, so ACTION_MAIN is set on either intent.
        launch.setAction(Intent.ACTION_MAIN);
        // The id is fixed, so repeated calls refer to the same shortcut. The icon is the app's
        // icon, or the system default icon when the app declares none.
        ShortcutInfo shortcut = new ShortcutInfo.Builder(activity, "zssdk_game")
                .setShortLabel(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setIcon(Icon.createWithResource(activity, activity.getApplicationInfo().icon != 0 ? activity.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon))
                .setIntent(launch)
                .build();
        // true means the request went to the launcher, not that the user accepted the pin.
        if (shortcutManager.requestPinShortcut(shortcut, null)) {
            listener.onSuccess("已请求添加桌面快捷方式");
        } else {
            listener.onFailed("添加桌面快捷方式失败");
        }
        listener.onComplete();
    }

    /**
     * Opens the SDK's side panel: the user-center page.
     */
    public void navigateToSideBar(ZsChannelResultListener listener) {
        // Fails when init gave no activity or that activity is finishing. onComplete follows
        // either outcome.
        if (mActivity == null || mActivity.isFinishing()) {
            listener.onFailed("游戏界面不可用");
        } else {
            new RyHalfScreenWebDialog(mActivity, Constant.getUserCenterUrl()).show();
            listener.onSuccess("侧边栏已打开");
        }
        listener.onComplete();
    }

    /**
     * The launching intent's data and extras as a JSON object.
     */
    public void getLaunchOptionsSync(ZsChannelResultListener listener) {
        // Answers synchronously, before the method returns. Example result:
        // {"data":"","extras":{"k":"v"}}. Without an activity or intent, only "extras":{} is
        // present.
        try {
            JSONObject options = new JSONObject();
            Intent intent = mActivity == null ? null : mActivity.getIntent();
            JSONObject extras = new JSONObject();
            if (intent != null) {
                options.put("data", intent.getDataString() == null ? "" : intent.getDataString());
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        // Each extra becomes its String.valueOf text, so nested bundles or arrays
                        // arrive as their toString form.
                        extras.put(key, String.valueOf(bundle.get(key)));
                    }
                }
            }
            options.put("extras", extras);
            listener.onSuccess(options.toString());
        } catch (JSONException e) {
            listener.onFailed(e.getMessage());
        }
        listener.onComplete();
    }

    public void onStart() {
        // The lifecycle hooks report the activity given to init, not the caller's current one.
        ZsReport.getInstance().onStart(mActivity);
    }

    public void onResume() {
        ZsReport.getInstance().onResume(mActivity);
    }

    public void onPause() {
        ZsReport.getInstance().onPause(mActivity);
    }

    public void onStop() {
        ZsReport.getInstance().onStop(mActivity);
    }

    public void onRestart() {
        ZsReport.getInstance().onRestart(mActivity);
    }

    public void onDestroy() {
        ZsReport.getInstance().onDestroy(mActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result, permission and intent hooks go to the channel core, whose defaults do nothing.
        core.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        core.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) {
        core.onNewIntent(intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus and configuration changes are only logged.
        LogUtil.d("onWindowFocusChanged " + hasFocus);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.d("onConfigurationChanged orientation=" + newConfig.orientation);
    }
}
