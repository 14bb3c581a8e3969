/*
 * Robolectric tests of the demo's pay buttons, driven through Drive against the stub server. After
 * startup each test clears the debug log and the server's recorded requests, then clicks buttons
 * and waits for log lines or toasts. lastOrder reads back the parameters the order endpoint
 * received. Failure answers are queued with StubServer.answerNext before the click they are meant
 * to affect. Shared static state that a test changes (custom pay name, age, request timeout) is
 * put back afterwards.
 */
package com.calvomex.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calleVik.view.RyPayWebDialog;
import com.peltetra.core.RequestManager;
import com.soldano.common.DebugUtils;
import com.soldano.common.GameInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String ORDER_PATH = "/app/main/api/ApiMobilePayUnion.php";
    private Drive drive;

    @Before
    public void setUp() {
        drive = Drive.start();
        // Cleared after start so that startup log lines and requests cannot satisfy later checks.
        DebugUtils.logList.clear();
        StubServer.clearReceived();
    }

    @After
    public void tearDown() {
        RyPayWebDialog.customPayName = null;
    }

    private static boolean saw(String part) {
        // Waits up to 5 s because the log line appears only after the HTTP answer is handled.
        return Drive.await(() -> Drive.logged(part), 5000);
    }

    private static Map<String, String> lastOrder() {
        // Keeps overwriting so the latest order request wins; it stays null when no order was
        // sent, and callers calling get on it then throw.
        Map<String, String> found = null;
        for (StubServer.Request request : StubServer.received()) {
            if (request.path.equals(ORDER_PATH)) {
                found = request.params;
            }
        }
        return found;
    }

    @Test
    public void payCreatesAnOrderForTheSignedInUserThenBillingAnswersUnpaid() {
        drive.click("btn_login");
        assertTrue(saw("CalvoMex --- 登录成功 uid:"));
        drive.type("et_pay_num", "6");
        drive.click("btn_pay");
        assertTrue(saw("CalvoMex --- 未支付: 渠道计费服务不可用 (6.0)"));
        Map<String, String> order = lastOrder();
        assertEquals("6", order.get("money"));
        assertEquals("0", order.get("is_simulated"));
        assertEquals(GameInfo.getInstance().getUid(), order.get("uid"));
        // Checks that the billing failure line carries the server's order id, not only that
        // billing ran.
        assertTrue("billing gets the server's order id", Drive.logged("支付失败 cpOrderID:ZS"));
    }

    @Test
    public void payWithEmptyAmountSendsADecimalAmount() {
        drive.click("btn_pay");
        // With nothing typed, the amount sent is the decimal 0.01 rather than 0 or empty.
        assertTrue(saw("CalvoMex --- 未支付: 渠道计费服务不可用 (0.01)"));
        assertEquals("0.01", lastOrder().get("money"));
    }

    @Test
    public void fakePayGetsAnOrderWithoutBillingAndARefusalFails() {
        drive.type("et_pay_num", "6");
        drive.type("etCustomPayName", "花呗");
        drive.click("btn_fakePay");
        assertTrue(Drive.await(() -> "模拟充值成功，金额:6".equals(Drive.lastToast()), 5000));
        assertTrue(Drive.logged("order = ZS"));
        Map<String, String> order = lastOrder();
        assertEquals("1", order.get("is_simulated"));
        assertEquals("花呗", order.get("pay_type_name"));
        assertFalse(Drive.logged("支付失败"));
        // The toast count is taken before the refused attempt, so the final assertion proves that
        // the failure adds no toast.
        int toasts = Drive.toasts().size();
        // The queued refusal applies only to the next order request; its msg is expected back in
        // the failure log.
        StubServer.answerNext(ORDER_PATH, 200, "{\"status\":false,\"msg\":\"拒绝\"}", 0);
        drive.click("btn_fakePay");
        assertTrue(saw("模拟充值失败"));
        assertTrue(Drive.logged("errorMessage = 拒绝"));
        assertEquals(toasts, Drive.toasts().size());
    }

    @Test
    public void ageButtonShowsTheTypedAge() {
        int age = GameInfo.getInstance().getUserAge();
        try {
            drive.type("etFakePayAge", "15");
            drive.click("btn_age");
            assertEquals("Age: 15", Drive.lastToast());
        } finally {
            // Restored in finally because GameInfo is a shared singleton that outlives the test.
            GameInfo.getInstance().setAge(age);
        }
    }

    @Test
    public void orderServerFailuresReachPayCallbackWithTheirOwnMessage() {
        payFails(200, "{\"status\":false}", 0, "订单错误");
        payFails(200, "{\"status\":true,\"info\":{\"order\":\"\"}}", 0, "解析错误");
        payFails(200, "not json", 0, "解析错误");
        payFails(500, "{}", 0, "网络错误");
        int timeout = RequestManager.timeoutMillis;
        // Shortened so that the answer delayed by 1500 ms is sure to exceed it; the old value is
        // restored even if an assertion fails.
        RequestManager.timeoutMillis = 300;
        try {
            payFails(200, "{\"status\":true,\"info\":{\"order\":\"late\"}}", 1500, "下单请求超时");
        } finally {
            RequestManager.timeoutMillis = timeout;
        }
    }

    private void payFails(int httpStatus, String body, long delay, String message) {
        // Cleared for each case so a line left by the previous payFails call cannot match.
        DebugUtils.logList.clear();
        StubServer.answerNext(ORDER_PATH, httpStatus, body, delay);
        drive.click("btn_pay");
        assertTrue(message, saw("CalvoMex --- " + message));
        // Each order failure must stop before billing, so no billing failure line may appear.
        assertFalse(message, Drive.logged("支付失败"));
    }
}
