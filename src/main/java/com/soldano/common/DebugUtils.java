/*
 * Provides debugging aids for the SDK: a test view attached to the activity window, and a debug
 * dialog behind a password that opens from a trigger or from rapid taps. It also keeps an
 * in-memory log buffer fed by sendLog, remembers the last statistics request for each event type,
 * and builds text reports from game info, config assets, statistics and logs. Every field is
 * static, so this state is shared across the process. UI work is posted to the main looper, so it
 * runs later on the main thread, not at the moment of the call.
 */
package com.soldano.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.soldano.common.toast.Toaster;
import com.peltetra.msdk.api.listener.ZSResultListener;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.peltetra.utils.ToastUtils;
import com.calleVik.view.RyDebugDialog;
import com.calleVik.view.RyTestPasswordDialog;
import com.calleVik.view.com.RyDialog;
import com.calleVik.view.com.RyTestView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DebugUtils {

    /**
     * Set to true by copyText once a report has been handed to the clipboard; nothing in this
     * class sets it back to false.
     */
    public static boolean isCopiedTest = false;
    /**
     * Every line passed to sendLog, oldest first, stored as time/level/line. Both getLogString and
     * getChannelLogString read from it.
     */
    public static List<String> logList = new ArrayList<>();


    /**
     * Messages logged at levels 1 to 5, newest first, because sendLog inserts each one at index 0.
     */
    public static List<String> bottomPartStrings = new ArrayList<>();

    private static final SimpleDateFormat logDateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss.SSS", Locale.CHINA);

    /**
     * The tap count and the time of the previous tap are shared by showDebugDialogByMultiClick and
     * copyBaseInfoByMultiClick, so taps on either method add to the same count.
     */
    private static int debugClickTimes = 0;
    private static long debugClickTime = 0;

    public static StringBuilder errorInfo = new StringBuilder();
    /**
     * 请求统计状态的映射
     * Key: 统计状态的类型，如 "open", "login", "level" 等
     * Value: 对应的 RequestParams 请求参数
     */
    private static final HashMap<String, RequestParams> STATISTICS_MAP = new HashMap<>();

    /**
     * Turns the millisecond rectime value into readable text for getStatisticsStatus.
     */
    public static SimpleDateFormat normalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Shown by getStatisticsStatus for any event type that has no stored request.
     */
    public static String NO_STATISTICS_HINT = "未触发统计事件";

    /**
     * Stays true once set, so showIdfaCopyToast acts at most once per process.
     */
    private static boolean isIdfaCopyToastShown = false;

    /**
     * The context must be an Activity, because checkTestView casts it to one. DebugTrigger, by
     * contrast, is attached to the context held by GameInfo, and any trigger it fires opens the
     * password dialog.
     */
    public static void init(Context context) {
        checkTestView(context);

        DebugTrigger debugTrigger = new DebugTrigger((Activity) GameInfo.getInstance().getContext());
        debugTrigger.attach();
        debugTrigger.setDebugCallback(new DebugTrigger.DebugCallback() {
            @Override
            public void onDebugTriggered() {
                DebugUtils.showDebugDialog(GameInfo.getInstance().getContext());
            }
        });

    }

    public static void showIdfaCopyToast(Context context) {
        // Non-channel packages return here without setting the flag, so a later call still counts
        // as the first.
        if(!GameInfo.getInstance().isChannelApk()){
            return;
        }

        if (!isIdfaCopyToastShown) {
            // The flag is set before the post, so a second call made before the toast runs does
            // not queue another toast.
            isIdfaCopyToastShown = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showCopyToast(context, GameInfo.getInstance().getIdfa(), 5000);
                }
            });
        }
    }

    /**
     * Filled only when null, so later calls keep adding the test view to the first activity's
     * window even if a different context is passed.
     */
    private static ViewGroup mDecorView;
    private static RyTestView testView;

    /**
     * Loads the multi config and creates the test view on the main thread. The view is shown right
     * away only when GamePluginHelper's showTestView flag is set; otherwise setTestViewVisible
     * must be called later.
     */
    public static void checkTestView(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MultiConfigHelper.getMultiFile(context);

                if (mDecorView == null) {
                    mDecorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
                }
                // Each call builds a new view and replaces the stored reference. The success
                // callback removes the view from the decor view again.
                testView = new RyTestView((Activity) context, new ZSResultListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        if (testView != null) {
                            mDecorView.removeView(testView);
                        }
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
                if (GamePluginHelper.getInstance().showTestView) {
                    setTestViewVisible();
                }
            }
        });

    }

    public static void setTestViewVisible() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The view is removed before it is added, so it is never attached twice;
                // ViewGroup.addView throws for a child that already has a parent.
                if (mDecorView != null && testView != null) {
                    mDecorView.removeView(testView);
                    mDecorView.addView(testView);
                    testView.isLoop = true;
                    if (testView.getVisibility() == View.INVISIBLE) {
                        testView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Each tap is posted to the main thread. The count rises only when a tap comes within 500 ms
     * of the previous one, and any longer gap resets it to 0. The check for 10 runs before the
     * count is updated. For example, the first tap resets to 0 and ten quick taps reach 10, so the
     * dialog opens on the twelfth quick tap. After that the count passes 10 and does not match
     * again until a pause resets it.
     */
    public static void showDebugDialogByMultiClick(Context context) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("TestView debugClickTime -- " + debugClickTime + " ,debugClickTimes -- " + debugClickTimes);
                if (debugClickTimes == 10) {
                    showDebugDialog(context);
                }
                if (System.currentTimeMillis() - debugClickTime > 500) {
                    debugClickTimes = 0;
                } else {
                    debugClickTimes++;
                }
                debugClickTime = System.currentTimeMillis();
            }
        });


    }

    /**
     * The debug dialog opens only after the password dialog reports success, and the password
     * dialog is dismissed first.
     */
    public static void showDebugDialog(Context context) {
        new RyTestPasswordDialog(context, new RyTestPasswordDialog.ActionListener() {
            @Override
            public void authSuccess(RyDialog dialog) {
                dialog.dismiss();
                new RyDebugDialog(context).show();
            }
        }).show();
    }

    /**
     * Uses the same count and 500 ms window as showDebugDialogByMultiClick. On a match it copies
     * baseInfo to the clipboard and then asks TinkerHelper to load its patch.
     */
    public static void copyBaseInfoByMultiClick(Context context) {

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("TestView debugClickTime -- " + debugClickTime + " ,debugClickTimes -- " + debugClickTimes);
                if (debugClickTimes == 10) {
                    copyText(context, DebugUtils.baseInfo());
                    TinkerHelper.getInstance().loadTinkerPatch();
                }
                if (System.currentTimeMillis() - debugClickTime > 500) {
                    debugClickTimes = 0;
                } else {
                    debugClickTimes++;
                }
                debugClickTime = System.currentTimeMillis();
            }
        });


    }


    //复制文本到粘贴板
    private static void copyText(Context context, String text) {
        // Set even when no clipboard service is returned.
        isCopiedTest = true;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
        // The toast is shown whether or not the copy happened.
        Toaster.show("游戏包体信息已复制到粘贴板");
    }

    /**
     * Writes to logcat under the fixed tag zssdk_m. For any other tag, the tag is put in front of
     * the message in the logged line. bottomPartStrings gets only the bare message, and logList
     * gets the full line with a timestamp and the level.
     */
    public static void sendLog(int level, String tag, String msg) {
        try {
            String logLine;
            if (!tag.equals("zssdk_m")) {
                logLine = tag + " --- " + msg;
            } else {
                logLine = msg;
            }
            // Levels outside 1 to 5 skip logcat and bottomPartStrings but still reach logList
            // below.
            switch (level) {
                case 1:
                    Log.v("zssdk_m", logLine);
                    bottomPartStrings.add(0, msg);
                    break;
                case 2:
                    Log.d("zssdk_m", logLine);
                    bottomPartStrings.add(0, msg);
                    break;
                case 3:
                    Log.i("zssdk_m", logLine);
                    bottomPartStrings.add(0, msg);
                    break;
                case 4:
                    Log.w("zssdk_m", logLine);
                    bottomPartStrings.add(0, msg);
                    break;
                case 5:
                    Log.e("zssdk_m", logLine);
                    bottomPartStrings.add(0, msg);
                    break;
            }
            logList.add(logDateFormat.format(System.currentTimeMillis()) + "/" + level + "/" + logLine);
        } catch (Exception e) {
            LogUtil.e("BaseZHwanCore", "sendLog", e);
        }
    }

    /**
     * Reads the info config asset line by line and adds a newline after each line, so any text
     * returned ends with one. If opening or reading fails, it returns whatever was read so far,
     * which may be empty.
     */
    public static String getRZSinfoContent(Context context) {

        StringBuilder result = new StringBuilder();
        try {
            InputStream inputStream = context.getAssets().open(InfoConfigHelper.CONFIG_FILE_NAME);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;


            while ((line = reader.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }

            inputStream.close();
        } catch (Exception e) {
            LogUtil.e("getRZSinfoContent", result.toString(), e);
        }

        return result.toString();
    }

    /**
     * Same approach as getRZSinfoContent, but reads the multi config asset.
     */
    public static String getRZSmultilContent(Context context) {
        StringBuilder result = new StringBuilder();
        try {
            InputStream inputStream = context.getAssets().open(MultiConfigHelper.MULTI_CONFIG_FILE);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;


            while ((line = reader.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }

            inputStream.close();
        } catch (Exception e) {
            LogUtil.e("getRZSmultilContent", result.toString(), e);
        }

        return result.toString();
    }

    /**
     * Builds the full report: the version (with channel_version, which defaults to "0"), game
     * info, the links, statistics, both config assets and the whole log buffer. It reads both
     * assets on every call.
     */
    public static String debugInfo(Context context) {
        return "version -- " + GameInfo.getInstance().getVersion() + "--" + MultiConfigHelper.getMultiFile(context).getProperty("channel_version", "0") + "\n\n游戏包体信息:\n" + GameInfo.getInstance().toString() + "\n\n用户中心:\n" + Constant.getUserCenterUrl() +
                "\n\n用户协议:\n" + Constant.getUserAgreementUrl() + "\n\n隐私协议:\n" + Constant.getGuidelineUrl() + "\n\n支付链接:\n" + Constant.payUrl + "\n\n统计上报信息:\n" + getStatisticsInfo() + "\n\nRZSinfo:\n" + getRZSinfoContent(context) + "\n\nRZSMultil:\n" + getRZSmultilContent(context) + "\n\nLog日志:\n" +
                getLogString();
    }

    /**
     * A shorter report than debugInfo: the patch info replaces the version line, and there are no
     * statistics, assets or logs. copyBaseInfoByMultiClick copies this text.
     */
    public static String baseInfo() {
        return "version -- " + TinkerHelper.getInstance().getTinkerInfo() + "\n\n游戏包体信息:\n" + GameInfo.getInstance().toString() + "\n\n用户中心:\n" + Constant.getUserCenterUrl() +
                "\n\n用户协议:\n" + Constant.getUserAgreementUrl() + "\n\n隐私协议:\n" + Constant.getGuidelineUrl();
    }

    /**
     * Lists the last report time for eleven event types, then the stored request params for ten of
     * them. The open type gets a time but no params section. A type with no stored request shows
     * the hint text, or null in the params section.
     */
    public static String getStatisticsInfo() {
        String openStatus = getStatisticsStatus("open");
        String loginStatus = getStatisticsStatus("login");
        String levelStatus = getStatisticsStatus("level");
        String roleStatus = getStatisticsStatus("role");
        String entryStatus = getStatisticsStatus("entry");
        String onlineStatus = getStatisticsStatus("online");
        String payfinishStatus = getStatisticsStatus("payfinish");
        String before_entry = getStatisticsStatus("entry_before");
        String game_view = getStatisticsStatus("game_view");
        String login_view_status = getStatisticsStatus("login_view");
        String login_monitor_status = getStatisticsStatus("login_monitor");
        return "激活(open):" + openStatus +
                "\n" +
                "登录(login):" + loginStatus + "\n" +
                "升级(level):" + levelStatus + "\n" +
                "创角(role):" + roleStatus + "\n" +
                "进服(entry):" + entryStatus + "\n" +
                "在线(online):" + onlineStatus + "\n" +
                "支付(payfinish):" + payfinishStatus + "\n\n" +
                "进服前(entry_before):" + before_entry + "\n" +
                "进入游戏(game_view):" + game_view + "\n" +
                "登录弹窗(login_view):" + login_view_status + "\n" +
                "登录性能(login_monitor):" + login_monitor_status + "\n\n" +
                "最后一次上传的参数:\n\n" +
                "登录(login):\n" + STATISTICS_MAP.get("login") + "\n\n" +
                "升级(level):\n" + STATISTICS_MAP.get("level") + "\n\n" +
                "创角(role):\n" + STATISTICS_MAP.get("role") + "\n\n" +
                "进服(entry):\n" + STATISTICS_MAP.get("entry") + "\n\n" +
                "在线(online):\n" + STATISTICS_MAP.get("online") + "\n\n" +
                "支付(payfinish):\n" + STATISTICS_MAP.get("payfinish") + "\n\n" +
                "进服前(entry_before):\n" + STATISTICS_MAP.get("entry_before") + "\n\n" +
                "进入游戏(game_view):\n" + STATISTICS_MAP.get("game_view") + "\n\n" +
                "登录弹窗(login_view):\n" + STATISTICS_MAP.get("login_view") + "\n\n" +
                 "登录性能(login_monitor):\n" + STATISTICS_MAP.get("login_monitor");

    }

    /**
     * 将统计请求参数存入哈希表
     *
     * @param key 放进去哈希表的key
     */
    public static void putStatisticsStatus(String key, RequestParams params) {
        // A later put with the same key replaces the earlier params, so only the latest request
        // for each event type is kept.
        STATISTICS_MAP.put(key, params);

    }

    /**
     * 根据被放到哈希中的参数，返回统计状态
     *
     * @param key 放进去哈希表的key
     */
    public static String getStatisticsStatus(String key) {
        // The stored params must carry rectime as a number of milliseconds. Long.parseLong throws
        // NumberFormatException for a non-numeric value, and this propagates into
        // getStatisticsInfo and debugInfo.
        return STATISTICS_MAP.containsKey(key) ? "最后上报时间:" + normalFormat.format(Long.parseLong(Objects.requireNonNull(STATISTICS_MAP.get(key)).getUrlParam("rectime"))) : NO_STATISTICS_HINT;
    }

    /**
     * Joins every buffered line in order, with a newline after each. The builder itself is
     * returned as the CharSequence.
     */
    public static CharSequence getLogString() {
        StringBuilder logStringBuilder = new StringBuilder();
        for (String s : logList) {
            logStringBuilder.append(s);
            logStringBuilder.append("\n");

        }
        LogUtil.e("logStringLength -- " + logStringBuilder.toString().length() + " size -- " + logStringBuilder.toString().length());
        return logStringBuilder;

    }


    /**
     * Keeps only the lines that contain "channel"; the match is case-sensitive.
     */
    public static CharSequence getChannelLogString() {
        StringBuilder logStringBuilder = new StringBuilder();
        for (String s : logList) {
            if (s.contains("channel")) {
                logStringBuilder.append(s);
                logStringBuilder.append("\n");
            }
        }
        LogUtil.e("logStringLength -- " + logStringBuilder.toString().length() + " size -- " + logStringBuilder.toString().length());
        return logStringBuilder;

    }

    /**
     * 比较两个版本号
     *
     * @param version1 版本号1，格式为点分十进制
     * @param version2 版本号2，格式为点分十进制
     * @return -1：version1 < version2
     * 0：version1 == version2
     * 1：version1 > version2
     */
    public static int compareVersion(String version1, String version2) {
        // Splits on literal dots and compares parts as integers, from left to right. The first
        // difference decides the result.
        String[] versionParts1 = version1.split("\\.");
        String[] versionParts2 = version2.split("\\.");
        int maxLength = Math.max(versionParts1.length, versionParts2.length);

        for (int i = 0; i < maxLength; i++) {
            // A missing part counts as 0, so "1.2" and "1.2.0" compare equal, while "1.10" is
            // greater than "1.9" because 10 is greater than 9. A part that is not a number,
            // including the empty part from an empty string, makes Integer.parseInt throw
            // NumberFormatException.
            int part1 = i < versionParts1.length ? Integer.parseInt(versionParts1[i]) : 0;
            int part2 = i < versionParts2.length ? Integer.parseInt(versionParts2[i]) : 0;

            if (part1 < part2) {
                return -1;
            } else if (part1 > part2) {
                return 1;
            }
        }

        return 0;
    }
}
