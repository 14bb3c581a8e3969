/*
 * Robolectric tests of the anti-addiction and real-name flow: certification status, the real-name
 * and mini-game web pages, login-time alerts, the float menu, and the limits computed by
 * GameTimeStatisticUtil. An account is picked through the quicksdk.account system property before
 * login is clicked, and the stub server answers per account. popups captures every dialog tracked
 * by GamePluginHelper as a bracketed string of class, page URL and visible texts, then dismisses
 * them. record and tick call the limit logic directly with a built server block and per-user
 * SharedPreferences, so limits can be tested without waiting in real time.
 */
package com.calvomex.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.calleVik.view.com.*;
import com.peltetra.core.floatview.view.FloatMenuView;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.GameTimeStatisticUtil;
import com.soldano.common.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private Drive drive;

    @Before
    public void setUp() {
        // Clears the stored user before start so login state from an earlier test cannot carry
        // over; popups then dismisses any dialog shown at startup.
        GameInfo.getInstance().clearUser();
        drive = Drive.start();
        popups();
    }

    @After
    public void tearDown() {
        // Logs out through the core and waits for it, then resets the account property and float
        // flag, which are shared across tests.
        ZSwanCore.getInstance().zhuxiao(drive.activity);
        Drive.await(() -> !GameInfo.getInstance().isLogin(), 3000);
        System.clearProperty("quicksdk.account");
        GamePluginHelper.getInstance().isShowFloatView = false;
    }

    private static String day(int offset) {
        // Gives the date offset days from now in the yyyy-MM-dd form the tests store in
        // preferences; for example, -1 is yesterday.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private void login(String account) {
        // Logs out first so the new account property is used by a fresh login.
        if (GameInfo.getInstance().isLogin()) drive.click("btn_logout");
        System.setProperty("quicksdk.account", account);
        drive.click("btn_login");
        assertTrue(Drive.await(() -> GameInfo.getInstance().isLogin(), 5000));
        // Settles again so that alerts shown after the login callback are present when popups
        // reads them.
        Drive.settle();
    }

    /** The SDK dialogs showing (class, page, visible texts), then closed. */
    private static String popups() {
        // Idles first so dialogs posted to the main thread are shown before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder b = new StringBuilder();
        for (RyDialog d : GamePluginHelper.getInstance().dialogs) {
            // A full-screen web dialog has its URL appended straight after the class name with no
            // space, as in [RyFullScreenWebDialog followed by the URL and then its texts; other
            // dialogs add only the class name.
            b.append('[').append(d.getClass().getSimpleName()).append(d instanceof RyFullScreenWebDialog ? ((RyFullScreenWebDialog) d).getUrl() : "");
            texts(d.getWindow().getDecorView(), b);
            // Each read dialog is dismissed, so tests use popups both to inspect and to clear the
            // screen.
            d.dismiss();
        }
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        // A hidden view and its whole subtree are skipped, so the string holds only visible text;
        // absence checks such as the one for 关闭 rely on this.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(' ').append(((TextView) v).getText());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
    }

    private static void press(String text) {
        for (RyDialog d : GamePluginHelper.getInstance().dialogs) {
            // Clicks a view with exactly that text in each tracked dialog that has one; dialogs
            // without it are left alone.
            View button = Drive.findByText(d.getWindow().getDecorView(), text);
            if (button != null) button.performClick();
        }
        Drive.settle();
    }

    private RyWebScriptInterface page(String urlPart) {
        // Waits until the newest dialog is a showing full-screen web dialog on that URL, because
        // the page opens asynchronously after the click.
        assertTrue(Drive.await(() -> Drive.lastDialog() instanceof RyFullScreenWebDialog && Drive.lastDialog().isShowing()
                && ((RyFullScreenWebDialog) Drive.lastDialog()).getUrl().contains(urlPart), 5000));
        WebView web = Drive.lastDialog().findViewById(id("wv_content"));
        // Returns the object registered under the JavaScript name android, so a test can call the
        // page's bridge methods as the page script would.
        return (RyWebScriptInterface) shadowOf(web).getJavascriptInterface("android");
    }

    private String toast(String button) {
        drive.click(button);
        return Drive.lastToast();
    }

    private int id(String name) {
        return drive.activity.getResources().getIdentifier(name, "id", drive.activity.getPackageName());
    }

    private SharedPreferences sp(String uid) {
        // Per-user preferences holding the game-time counters that the limit logic reads and
        // updates.
        return drive.activity.getSharedPreferences("game_time_data_" + uid, 0);
    }

    /** recordGameLimitInfo with a restricted-period tourist block changed by "key=value" pairs. */
    private String record(String uid, String... pairs) throws Exception {
        // The default block has is_ext 0 and is_realname 0, content.status 1, and tourist limits
        // of 15 days and 60 minutes. Each pair overrides one top-level key with an int, for
        // example "is_realname=1".
        JSONObject b = new JSONObject("{msg:{msg1:'m1',msg2:'m2'},is_ext:0,status:1,is_realname:0,today_login_time:60,content:{status:1},"
                + "is_force_check:1,is_show_msg:0,tourist_pay_type:0,tourist_two_login_type:0,tourist_login_day:15,tourist_login_time:60}");
        for (String pair : pairs) {
            // Pairs must be key=digits; a nested key such as content.status cannot be set this
            // way.
            String[] kv = pair.split("=");
            b.put(kv[0], Integer.parseInt(kv[1]));
        }
        GameTimeStatisticUtil.recordGameLimitInfo(b, 0, uid, drive.activity);
        return popups();
    }

    private static String tick(String uid) {
        // Runs one online-time update for the user, as the minute tick would, and returns whatever
        // it showed.
        GameTimeStatisticUtil.updateOnlineTime(uid, false);
        return popups();
    }

    @Test
    public void certificationStatusAgeAndHasCertifiedFollowTheServer() {
        login("rn_cert");
        StubServer.setUserData("rn_cert", "age", "16");
        StubServer.setUserData("rn_cert", "is_realname", "0");
        drive.click("btn_update_certification_status");
        // Waits because the status refresh is an HTTP round trip; the age comes from the server
        // data set just above.
        assertTrue(Drive.await(() -> ZSwanCore.getInstance().getUserAge() == 16, 5000));
        assertEquals("Age: 16", toast("btn_age"));
        assertEquals("Has Certified: false", toast("btn_check_has_certified"));
        drive.type("etFakePayAge", "15");
        // A typed age replaces the server's age for the age button.
        assertEquals("Age: 15", toast("btn_age"));
    }

    @Test
    public void realNamePageCarriesUserAndValuesAndItsSuccessCertifies() {
        login("rn_page");
        GameInfo info = GameInfo.getInstance();
        info.setCertified(false);                // the page's success certifies
        drive.click("btn_real_name_certification");
        // The page URL must start with the user's uid and token; realNameSuccess(18) then acts as
        // the page reporting success with age 18.
        page(OutilString.REAL_NAME_CERTIFICATION_H5 + "?uid=" + info.getUid() + "&token=" + info.getToken()).realNameSuccess(18);
        // The URL also ends with the server name, role id and ext parameters.
        assertTrue(((RyFullScreenWebDialog) Drive.lastDialog()).getUrl().endsWith("&server_name=%E4%B8%93%E6%9C%8D&roleid=132456&ext=ABCD1234"));
        assertTrue(Drive.await(() -> !Drive.lastDialog().isShowing(), 2000));
        assertTrue(ZSwanCore.getInstance().hasCertified());
        assertEquals(18, ZSwanCore.getInstance().getUserAge());
    }

    @Test
    public void miniGameFinishReachesTheCallback() {
        // Runs both outcomes in one test; each pass opens a new page because the previous one
        // closes.
        for (boolean win : new boolean[]{true, false}) {
            drive.click("btn_mini_game");
            page("/h5/minigame.html?game_id=3").miniGameFinish(win);
            assertTrue(Drive.await(() -> ("游戏" + (win ? "通关" : "失败")).equals(Drive.lastToast()), 3000));
            assertFalse(Drive.lastDialog().isShowing());
        }
    }

    @Test
    public void loginJoinsAntiAddictionAlertsAndTheMinuteTick() {
        login("rn_adult");                       // is_ext 1: nothing shows, no float view unless configured
        ViewGroup decor = (ViewGroup) drive.activity.getWindow().getDecorView();
        // The float menu, when shown, is the last child of the decor view.
        assertFalse(popups().length() > 0 || decor.getChildAt(decor.getChildCount() - 1) instanceof FloatMenuView);
        DialogHelper.getInstance().showRealNameAlertDialog(drive.activity);
        press("返回认证");
        DialogHelper.getInstance().showRealNameLimitAlertDialog(drive.activity, "确定", "m", true);
        press("确定");
        assertTrue(popups().isEmpty() && GameInfo.getInstance().isLogin());
        login("minor");                          // certified minor in restricted hours (content.status 0): locked out
        press("确定退出");
        assertTrue(Drive.await(() -> !GameInfo.getInstance().isLogin(), 3000));
        login("tourist");                        // first login: no page; a minute on, its 0-minute limit is over
        assertEquals("", popups());
        // Advances the main looper's clock past one minute so the scheduled tick runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String s = popups();
        // The over-limit bind page carries zero surplus time and offers no close text.
        assertTrue(s, s.contains("realNameBind.html?uid=" + GameInfo.getInstance().getUid()) && s.contains("&timeSurplus=0") && !s.contains("关闭"));
        drive.click("btn_logout");
        // Three minutes idle after logout must show nothing, which shows the tick ends with the
        // session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("", popups());
        login("tourist");                        // over the limit at login: alert and page
        // A login that is already over the limit is marked in the page URL.
        assertTrue(((RyFullScreenWebDialog) Drive.lastDialog()).getUrl().endsWith("&is_twice_login=1"));
        press("残忍退出");
        assertTrue(Drive.await(() -> !GameInfo.getInstance().isLogin(), 3000));
    }

    @Test
    public void floatViewShowsWhenConfiguredWithMessageDot() {
        GamePluginHelper.getInstance().isShowFloatView = true;
        login("rn_float");
        ViewGroup decor = (ViewGroup) drive.activity.getWindow().getDecorView();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof FloatMenuView);
        View dot = decor.findViewById(id("iv_red_dot"));
        assertTrue(Drive.await(() -> dot.getVisibility() == View.VISIBLE, 3000));
        ((ViewGroup) dot.getParent()).getChildAt(0).performClick();
        assertTrue(popups().startsWith("[RyHalfScreenWebDialog" + OutilString.USER_CENTER_H5));
    }

    @Test
    public void systemSwitchAndCertifiedMinorLimits() throws Exception {
        // Seeds today's counters so the switch-off case can be seen clearing them.
        sp("a").edit().putString("login_date", day(0)).putInt("game_time", 30).putInt("tourist_game_time", 5).commit();
        assertEquals("", record("a", "is_ext=1", "is_realname=1"));   // off: counters cleared
        // Joined into one string so a single assertion shows all three values: system disabled,
        // age_certification 2, and game_time removed.
        assertEquals("false 2 false", sp("a").getBoolean("anti_addiction_system_enable", true) + " " + sp("a").getInt("age_certification", 0) + " " + sp("a").contains("game_time"));
        // Java evaluates the concatenation left to right, so tick runs before record, and neither
        // may show anything.
        assertEquals("", tick("a") + record("a", "status=0"));        // on, outside the restricted hours
        assertTrue(sp("a").getBoolean("anti_addiction_system_enable", false));
        sp("b").edit().putString("login_date", day(0)).putInt("game_time", 30).commit();
        String s = record("b", "is_realname=1");                        // under the daily limit
        assertTrue(s, s.contains("仅可在周五") && !s.contains("确定退出") && sp("b").getInt("age_certification", 0) == 1);
        sp("b").edit().putInt("game_time", 61).commit();
        assertTrue(record("b", "is_realname=1").contains("今日累计游戏1小时，已达到上限"));  // over the limit
        // Moving login_date to yesterday makes record reset the daily counter to 0.
        sp("b").edit().putString("login_date", day(-1)).commit();
        assertTrue(record("b", "is_realname=1").contains("仅可在周五") && sp("b").getInt("game_time", -1) == 0);
        sp("b").edit().putInt("game_time", 59).commit();
        assertEquals("", tick("b"));
        // Each tick adds one minute. From 59, the first tick reaches 60 and shows nothing; the
        // second reaches 61, over the 60-minute limit, and shows the exit alert.
        assertTrue(tick("b").contains("确定退出") && sp("b").getInt("game_time", 0) == 61);
    }

    @Test
    public void touristDayAndTimeLimitsAndForcedPopup() throws Exception {
        // A first record stores today as the tourist's first login date and shows nothing.
        assertEquals("", record("c"));                                  // first login
        assertEquals(day(0), sp("c").getString("tourist_first_login_date", ""));
        // is_show_msg=1 shows the full-screen page at once, even for a fresh user.
        assertTrue(record("d", "is_show_msg=1").startsWith("[RyFullScreenWebDialog"));
        sp("c").edit().putString("tourist_first_login_date", day(-3)).putInt("tourist_game_time", 59).commit();
        assertEquals("", record("c"));                                  // inside the day limit, under the time
        // 59 stored minutes against a 59-minute limit reaches it, giving the exit alert and a page
        // marked as a second login.
        String s = record("c", "tourist_login_time=59");                 // at the time limit
        assertTrue(s, s.contains("残忍退出") && s.contains("&is_twice_login=1"));
        sp("c").edit().putString("tourist_first_login_date", day(-16)).commit();
        assertTrue(record("c").startsWith("[RyFullScreenWebDialog"));      // past the day limit: a new window from today
        // 16 days back is past the 15-day window, so the window restarts today and
        // tourist_game_time resets; the check reads today's date followed by 0.
        assertEquals(day(0) + 0, sp("c").getString("tourist_first_login_date", "") + sp("c").getInt("tourist_game_time", -1));
        sp("c").edit().putInt("tourist_game_time", 61).commit();
        s = tick("c");                                                     // over the time limit
        // The tick adds one minute, so 61 becomes 62.
        assertTrue(s, s.contains("&timeSurplus=0") && !s.contains("关闭") && sp("c").getInt("tourist_game_time", 0) == 62);
        sp("c").edit().putInt("tourist_game_time", 30).commit();
        assertTrue(tick("c").startsWith("[RyHalfScreenWebDialog"));
        s = record("c", "is_force_check=2", "tourist_login_time=5");      // forced popup, stored limits kept
        // The stored limit stays 60 although the block sends 5.
        assertTrue(s, s.contains("&is_force_check=2") && !s.contains("关闭") && sp("c").getInt("tourist_game_time_limit", 0) == 60);
        // A request with node 14 must reach the stub server after the forced popup.
        assertTrue(Drive.await(() -> StubServer.received().stream().anyMatch(r -> "14".equals(r.params.get("node"))), 3000));
    }
}
