/*
 * Lazily creates one shared plugin that holds a Context and starts MiniProgramPayActivity with
 * payment extras copied from a Bundle. Callers chain init, then setCallResultReceiver, then pay.
 * The receiver is stored in RyMerchantRouteManager, which the activity uses to report the outcome.
 */
package com.soldano.wxminpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soldano.common.toast.Toaster;
import com.soldano.wxminpay.activity.MiniProgramPayActivity;

/**
 * 支付小程序SDK调用类
 */

public class RyPayMinProgramPlugin {

    private static RyPayMinProgramPlugin instance = null;

    private Context context;

    public static RyPayMinProgramPlugin getInstance() {
        if (instance == null) {
            synchronized (RyPayMinProgramPlugin.class) {
                if (instance == null) {
                    instance = new RyPayMinProgramPlugin();
                }
            }
        }
        return instance;
    }
    /**
     * 初始化方法
     *
     * @param context Context
     */
    public RyPayMinProgramPlugin init(Context context) {
        // pay starts the activity from this context, so init must run first or pay dereferences a
        // null context.
        this.context = context;
        return this;
    }

    /**
     * 设置回调信息, 此参数不可为空
     *
     * @return 当前 plugin
     */
    public RyPayMinProgramPlugin setCallResultReceiver(RyReceivePayResult receiver) {
        RyMerchantRouteManager.getInstance().setMerchantCallResultReceive(receiver);
        return this;
    }

    /**
     * 微信小程序拉起
     * @param paramsBundle Bundle
     */
    public void pay(Bundle paramsBundle) {

        if (null == paramsBundle) {
            Toaster.show("Bundle is Null");
            return;
        }
        // Missing Bundle keys become null string extras, and miniProgramType falls back to 0
        // through getInt.
        Intent it = new Intent(this.context, MiniProgramPayActivity.class);
        it.putExtra("appId", paramsBundle.getString("appId"));
        it.putExtra("userName", paramsBundle.getString("userName"));
        it.putExtra("path", paramsBundle.getString("path"));
        it.putExtra("gameOrder",paramsBundle.getString("gameOrder"));
        it.putExtra("miniProgramType", paramsBundle.getInt("miniProgramType"));
        context.startActivity(it);
    }
}
