/*
 * Forwards host activity lifecycle callbacks and game role events to the Quick SDK. Each lifecycle
 * call is posted to a Handler on the main looper, so the matching Sdk method runs later on the
 * main thread, in the order the calls were posted. onCustomEvent builds a GameRoleInfo from the
 * params map. It passes that object to User.setGameRoleInfo and logs the same role as JSON through
 * RequestManager. The application, registration, payment and splash callbacks do nothing.
 */
package com.soldano.report.quick;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.google.gson.Gson;
import com.soldano.report.Report;
import com.peltetra.core.RequestManager;
import com.peltetra.splash.SplashLifecycle;
import com.peltetra.utils.LogUtil;

import java.util.HashMap;

/**
 * Quick 上报实现类
 */
public class QkReport implements Report,SplashLifecycle {


    /**
     * Posting instead of calling directly means Sdk.onCreate runs only after the current
     * main-thread message finishes, even when this is called on the main thread. Later lifecycle
     * posts queue behind it on the same looper.
     */
    @Override
    public void onCreate(final Activity activity) {
        LogUtil.c("onCreate");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onCreate(activity);
            }
        });
    }



    @Override
    public void onStart(final Activity activity) {
        LogUtil.c("onStart");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onStart(activity);
            }
        });
    }

    @Override
    public void onResume(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onResume(activity);
            }
        });
    }

    @Override
    public void onPause(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onPause(activity);
            }
        });
    }

    @Override
    public void onStop(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onStop(activity);
            }
        });
    }

    @Override
    public void onDestroy(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onDestroy(activity);
            }
        });
    }

    @Override
    public void onRestart(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().onRestart(activity);
            }
        });
    }

    /**
     * Takes no action; the Quick SDK is driven only from the activity callbacks above and from
     * onCustomEvent.
     */
    @Override
    public void onApplication(Context context) {

    }

    /**
     * Reads the params keys serverId, serverName, roleName, roleId, vip, roleLevel and
     * roleCreateTime into one GameRoleInfo. The role is built and serialized before the event code
     * is checked, so an unknown code does that work but posts nothing. A null eventCode makes the
     * switch throw a NullPointerException, which the catch prints and swallows.
     */
    @Override
    public void onCustomEvent(final Context context, String eventCode, HashMap<String, String> params) {
        LogUtil.c(params.toString());
        // Final so the posted Runnables can read it; it carries the role JSON under the single key
        // roleInfo.
        final HashMap<String, String> funcParams=new HashMap<String, String>();
        try {
            final GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setServerID(params.get("serverId"));
            roleInfo.setServerName(params.get("serverName"));
            roleInfo.setGameRoleName(params.get("roleName"));
            roleInfo.setGameRoleID(params.get("roleId"));
            // Fields with no matching key in params get fixed strings rather than being left null.
            roleInfo.setGameBalance("0");// 用户游戏币余额
            roleInfo.setVipLevel(params.get("vip"));// vip
            roleInfo.setGameUserLevel(params.get("roleLevel"));// 等级
            roleInfo.setRoleCreateTime(params.get("roleCreateTime"));// 游戏用户游戏创建时间
            roleInfo.setPartyName("0");// 帮派
            roleInfo.setPartyId("0");
            roleInfo.setGameRoleGender("0");// 性别
            roleInfo.setGameRolePower("0");//角色战力
            roleInfo.setPartyRoleId("0");
            roleInfo.setPartyRoleName("0");
            roleInfo.setProfessionId("0");
            roleInfo.setProfession("0");// 职业
            roleInfo.setFriendlist("无");

            // Gson serializes the same object handed to the SDK, so the platform log and the SDK
            // receive identical role data.
            funcParams.put("roleInfo", new Gson().toJson(roleInfo));//序列化


            // Each case posts to the main thread, so setGameRoleInfo and sendPlatformLog run after
            // this method returns, outside the reach of the catch below.
            switch (eventCode) {
                case "enterGameView"://进入游戏

                    LogUtil.c("qk进入游戏上报：roleName = "+params.get("roleName"));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The last argument is false for entering the game and for level-ups;
                            // only createRoleInfo passes true.
                            User.getInstance().setGameRoleInfo((Activity)context, roleInfo, false);
                            RequestManager.getInstance().sendPlatformLog("setGameRoleInfo",funcParams);
                        }
                    });

                    break;
                case "createRoleInfo"://创建角色

                    LogUtil.c("qk创角上报：roleName = "+params.get("roleName"));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Inside each Runnable the SDK call comes first, so the platform log
                            // is sent only after setGameRoleInfo returns.
                            User.getInstance().setGameRoleInfo((Activity) context, roleInfo, true);
                            RequestManager.getInstance().sendPlatformLog("setGameRoleInfo",funcParams);
                        }
                    });

                    break;
                case "postRoleLevel"://角色升级

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            User.getInstance().setGameRoleInfo((Activity) context, roleInfo, false);
                            RequestManager.getInstance().sendPlatformLog("setGameRoleInfo",funcParams);
                        }
                    });

                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Registration and payment events are accepted but not reported to the Quick SDK.
     */
    @Override
    public void onRegisterEvent(Context context, HashMap<String ,String> params) {

    }

    @Override
    public void onPayEvent(Context context, HashMap<String ,String> params) {

    }



    /**
     * The SplashLifecycle callbacks take no action in this class.
     */
    @Override
    public void onSplashInit(Activity activity) {

    }

    @Override
    public void onSplashCreate(Activity activity) {

    }

    @Override
    public void onSplashStart(Activity activity) {

    }

    @Override
    public void onSplashResume(Activity activity) {

    }

    @Override
    public void onSplashPause(Activity activity) {

    }

    @Override
    public void onSplashStop(Activity activity) {

    }

    @Override
    public void onSplashDestroy(Activity activity) {

    }

    @Override
    public void onSplashRestart(Activity activity) {

    }
}
