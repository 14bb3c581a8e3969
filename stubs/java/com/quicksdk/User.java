// Stand-in for the channel's sign-in service: it signs in the account named by the system property
// "quicksdk.account" (default "player") and answers on the main looper.
package com.quicksdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class User {
    private static final User INSTANCE = new User();
    /**
     * Each role given through setGameRoleInfo, oldest first.
     */
    public final List<GameRoleInfo> roleInfos = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UserInfo current;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                current = new UserInfo(System.getProperty("quicksdk.account", "player"), UUID.randomUUID().toString());
                if (QuickSDK.getInstance().loginNotifier != null) {
                    QuickSDK.getInstance().loginNotifier.onSuccess(current);
                }
            }
        });
    }

    public void logout(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                current = null;
                if (QuickSDK.getInstance().logoutNotifier != null) {
                    QuickSDK.getInstance().logoutNotifier.onSuccess();
                }
            }
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        roleInfos.add(roleInfo);
    }
}
