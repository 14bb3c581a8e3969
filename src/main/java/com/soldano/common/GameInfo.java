/*
 * Process-wide singleton holding what the SDK knows at run time. Package settings come from the
 * RZSinfo properties read in setContext, so every config getter returns an empty string before
 * that call or for a key the file lacks. User, role and device fields start empty and are filled
 * by their setters. clearUser resets only the user part, and isLogin looks only at the uid.
 * toString joins config, user, role and device values into one newline-separated text for logs.
 */
package com.soldano.common;

import android.content.Context;

import com.beltavo.rongyaoaz.BuildConfig;

import java.util.Properties;

/**
 * What the SDK knows of the game: the activity given to init, the package config (RZSinfo), the
 * logged-in user, the role last reported and the device ids.
 */
public class GameInfo {
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    protected static volatile GameInfo instance;

    private Context context;
    /**
     * Starts as an empty Properties, so the config getters work, returning empty strings, before
     * setContext is called.
     */
    private Properties config = new Properties();

    private String uid = "";
    private String token = "";
    private String account = "";
    private String phone = "";
    private int age = 0;
    private boolean certified = false;

    private String server = "";
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";

    private String idfa = "";
    private String oaId = "";
    private String imei = "";

    private GameInfo() {
    }

    public static GameInfo getInstance() {
        if (instance == null) {
            synchronized (GameInfo.class) {
                if (instance == null) {
                    instance = new GameInfo();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Keeps the activity the SDK was started with and reads the package config from its assets.
     */
    public void setContext(Context context) {
        this.context = context;
        // Replaces the whole config. InfoConfigHelper returns an empty Properties when the asset
        // cannot be read, so the getters then give empty strings.
        this.config = InfoConfigHelper.getInfoFile(context);
    }

    private String config(String key) {
        // A missing key gives an empty string, never null, so callers can compare or concatenate
        // without null checks.
        return config.getProperty(key, "");
    }

    public String getGameId() {
        return config("game_id");
    }

    public String getPkId() {
        return config("pkid");
    }

    public String getAppId() {
        return config("appid");
    }

    public String getChannel() {
        return config("channel");
    }

    public String getPcId() {
        return config("pcid");
    }

    public String getPlatform() {
        return config("platform");
    }

    public String getOsid() {
        return config("osid");
    }

    public String getCoSuffix() {
        return config("co_suffix");
    }

    public String getAdId() {
        return config("ad_id");
    }

    public boolean isChannelApk() {
        // Only the exact text "1" counts as true; a missing key, "0" or "true" all give false.
        return "1".equals(config("is_channel_apk"));
    }

    public boolean isUnionPlatform() {
        return "1".equals(config("is_union_platform"));
    }

    public String getVersion() {
        // Comes from the build, not from RZSinfo.
        return BuildConfig.VERSION_NAME;
    }

    public void setUser(String uid, String token, String account, String phone) {
        // uid must be non-null because isLogin calls isEmpty on it; an empty uid means logged out.
        this.uid = uid;
        this.token = token;
        this.account = account;
        this.phone = phone;
    }

    /**
     * Forgets the user at logout, with the user's age and real-name state.
     */
    public void clearUser() {
        setUser("", "", "", "");
        age = 0;
        certified = false;
    }

    public boolean isLogin() {
        // Logged in means a non-empty uid; token and account are not checked.
        return !uid.isEmpty();
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }

    public String getPhone() {
        return phone;
    }

    public int getUserAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    /**
     * Overwrites all four role fields with the last reported values; clearUser leaves them in
     * place.
     */
    public void setRole(String server, String roleId, String roleName, String roleLevel) {
        this.server = server;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getServer() {
        return server;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getOaId() {
        return oaId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Override
    public String toString() {
        // Lists uid and account but not token or phone. Config values come through the getters, so
        // they are empty before setContext.
        return "gid=" + getGameId() + "\npkid=" + getPkId() + "\nappid=" + getAppId() + "\ncid=" + getChannel()
                + "\npcid=" + getPcId() + "\npid=" + getPlatform() + "\nosid=" + getOsid() + "\nadid=" + getAdId()
                + "\nsdkver=" + getVersion() + "\nuid=" + uid + "\naccount=" + account + "\nserver=" + server
                + "\nroleid=" + roleId + "\nrolename=" + roleName + "\nrolelevel=" + roleLevel
                + "\nidfa=" + idfa + "\noaid=" + oaId + "\nimei=" + imei;
    }
}
