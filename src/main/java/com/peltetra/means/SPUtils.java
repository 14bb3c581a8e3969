/*
 * Reads and writes the private preferences file "zssdk_sp". Strings and booleans are stored as
 * they are; any other value is stored as Gson JSON text. The typed get turns that text back into
 * an object. A string set records the accounts already checked for phone binding.
 */
package com.peltetra.means;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.soldano.common.Constant;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's preferences: plain values, and objects as JSON.
 */
public class SPUtils {
    public static final String FILE_NAME = "zssdk_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Changes go through apply, so they are visible in memory at once and written to disk in the
     * background.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Every other type, Integer included, becomes JSON text: put(ctx, k, 5) stores the
            // string "5".
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    /**
     * The stored value of the default's type, or the default.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        // The default's type decides how the key is read. Asking for a boolean on a key stored as
        // a string throws ClassCastException in SharedPreferences.
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // For any other default type, the stored JSON text or null is returned, never the default:
        // get(ctx, k, 0) returns "5" after the put above and null when the key is absent.
        return sp.getString(key, null);
    }

    /**
     * An object stored as JSON, or the default when none is stored.
     */
    public static <T> T get(Context context, String key, Class<T> type, T defaultValue) {
        String json = sp(context).getString(key, null);
        if (json == null) {
            return defaultValue;
        }
        // Gson returns null for the stored text "null", and that case also falls back to the
        // default.
        T value = new Gson().fromJson(json, type);
        return value == null ? defaultValue : value;
    }

    public static boolean isCheckBanding(Context context, String account) {
        return sp(context).getStringSet(Constant.SP_ACCOUNT_CHECK_BINDING_PHONE, new HashSet<String>()).contains(account);
    }

    public static void saveCheckBanding(Context context, String account) {
        // The set from getStringSet must not be modified, so it is copied before account is added
        // and the copy is written back. Adding an account already present leaves the set
        // unchanged.
        Set<String> accounts = new HashSet<>(sp(context).getStringSet(Constant.SP_ACCOUNT_CHECK_BINDING_PHONE, new HashSet<String>()));
        accounts.add(account);
        sp(context).edit().putStringSet(Constant.SP_ACCOUNT_CHECK_BINDING_PHONE, accounts).apply();
    }
}
