/*
 * Runs the SDK's form POSTs and file downloads on worker threads and hands each outcome to a
 * RequestCallBack on the main thread. post and downloadFile raise the inFlight counter and then,
 * on a pool thread, follow the same path: open builds the connection (resolve plus timeoutMillis),
 * read checks the status and collects the body, and answer queues the matching callback and lowers
 * the counter. Most endpoint helpers start from baseParams, add their own keys and call post;
 * reports whose answer is ignored pass a null callback. The pool runs requests side by side, so
 * answers can arrive in any order.
 */
package com.peltetra.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.soldano.common.Constant;
import com.soldano.common.GameInfo;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's HTTP: requests run off the main thread and answer on it. A timeout goes to
 * onRequestTimeout, any other failure to onRequestError.
 * <p>
 * The system property "zssdk.base.url" (e.g. http://127.0.0.1:8080), when set, replaces scheme
 * and host of every SDK URL; without it URLs are used as written.
 */
public class RequestManager {
    /**
     * The property is read again on every resolve call, so setting or clearing it at runtime
     * changes where later requests go.
     */
    public static final String BASE_URL_PROPERTY = "zssdk.base.url";
    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    protected static volatile RequestManager instance;

    /**
     * Connect and read timeout of each request.
     */
    public static int timeoutMillis = 15000;
    /**
     * Shared by every request of the process: post and downloadFile add one before queuing the
     * work, and answer takes one off.
     */
    private static final AtomicInteger inFlight = new AtomicInteger();

    /**
     * A cached pool starts a new thread whenever none is idle, so concurrent requests are not
     * capped. Daemon threads do not keep the VM alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "zssdk-http");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Bound to the main looper whatever thread builds the singleton, so each callback posted
     * through it runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestManager() {
    }

    /**
     * Double-checked locking: only the first callers synchronize, and the second null check stops
     * two threads racing past the first check from both constructing.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public static String resolve(String url) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
        return base + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /**
     * POSTs params as a form to url.
     */
    public void post(final String url, final RequestParams params, final RequestCallBack callBack) {
        // Counted before execute, so inFlight() also includes requests still waiting for a pool
        // thread.
        inFlight.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = open(url);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    // Closing the output stream finishes the request body before read asks for the
                    // response code.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(params.encode().getBytes(StandardCharsets.UTF_8));
                    }
                    // read throws on any non-2xx status, so only a 2xx body, decoded as UTF-8,
                    // reaches onRequestSuccess.
                    String body = new String(read(connection), StandardCharsets.UTF_8);
                    answer(callBack, 0, body);
                } catch (SocketTimeoutException e) {
                    answer(callBack, 1, "请求超时: " + url);
                } catch (Exception e) {
                    // getMessage may be null, and String.valueOf turns that into the text "null"
                    // rather than passing null to the callback.
                    answer(callBack, 2, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * A connection to url, resolved against the base URL setting, with the SDK's timeouts.
     */
    public static HttpURLConnection open(String url) throws IOException {
        // timeoutMillis is read here on each call, so a change to it applies to connections opened
        // afterwards. The connection is not yet connected: callers set the method and body first.
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        return connection;
    }

    private static byte[] read(HttpURLConnection connection) throws IOException {
        int code = connection.getResponseCode();
        // Integer division keeps only the status class: 204 / 100 = 2 passes, while 301 / 100 = 3
        // and 404 / 100 = 4 throw "HTTP 301" or "HTTP 404". The caller reports that as an error.
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which stops the loop; the whole body is
            // kept in memory.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * kind picks the callback: 0 for success, 1 for timeout, anything else for error.
     */
    private void answer(final RequestCallBack callBack, final int kind, final String message) {
        // With no callback there is nothing to post, so only the counter is lowered; this is how
        // the fire-and-forget reports finish.
        if (callBack == null) {
            inFlight.decrementAndGet();
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (kind == 0) {
                    callBack.onRequestSuccess(message);
                } else if (kind == 1) {
                    callBack.onRequestTimeout(message);
                } else {
                    callBack.onRequestError(message);
                }
            }
        });
        // Lowered once the callback is queued, not after it runs, which matches inFlight()'s
        // meaning.
        inFlight.decrementAndGet();
    }

    /**
     * Requests sent whose answer has not yet been posted to the main thread.
     */
    public static int inFlight() {
        return inFlight.get();
    }

    /**
     * Params every SDK request carries: the package and the logged-in user.
     */
    public RequestParams baseParams() {
        // A new object is built on each call from GameInfo's values at that moment, so callers can
        // add or change keys without affecting other requests.
        GameInfo info = GameInfo.getInstance();
        RequestParams params = new RequestParams();
        params.put("gid", info.getGameId());
        params.put("pkid", info.getPkId());
        params.put("appid", info.getAppId());
        params.put("cid", info.getChannel());
        params.put("pcid", info.getPcId());
        params.put("pid", info.getPlatform());
        params.put("osid", info.getOsid());
        params.put("sdkver", info.getVersion());
        params.put("did", OutilInfo.getZsAndroidId());
        params.put("uid", info.getUid());
        params.put("token", info.getToken());
        return params;
    }

    /**
     * Creates an order on the order server. simulated marks a test top-up that goes to no billing.
     */
    public void purchaseOrder(String url, HashMap<String, String> payMap, RequestParams params, RequestCallBack callBack, boolean simulated) {
        // Keys are added in this order: the base keys, then payMap, then is_simulated (1 or 0),
        // then params' URL params when params is not null.
        RequestParams order = baseParams();
        order.putAll(payMap);
        order.put("is_simulated", simulated ? 1 : 0);
        if (params != null) {
            order.putAll(params.getUrlParams());
        }
        post(url, order, callBack);
    }

    /**
     * Reports a statistics node (a step the user reached) to the statistics server.
     */
    public void statisticsNode(int node) {
        // STATISTICS_NODE is used both as the value of "type" and as the key that carries node.
        // rectime is the send time in epoch milliseconds, as text.
        RequestParams params = baseParams();
        params.put("type", Constant.STATISTICS_NODE);
        params.put(Constant.STATISTICS_NODE, node);
        params.put("rectime", String.valueOf(System.currentTimeMillis()));
        post(OutilString.Collect, params, null);
    }

    /**
     * Reports one game scene under its statistics type; returns the params sent.
     */
    public RequestParams statistics(String type) {
        // The role fields come from GameInfo, so callers must store the role there first;
        // ZSwanCore.sendInfoAboutGame does that through keepRole.
        RequestParams params = baseParams();
        params.put("type", type);
        params.put("server", GameInfo.getInstance().getServer());
        params.put("roleid", GameInfo.getInstance().getRoleId());
        params.put("rolename", GameInfo.getInstance().getRoleName());
        params.put("rolelevel", GameInfo.getInstance().getRoleLevel());
        params.put("rectime", String.valueOf(System.currentTimeMillis()));
        post(OutilString.Collect, params, null);
        return params;
    }

    public void sendPlatformLog(String function, HashMap<String, String> funcParams) {
        // The function name goes under "func", followed by its own parameters; no answer is
        // awaited.
        RequestParams params = baseParams();
        params.put("func", function);
        params.putAll(funcParams);
        post(OutilString.SEND_PLATFORM_LOG_URL, params, null);
    }

    public void getMarketGameUrl(boolean all, RequestCallBack callBack) {
        RequestParams params = baseParams();
        // The boolean is sent as 1 or 0.
        params.put("is_all", all ? 1 : 0);
        post(OutilString.MARKET_GAME_URL, params, callBack);
    }

    public void getNewSDKPictureMultiPoster(RequestCallBack callBack) {
        post(OutilString.GET_NEW_SDK_PICTURE_MULTI_POSTER, baseParams(), callBack);
    }

    public void checkUserLoginPhone(RequestCallBack callBack) {
        post(OutilString.CheckUserLoginPhone, baseParams(), callBack);
    }

    /**
     * Reports a hot-fix stage (Constant.STATISTICS_HOTFIX_*) of a patch version.
     */
    public void statisticsHotfix(String status, String patchVersion, String message) {
        // Fire-and-forget: the callback is null, so the server's answer is dropped.
        RequestParams params = baseParams();
        params.put("status", status);
        params.put("patch_version", patchVersion);
        params.put("message", message);
        post(OutilString.TONGJI_HOTFIX_PATCH, params, null);
    }

    /**
     * Downloads url into the app's folder directory; success gives the saved file's path.
     */
    public void downloadFile(final String url, final String directory, final RequestCallBack callBack) {
        // Read on the calling thread when the call is made. If it is null, getFilesDir on the
        // worker throws, and that ends in onRequestError.
        final Context context = GameInfo.getInstance().getContext();
        inFlight.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = open(url);
                    // The whole file is read into memory before anything is written, so a failed
                    // or non-2xx response never creates a partial file.
                    byte[] bytes = read(connection);
                    // directory is relative to the app's private files directory; it is created on
                    // demand, and failing to create it is reported as an error.
                    File folder = new File(context.getFilesDir(), directory);
                    if (!folder.isDirectory() && !folder.mkdirs()) {
                        throw new IOException("cannot create " + folder);
                    }
                    File file = new File(folder, url.substring(url.lastIndexOf('/') + 1));
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(bytes);
                    }
                    LogUtil.d("downloadFile", file.getAbsolutePath());
                    // On success the message is the saved file's absolute path, not a server body.
                    answer(callBack, 0, file.getAbsolutePath());
                } catch (SocketTimeoutException e) {
                    answer(callBack, 1, "下载超时: " + url);
                } catch (Exception e) {
                    answer(callBack, 2, String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
