package com.beltavo.sdk.SDKMgr;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The base of the SDK bridges the game engine's Lua side calls. Messages go to the engine through
 * one hook that the engine sets.
 */
public class SDKBase {
    /**
     * What receives the messages on the engine's side.
     */
    public interface LuaHook {
        void onMessage(String name, String json);
    }

    public static LuaHook luaHook;
    protected Activity activity;

    public void InitSDK(String gameId, JSONObject cfg, Activity activity) throws Exception {
        this.activity = activity;
    }

    private static void send(String name, String json) {
        if (luaHook != null) {
            luaHook.onMessage(name, json);
        }
    }

    public void CallLua(String name, JSONObject data) {
        send(name, data.toString());
    }

    public void CallSDKResponse(int callGuid, JSONObject data) {
        send(String.valueOf(callGuid), data.toString());
    }

    public void CatchError(String name, Exception e) {
        send("CatchError", "{\"name\":" + JSONObject.quote(name) + ",\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
    }

    public HashMap<String, String> JsonToMapString(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
