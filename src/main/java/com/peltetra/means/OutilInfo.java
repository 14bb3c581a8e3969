package com.peltetra.means;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.soldano.common.Constant;
import com.soldano.common.GameInfo;
import com.soldano.common.LiveEventBus;
import com.peltetra.utils.LogUtil;

import java.util.UUID;

/**
 * Device and app ids the SDK reports.
 */
public class OutilInfo {
    private static boolean idsAnnounced = false;

    public static String getZsAndroidId() {
        Context context = GameInfo.getInstance().getContext();
        return context == null ? "" : androidId(context);
    }

    /**
     * The system's ANDROID_ID; where the system gives none, an id made once and kept in the
     * preferences.
     */
    private static String androidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = (String) SPUtils.get(context, Constant.SP_ANDROID_ID, "");
            if (TextUtils.isEmpty(androidId)) {
                androidId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                SPUtils.put(context, Constant.SP_ANDROID_ID, androidId);
            }
        }
        return androidId;
    }

    public static String getZsGameVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Fills GameInfo's imei where the phone permission is granted and the system gives one. idfa
     * is the id the SDK reports for the device: imei, else the android id. The ids found are
     * announced once on EVENT_IDFA_UPDATE.
     */
    @SuppressWarnings("deprecation")
    public static void setImeiOrOaid(Context context) {
        GameInfo gameInfo = GameInfo.getInstance();
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = telephonyManager == null ? null : telephonyManager.getImei();
                if (!TextUtils.isEmpty(imei)) {
                    gameInfo.setImei(imei);
                }
            } catch (SecurityException e) {
                LogUtil.e("OutilInfo", "imei", e);
            }
        }
        if (!TextUtils.isEmpty(gameInfo.getImei())) {
            gameInfo.setIdfa(gameInfo.getImei());
        } else {
            gameInfo.setIdfa(androidId(context));
        }
        if (!idsAnnounced) {
            idsAnnounced = true;
            LiveEventBus.get().with(Constant.EVENT_IDFA_UPDATE).post(gameInfo.getIdfa());
        }
    }
}
