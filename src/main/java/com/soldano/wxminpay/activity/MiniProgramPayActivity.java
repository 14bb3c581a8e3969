/*
 * Launches a WeChat mini program from intent extras and turns the outcome into a merchant callback
 * on RyMerchantRouteManager before finishing. The result comes from onResp when WeChat delivers a
 * response through handleIntent. It comes from checkStatus when no response has cleared
 * runInnerPluginFlag by an even-numbered resume.
 */
package com.soldano.wxminpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.ipaynow.plugin.manager.cache.MessageCache;
import com.soldano.common.toast.Toaster;
import com.soldano.wxminpay.RyMerchantRouteManager;
import com.soldano.wxminpay.utils.StringUtils;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.com.RyWaitProgressDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信 小程序支付界面 activity
 */
public class MiniProgramPayActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi = null;

    /**
     * Counts every onResume. The first comes at launch and the second after returning from WeChat,
     * which is why onResume acts only on even counts.
     */
    private int resumeCount = 0;

    private RyWaitProgressDialog waitDialog;

    private Activity activity;

    /**
     * True between sending the launch request and handling its response; onResume uses it to tell
     * whether onResp has already run.
     */
    private Boolean runInnerPluginFlag = false;

    private String gameOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        activity = this;

        // Hands the starting intent to WeChat's handler first; bindView then reads the same
        // intent's extras to send the request.
        wxApi.handleIntent(getIntent(), this);

        bindView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent. handleIntent then routes a
        // WeChat response to onResp, which Android runs before the following onResume.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    public void bindView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A theme of 0 means MessageCache has none set, so the Holo input-method theme is used
        // instead.
        int theme = MessageCache.getInstance().getInnerActivityTheme();
        if (theme == 0) {
            theme = android.R.style.Theme_Holo_InputMethod;
        }
        setTheme(theme);

        Intent it = getIntent();

        String appId = it.getStringExtra("appId");
        String userName = it.getStringExtra("userName");
        String path = it.getStringExtra("path");
        LogUtil.d("wechat", "appid -- " + appId + " userName -- " + userName + " path -- " + path);
        gameOrder = it.getStringExtra("gameOrder");
        int type = it.getIntExtra("miniProgramType", 0);

        // appId, userName and path must all be non-empty. If any is missing, no request is sent,
        // the merchant gets a cancel, and runInnerPluginFlag stays false.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(path)) {
            wxApi.registerApp(appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.miniprogramType = type;
            req.path = path;
            wxApi.sendReq(req);
            runInnerPluginFlag = true;
        } else {
            Toaster.show("必要参数不能为空");
            RyMerchantRouteManager.getInstance().callMerchantCancel();
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        LogUtil.e("wechat","------------------------------>onResume" + resumeCount);

        // Trace: launch gives count 1 and nothing happens. Returning from WeChat gives 2: if
        // onResp never cleared the flag, checkStatus runs; otherwise the activity finishes. Counts
        // 3 and 4 repeat the pattern.
        if (resumeCount % 2 == 0) {
            if (runInnerPluginFlag) {
                checkStatus();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.e("wechat","------------------------------>onResp" + resumeCount);
        LogUtil.d("wechat",baseResp.errCode + "wx----min------->" + "onResp" + baseResp.getType());
        // Only mini program launch responses are handled; any other response type leaves the flag
        // set.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            runInnerPluginFlag = false;
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData =launchMiniProgramResp.extMsg;
            LogUtil.d("wechat", "------->?" + extraData);
            try {
                // extMsg must be JSON holding payResult. "fail" reports an error with errorMsg,
                // "success" reports success, and any other value reports a cancel. Invalid JSON, a
                // missing payResult, or a fail without errorMsg throws JSONException and reports
                // an unknown result.
                JSONObject object = new JSONObject(extraData);
                String pay = object.getString("payResult");
                if (StringUtils.isEquals(pay, "fail")) {
                    String message = object.getString("errorMsg");
                    RyMerchantRouteManager.getInstance().callMerchantFail("小程序支付错误", message);
                } else if (StringUtils.isEquals(pay, "success")) {
                    RyMerchantRouteManager.getInstance().callMerchantSuccess();
                } else {
                    RyMerchantRouteManager.getInstance().callMerchantCancel();
                }
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.e("wechat", e.getLocalizedMessage() + "-----" + e.getMessage());
                RyMerchantRouteManager.getInstance().callMerchantUnknown(e.getMessage());
                finish();
            }
        }
    }

    /**
     * 未收到小程序回调时，延迟后按支付成功处理
     */
    private void checkStatus() {
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt only prints the trace; the success callback still follows.
                    Thread.sleep( 500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The dialog and the activity are touched back on the UI thread rather than on
                // this worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        RyMerchantRouteManager.getInstance().callMerchantSuccess();
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * 开启等待框
     */
    private void showProgress() {

        // The dialog is created once and reused, and setCancelable(false) stops the user from
        // dismissing it during the wait.
        if (waitDialog == null) {
            waitDialog = new RyWaitProgressDialog(activity);
            waitDialog.setCancelable(false);
        }

        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    /**
     * 关闭等待框
     */
    private void dismissProgress() {

        // waitDialog is still null if showProgress never ran.
        if (null != waitDialog && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

}
