/*
 * Base of the channel SDKs that ZSwanCore drives. Subclasses must implement init, login, account
 * switch and pay. Logout and exit post the logout and exit events at once, which ZSwanCore routes
 * to the game's listener. The Quick product values and the activity hooks have empty defaults for
 * channels to override.
 */
package com.peltetra.msdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soldano.common.Constant;
import com.soldano.common.GameInfo;
import com.soldano.common.LiveEventBusHelper;
import com.soldano.common.RyLoginHelper;
import com.peltetra.means.OutilString;

import java.util.HashMap;

/**
 * One channel's SDK under ZSwanCore. mContext is the game's activity, set before initPlatform.
 */
public abstract class BaseSDKCore {
    protected Context mContext;

    /**
     * The abstract methods are package-private, so only classes in this package can implement
     * them.
     */
    abstract void initPlatform(Context context);

    abstract void loginPlatform(Context context);

    abstract void changeAccountPlatform(Context context);

    abstract void payPlatform(Context context, HashMap<String, String> param);

    /**
     * The base logout: forgets the user and tells the game.
     */
    public void zhuxiao(Context context) {
        // The online-time tracking stops and the user is cleared before the game is told, so the
        // game's logout callback sees no logged-in user.
        RyLoginHelper.stopOnlineTime();
        GameInfo.getInstance().clearUser();
        // ZSwanCore's observer maps this event to LoginOutCallback.
        LiveEventBusHelper.postCallbackEvent(Constant.EVENT_LOGOUT_CALLBACK, OutilString.PLATFORM_SUCCESS, new Bundle());
    }

    public void exitGame(Context context) {
        LiveEventBusHelper.postCallbackEvent(Constant.EVENT_EXIT_CALLBACK, OutilString.PLATFORM_SUCCESS, new Bundle());
    }

    /**
     * Defaults for channels without these values: 0 and empty strings.
     */
    public int getQuickChannelType() {
        return 0;
    }

    public String getQuickProductCode() {
        return "";
    }

    public String getQuickProductKey() {
        return "";
    }

    /**
     * No-op hooks; ZSwanCore forwards the game activity's calls here so that a channel can
     * override them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onNewIntent(Intent intent) {
    }
}
