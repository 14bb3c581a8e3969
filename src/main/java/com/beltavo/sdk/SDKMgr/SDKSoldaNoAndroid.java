/*
 * Bridges the game's Lua layer to the ZSwanCore platform SDK. InitSDK runs the base setup, then
 * registers a single listener whose six callbacks each pack the result code into a JSONObject and
 * push it to Lua under the callback's own name through CallLua. Request methods such as login, pay
 * and exitGame forward to the ZSwanCore singleton with the inherited activity field and return
 * null, so their outcomes reach Lua later through those callbacks. Lifecycle hooks are relayed
 * unchanged to the same singleton. The three methods that take a call id answer through
 * CallSDKResponse under that id.
 */
package com.beltavo.sdk.SDKMgr;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.peltetra.means.OutilString;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.listener.TgPlatFormListener;
import com.peltetra.msdk.api.listener.ZsChannelResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKSoldaNoAndroid extends SDKBase {
    private static final JSONObject emptyJson = new JSONObject();

    public SDKSoldaNoAndroid() {
    }

    /**
     * super.InitSDK runs before ZSwanCore is initialised, so the base setup is in place before the
     * listener can deliver anything.
     */
    public void InitSDK(String gameId, JSONObject cfg, Activity activity) throws Exception {
        super.InitSDK(gameId, cfg, activity);
        ZSwanCore.getInstance().init(activity, "", new TgPlatFormListener() {
            public void InitCallback(int code, Bundle bundle) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", code);
                    // The Lua side receives events by name, so it must handle exactly
                    // "InitCallback", "LoginCallback", "payCallback", "ChangeAccountCallback",
                    // "ExitCallback" and "LoginOutCallback", with the casing kept as written.
                    SDKSoldaNoAndroid.this.CallLua("InitCallback", data);
                } catch (Exception e) {
                    SDKSoldaNoAndroid.this.CatchError("InitCallback", e);
                }

            }

            // The three channel values are read on every call but sent only on success. For
            // example, a code equal to OutilString.PLATFORM_SUCCESS yields {code, uid, token,
            // channel_code, product_key, product_code}, while any other code yields just {code}.
            public void LoginCallback(int code, Bundle bundle) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", code);
                    int channelCode = ZSwanCore.getInstance().getQuickChannelType();
                    String productKey = ZSwanCore.getInstance().getQuickProductKey();
                    String productCode = ZSwanCore.getInstance().getQuickProductCode();
                    if (code == OutilString.PLATFORM_SUCCESS) {
                        // Bundle.getString returns null for a missing key, and JSONObject.put with
                        // a null value removes the key rather than storing null, so Lua may see no
                        // "uid" or "token" even on success.
                        data.put("uid", bundle.getString("uid"));
                        data.put("token", bundle.getString("token"));
                        data.put("channel_code", channelCode);
                        data.put("product_key", productKey);
                        data.put("product_code", productCode);
                    }

                    SDKSoldaNoAndroid.this.CallLua("LoginCallback", data);
                } catch (Exception e) {
                    SDKSoldaNoAndroid.this.CatchError("LoginCallback", e);
                }

            }

            public void payCallback(int code, Bundle bundle) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", code);
                    SDKSoldaNoAndroid.this.CallLua("payCallback", data);
                } catch (Exception e) {
                    SDKSoldaNoAndroid.this.CatchError("payCallback", e);
                }

            }

            public void ChangeAccountCallback(int code, Bundle bundle) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", code);
                    // Follows the same success rule as LoginCallback, but only uid and token are
                    // added, with no channel or product fields.
                    if (code == OutilString.PLATFORM_SUCCESS) {
                        data.put("uid", bundle.getString("uid"));
                        data.put("token", bundle.getString("token"));
                    }

                    SDKSoldaNoAndroid.this.CallLua("ChangeAccountCallback", data);
                } catch (Exception e) {
                    SDKSoldaNoAndroid.this.CatchError("ChangeAccountCallback", e);
                }

            }

            public void ExitCallback(int code, Bundle bundle) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", code);
                    SDKSoldaNoAndroid.this.CallLua("ExitCallback", data);
                } catch (Exception e) {
                    SDKSoldaNoAndroid.this.CatchError("ExitCallback", e);
                }

            }

            public void LoginOutCallback(int code, Bundle bundle) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", code);
                    SDKSoldaNoAndroid.this.CallLua("LoginOutCallback", data);
                } catch (Exception e) {
                    SDKSoldaNoAndroid.this.CatchError("LoginOutCallback", e);
                }

            }
        });
    }

    /**
     * Returning null means there is no synchronous result; the outcome arrives later through
     * LoginCallback. The other forwarding methods below follow the same pattern.
     */
    public JSONObject login(JSONObject jsonObject) throws Exception {
        ZSwanCore.getInstance().login(this.activity);
        return null;
    }

    public JSONObject zhuxiao(JSONObject jsonNode) throws Exception {
        ZSwanCore.getInstance().zhuxiao(this.activity);
        return null;
    }

    public JSONObject changeAccount(JSONObject jsonNode) throws Exception {
        ZSwanCore.getInstance().changeAccount(this.activity);
        return null;
    }

    public JSONObject exitGame(JSONObject jsonNode) throws Exception {
        ZSwanCore.getInstance().exitGame(this.activity);
        return null;
    }

    public JSONObject sendInfoAboutGame(JSONObject jsonNode) throws Exception {
        // jsonNode must contain a string "scence" and an object "map". getString and getJSONObject
        // throw JSONException when either is missing or of the wrong type, and that exception
        // propagates to the caller.
        ZSwanCore.getInstance().sendInfoAboutGame(jsonNode.getString("scence"), this.JsonToMapString(jsonNode.getJSONObject("map")));
        return null;
    }

    /**
     * Unlike the other request methods, this one answers synchronously, with {"certified":
     * <boolean>} taken directly from the SDK.
     */
    public JSONObject getCertified(JSONObject jsonNode) throws Exception {
        JSONObject result = new JSONObject();
        result.put("certified", ZSwanCore.getInstance().hasCertified());
        return result;
    }

    public JSONObject deleteAccount(JSONObject delAccount) throws Exception {
        // The whole request object is converted and passed on, not a nested field, so every
        // top-level key the caller sends reaches the SDK.
        ZSwanCore.getInstance().closeAccountWithUserInfo(this.activity, this.JsonToMapString(delAccount));
        return null;
    }

    public JSONObject pay(JSONObject jsonNode) throws Exception {
        ZSwanCore.getInstance().pay(this.activity, this.JsonToMapString(jsonNode));
        return null;
    }

    /**
     * These hooks only work if the host activity forwards each of its lifecycle events here;
     * nothing is added beyond the relay.
     */
    public void onNewIntent(Intent intent) {
        ZSwanCore.getInstance().onNewIntent(intent);
    }

    public void onDestroy() {
        ZSwanCore.getInstance().onDestroy();
    }

    public void onPause() {
        ZSwanCore.getInstance().onPause();
    }

    public void onResume() {
        ZSwanCore.getInstance().onResume();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ZSwanCore.getInstance().onConfigurationChanged(newConfig);
    }

    public void onStart() {
        ZSwanCore.getInstance().onStart();
    }

    public void onStop() {
        ZSwanCore.getInstance().onStop();
    }

    public void onRestart() {
        ZSwanCore.getInstance().onRestart();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZSwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ZSwanCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        ZSwanCore.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * The listener captures _call_guid, so the answer is routed to the Lua request that started
     * it. onSuccess sends {"is_success": true} and onFailed sends {"is_success": false}; the
     * message text is ignored, and onComplete sends nothing.
     */
    public JSONObject addShortCut(JSONObject jsonNode, int _call_guid) throws Exception {
        ZSwanCore.getInstance().addShortCut(new ZsChannelResultListener() {
            public void onSuccess(String message) {
                JSONObject response = new JSONObject();

                try {
                    response.put("is_success", true);
                    SDKSoldaNoAndroid.this.CallSDKResponse(_call_guid, response);
                } catch (JSONException e) {
                    // The JSONException is wrapped in a RuntimeException rather than passed to
                    // CatchError as the platform callbacks do, so it surfaces on whatever thread
                    // invokes the listener.
                    throw new RuntimeException(e);
                }
            }

            public void onFailed(String message) {
                JSONObject response = new JSONObject();

                try {
                    response.put("is_success", false);
                    SDKSoldaNoAndroid.this.CallSDKResponse(_call_guid, response);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            public void onComplete() {
            }
        });
        return null;
    }

    /**
     * Same response contract as addShortCut: one "is_success" flag returned under the captured
     * _call_guid.
     */
    public JSONObject navigateToSideBar(JSONObject jsonNode, int _call_guid) throws Exception {
        ZSwanCore.getInstance().navigateToSideBar(new ZsChannelResultListener() {
            public void onSuccess(String message) {
                JSONObject response = new JSONObject();

                try {
                    response.put("is_success", true);
                    SDKSoldaNoAndroid.this.CallSDKResponse(_call_guid, response);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            public void onFailed(String message) {
                JSONObject response = new JSONObject();

                try {
                    response.put("is_success", false);
                    SDKSoldaNoAndroid.this.CallSDKResponse(_call_guid, response);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            public void onComplete() {
            }
        });
        return null;
    }

    public JSONObject getLaunchOptionsSync(JSONObject jsonNode, int _call_guid) throws Exception {
        ZSwanCore.getInstance().getLaunchOptionsSync(new ZsChannelResultListener() {
            public void onSuccess(String message) {
                try {
                    // The SDK's message is parsed as a JSON object and forwarded unchanged; text
                    // that is not a JSON object throws JSONException, which is then rethrown as a
                    // RuntimeException.
                    JSONObject response = new JSONObject(message);
                    SDKSoldaNoAndroid.this.CallSDKResponse(_call_guid, response);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            public void onFailed(String message) {
            }

            public void onComplete() {
            }
        });
        return null;
    }
}
