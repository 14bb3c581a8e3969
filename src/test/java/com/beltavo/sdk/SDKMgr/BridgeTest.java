/*
 * Robolectric tests that call SDKSoldaNoAndroid as the engine would and read its answers from
 * SDKBase.luaHook, which each test captures into a message list. Drive starts the demo activity,
 * and StubServer.answerNext scripts the next login answer. Each test starts logged out with a
 * fresh init, and reset removes the hook, stops the online tick and clears the user so no state
 * leaks between tests.
 */
package com.beltavo.sdk.SDKMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import com.calleVik.view.com.RyFullScreenWebDialog;
import com.calleVik.view.com.RyHalfScreenWebDialog;
import com.calvomex.demo.Drive;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.soldano.common.GameInfo;
import com.soldano.common.LiveEventBusHelper;
import com.soldano.common.RyLoginHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** Plays the engine: calls go through SDKSoldaNoAndroid, answers come through SDKBase.luaHook. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private static final String LOGIN = "/app/main/api/ApiLoginUnion.php";
    /**
     * Copy-on-write so lua() can iterate and remove while the hook adds from another thread,
     * without a ConcurrentModificationException.
     */
    private final List<String[]> messages = new CopyOnWriteArrayList<>();
    private final SDKSoldaNoAndroid sdk = new SDKSoldaNoAndroid();
    private final JSONObject empty = new JSONObject();
    private Drive drive;
    private JSONObject init;

    @Before
    public void initSdk() throws Exception {
        drive = Drive.start();
        GameInfo.getInstance().clearUser();
        // Installed before InitSDK so the init answer is captured.
        SDKBase.luaHook = (name, json) -> messages.add(new String[]{name, json});
        sdk.InitSDK("", empty, drive.activity);
        // Consumed here so later lua calls never see the init answer.
        init = lua("InitCallback");
    }

    @After
    public void reset() {
        // stopOnlineTime cancels the minute tick a successful login starts on the main looper, so
        // it cannot fire into the next test.
        SDKBase.luaHook = null;
        RyLoginHelper.stopOnlineTime();
        GameInfo.getInstance().clearUser();
    }

    /** The next message with that name or guid, within 5 s. */
    private JSONObject lua(String name) throws JSONException {
        // One-element array because the lambda may only capture effectively final locals.
        String[] found = new String[1];
        Drive.await(() -> {
            for (String[] m : messages) {
                if (m[0].equals(name)) {
                    found[0] = m[1];
                    // Removing consumes the message, so the same one is never returned twice; the
                    // removal result ends the wait.
                    return messages.remove(m);
                }
            }
            return false;
        }, 5000);
        // Reached when the 5000 ms wait ends with no match.
        if (found[0] == null) fail("no message " + name);
        return new JSONObject(found[0]);
    }

    private JSONObject login() throws Exception {
        sdk.login(empty);
        return lua("LoginCallback");
    }

    @Test
    public void initSdkAnswersInitCallback() {
        assertEquals("{\"code\":1}", init.toString());
    }

    @Test
    public void loginAnswersUserAndChannelFields() throws Exception {
        JSONObject data = login();
        assertEquals(1, data.getInt("code"));
        // The answer must match what the login stored in GameInfo.
        assertEquals(GameInfo.getInstance().getUid(), data.getString("uid"));
        assertEquals(GameInfo.getInstance().getToken(), data.getString("token"));
        assertEquals(0, data.getInt("channel_code"));
        assertEquals("46213470", data.getString("product_key"));
        assertEquals("91830117", data.getString("product_code"));
    }

    @Test
    public void zhuxiaoAndChangeAccountAnswerLoginOut() throws Exception {
        login();
        sdk.zhuxiao(empty);
        assertEquals("{\"code\":1}", lua("LoginOutCallback").toString());
        // Logout must clear the user, which also makes the next login a fresh login rather than a
        // change of account.
        assertFalse(GameInfo.getInstance().isLogin());
        login();
        sdk.changeAccount(empty);
        assertEquals("{\"code\":1}", lua("LoginOutCallback").toString());
    }

    @Test
    public void exitGameShowsTheExitDialog() throws Exception {
        // Called without logging in, so the exit dialog does not depend on a user.
        sdk.exitGame(empty);
        assertTrue(Drive.lastDialog().isShowing());
        assertEquals("退出", shadowOf((AlertDialog) Drive.lastDialog()).getTitle().toString());
    }

    @Test
    public void payAnswersUnpaid() throws Exception {
        login();
        // The test expects code 2, the failure status, from the channel's pay.
        sdk.pay(new JSONObject("{\"money\":\"6\",\"goodsNum\":\"1\",\"goodName\":\"60元宝\",\"server\":\"1\",\"roleid\":\"r1\"}"));
        assertEquals("{\"code\":2}", lua("payCallback").toString());
    }

    @Test
    public void sendInfoAboutGameReachesTheReportsAndAMissingKeyThrows() throws Exception {
        int roles = User.getInstance().roleInfos.size();
        sdk.sendInfoAboutGame(new JSONObject("{\"scence\":\"enterGameView\",\"map\":{\"roleName\":\"hero\",\"roleId\":\"r9\"}}"));
        // Polled for up to 2000 ms because the role reaches the channel asynchronously.
        assertTrue(Drive.await(() -> User.getInstance().roleInfos.size() == roles + 1, 2000));
        assertEquals("hero", User.getInstance().roleInfos.get(roles).getGameRoleName());
        try {
            // Without scence the JSONException reaches the caller rather than being answered
            // through Lua.
            sdk.sendInfoAboutGame(new JSONObject("{\"map\":{}}"));
            fail("no scence");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void getCertifiedAnswersAtOnce() throws Exception {
        login();
        // Returned directly from the call, with no Lua message.
        assertEquals("{\"certified\":true}", sdk.getCertified(empty).toString());
    }

    @Test
    public void deleteAccountOpensTheAccountPage() throws Exception {
        sdk.deleteAccount(new JSONObject("{\"roleid\":\"r7\"}"));
        assertTrue(Drive.lastDialog() instanceof RyFullScreenWebDialog && Drive.lastDialog().isShowing());
        assertEquals("r7", GameInfo.getInstance().getRoleId());
    }

    @Test
    public void addShortCutAndNavigateToSideBarAnswerTheirGuid() throws Exception {
        // Calls with a guid answer through a message named after that guid, here 7 and later 8.
        sdk.addShortCut(empty, 7);
        assertEquals("{\"is_success\":true}", lua("7").toString());
        assertEquals(1, drive.activity.getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
        sdk.navigateToSideBar(empty, 8);
        assertEquals("{\"is_success\":true}", lua("8").toString());
        assertTrue(Drive.lastDialog() instanceof RyHalfScreenWebDialog && Drive.lastDialog().isShowing());
    }

    @Test
    public void getLaunchOptionsSyncAnswersTheIntent() throws Exception {
        drive.activity.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?room=5")).putExtra("from", "push"));
        sdk.getLaunchOptionsSync(empty, 9);
        JSONObject options = lua("9");
        assertEquals("game://open?room=5", options.getString("data"));
        assertEquals("push", options.getJSONObject("extras").getString("from"));
    }

    @Test
    public void lifecycleCallsReachTheChannel() {
        // Settled before clearing so calls still queued from init are not counted.
        Drive.settle();
        Sdk.getInstance().calls.clear();
        sdk.onPause();
        sdk.onStop();
        sdk.onRestart();
        sdk.onResume();
        sdk.onActivityResult(1, 0, null);
        // Settled again so forwarded calls posted to the main looper have run before the check.
        Drive.settle();
        assertEquals("[onPause, onStop, onRestart, onResume, onActivityResult]", Sdk.getInstance().calls.toString());
    }

    @Test
    public void failedLoginSendsOnlyTheCode() throws Exception {
        // Scripts a refused login; the answer drops the server's msg and keeps only code 2.
        StubServer.answerNext(LOGIN, 200, "{\"status\":false,\"msg\":\"封禁\"}", 0);
        assertEquals("{\"code\":2}", login().toString());
    }

    @Test
    public void changeAccountCallbackSendsUidAndTokenOrOnlyTheCode() throws Exception {
        login();
        // Already logged in, so RyLoginHelper marks this login as switching and the answer comes
        // as ChangeAccountCallback.
        sdk.login(empty);
        JSONObject data = lua("ChangeAccountCallback");
        assertEquals(GameInfo.getInstance().getToken(), data.getString("token"));
        assertFalse(data.has("product_key"));
        // An HTTP 500 answer turns the next switch into a failure, sent as only code 2.
        StubServer.answerNext(LOGIN, 500, "", 0);
        sdk.login(empty);
        assertEquals("{\"code\":2}", lua("ChangeAccountCallback").toString());
    }

    @Test
    public void aCallbackThatThrowsReachesCatchError() throws Exception {
        // A success with a null bundle makes the bridge's login handler throw; the test expects
        // the bridge to catch it and report CatchError naming LoginCallback and the exception.
        LiveEventBusHelper.postCallbackEvent("EVENT_LOGIN_CALLBACK", 1, null);
        JSONObject error = lua("CatchError");
        assertEquals("LoginCallback", error.getString("name"));
        assertTrue(error.getString("error").contains("NullPointerException"));
    }
}
