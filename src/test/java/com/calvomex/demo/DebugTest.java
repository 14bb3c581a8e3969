/*
 * Exercises the SDK's debug tooling. It covers the debug dialog's info text and copy button, the
 * hidden corner-tap and multi-click entries behind a password dialog, the log overlay view, the
 * IDFA copy toasts, hotfix patch download, load and reporting, and the orientation switch. It also
 * tests the DebugTrigger timing rules and the DebugUtils version, log and statistics helpers. Most
 * tests start an activity through Drive; dialogs are found in GamePluginHelper's dialogs list and
 * views by resource name. Pending main-thread work is flushed by idling the main looper or by
 * Drive.settle. The flags and dialogs live in singletons and statics shared by every test, so
 * reset turns the flags off and dismisses the dialogs after each test.
 */
package com.calvomex.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.calleVik.view.RyDebugDialog;
import com.calleVik.view.RyTestPasswordDialog;
import com.calleVik.view.com.RyAgreementGuidelineDialog;
import com.calleVik.view.com.RyDialog;
import com.calleVik.view.com.RyTestView;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.soldano.common.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    /**
     * Incremented by the DebugTrigger callback in triggerTimingRules; run returns it without
     * resetting, so expected values in that test are running totals.
     */
    private int fired;

    @After
    public void reset() {
        GamePluginHelper.getInstance().showTestView = false;
        DebugUtils.isCopiedTest = false;
        for (RyDialog d : GamePluginHelper.getInstance().dialogs) {
            d.dismiss();
        }
    }

    private static View in(Object root, String name) {
        // Accepts either a Dialog, whose decor view is searched, or a View searched directly.
        View v = root instanceof Dialog ? ((Dialog) root).getWindow().getDecorView() : (View) root;
        // Resolves the id by name at run time with getIdentifier in the app's package, so the test
        // needs no generated R constants for SDK layouts.
        return v.findViewById(v.getResources().getIdentifier(name, "id", v.getContext().getPackageName()));
    }

    /** The SDK dialog of that class now showing, or null. */
    private static Dialog shown(Class<?> type) {
        // Returns the first showing dialog of that type in the list's order.
        for (RyDialog d : GamePluginHelper.getInstance().dialogs) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    private static String clip(Context c) {
        // Reads the first clip item as text; when nothing was copied, getPrimaryClip returns null
        // and the test fails with a NullPointerException.
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void tap(Activity a, float x, float y) {
        // Sends a down and then an up at the same point through the window callback, so whatever
        // wraps that callback sees the taps as the framework would deliver them.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            a.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    private static void idle() {
        // Runs main-looper tasks already due without advancing the clock, unlike idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void debugButtonShowsInfoAndCopiesIt() {
        Drive drive = Drive.start();
        Activity a = drive.activity;
        LogUtil.d("line for the debug dialog");
        drive.click("btn_debug");
        Dialog dialog = shown(RyDebugDialog.class);
        String info = ((TextView) in(dialog, "tv_debug_info")).getText().toString();
        // The info must hold the version with its suffix, the game id, the user-center URL without
        // its query, activation and config sections, and the logged line prefixed by its level as
        // /2/.
        for (String part : new String[]{"version -- " + GameInfo.getInstance().getVersion() + "--1.0.3", "gid=144",
                "用户中心:\n" + Constant.getUserCenterUrl().split("\\?")[0], "激活(open):", "RZSinfo:\ngame_id=144\n",
                "show_test_view=0\n", "/2/line for the debug dialog"}) {
            assertTrue(part, info.contains(part));
        }
        // Copy must put exactly the displayed info on the clipboard and confirm it with a toast.
        in(dialog, "tv_copy").performClick();
        Drive.settle();
        assertEquals(info, clip(a));
        assertEquals("调试信息已复制到粘贴板", Drive.lastToast());
    }

    @Test
    public void cornerTapsAskPasswordThenOpenDebugDialog() {
        Drive drive = Drive.start();
        Activity a = drive.activity;
        int width = a.getResources().getDisplayMetrics().widthPixels;
        // Ten taps at x = 2 near the top-left corner, then ten at width - 2 near the top-right
        // corner, all at y = 2.
        for (int i = 0; i < 20; i++) {
            tap(a, i < 10 ? 2 : width - 2, 2);
        }
        idle();
        // A wrong password must toast an error, keep the password dialog open and not open the
        // debug dialog; the password from Constant then opens it.
        Dialog password = shown(RyTestPasswordDialog.class);
        ((TextView) in(password, "et_password")).setText("[0000]");
        in(password, "tv_positive").performClick();
        Drive.settle();
        assertEquals("密码错误", Drive.lastToast());
        assertTrue(password.isShowing() && shown(RyDebugDialog.class) == null);
        ((TextView) in(password, "et_password")).setText(Constant.getTokenDefPassword());
        in(password, "tv_positive").performClick();
        idle();
        assertFalse(password.isShowing());
        assertNotNull(shown(RyDebugDialog.class));
    }

    @Test
    public void testViewShowsNewestLogAndClosesThroughListener() {
        // Set before Drive.start so the new activity attaches the overlay while starting.
        GamePluginHelper.getInstance().showTestView = true;
        // DebugUtils keeps the first activity's window for the process; this test's activity is new
        ReflectionHelpers.setStaticField(DebugUtils.class, "mDecorView", null);
        Drive drive = Drive.start();
        Activity a = drive.activity;
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The overlay is expected to be the decor view's last child.
        RyTestView testView = (RyTestView) decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(testView.isLoop);
        LogUtil.d("newest overlay line");
        // Advances the clock one second so the looping overlay refreshes at least once; the newest
        // log line must be first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(((TextView) in(testView, "tv_test_log")).getText().toString().startsWith("newest overlay line\n"));
        // Closing through the view's own listener must stop its loop and detach it from the decor
        // view.
        in(testView, "tv_test_close").performClick();
        assertFalse(testView.isLoop);
        assertNull(testView.getParent());
    }

    @Test
    public void multiClickEntriesCopyBaseInfoAndAskPassword() throws Exception {
        Drive drive = Drive.start();
        Activity a = drive.activity;
        // Built directly with a null callback only to use its title view as a multi-click target.
        RyAgreementGuidelineDialog agreement = new RyAgreementGuidelineDialog(a, null);
        agreement.show();
        idle();
        View title = in(agreement, "title");
        DebugUtils.isCopiedTest = false;
        // A wall-clock pause, since idling the looper does not advance real time, keeps earlier
        // clicks out of this series.
        Thread.sleep(600);
        for (int i = 1; i <= 12; i++) {
            title.performClick();
            idle();
            // Only the twelfth click copies; clicks one to eleven leave the flag false.
            assertEquals(i == 12, DebugUtils.isCopiedTest);
        }
        Drive.settle();
        assertEquals(DebugUtils.baseInfo(), clip(a));
        assertEquals("游戏包体信息已复制到粘贴板", Drive.lastToast());
        // Copying the package info also logs the downloaded-patch state, here that none exists.
        assertTrue(Drive.logged("TinkerHelper --- 没有已下载的补丁"));
        // A long press on the same title turns the debug log overlay on and toasts it.
        title.performLongClick();
        Drive.settle();
        assertTrue(GamePluginHelper.getInstance().showTestView);
        assertEquals("已开启debug日志", Drive.lastToast());

        Thread.sleep(600);
        for (int i = 1; i <= 12; i++) {
            // The static entry follows the same rule: the password dialog appears on the twelfth
            // call and not before.
            DebugUtils.showDebugDialogByMultiClick(a);
            idle();
            assertEquals(i == 12, shown(RyTestPasswordDialog.class) != null);
        }
    }

    @Test
    public void idfaButtonCopiesAndCopyToastShowsOnceForChannelApk() {
        Drive drive = Drive.start();
        Activity a = drive.activity;
        String idfa = GameInfo.getInstance().getIdfa();
        assertTrue(((TextView) drive.view("tv_info")).getText().toString().contains("idfa: " + idfa + "\n"));
        drive.click("btn_idfa");
        assertEquals(idfa, clip(a));
        assertEquals("idfa: " + idfa + "已复制到剪切板", Drive.lastToast());

        // Resets the static once-only flag and reaches the private config Properties by
        // reflection, so is_channel_apk can be changed per call.
        ReflectionHelpers.setStaticField(DebugUtils.class, "isIdfaCopyToastShown", false);
        Properties config = ReflectionHelpers.getField(GameInfo.getInstance(), "config");
        int toasts = Drive.toasts().size();
        // Order "0", "1", "1": no toast when is_channel_apk is 0, one toast on the first channel
        // call, none on the second, so exactly one new toast is expected.
        for (String channelApk : new String[]{"0", "1", "1"}) {
            config.setProperty("is_channel_apk", channelApk);
            DebugUtils.showIdfaCopyToast(a);
            Drive.settle();
        }
        // That toast's text differs from the button's: no "idfa: " prefix and a space before the
        // message.
        assertEquals(List.of(idfa + " 已复制到剪切板"), Drive.toasts().subList(toasts, Drive.toasts().size()));
    }

    private static List<String> hotfixReports() {
        List<String> reports = new ArrayList<>();
        // Iterates a copy because patch reports may be recorded by background requests while the
        // loop runs.
        for (StubServer.Request r : new ArrayList<>(StubServer.received())) {
            if (r.path.endsWith("/ApiSetAnroidPatchLogs.php")) {
                reports.add(r.params.get("status") + "@" + r.params.get("patch_version"));
            }
        }
        // Entries read status@version, sorted as strings, so the order does not depend on arrival
        // order.
        reports.sort(null);
        return reports;
    }

    @Test
    public void tinkerButtonsDownloadAndLoadNewestPatch() throws Exception {
        Drive drive = Drive.start();
        Activity a = drive.activity;
        drive.click("btn_loadTinkerPatch");
        assertTrue(Drive.logged("TinkerHelper --- 没有已下载的补丁"));
        StubServer.clearReceived();
        drive.click("btn_tinkerInfo");
        // Checking the patch info downloads the newest patch and must produce three reports for
        // it.
        assertTrue(Drive.await(() -> hotfixReports().size() == 3, 5000));
        File dir = new File(a.getFilesDir(), "tesohou");
        // The patch is saved in the files directory's "tesohou" folder under a name built from its
        // version.
        assertTrue(Drive.logged("downloadSuccess --- " + new File(dir, "patch_1.2.0.2.apk")));
        // One successful patch yields statuses 1, 2 and 3 for the same version.
        assertEquals(List.of("1@1.2.0.2", "2@1.2.0.2", "3@1.2.0.2"), hotfixReports());
        assertEquals("补丁安装成功 1.2.0.2", SPUtils.get(a, Constant.SP_PATCH_MESSAGE, ""));
        assertTrue(((String) SPUtils.get(a, Constant.SP_PATCH_ENTITY, "")).contains("patch_1.2.0.2.apk"));
        assertEquals("1.2.0 补丁:1.2.0.2", TinkerHelper.getInstance().getTinkerInfo());
        // The newest by version is loaded; a missing file ends in the error code.
        for (String name : new String[]{"patch_1.9.apk", "patch_1.10.0.apk", "patch_x.apk"}) {
            // Writes files whose names carry versions; the version-aware comparison must rank
            // 1.10.0 above 1.9, so 1.10.0 is loaded.
            Files.write(new File(dir, name).toPath(), name.getBytes());
        }
        drive.click("btn_loadTinkerPatch");
        assertTrue(Drive.logged("loadTinkerPatch 1.10.0 " + new File(dir, "patch_1.10.0.apk")));
        StubServer.clearReceived();
        // Loading a path with no file must report status 1 and then 4 for version 2.0, store a
        // failure message, and keep 1.10.0 as the stored patch version.
        TinkerHelper.getInstance().loadTinkerPatch(new File(dir, "patch_2.0.apk").getPath());
        assertTrue(Drive.await(() -> hotfixReports().size() == 2, 5000));
        assertEquals(List.of("1@2.0", "4@2.0"), hotfixReports());
        assertTrue(((String) SPUtils.get(a, Constant.SP_PATCH_MESSAGE, "")).startsWith("补丁安装失败 2.0: patch file not found"));
        assertEquals("1.10.0", SPUtils.get(a, Constant.SP_PATCH_VERSION, ""));
        // An address with no file ends in the error callback.
        String[] answer = new String[1];
        // The one-element array lets the anonymous callback hand its message back; Drive.await
        // polls it for the 404 text.
        RequestManager.getInstance().downloadFile("https://cdn.example/package_child/none.apk", "tesohou", new RequestCallBack() {
            public void onRequestSuccess(String msg) { }
            public void onRequestError(String msg) { answer[0] = msg; }
            public void onRequestTimeout(String msg) { }
        });
        assertTrue(Drive.await(() -> "HTTP 404".equals(answer[0]), 5000));
    }

    @Test
    public void switchOrientationTurnsScreenAndReachesCore() {
        Drive drive = Drive.start();
        Activity a = drive.activity;
        // Each click flips the orientation; the core must log the new value, 2 for landscape and 1
        // for portrait as in Configuration.
        drive.click("btn_switch_orientation");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, a.getResources().getConfiguration().orientation);
        assertTrue(Drive.logged("onConfigurationChanged orientation=2"));
        drive.click("btn_switch_orientation");
        assertEquals(Configuration.ORIENTATION_PORTRAIT, a.getResources().getConfiguration().orientation);
        assertTrue(Drive.logged("onConfigurationChanged orientation=1"));
    }

    /** Steps like "L10 p550 R10": n taps top-left (L), top-right (R), just off the corner (O), or a pause of n ms (p); through the window when trigger is null. */
    private int run(DebugTrigger trigger, Activity a, String steps) throws InterruptedException {
        float width = a.getResources().getDisplayMetrics().widthPixels;
        // The corner size is 80 dp in pixels, truncated to int; at density 1.5 that is 120 px.
        float corner = (int) (80 * a.getResources().getDisplayMetrics().density);
        for (String step : steps.split(" ")) {
            // The count follows the first character, so "p550" sleeps 550 ms and "L10" taps ten
            // times.
            int n = Integer.parseInt(step.substring(1));
            char kind = step.charAt(0);
            if (kind == 'p') {
                Thread.sleep(n);
            }
            // The kind != 'p' guard makes a pause step tap nothing.
            for (int i = 0; kind != 'p' && i < n; i++) {
                // L taps at (corner, corner), R at (width - corner, corner), and O at (corner + 1,
                // 0), outside the corner area.
                float x = kind == 'L' ? corner : kind == 'R' ? width - corner : corner + 1, y = kind == 'O' ? 0 : corner;
                if (trigger == null) {
                    tap(a, x, y);
                } else {
                    trigger.handleClick(x, y);
                }
            }
        }
        // Returns the running total, not just the fires from this call.
        return fired;
    }

    @Test
    public void triggerTimingRules() throws Exception {
        // A bare Activity is used instead of Drive, so no SDK-installed trigger sees these taps.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DebugTrigger trigger = new DebugTrigger(a);
        trigger.setDebugCallback(() -> fired++);
        // A pause over 500 ms restarts a corner's count, the late tap counting 1; a tap elsewhere
        // resets it, except a top-left tap while top-right is awaited.
        assertEquals(0, run(trigger, a, "L9 p550 L9 R10"));
        // The same sequence with L10 reaches ten after the pause, so R10 fires and the total
        // becomes 1.
        assertEquals(1, run(trigger, a, "L9 p550 L10 R10"));
        // The L1 tap while top-right is awaited keeps the R count, so 5 + 5 reaches ten and the
        // total becomes 2.
        assertEquals(2, run(trigger, a, "L10 R5 L1 R5"));
        // The O tap resets the R count, so 5 and 5 never make ten; the total stays 2.
        assertEquals(2, run(trigger, a, "L10 R5 O1 R5"));
        // The O tap resets the L count to zero, so only five L taps count and R10 cannot fire.
        assertEquals(2, run(trigger, a, "L5 O1 L5 R10"));
        // Top-right must be done within 2 s of the tenth top-left tap; the late tap resets.
        assertEquals(3, run(trigger, a, "L10 p1000 R10"));
        assertEquals(3, run(trigger, a, "L10 p2050 R10"));
        // Attached, only ACTION_DOWN counts; detach gives the window its own callback back.
        trigger = new DebugTrigger(a);
        trigger.setDebugCallback(() -> fired++);
        trigger.attach();
        // Each window tap sends a down and an up; if both counted, L5 and R5 would make ten each
        // and fire, so the unchanged 3 proves only down counts.
        assertEquals(3, run(null, a, "L5 R5"));
        assertEquals(4, run(null, a, "L10 R10"));
        trigger.detach();
        // Detaching must restore the activity itself as the window callback.
        assertSame(a, a.getWindow().getCallback());
    }

    @Test
    public void debugUtilsTextAndVersionRules() {
        // Shorter versions behave as if padded with zeros, segments compare as numbers (10 > 9),
        // and a non-numeric segment throws.
        assertEquals(0, DebugUtils.compareVersion("1.0", "1"));
        assertEquals(1, DebugUtils.compareVersion("1.10", "1.9"));
        assertEquals(-1, DebugUtils.compareVersion("1.2", "1.2.0.1"));
        assertThrows(NumberFormatException.class, () -> DebugUtils.compareVersion("1.a", "1.0"));

        // logList holds every formatted line; bottomPartStrings holds bare messages, newest first.
        List<String> logs = DebugUtils.logList, newest = DebugUtils.bottomPartStrings;
        // Lines tagged zssdk_m end with /level/message; other tags add "Tag --- " before the
        // message.
        DebugUtils.sendLog(2, "zssdk_m", "dbg plain");
        DebugUtils.sendLog(5, "Tag", "tagged");
        DebugUtils.sendLog(9, "zssdk_m", "odd level");
        assertTrue(logs.get(logs.size() - 3).endsWith("/2/dbg plain") && logs.get(logs.size() - 2).endsWith("/5/Tag --- tagged"));
        assertTrue(logs.get(logs.size() - 1).endsWith("/9/odd level"));
        // Level 9 is logged but missing from the newest list, which starts with the level 5 and
        // level 2 messages.
        assertEquals(List.of("tagged", "dbg plain"), newest.subList(0, 2));
        // A null tag logs a NullPointerException at level 5 from sendLog, and the message itself
        // is dropped.
        DebugUtils.sendLog(2, null, "dbg lost line");
        assertTrue(logs.get(logs.size() - 1).contains("/5/BaseZHwanCore --- sendLog\njava.lang.NullPointerException"));
        assertFalse(Drive.logged("dbg lost line"));

        // A key never reported gives the hint constant.
        assertEquals(DebugUtils.NO_STATISTICS_HINT, DebugUtils.getStatisticsStatus("dbg_never"));
        RequestParams params = new RequestParams();
        // rectime is in milliseconds; 86400000 is one day after the epoch and is shown formatted
        // with normalFormat.
        params.put("rectime", "86400000");
        DebugUtils.putStatisticsStatus("dbg_sent", params);
        assertEquals("最后上报时间:" + DebugUtils.normalFormat.format(86400000L), DebugUtils.getStatisticsStatus("dbg_sent"));
    }
}
