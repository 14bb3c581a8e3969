/*
 * Robolectric tests that game-side reports reach each destination: the stub server's statistics
 * and platform-log endpoints, the role list kept by the channel User, GameInfo, and the debug
 * statistics text. Each test starts logged in as rep_user with an empty request record and role
 * list, and logs out afterwards. sent filters the requests the stub server received by path, and
 * role reads GameInfo's server, role id, role name and level in that order. The lifecycle test
 * checks the calls recorded by the channel Sdk.
 */
package com.calvomex.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.calleVik.view.com.*;
import com.google.gson.Gson;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.ZSwanCore;
import com.quicksdk.*;
import com.quicksdk.entity.GameRoleInfo;
import com.soldano.common.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private Drive drive;
    /**
     * Holds a reference to the User's own list, so clearing it in setUp and reading it later act
     * on the same entries.
     */
    private final List<GameRoleInfo> roles = User.getInstance().roleInfos;

    @Before
    public void setUp() {
        // Set before start so the login click signs in as this account.
        System.setProperty("quicksdk.account", "rep_user");
        GameInfo.getInstance().clearUser();
        drive = Drive.start();
        drive.click("btn_login");
        assertTrue(Drive.await(() -> GameInfo.getInstance().isLogin(), 5000));
        // Cleared after login so requests from startup and login do not count in the assertions.
        StubServer.clearReceived();
        roles.clear();
    }

    @After
    public void tearDown() {
        ZSwanCore.getInstance().zhuxiao(drive.activity);
        Drive.await(() -> !GameInfo.getInstance().isLogin(), 3000);
        System.clearProperty("quicksdk.account");
    }

    private static List<Map<String, String>> sent(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        // Iterates a snapshot of the received requests.
        for (StubServer.Request r : new ArrayList<>(StubServer.received())) if (r.path.equals(path)) list.add(r.params);
        return list;
    }

    private static List<String> role(GameInfo i) {
        return Arrays.asList(i.getServer(), i.getRoleId(), i.getRoleName(), i.getRoleLevel());
    }

    @Test
    public void roleButtonsReachStatisticsChannelAndPlatformLog() {
        // Each click settles before the next, so the reports are sent in button order.
        for (String b : "btn_server btn_role_create btn_role_level_up btn_enter_before btn_enter_game".split(" ")) drive.click(b);
        assertEquals(Arrays.asList("394033", "62F18FB7EFB2E5E1", "角色名称&符号", "2"), role(GameInfo.getInstance()));
        List<String> types = Arrays.asList("entry", "role", "level", "entry_before", "game_view");
        // Waits for the full set of collect types and three platform-log entries, because the
        // reports go out asynchronously.
        assertTrue(Drive.await(() -> sent("/collect.php").stream().map(p -> p.get("type")).toList().containsAll(types)
                && sent("/androidAdopenplatformLogInput.php").size() == 3, 5000));
        for (String type : types) assertTrue(type, DebugUtils.getStatisticsStatus(type).startsWith("最后上报时间:"));
        assertEquals("setGameRoleInfo", sent("/androidAdopenplatformLogInput.php").get(0).get("func"));
        // Three of the five clicks add a role entry; only the first has level 1.
        assertEquals(3, roles.size());
        for (int i = 0; i < 3; i++) {
            assertEquals("角色名称&符号", roles.get(i).getGameRoleName());
            assertEquals(i == 0 ? "1" : "2", roles.get(i).getGameUserLevel());
        }
    }

    @Test
    public void closeAccountOpensUserCenterThatThePageCloses() {
        drive.click("btn_close_account");
        RyFullScreenWebDialog dialog = (RyFullScreenWebDialog) Drive.lastDialog();
        assertTrue(dialog.isShowing());
        // The role name travels URL-encoded inside the user-center URL.
        assertTrue(dialog.getUrl(), dialog.getUrl().startsWith(OutilString.USER_CENTER_H5 + "?uid=" + GameInfo.getInstance().getUid())
                && dialog.getUrl().contains("&roleName=%E8%A7%92%E8%89%B2%E5%90%8D%E7%A7%B0%26%E7%AC%A6%E5%8F%B7&"));
        assertEquals("62F18FB7EFB2E5E1", GameInfo.getInstance().getRoleId());
        WebView web = dialog.findViewById(drive.activity.getResources().getIdentifier("wv_content", "id", drive.activity.getPackageName()));
        ((RyWebScriptInterface) shadowOf(web).getJavascriptInterface("android")).close();
        assertTrue(Drive.await(() -> !dialog.isShowing(), 2000));
        // Closing also removes the dialog from the helper's tracked list.
        assertFalse(GamePluginHelper.getInstance().dialogs.contains(dialog));
    }

    @Test
    public void activityLifecycleReachesChannelSdk() {
        Sdk.getInstance().calls.clear();
        // Drives a full lifecycle including a restart; all six callbacks must reach the channel
        // Sdk.
        drive.controller.pause().stop().restart().resume().pause().stop().destroy();
        Drive.settle();
        assertTrue(Sdk.getInstance().calls.toString(), Sdk.getInstance().calls.containsAll(
                Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onDestroy")));
    }

    @Test
    public void gameKeysJoinReportNamesAndEachSceneIsRecorded() {
        long before = System.currentTimeMillis();
        // Copied into a HashMap because Map.of is immutable and a key is added below.
        HashMap<String, String> map = new HashMap<>(Map.of("rolename", "甲", "roleid", "r1", "roleCTime", "100", "roleLevel", "7", "serverId", "s1"));
        ZSwanCore.getInstance().sendInfoAboutGame("createRoleInfo", map);
        map.put("roleName", "乙");                       // the report's own key wins
        ZSwanCore.getInstance().sendInfoAboutGame("postRoleLevel", map);
        // An unknown scene adds no role entry, so the four calls leave two roles.
        ZSwanCore.getInstance().sendInfoAboutGame("otherScene", map);
        // loginServer changes only the server; the role fields stay from the earlier calls.
        ZSwanCore.getInstance().sendInfoAboutGame("loginServer", new HashMap<>(Map.of("serverId", "s2")));
        Drive.settle();
        String created = new Gson().toJson(roles.get(0));
        assertTrue(created, created.contains("\"gameRoleName\":\"甲\",\"gameRoleID\":\"r1\",\"roleCreateTime\":\"100\",\"gameUserLevel\":\"7\""));
        assertEquals(2, roles.size());
        assertEquals("乙", roles.get(1).getGameRoleName());
        assertEquals(Arrays.asList("s2", "r1", "乙", "7"), role(GameInfo.getInstance()));  // a scene without a role keeps it
        // The three scenes sent with the role map each produce a collect report carrying r1.
        assertTrue(Drive.await(() -> sent("/collect.php").stream().filter(p -> "r1".equals(p.get("roleid"))).count() == 3, 3000));
        Map<String, String> p = sent("/collect.php").stream().filter(q -> "level".equals(q.get("type"))).findFirst().get();
        // The level report keeps s1 from its own map; the later s2 does not alter it.
        assertEquals(Arrays.asList("s1", "r1", "乙", "7", GameInfo.getInstance().getUid()),
                Arrays.asList(p.get("server"), p.get("roleid"), p.get("rolename"), p.get("rolelevel"), p.get("uid")));
        long rectime = Long.parseLong(p.get("rectime"));
        assertTrue(rectime >= before && rectime <= System.currentTimeMillis());
        // The statistics text shows the same rectime formatted with DebugUtils.normalFormat.
        assertTrue(DebugUtils.getStatisticsInfo().contains("升级(level):最后上报时间:" + DebugUtils.normalFormat.format(rectime)));
    }
}
