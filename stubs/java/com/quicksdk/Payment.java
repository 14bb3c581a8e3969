// Stand-in for the channel's billing service: every payment answers unpaid.
package com.quicksdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Payment getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the channel SDK, which runs its billing flow, this stub fails every payment on the
     * main looper.
     */
    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().payNotifier != null) {
                    QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "未支付: 渠道计费服务不可用 (" + orderInfo.getAmount() + ")", "");
                }
            }
        });
    }
}
