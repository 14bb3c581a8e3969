/*
 * Runs the WeChat mini-program payment end to end under Robolectric. pay on the demo activity
 * starts MiniProgramPayActivity, which registers with the WeChat SDK and sends the request. Each
 * way a payment can end must reach the receiver and finish the activity. Receiver calls pile up in
 * results in the order they arrive, and each test first calls pay, then builds the activity from
 * the intent pay returns.
 */
package com.soldano.wxminpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.calleVik.view.com.RyWaitProgressDialog;
import com.calvomex.demo.Drive;
import com.soldano.wxminpay.activity.MiniProgramPayActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WxPayTest {
    /**
     * Each receiver method appends one string, so a test can check both which outcomes came and
     * their order through results.toString().
     */
    private final List<String> results = new ArrayList<>();
    private Drive drive;

    private final RyReceivePayResult receiver = new RyReceivePayResult() {
        public void onSuccess() { results.add("success"); }
        public void onFailed(String errorCode, String errorMessage) { results.add("fail " + errorCode + " " + errorMessage); }
        public void onCancel() { results.add("cancel"); }
        public void onUnknown(String message) { results.add("unknown " + message); }
    };

    /** The demo's call on the demo's activity; answers the intent it started. */
    private Intent pay(Bundle bundle) {
        // The demo starts only once per test instance; a second pay call in the same test reuses
        // that activity.
        if (drive == null) {
            drive = Drive.start();
        }
        RyPayMinProgramPlugin.getInstance().init(drive.activity).setCallResultReceiver(receiver).pay(bundle);
        // This is null when pay starts no activity, as with a null bundle in the last test.
        return shadowOf(drive.activity).getNextStartedActivity();
    }

    /**
     * An empty appId sends the activity down the missing-parameter path that the last test checks.
     */
    private static Bundle order(String appId) {
        Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        bundle.putString("userName", "gh_pay");
        bundle.putString("path", "pages/pay?order=o1");
        bundle.putString("gameOrder", "o1");
        bundle.putInt("miniProgramType", 2);
        return bundle;
    }

    /**
     * Looks for part in the log lines the WeChat SDK writes under its own tag, as ShadowLog
     * records them.
     */
    private static boolean wechatLogged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void payStartsTheActivityWhichRegistersAndSendsTheRequest() {
        Intent intent = pay(order("wx1234"));
        assertEquals(MiniProgramPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("miniProgramType", 0));
        // The log is cleared so that the register and sendReq lines found below can only come from
        // this activity's setup.
        ShadowLog.clear();
        MiniProgramPayActivity activity = Robolectric.buildActivity(MiniProgramPayActivity.class, intent).setup().get();
        assertTrue(wechatLogged("register app"));
        assertTrue(wechatLogged("sendReq"));
        // Until WeChat answers, the activity stays open and no outcome is reported.
        assertFalse(activity.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void eachResponseReachesItsReceiverMethodAndFinishes() {
        Intent intent = pay(order("wx1234"));
        String[] extMsgs = {"{\"payResult\":\"success\"}", "{\"payResult\":\"fail\",\"errorMsg\":\"余额不足\"}",
                "{\"payResult\":\"cancel\"}", "not json"};
        for (String extMsg : extMsgs) {
            // A fresh activity is built from the same intent for each response, because each
            // onResp finishes the activity that got it.
            MiniProgramPayActivity activity = Robolectric.buildActivity(MiniProgramPayActivity.class, intent).setup().get();
            WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
            resp.extMsg = extMsg;
            activity.onResp(resp);
            assertTrue(extMsg, activity.isFinishing());
        }
        // The check uses startsWith because the unknown case carries the JSON parser's full error
        // text for "not json". The fail case shows that errorMsg becomes the message and the error
        // code is "小程序支付错误".
        assertTrue(results.toString(), results.toString().startsWith("[success, fail 小程序支付错误 余额不足, cancel, unknown Value not of type"));
    }

    @Test
    public void noResponseShowsTheWaitDialogThenReportsSuccess() {
        ActivityController<MiniProgramPayActivity> controller = Robolectric.buildActivity(MiniProgramPayActivity.class, pay(order("wx1234"))).setup();
        // Pausing and resuming with no response, as when coming back from WeChat without an
        // answer, shows the wait dialog. After that wait, success is reported, the dialog closes
        // and the activity finishes.
        controller.pause().resume();
        Dialog dialog = Drive.lastDialog();
        assertTrue(dialog instanceof RyWaitProgressDialog && dialog.isShowing());
        assertTrue(results.isEmpty());
        assertTrue(Drive.await(() -> !results.isEmpty(), 3000));
        assertEquals("[success]", results.toString());
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void missingParametersCancelAndANullBundleStartsNothing() {
        // An empty appId gives a toast, a cancel to the receiver and a finished activity.
        MiniProgramPayActivity activity = Robolectric.buildActivity(MiniProgramPayActivity.class, pay(order(""))).setup().get();
        assertEquals("必要参数不能为空", Drive.lastToast());
        assertEquals("[cancel]", results.toString());
        assertTrue(activity.isFinishing());

        // With a null bundle no activity starts; its toast is read only after Drive.settle.
        assertNull(pay(null));
        Drive.settle();
        assertEquals("Bundle is Null", Drive.lastToast());
    }
}
