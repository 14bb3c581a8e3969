/*
 * Drives the demo activity's account buttons under Robolectric and checks each flow in three
 * places: the shared debug log, the requests StubServer recorded, and the GameInfo singleton.
 * setUp starts a fresh activity for each test and then empties the user, the log and the recorded
 * requests, so the assertions see only what the test itself caused. Login and logout finish
 * asynchronously, so success is detected by polling the log for a line that carries the resulting
 * uid. Login failures are provoked three ways: a system property, a queued HTTP 500 answer, and a
 * slow answer against a lowered RequestManager timeout.
 */
package com.calvomex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.peltetra.core.RequestManager;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.soldano.common.DebugUtils;
import com.soldano.common.GameInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The login call's path, used both to find the sent request among the recorded ones and to
     * queue error or delayed answers for it.
     */
    private static final String LOGIN_PATH = "/app/main/api/ApiLoginUnion.php";
    private Drive drive;

    @Before
    public void setUp() {
        // The activity starts before the clearing below, so log lines and requests produced during
        // startup never count toward a test's assertions.
        drive = Drive.start();
        GameInfo.getInstance().clearUser();
        DebugUtils.logList.clear();
        StubServer.clearReceived();
    }

    private static boolean saw(String part) {
        // Polls for up to 5000 ms because the flows complete off the test thread; a time-out
        // returns false, so the assertTrue around it fails instead of hanging.
        return Drive.await(() -> Drive.logged(part), 5000);
    }

    private static Map<String, String> lastLoginRequest() {
        // Keeps the last match rather than the first, since one test may send several logins; it
        // stays null when none was sent, and callers dereference the result directly.
        Map<String, String> found = null;
        for (StubServer.Request request : StubServer.received()) {
            if (request.path.equals(LOGIN_PATH)) {
                found = request.params;
            }
        }
        return found;
    }

    private void login() {
        drive.click("btn_login");
        assertTrue(saw("CalvoMex --- 登录成功 uid:" + GameInfo.getInstance().getUid()));
    }

    @Test
    public void loginSignsInAtTheServerAndKeepsTheUser() {
        drive.click("btn_login");
        // Only the start of the uid is fixed here; the full uid is checked once GameInfo holds it.
        assertTrue(saw("CalvoMex --- 登录成功 uid:zs"));
        Map<String, String> sent = lastLoginRequest();
        // The request carries the channel's uid and token, while GameInfo ends up with the
        // server-issued pair, so the tokens are expected to differ.
        assertEquals("player", sent.get("uid"));
        assertFalse(sent.get("token").isEmpty());
        assertTrue(sent.containsKey("appver") && "0".equals(sent.get("pchannel_code")));
        GameInfo info = GameInfo.getInstance();
        assertTrue(info.isLogin());
        assertTrue(Drive.logged("登录成功 uid:" + info.getUid()));
        assertNotEquals("the server issues its own token", sent.get("token"), info.getToken());
    }

    @Test
    public void switchAccountLogsOutThroughTheChannelThenLoginSignsInAgain() {
        login();
        // Switching account is expected to log out through the channel and leave GameInfo without
        // a user before any new login.
        drive.click("btn_switch_account");
        assertTrue(saw("CalvoMex --- 注销成功"));
        assertFalse(GameInfo.getInstance().isLogin());
        // Clears the log so the second login's success check cannot match the line from the first
        // login.
        DebugUtils.logList.clear();
        login();
        assertTrue(GameInfo.getInstance().isLogin());
    }

    @Test
    public void logoutForgetsTheUser() {
        login();
        drive.click("btn_logout");
        assertTrue(saw("CalvoMex --- 注销成功"));
        assertFalse(GameInfo.getInstance().isLogin());
    }

    @Test
    public void exitAsksFirstAndBackKeyExitsOnConfirm() {
        // The first prompt is cancelled and must leave the activity running; the back key must
        // then raise the same prompt, and confirming it finishes the activity.
        drive.click("btn_exit");
        press("取消");
        assertFalse(drive.activity.isFinishing());
        // The key event goes through the activity's own dispatch, so the back-key handling, not a
        // button, opens the second prompt.
        drive.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Drive.settle();
        press("确定");
        assertTrue(saw("退出成功"));
        assertTrue(drive.activity.isFinishing());
    }

    private static void press(String text) {
        // Checks that the newest dialog is the exit prompt by its question text before clicking,
        // and that either button closes it.
        Dialog dialog = Drive.lastDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertNotNull(Drive.findByText(root, "是否退出游戏?"));
        Drive.findByText(root, text).performClick();
        Drive.settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void channelAccountSwitchReachesChangeAccountCallback() {
        login();
        String oldUid = GameInfo.getInstance().getUid();
        DebugUtils.logList.clear();
        // Calls the switch-account notifier directly, as the channel would, so the change-account
        // callback must fire and the login callback must not.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("other", "channel-token"));
        assertTrue(saw("CalvoMex --- 切换账号成功"));
        GameInfo info = GameInfo.getInstance();
        assertNotEquals(oldUid, info.getUid());
        // The new uid and token must both appear in the log, with the token written as
        // token=value.
        assertTrue(Drive.logged(info.getUid()) && Drive.logged("token=" + info.getToken()));
        assertFalse(Drive.logged("CalvoMex --- 登录成功"));
    }

    @Test
    public void loginRefusalErrorAndTimeoutGiveCode2() {
        // The previous account property is saved and restored in finally, so a failed assertion
        // cannot leak the banned account into other tests.
        String account = System.getProperty("quicksdk.account");
        System.setProperty("quicksdk.account", "banned");
        try {
            loginFails("账号已被封禁");
        } finally {
            if (account == null) {
                System.clearProperty("quicksdk.account");
            } else {
                System.setProperty("quicksdk.account", account);
            }
        }
        // Queues one answer for the next request on the login path: status 500, an empty JSON body
        // and no delay.
        StubServer.answerNext(LOGIN_PATH, 500, "{}", 0);
        loginFails("网络错误");
        // The static timeout is lowered to 300 ms while the answer is held for 1500 ms, so the
        // request times out even though the body would report success; finally restores the shared
        // static.
        int timeout = RequestManager.timeoutMillis;
        RequestManager.timeoutMillis = 300;
        try {
            StubServer.answerNext(LOGIN_PATH, 200, "{\"status\":true}", 1500);
            loginFails("登录请求超时");
        } finally {
            RequestManager.timeoutMillis = timeout;
        }
    }

    private void loginFails(String reason) {
        // Clears the log first so the negative success check ignores earlier logins; the reason
        // doubles as the assertion message.
        DebugUtils.logList.clear();
        drive.click("btn_login");
        assertTrue(saw("CalvoMex --- 登录失败"));
        assertTrue(reason, Drive.logged("loginUnion --- " + reason));
        assertFalse(Drive.logged("登录成功 uid"));
        assertFalse(GameInfo.getInstance().isLogin());
    }
}
