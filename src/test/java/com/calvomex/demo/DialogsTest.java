/*
 * Shows each DialogHelper dialog on a freshly started activity and checks its content, buttons,
 * callbacks, the requests it sends and its once-only or frequency rules. A dialog is found as
 * Drive.lastDialog once it is showing, and ShadowDialog's shown list measures how many dialogs
 * appeared. StubServer.answerNext queues answers for the poster, market and phone paths, and the
 * parameters of received requests are read back. Timed behaviour is driven by idling the main
 * looper. GameInfo's user and its private config Properties are changed per test and restored in
 * finally, because GameInfo is a shared singleton.
 */
package com.calvomex.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.calleVik.view.*;
import com.calleVik.view.com.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peltetra.means.OutilString;
import com.peltetra.means.SPUtils;
import com.soldano.common.*;
import com.soldano.entity.PopupFrequencyMultiEntity;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Server paths whose answers are queued or whose requests are counted.
     */
    private static final String POSTERS = "/app/data/swindownapi/ApiNewGetSdkPictturePosterAll2.php";
    private static final String MARKET = "/data/api/ApiGetMarketGameUrl.php";
    private static final String PHONE = "/app/main/api2/ApiCheckUserLoginPhone.php";
    /**
     * A shared singleton, so state it keeps about what was shown carries across tests in one
     * process.
     */
    private final DialogHelper helper = DialogHelper.getInstance();
    private Drive drive;
    private MainActivity a;

    @Before
    public void setUp() {
        drive = Drive.start();
        a = drive.activity;
    }

    @Test
    public void testHintShowsAfterASecondAndGoesOn() {
        // A one-element array lets the lambda count the callbacks.
        int[] auth = {0};
        GamePluginHelper.getInstance().needShowTestHint = true;
        try {
            // The hint appears only after one second of looper time, and the callback waits for
            // the confirm button.
            helper.showTestHintDialog(a, () -> auth[0]++);
            idle(1000);
            RyTestHintDialog d = shown(RyTestHintDialog.class);
            assertEquals(0, auth[0]);
            view(d, "btn_confirm").performClick();
            assertTrue(auth[0] == 1 && !d.isShowing());
            // A second call shows nothing and runs the callback at once.
            helper.showTestHintDialog(a, () -> auth[0]++);   // the hint shows once
            assertEquals(2, auth[0]);
        } finally {
            GamePluginHelper.getInstance().needShowTestHint = false;
        }
    }

    @Test
    public void agreementGuidelineAgreesAndUnionTextLinksOpenPages() {
        List<String> calls = new ArrayList<>();
        // The holder lets each callback record whether the dialog was still showing when it ran.
        Dialog[] now = {null};
        RyAgreementGuidelineDialog.AgreementGuidelineCallback callback = new RyAgreementGuidelineDialog.AgreementGuidelineCallback() {
            public void onAgree() {
                calls.add("agree " + now[0].isShowing());
            }

            public void onCancel() {
                calls.add("cancel " + now[0].isShowing());
            }
        };
        helper.showAgreementGuideLineDialog(a, callback);
        idle(1000);
        now[0] = shown(RyAgreementGuidelineDialog.class);
        // The WebView must load the guideline page.
        assertTrue(shadowOf((WebView) view(now[0], "wv_agreement_guideline")).getLastLoadedUrl().startsWith(OutilString.AGREEMENT_GUIDELINE));
        view(now[0], "btn_agree").performClick();
        // With is_union_platform set to 1, the second dialog type with a linked text is shown
        // instead.
        config("1");
        try {
            helper.showAgreementGuideLineDialog(a, callback);
            idle(1000);
            now[0] = shown(RyAgreementGuidelineDialog2.class);
            TextView content = (TextView) view(now[0], "tv_content");
            Spanned text = (Spanned) content.getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            // The text from the first link's start to the second link's end must be exactly the
            // two titles and their separator.
            assertEquals("《用户协议》、《隐私政策》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[1])).toString());
            for (int i = 0; i < 2; i++) {
                links[i].onClick(content);
                // The first link opens the user agreement and the second the guideline, each in a
                // half-screen web dialog that is closed before the next link is clicked.
                assertTrue(shown(RyHalfScreenWebDialog.class).getUrl().startsWith(i == 0 ? OutilString.USER_AGREEMENT_API : OutilString.AGREEMENT_GUIDELINE));
                Drive.lastDialog().dismiss();
            }
            view(now[0], "btn_disagree").performClick();
        } finally {
            config("0");
        }
        // Agree is reported after the dialog has closed, and disagree while it is still showing.
        assertEquals(Arrays.asList("agree false", "cancel true"), calls);
        assertFalse(now[0].isShowing());
    }

    @Test
    public void marketGamesShowWithPicturesAndATapOpensThePage() {
        // False skips the first-time check, so the dialog lists both served games.
        helper.showMarketGameDialog(a, false);
        RyH5PopDialog d = shown(RyH5PopDialog.class);
        ViewGroup games = (ViewGroup) view(d, "ll_games");
        assertEquals(2, games.getChildCount());
        // Pictures load asynchronously; each is recognised by the colour of its first pixel.
        assertTrue(Drive.await(() -> loaded(games, 0, 0xFF43A047) && loaded(games, 1, 0xFFFB8C00), 5000));
        games.getChildAt(1).performClick();
        // Tapping the second game opens its page full screen and closes the market dialog.
        assertTrue(shown(RyFullScreenWebDialog.class).getUrl().endsWith("/h5/game2.html"));
        assertFalse(d.isShowing());
    }

    @Test
    public void agreementMarketAndPosterFitTheirWindowInPortraitAndLandscape() throws Exception {
        // Turn 0 runs in portrait; turn 1 switches to landscape first.
        for (int turn = 0; turn < 2; turn++) {
            if (turn == 1) {
                drive.click("btn_switch_orientation");
                assertEquals(Configuration.ORIENTATION_LANDSCAPE, a.getResources().getConfiguration().orientation);
            }
            helper.showAgreementGuideLineDialog(a, null);
            idle(1000);
            fits(shown(RyAgreementGuidelineDialog.class), "btn_agree", "btn_disagree");
            helper.showMarketGameDialog(a, false);
            fits(shown(RyH5PopDialog.class), "tv_close");
            // A queued answer serves a single request, so the open poster list is queued again
            // before each poster call.
            serveOpenPosters();
            helper.showNewPicturePosterDialog(a, 0, true);
            fits(shown(RyPicturePosterDialog.class), "tv_close");
        }
    }

    @Test
    public void imageSelectorStartsTheCameraOrTheGallery() {
        // Index i pairs an action with a size: i = 0 is the camera with size 3, i = 1 the gallery
        // with size 3 and multiple selection, i = 2 the gallery with size 1 and single selection.
        String[] actions = {MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_GET_CONTENT, Intent.ACTION_GET_CONTENT};
        int[] sizes = {3, 3, 1};
        for (int i = 0; i < 3; i++) {
            helper.showImageSelectorDialog(a, sizes[i]);
            Drive.findByText(shown(RyCustomAlertDialog.class).getWindow().getDecorView(), i == 0 ? "拍 摄" : "从手机相册选择").performClick();
            ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(actions[i], started.intent.getAction());
            assertEquals(i == 0 ? Constant.AR_REQUEST_TAKE_PHOTO : Constant.AR_REQUEST_CHOOSE_PHOTO, started.requestCode);
            assertEquals(i == 1, started.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        }
    }

    @Test
    public void postersShowAsPictureMultiOrStopServerForTheirTrigger() throws Exception {
        serveOpenPosters();
        // Trigger 0 shows the single picture poster, trigger 1 the multi-picture poster with two
        // pictures, and trigger 2 the stop-server notice.
        helper.showNewPicturePosterDialog(a, 0, true);
        assertEquals("活动", text(shown(RyPicturePosterDialog.class), "tv_title"));
        helper.showNewPicturePosterDialog(a, 1, false);
        ViewGroup pictures = (ViewGroup) view(shown(RyPicturePosterMultiDialog.class), "ll_pictures");
        assertEquals(2, pictures.getChildCount());
        assertTrue(Drive.await(() -> loaded(pictures, 0, 0xFF1E88E5) && loaded(pictures, 1, 0xFF8E24AA), 5000));
        helper.showNewPicturePosterDialog(a, 2, true);   // as served, with the notice
        assertTrue(text(shown(RyStopServerDialog.class), "tv_content").startsWith("服务器将于今晚"));
    }

    @Test
    public void qrCodeAsksForTheCameraThenAnnouncesTheCodeRead() throws Exception {
        helper.showQRCodeDialog(a);
        // Without the camera permission, the first call only requests it, with code 10031, and
        // shows no scanner.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(10031, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertFalse(Drive.lastDialog() instanceof RyQRCodeDialog);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        List<Object> read = new ArrayList<>();
        // The observer collects every code announced on the read event.
        LiveEventBus.get().with(Constant.EVENT_QRCODE_ON_READ).observeForever(read::add);
        helper.showQRCodeDialog(a);
        RyQRCodeDialog d = shown(RyQRCodeDialog.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view(d, "sv_preview"))).getFakeSurfaceHolder();
        // Surface callbacks are invoked from a copy of the list, which may change while they run;
        // creating the surface must open the camera and start the preview.
        new ArrayList<>(holder.getCallbacks()).forEach(c -> c.surfaceCreated(holder));
        Camera camera = ReflectionHelpers.getField(d, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame holds one byte per pixel of luminance plus half as much chroma, the 4:2:0
        // layout of the default NV21 preview format.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        shadowOf(camera).invokePreviewCallback(frame);   // nothing to read yet
        Drive.settle();
        assertTrue(read.isEmpty() && d.isShowing());
        Arrays.fill(frame, (byte) 255);
        // Draws the code into the top-left height-by-height square of the white luminance plane:
        // index i maps to row i / height and column i % height, and dark modules become 0.
        BitMatrix code = new QRCodeWriter().encode("zs-qr-42", BarcodeFormat.QR_CODE, size.height, size.height);
        for (int i = 0; i < size.height * size.height; i++) {
            frame[i / size.height * size.width + i % size.height] = code.get(i % size.height, i / size.height) ? 0 : (byte) 255;
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(Drive.await(() -> !read.isEmpty(), 2000));
        assertEquals(Arrays.asList("zs-qr-42"), read);
        // Reading a code must close the dialog and release the camera.
        assertTrue(!d.isShowing() && shadowOf(camera).isReleased());
    }

    @Test
    public void bandingPhoneShowsOncePerAccountWhenTheServerCues() {
        GameInfo.getInstance().setUser("zs-dlg", "t", "dlg_phone", "");
        try {
            StubServer.clearReceived();
            // is_cue 1 in the answer tells the helper to show the binding dialog.
            StubServer.answerNext(PHONE, 200, "{\"status\":true,\"info\":{\"is_cue\":1}}", 0);
            helper.showBandingPhone(a);
            RyBandingPhoneDialog d = shown(RyBandingPhoneDialog.class);
            assertEquals(View.VISIBLE, view(d, "tv_later").getVisibility());
            view(d, "btn_bind").performClick();
            // Binding opens the user-center page for the current uid.
            assertTrue(shown(RyFullScreenWebDialog.class).getUrl().startsWith(OutilString.USER_CENTER_H5 + "?uid=zs-dlg"));
            int count = shownCount();
            // A second call for the same account shows nothing and sends no second request.
            helper.showBandingPhone(a);
            Drive.settle();
            assertEquals(count, shownCount());
            assertEquals(1, requests(PHONE, "uid").size());
        } finally {
            GameInfo.getInstance().clearUser();
        }
    }

    @Test
    public void welcomeGreetsTheAccountExceptOnTheUnionPlatform() {
        GameInfo.getInstance().setUser("zs-dlg", "t", "dlg_welcome", "");
        try {
            helper.showWelcomeDialog(a);
            RyLoginWelcomeDialog d = shown(RyLoginWelcomeDialog.class);
            assertEquals("欢迎回来，dlg_welcome", text(d, "tv_welcome"));
            // The welcome closes by itself within three seconds of looper time.
            idle(3000);
            assertFalse(d.isShowing());
            int count = shownCount();
            // On the union platform no welcome is shown.
            config("1");
            helper.showWelcomeDialog(a);
            assertEquals(count, shownCount());
        } finally {
            config("0");
            GameInfo.getInstance().clearUser();
        }
    }

    @Test
    public void posterFrequencyRulesHoldAcrossCallsAndDays() {
        StringBuilder json = new StringBuilder("{\"status\":true,\"info\":[");
        for (String f : new String[]{"1", "2", "3", "9"}) {
            // Builds four posters with popup_frequency 1, 2, 3 and 9, all on the activate trigger
            // with a one-minute delay, titled f1, f2, f3 and f9.
            json.append(f.equals("1") ? "" : ",").append(String.format("{\"id\":\"f%s\",\"popup_type\":\"0\",\"popup_frequency\":\"%s\",\"version\":\"1\","
                    + "\"poster_type\":\"1\",\"title\":\"f%s\",\"frequency_data\":[{\"popup_way\":\"activate\",\"minute\":1}]}", f, f, f));
        }
        String posters = json.append("]}").toString();
        // The first call shows all four; the second shows only f2 and f9; after each stored time
        // is moved back a day, f3 and f9 show.
        assertEquals(Arrays.asList("f1", "f2", "f3", "f9"), pop(posters, 4));
        assertEquals(Arrays.asList("f2", "f9"), pop(posters, 2));
        PopupFrequencyMultiEntity history = SPUtils.get(a, "popup_frequency_time_temp", PopupFrequencyMultiEntity.class, null);
        history.getDetailEntityMap().values().forEach(e -> e.setLastTimeStamp(e.getLastTimeStamp() - 86400000L));   // popped yesterday
        SPUtils.put(a, "popup_frequency_time_temp", history);
        assertEquals(Arrays.asList("f3", "f9"), pop(posters, 2));
    }

    @Test
    public void marketFirstJudgeShowsOnlyTheFirstTime() {
        StubServer.clearReceived();
        int count = shownCount();
        helper.showMarketGameDialog(a, true);
        shown(RyH5PopDialog.class).dismiss();
        helper.showMarketGameDialog(a, true);
        assertTrue(Drive.await(() -> requests(MARKET, "is_all").size() == 2, 5000));
        Drive.settle();
        assertEquals(count + 1, shownCount());
        helper.showMarketGameDialog(a, false);
        shown(RyH5PopDialog.class);
        assertEquals(Arrays.asList("0", "0", "1"), requests(MARKET, "is_all"));
    }

    /** Schedules the posters for trigger 0; the titles shown after their minute, sorted. */
    private List<String> pop(String posters, int scheduled) {
        // Counts the scheduling log lines and shown dialogs before the call, so only new ones are
        // compared.
        int logs = logCount();
        int from = shownCount();
        StubServer.answerNext(POSTERS, 200, posters, 0);
        helper.showNewPicturePosterDialog(a, 0, true);
        // Waits until the expected number of one-minute countdowns has been logged.
        assertTrue(Drive.await(() -> logCount() == logs + scheduled, 5000));
        // Nothing is shown before the minute has passed.
        assertEquals(from, shownCount());
        idle(60000);
        // Copies the newly shown dialogs before dismissing them, then returns their titles sorted.
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs().subList(from, shownCount()));
        shown.forEach(Dialog::dismiss);
        return shown.stream().map(d -> text(d, "tv_title")).sorted().collect(Collectors.toList());
    }

    private static int logCount() {
        // Streams a copy because log lines may be appended from other threads.
        return (int) new ArrayList<>(DebugUtils.logList).stream().filter(l -> l.contains("countDownMills -- 60000")).count();
    }

    private static List<String> requests(String path, String param) {
        return new ArrayList<>(StubServer.received()).stream().filter(r -> r.path.equals(path)).map(r -> r.params.get(param)).collect(Collectors.toList());
    }

    /**
     * Sets is_union_platform in GameInfo's private config by reflection.
     */
    private static void config(String unionPlatform) {
        ((Properties) ReflectionHelpers.getField(GameInfo.getInstance(), "config")).setProperty("is_union_platform", unionPlatform);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int shownCount() {
        return ShadowDialog.getShownDialogs().size();
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Waits up to five seconds for a showing dialog of that type and fails with the class name
        // otherwise.
        assertTrue(type.getSimpleName(), Drive.await(() -> type.isInstance(Drive.lastDialog()) && Drive.lastDialog().isShowing(), 5000));
        return type.cast(Drive.lastDialog());
    }

    private static View view(Dialog d, String id) {
        return d.findViewById(d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName()));
    }

    /** The next posters answer is the served list without the stop-server notice. */
    private static void serveOpenPosters() throws Exception {
        // Reads posters.json from the directory named by zssdk.stub.data and replaces <base> with
        // the zssdk.base.url property.
        JSONObject open = new JSONObject(Files.readString(Paths.get(System.getProperty("zssdk.stub.data"), "posters.json"))
                .replace("<base>", System.getProperty("zssdk.base.url")));
        // Removes the third entry, the stop-server notice.
        open.getJSONArray("info").remove(2);
        StubServer.answerNext(POSTERS, 200, open.toString(), 0);
    }

    /** The window is at least half the screen wide and holds each of the buttons whole; closes it. */
    private static void fits(Dialog d, String... buttons) {
        Drive.settle();
        View window = d.getWindow().getDecorView();
        // The window must be at least half the screen width; on a 1080 px screen that means 540 px
        // or more.
        assertTrue(window.getWidth() * 2 >= d.getContext().getResources().getDisplayMetrics().widthPixels);
        for (String id : buttons) {
            View button = view(d, id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            // Each button must have a height and lie fully inside the window on both axes.
            assertTrue(id, button.getHeight() > 0 && at[1] >= 0 && at[1] + button.getHeight() <= window.getHeight()
                    && at[0] >= 0 && at[0] + button.getWidth() <= window.getWidth());
        }
        d.dismiss();
    }

    private static String text(Dialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    /** The served picture replaced the placeholder: its first pixel has the served colour. */
    private static boolean loaded(ViewGroup parent, int index, int color) {
        Object image = ((ImageView) parent.getChildAt(index)).getDrawable();
        // False while the placeholder is still shown or the bitmap's first pixel has a different
        // colour.
        return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap().getPixel(0, 0) == color;
    }
}
