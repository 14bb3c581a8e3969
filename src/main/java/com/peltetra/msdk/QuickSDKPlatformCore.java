/*
 * Connects this game core to the QuickSDK library. Initialization registers main-thread notifiers
 * for init, login, logout, account switch, payment and exit, then starts the library with a
 * product code and key read from the manifest meta-data. Login, account switch, logout and exit
 * calls go to the library, and their outcomes come back through those notifiers, which post
 * callback events or pass login tokens to RyLoginHelper.loginUnion. Payment has two steps:
 * doPurchase creates an order on the game's server, and only a non-empty returned order id leads
 * doQkSDKPay to call the library's pay. Activity results, permission results and new intents are
 * forwarded to the library.
 */
package com.peltetra.msdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.soldano.common.Constant;
import com.soldano.common.LiveEventBusHelper;
import com.soldano.common.RyLoginHelper;
import com.soldano.report.ZsReport;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Library calls that take an Activity cast either mContext or the context argument, so whichever
 * one a method uses must be an Activity instance.
 */
public class QuickSDKPlatformCore extends BaseSDKCore {
    /**
     * Logs the simple class name of mContext, then hands the context to initQkNotifier, which does
     * all notifier registration and library start-up.
     */
    @Override
    void initPlatform(Context context) {
        LogUtil.c("聚合 SDK QkSDKWan " + mContext.getClass().getSimpleName());
        initQkNotifier(context);
    }

    private void initQkNotifier(Context context) {
        // The registration is posted to the main looper, so it is queued rather than run in place,
        // and the library setters run on the UI thread whatever thread calls initPlatform.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        /**
                         * 初始化成功后游戏的操作
                         */
                        LogUtil.c("初始化成功");
                        Bundle bundle = new Bundle();
                        LiveEventBusHelper.postCallbackEvent(Constant.EVENT_INIT_CALLBACK, OutilString.PLATFORM_SUCCESS, bundle);
                        // Reporting start happens only after a successful init, and it casts the
                        // captured context, so the context given to initPlatform must be an
                        // Activity.
                        ZsReport.getInstance().onStart((Activity) context);
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        LogUtil.c("初始化失败  " + code + "  " + message);
                        Bundle bundle = new Bundle();
                        // Listeners get a fixed message under errorMessage, while the library's
                        // code and message reach only the log.
                        bundle.putString("errorMessage", "初始化失败");
                        LiveEventBusHelper.postCallbackEvent(Constant.EVENT_INIT_CALLBACK, OutilString.PLATFORM_FAIL, bundle);
                    }
                });
                /**
                 * 登录结果回通知
                 */
                RequestParams loginRequestParams = new RequestParams();
                // One params object is built at registration and shared by the login and
                // switch-account notifiers, so appver and pchannel_code are read once here, not at
                // each login.
                loginRequestParams.put("appver", OutilInfo.getZsGameVersion(context));
                loginRequestParams.put("pchannel_code", Extend.getInstance().getChannelType());
                QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        LogUtil.c("登录成功  \n uid: " + userInfo.getUID());
                        // The library's UID and token, plus an empty string, go to
                        // RyLoginHelper.loginUnion; both callbacks are empty, so this notifier
                        // posts no login event of its own.
                        RyLoginHelper.loginUnion(loginRequestParams, userInfo.getUID(), userInfo.getToken(), "", new RyLoginHelper.PlatformLoginCallback() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {

                            }

                            @Override
                            public void onFailure(String errorMessage) {

                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.c("登录取消");
                        Bundle bundle = new Bundle();
                        // A cancel is posted exactly like a failure, as PLATFORM_FAIL with an
                        // empty bundle, so listeners of EVENT_LOGIN_CALLBACK cannot tell the two
                        // apart.
                        LiveEventBusHelper.postCallbackEvent(Constant.EVENT_LOGIN_CALLBACK, OutilString.PLATFORM_FAIL, bundle);
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        LogUtil.c("登录失败  " + code + "  " + message);
                        Bundle bundle = new Bundle();
                        LiveEventBusHelper.postCallbackEvent(Constant.EVENT_LOGIN_CALLBACK, OutilString.PLATFORM_FAIL, bundle);
                    }
                });
                /**
                 * 登出通知
                 */
                QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        LogUtil.c("注销成功");
                        // Calls the base-class zhuxiao, not this class's override; the override
                        // calls User.logout, whose success lands here again, so calling the
                        // override would repeat the logout in a loop.
                        QuickSDKPlatformCore.super.zhuxiao(context);
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        // A failed logout is only logged: no event is posted and the base-class
                        // logout handling does not run.
                        LogUtil.c("注销失败  " + code + "  " + message);
                    }
                });
                /**
                 * 切换账号回调
                 */
                QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        LogUtil.c("切换账号成功");
                        // A switched account goes through the same loginUnion call and the same
                        // shared params as a fresh login, with callbacks that also post nothing.
                        RyLoginHelper.loginUnion(loginRequestParams, userInfo.getUID(), userInfo.getToken(), "", new RyLoginHelper.PlatformLoginCallback() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {

                            }

                            @Override
                            public void onFailure(String errorMessage) {

                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.c("切换账号取消");

                        Bundle bundle = new Bundle();
                        // Both cancel and failure of a switch post PLATFORM_FAIL on
                        // EVENT_CHANGE_ACCOUNT_CALLBACK with an empty bundle.
                        LiveEventBusHelper.postCallbackEvent(Constant.EVENT_CHANGE_ACCOUNT_CALLBACK, OutilString.PLATFORM_FAIL, bundle);
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        LogUtil.c("切换账号失败  " + code + "  " + message);
                        Bundle bundle = new Bundle();
                        LiveEventBusHelper.postCallbackEvent(Constant.EVENT_CHANGE_ACCOUNT_CALLBACK, OutilString.PLATFORM_FAIL, bundle);
                    }
                });
                /**
                 * 支付结果通知
                 */
                QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                        LogUtil.c("支付成功 sdkOrderID:" + sdkOrderID + "cpOrderID:" + cpOrderID);
                        Bundle bundle = new Bundle();
                        // Success carries a fixed message, and the SDK and CP order ids are only
                        // logged.
                        bundle.putString("errorMessage", "充值完成");
                        LiveEventBusHelper.postCallbackEvent(Constant.EVENT_PAY_CALLBACK, OutilString.PLATFORM_SUCCESS, bundle);
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        // A cancelled payment is only logged, so no EVENT_PAY_CALLBACK is posted
                        // for it.
                        LogUtil.c("支付取消 cpOrderID:" + cpOrderID);
                    }

                    @Override
                    public void onFailed(String cpOrderID, String message, String extrasParams) {
                        LogUtil.c("支付失败 cpOrderID:" + cpOrderID + "message:" + message + "trace:" + extrasParams);
                        Bundle bundle = new Bundle();
                        // Unlike the other failures in this file, this one passes the library's
                        // own message through as errorMessage.
                        bundle.putString("errorMessage", message);
                        LiveEventBusHelper.postCallbackEvent(Constant.EVENT_PAY_CALLBACK, OutilString.PLATFORM_FAIL, bundle);
                    }
                });
                /**
                 * 退出结果回通知
                 */
                QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        LogUtil.c("退出成功");
                        ((Activity) mContext).finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        LogUtil.c("退出失败 message:" + message + "trace:" + trace);
                    }
                });
            }
        });
        // The log and the reporting onCreate run at once on the calling thread, while the notifier
        // registration above waits in the main-thread queue.
        LogUtil.c("聚合 SDK 开始初始化");
        ZsReport.getInstance().onCreate((Activity) context);
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Each value is read from the manifest meta-data and every occurrence of its "key:"
            // text is removed, so "quick_product_code:abc" becomes "abc" and a value without that
            // text stays as it is. A missing meta-data bundle or key makes get or toString throw
            // NullPointerException.
            String productCode = applicationInfo.metaData.get("quick_product_code").toString().replace("quick_product_code:", "");
            String productKey = applicationInfo.metaData.get("quick_product_key").toString().replace("quick_product_key:", "");
            LogUtil.c("productCode:" + productCode);
            Sdk.getInstance().init((Activity) mContext, productCode, productKey);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package; its checked NameNotFoundException is
            // rethrown unchecked, so init stops with a RuntimeException instead of going on
            // without product data.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the channel type straight from Extend, the same value sent as pchannel_code with
     * login requests.
     */
    @Override
    public int getQuickChannelType() {
        return Extend.getInstance().getChannelType();
    }

    /**
     * Re-reads and strips the manifest value on every call, the same way initPlatform does but
     * through mContext, and with the same NullPointerException when the value is missing.
     */
    @Override
    public String getQuickProductCode() {
        try {
            ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.get("quick_product_code").toString().replace("quick_product_code:", "");
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Works like getQuickProductCode, but for quick_product_key.
     */
    @Override
    public String getQuickProductKey() {
        try {
            ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.get("quick_product_key").toString().replace("quick_product_key:", "");
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens the library's login on the main thread using mContext, not the argument; the outcome
     * arrives only through the LoginNotifier registered in initQkNotifier.
     */
    @Override
    void loginPlatform(Context context) {
        LogUtil.c("开启 QkSDK 登录");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login((Activity) mContext);
            }
        });
    }

    /**
     * Changes account by logging out of the library with the given context, which must be an
     * Activity; LogoutNotifier reports the result, and its success runs the base-class zhuxiao.
     */
    @Override
    void changeAccountPlatform(Context context) {
        LogUtil.c("changeAccountPlatform");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout((Activity) context);
            }
        });
    }

    /**
     * isShowExitDialog decides who shows the exit confirmation: the library's own UI when true, a
     * dialog built here when false. In both cases Sdk.exit reports through ExitNotifier, whose
     * success finishes the activity and kills the process.
     */
    @Override
    public void exitGame(Context context) {
        if (QuickSDK.getInstance().isShowExitDialog()) {
            //true 表示渠道需要显示退出界面
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Sdk.getInstance().exit((Activity) context);
                }
            });
        } else {
            //false 表示渠道没有显示退出界面功能 需要游戏自己实现
            new AlertDialog.Builder(context).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            //调用QuickSDK 退出sdk SDK退出完成会回调ExitNotifier
                            Sdk.getInstance().exit((Activity) context);
                        }
                    });
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Uses the context argument, not mContext, so that argument must be an Activity; on success
     * the notifier calls the base-class zhuxiao, not this method.
     */
    @Override
    public void zhuxiao(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //注销 结果回调LogoutNotifier
                User.getInstance().logout((Activity) context);
            }
        });
    }

    /**
     * The base handling runs first and synchronously; the library gets the same request code,
     * result code and intent later, from the main-thread queue.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onActivityResult((Activity) mContext, requestCode, resultCode, data);
            }
        });
    }


    /**
     * Permission results follow the same order: base class first, then the library from the
     * main-thread queue, with the arrays passed on as received.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onRequestPermissionsResult((Activity) mContext, requestCode, permissions, grantResults);
            }
        });
    }

    /**
     * The new intent also goes to the base class first and to the library later; this library call
     * needs no Activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onNewIntent(intent);
            }
        });
    }


    /**
     * Logs the whole map and starts the two-step purchase; the library pay that follows uses
     * mContext.
     */
    @Override
    void payPlatform(Context context, HashMap<String, String> param) {
        LogUtil.c("Pay Info: " + param);
        doPurchase(param);
    }

    /**
     * Sends the map to the game's order endpoint. Only a response with status true and a non-empty
     * info.order leads to doQkSDKPay; any other parsed result, JSON error, network error or
     * timeout posts PLATFORM_FAIL on EVENT_PAY_CALLBACK with an errorMessage.
     */
    private void doPurchase(HashMap<String, String> payMap) {
        String payUrl = "https://pay.example/app/main/api/ApiMobilePayUnion.php";
        RequestParams params = new RequestParams();
        RequestManager.getInstance().purchaseOrder(payUrl, payMap, params, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String result) {
                LogUtil.c("下单 Response：" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // optBoolean gives false when status is missing, so such a response takes the
                    // order-error branch. For example, {"status":true,"info":{"order":"A1"}} goes
                    // on to doQkSDKPay with orderId "A1".
                    boolean status = json.optBoolean("status");
                    if (status) {
                        // getJSONObject throws JSONException when info is absent or not an object,
                        // which leads to the parse-error catch below; optString gives "" for a
                        // missing order, which the empty check then catches.
                        JSONObject orderInfo = json.getJSONObject("info");
                        String orderId = orderInfo.optString("order");
                        String payRate = orderInfo.optString("rate");
                        if (TextUtils.isEmpty(orderId)) {
                            LogUtil.c("OrderId 为空");
                            Bundle bundle = new Bundle();
                            bundle.putString("errorMessage", "解析错误");
                            LiveEventBusHelper.postCallbackEvent(Constant.EVENT_PAY_CALLBACK, OutilString.PLATFORM_FAIL, bundle);
                            return;
                        }
                        // The server's order id becomes the library's CP order id, which links the
                        // two orders; the goods and money still come from payMap.
                        doQkSDKPay(orderId, payMap);
                    } else {
                        LogUtil.c("订单错误");
                        Bundle bundle = new Bundle();
                        bundle.putString("errorMessage", "订单错误");
                        LiveEventBusHelper.postCallbackEvent(Constant.EVENT_PAY_CALLBACK, OutilString.PLATFORM_FAIL, bundle);
                        return;
                    }
                } catch (JSONException e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("errorMessage", "解析错误");
                    LiveEventBusHelper.postCallbackEvent(Constant.EVENT_PAY_CALLBACK, OutilString.PLATFORM_FAIL, bundle);
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String message) {
                // Network errors and timeouts post fixed messages, and the raw message goes only
                // to the log.
                LogUtil.c("网络错误" + message);
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "网络错误");
                LiveEventBusHelper.postCallbackEvent(Constant.EVENT_PAY_CALLBACK, OutilString.PLATFORM_FAIL, bundle);
            }

            @Override
            public void onRequestTimeout(String message) {
                LogUtil.c("超时" + message);
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", "下单请求超时");
                LiveEventBusHelper.postCallbackEvent(Constant.EVENT_PAY_CALLBACK, OutilString.PLATFORM_FAIL, bundle);
            }
        }, false);
    }

    /**
     * payMap must hold server, serverName, rolename, roleid, roleLevel, vipLevel, goodName,
     * goodsNum, money, goodsId and gooddescribe. goodsNum must be a decimal integer string and
     * money a decimal number string such as "6" or "0.01".
     */
    private void doQkSDKPay(String orderId, HashMap<String, String> payMap) {
        // Role fields come from payMap, but the creation time, balance and party name are the
        // fixed strings "1", "0" and "0".
        GameRoleInfo myGameRoleInfo = new GameRoleInfo();
        myGameRoleInfo.setServerID(payMap.get("server")); //游戏服务器
        myGameRoleInfo.setServerName(payMap.get("serverName")); //游戏服务器名
        myGameRoleInfo.setGameRoleName(payMap.get("rolename"));//玩家游戏内的角色名称
        myGameRoleInfo.setGameRoleID(payMap.get("roleid")); //玩家游戏内的角色ID
        myGameRoleInfo.setRoleCreateTime("1");     // 在游戏内角色创建的时间
        myGameRoleInfo.setGameUserLevel(payMap.get("roleLevel"));//角色的游戏等级
        myGameRoleInfo.setVipLevel(payMap.get("vipLevel"));//角色VIP等级
        myGameRoleInfo.setGameBalance("0");   //角色游戏币余额
        myGameRoleInfo.setPartyName("0"); //玩家游戏内的帮派

        OrderInfo order = new OrderInfo();
        order.setCpOrderID(orderId);//游戏方订单号
        order.setGoodsName(payMap.get("goodName"));//商品名
        // Integer.parseInt throws NumberFormatException for a null or non-integer goodsNum such as
        // "1.0", and the Double.parseDouble calls below throw the same way for a null or
        // non-numeric money.
        order.setCount(Integer.parseInt(payMap.get("goodsNum")));//商品数量
        // The same money value sets both amount and price. For example, money "6" with goodsNum
        // "1" gives count 1, amount 6 and price 6; money "0.01" gives amount 0.01.
        order.setAmount(Double.parseDouble(payMap.get("money")));
        order.setPrice(Double.parseDouble(payMap.get("money")));
        order.setGoodsID(payMap.get("goodsId"));//商品id
        order.setGoodsDesc(payMap.get("gooddescribe"));
        order.setExtrasParams("");//扩展参数
        // The objects are built on the calling thread; only the library pay call is posted to the
        // main thread, and its result comes back through the PayNotifier registered in
        // initQkNotifier.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay((Activity) mContext, order, myGameRoleInfo);
            }
        });

    }
}
