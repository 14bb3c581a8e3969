/*
 * Keeps per-account anti-addiction play limits and counters in a SharedPreferences file named
 * "game_time_data_" plus the uid, and shows real-name or time-limit dialogs based on them.
 * recordGameLimitInfo reads the server's login response, stores messages, limits and the age
 * status, and decides which dialog to show at login. updateOnlineTime is meant to be called
 * repeatedly: each call adds one to the stored counters and compares them with the limits stored
 * earlier. It does nothing unless recordGameLimitInfo has already set
 * "anti_addiction_system_enable" for that uid, so the login call must come first. The static pay
 * type links the two calls.
 */
package com.peltetra.msdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.soldano.common.DialogHelper;
import com.soldano.common.GameInfo;
import com.soldano.common.GamePluginHelper;
import com.peltetra.core.RequestManager;
import com.peltetra.core.floatview.view.FloatMenuView;
import com.peltetra.core.floatview.view.FloatViewManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.means.OutilTool;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.com.RyFullScreenWebDialog;
import com.calleVik.view.com.RyHalfScreenWebDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GameTimeStatisticUtil {

    //玩家年龄认证状态，0未认证，1未成年，2已成年
    public static final int AGE_UNAUTHORIZED = 0;
    public static final int AGE_MINOR = 1;
    /**
     * updateOnlineTime falls back to AGE_ADULT when "age_certification" is absent, and that value
     * matches neither counting branch.
     */
    public static final int AGE_ADULT = 2;

    public static boolean hasPayAlerted = false;

    /**
     * Set from "tourist_pay_type" during login and appended to the real-name page URL by both
     * methods. It is reset to 0 at the start of every login record, so a user without that field
     * keeps 0.
     */
    public static int antiAddictionPayType = 0;

    /**
     * getInt and getString throw JSONException for a missing field, which ends the method in the
     * catch below. Because editor.apply() is only reached at the end, a missing field discards
     * every preference edit made so far, although dialogs already shown stay open.
     */
    public static void recordGameLimitInfo(JSONObject jsonObject, int isNew, String uid, Context context) {
        //先将游客支付类型设置为0
        antiAddictionPayType = 0;
        try {
            // "msg", "msg1" and "msg2" are required, while "msg3" below is read with optString and
            // may be absent.
            JSONObject jsonObjectMsg = jsonObject.getJSONObject("msg");
            String message = jsonObjectMsg.getString("msg1"); //未成年防沉迷时段提示信息
            String touristLimitTips = jsonObjectMsg.getString("msg2"); //游客，防沉迷弹窗游戏时间到提示语
            // 1. 跳转 实名认证检测 界面
            String realNameUrl = "https://manage.sdk.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html?uid=" + uid
                            + "&token=" + GameInfo.getInstance().getToken()
                            + "&gid=" + GameInfo.getInstance().getGameId()
                            + "&pkid=" + GameInfo.getInstance().getPkId()
                            + "&pid=" + GameInfo.getInstance().getPlatform()
                            + "&appid=" + GameInfo.getInstance().getAppId()
                            + "&cid=" + GameInfo.getInstance().getChannel()
                            + "&pcid=" + GameInfo.getInstance().getPcId()
                            + "&sdkver=" + GameInfo.getInstance().getVersion()
                            + "&did=" + OutilInfo.getZsAndroidId()
                            + "&server=" + GameInfo.getInstance().getServer()
                            + "&roleid=" + GameInfo.getInstance().getRoleId()
                            + "&messageApi=" + OutilString.MESSAGE_API
                            + "&osid=" + GameInfo.getInstance().getOsid()
                            + "&isFirstPage=1"
                            + "&closePopup=1"
                            + "&is_force_check=" + jsonObject.getInt("is_force_check")
                            + "&is_new=" + isNew;
            LogUtil.d(  "实名认证检测 uid=" + uid);
            // One preferences file per uid keeps each account's counters apart on a shared device.
            SharedPreferences sharedPreferences = context.getSharedPreferences("game_time_data_" + uid, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("game_time_limit_alert_message", message);
            editor.putString("game_time_limit_unauthorized_message", touristLimitTips);
            LogUtil.d(  "realNameLimitData", jsonObject.toString());

            //游客提示
            String payVipTip = jsonObjectMsg.optString("msg3");
            // An absent or empty "msg3" yields the default greeting built from the account name.
            if (TextUtils.isEmpty(payVipTip)){
                editor.putString("tourist_toast_message", "欢迎" + GameInfo.getInstance().getAccount() + "进入游戏，祝您游戏愉快！");
            }else {
                editor.putString("tourist_toast_message", payVipTip);
            }
            // When is_ext is 1 the system is switched off and every counter and limit key is
            // removed, so a later login with it switched on starts from a first-login state.
            int isExt = jsonObject.getInt("is_ext");
            if (isExt == 1){
                editor.putBoolean("anti_addiction_system_enable", false); //关闭防沉迷系统
                editor.remove("login_date");
                editor.remove("game_time");
                editor.remove("game_limit_time");
                editor.remove("tourist_payable");
                editor.remove("tourist_game_days_limit");
                editor.remove("tourist_game_time_limit");
                editor.remove("tourist_first_login_date");
                editor.remove("tourist_game_time");
                // Only is_realname 0 means unauthorized. Any other value is stored as adult.
                if (jsonObject.getInt("is_realname") == 0){
                    //未实名认证
                    editor.putInt("age_certification", AGE_UNAUTHORIZED);
                }else{
                    //否则账号认证数据就是已实名
                    editor.putInt("age_certification", AGE_ADULT);
                }
            }else {
                // With status 0 only the enable flag is written, so "age_certification" keeps
                // whatever an earlier login stored, or stays absent.
                editor.putBoolean("anti_addiction_system_enable", true);
                //防沉迷开启状态
                int status = jsonObject.getInt("status");//	0-非防沉迷时段 ，1-防沉迷时段
                if (status == 1){
                    //状态为防沉迷时段 需要根据当前时间判断
                    // 2. 计算当前时间
                    Date currentTime = new Date(System.currentTimeMillis());
                    // Dates are kept as yyyy-MM-dd strings, so a same-day check is plain string
                    // equality with the stored "login_date".
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String currentDateStr = formatter.format(currentTime);
                    //当前用户是否实名认证用户
                    int isRealname = jsonObject.getInt("is_realname");
                    // A real-name user inside the restricted period is handled as a minor and
                    // stored as AGE_MINOR below.
                    if (isRealname == 1){
                        //用户"已实名"
                        String loginDate = sharedPreferences.getString("login_date", "");
                        int gameTime = sharedPreferences.getInt("game_time", 0);
                        // today_login_time is the daily limit compared against the "game_time"
                        // counter. It is saved as "game_limit_time" for updateOnlineTime.
                        int gameLimitTime = jsonObject.getInt("today_login_time");
                        LogUtil.d(  "当前用户：未成年，gameTime=" + gameTime + "，gameLimitTime=" + gameLimitTime);
                        JSONObject jsonObjectContent = jsonObject.getJSONObject("content");
                        int statusContent = jsonObjectContent.getInt("status");
                        // The stored alert message already holds the server's msg1 from the
                        // putString above. Only the dialogs in this branch use this replacement
                        // text.
                        message = "您当前处于防沉迷保护中，当前时段为未成年人限制在线时段，您暂时无法登录游戏。";
                        // When content.status is 0, the exit dialog appears whatever time has been
                        // played.
                        if (statusContent == 0){
                            LogUtil.d(  "当前用户：未成年，status == 0");
                            DialogHelper.getInstance().showRealNameLimitAlertDialog(context, "确定退出", message, false);
                        }else {
                            LogUtil.d(  "当前用户：未成年，status == 1");
                            // Example: if login_date is today with a stored gameTime of 45 and a
                            // limit of 60, the reminder shows. A stored 60 shows the exit dialog
                            // with the one-hour text.
                            if (loginDate.equals(currentDateStr)){
                                //已经登录过了，判断登录时长
                                if (gameTime >= gameLimitTime){
                                    //超时时间重写message
                                    if (gameTime >= 60){
                                        message = "您当前处于防沉迷保护中，今日累计游戏1小时，已达到上限，您暂时无法登录游戏。";
                                    }
                                    DialogHelper.getInstance().showRealNameLimitAlertDialog(context, "确定退出", message, false);
                                }else {
                                    String dialogMessage = "根据国家新闻出版署防沉迷规定，您为未成年用户，仅可在周五、周六、周日及法定节假日 20 时至 21 时登录游戏，请注意合理安排时间。";
                                    DialogHelper.getInstance().showRealNameLimitAlertDialog(context, "确定", dialogMessage, true);
                                }
                            }else {
                                //未登录过, 登录
                                editor.putString("login_date", currentDateStr);
                                editor.putInt("game_time", 0);
                                String dialogMessage = "根据国家新闻出版署防沉迷规定，您为未成年用户，仅可在周五、周六、周日及法定节假日 20 时至 21 时登录游戏，请注意合理安排时间。";
                                DialogHelper.getInstance().showRealNameLimitAlertDialog(context, "确定", dialogMessage, true);
                            }
                        }
                        // "game_limit_time" feeds the minor branch of updateOnlineTime, which uses
                        // 1440 if the key is missing.
                        editor.putInt("age_certification", AGE_MINOR);
                        editor.putInt("game_limit_time", gameLimitTime);
                    }else if (jsonObject.getInt("is_realname") == 0) {
                        // Forcing the popup replaces all tourist time handling below with one
                        // full-screen dialog.
                        boolean alwaysPopUp = false;//是否总是弹出登录窗
                        boolean showAntiAddictionDialogImmediately = false;//根据is_show_msg确定
                        //用户"未实名认证"
                        int forceCheckType = jsonObject.getInt("is_force_check");
                        if (forceCheckType == 2){
                            // is_force_check为2时强制认证
                            alwaysPopUp = true;
                        }
                        if (jsonObject.getInt("is_show_msg") == 1) {
                            // is_show_msg为1时立即弹出认证窗
                            showAntiAddictionDialogImmediately = true;
                        }
                        //游客支付类型
                        antiAddictionPayType = jsonObject.getInt("tourist_pay_type");
                        //带入登录游戏轮询的支付类型使用
                        realNameUrl = realNameUrl + "&tourist_pay_type=" + antiAddictionPayType;
                        // 是否跳过游客时长超限时的实名提示
                        boolean skipTimeLimitLoginVerification = false;
                        // Login types 1 and 3 suppress the extra real-name alert when tourist time
                        // is used up. They do not suppress the full-screen page.
                        if (jsonObject.getInt("tourist_two_login_type") == 1 ||
                                jsonObject.getInt("tourist_two_login_type") == 3) {
                            skipTimeLimitLoginVerification = true;
                        }
                        //本地记录已支付但未认证时，强制认证
                        if (sharedPreferences.getBoolean("pay_but_not_certification", false)){
                            if (antiAddictionPayType == 1 || antiAddictionPayType == 3) {
                                alwaysPopUp = true;
                                skipTimeLimitLoginVerification = false;
                            }
                        }
                        editor.putInt("age_certification", AGE_UNAUTHORIZED);
                        LogUtil.d(  "规则变更：skipTimeLimitLoginVerification=" + skipTimeLimitLoginVerification + ", isForcedVerified=" + alwaysPopUp);
                        // On this path the tourist limits are not written, so updateOnlineTime
                        // later reads earlier stored values or its 9999 defaults.
                        if (alwaysPopUp) {
                            RyFullScreenWebDialog fullScreenWebDialog = new RyFullScreenWebDialog(context, realNameUrl, false);
                            fullScreenWebDialog.show();
                            // statisticsNode(14) is only reported when the forced dialog is shown.
                            RequestManager.getInstance().statisticsNode(14);
                        } else {
                            int touristGameDaysLimit = jsonObject.getInt("tourist_login_day");
                            int touristGameTimeLimit = jsonObject.getInt("tourist_login_time");
                            // Type 3 stores limits of 0, while the checks below in this call still
                            // use the server's values. Later ticks read 0: once the first day has
                            // passed the period is over, and within the period any counter is at
                            // least 0, so the full-screen page comes up each tick.
                            if(jsonObject.getInt("tourist_two_login_type") == 3 ){
                                //登陆类型为3，则强制将游客天数和上限改为0
                                editor.putInt("tourist_game_days_limit", 0);
                                editor.putInt("tourist_game_time_limit", 0);
                                LogUtil.d(  "类型 3，游客时长强改为 0");
                            }else {
                                editor.putInt("tourist_game_days_limit", touristGameDaysLimit);
                                editor.putInt("tourist_game_time_limit", touristGameTimeLimit);
                            }
                            // "0000-00-00" marks an account with no tourist period recorded yet.
                            String touristFirstLoginDate = sharedPreferences.getString("tourist_first_login_date", "0000-00-00");
                            LogUtil.d(  "当前用户：未认证。showAntiAddictionDialogImmediately=" + showAntiAddictionDialogImmediately + "，touristGameDaysLimit" + touristGameDaysLimit + "，touristGameTimeLimit=" + touristGameTimeLimit + "，anti_addiction_pay_type=" + antiAddictionPayType);
                            // A first login opens a new period at today with a zero counter and
                            // shows the page only when is_show_msg was 1.
                            if (touristFirstLoginDate.equals("0000-00-00")) {
                                // 首次登陆
                                editor.putString("tourist_first_login_date", currentDateStr);
                                editor.putInt("tourist_game_time", 0);
                                if (showAntiAddictionDialogImmediately) {
                                    RyFullScreenWebDialog fullScreenWebDialog = new RyFullScreenWebDialog(context, realNameUrl);
                                    fullScreenWebDialog.show();
                                }
                            } else {
                                // Example: a first login three days ago with a 2-day limit gives 3
                                // > 2. The period restarts at today, and the page is shown
                                // whatever is_show_msg says.
                                if (daysBetween(touristFirstLoginDate, currentDateStr) > touristGameDaysLimit) {
                                    // 初登者，有效期时间结束，防沉迷个数清0，新增一个有效时间
                                    editor.putString("tourist_first_login_date", currentDateStr);
                                    editor.putInt("tourist_game_time", 0);
                                    RyFullScreenWebDialog fullScreenWebDialog = new RyFullScreenWebDialog(context, realNameUrl);
                                    fullScreenWebDialog.show();
                                } else {
                                    // 有效期时间内，超过防沉迷个数，不能登陆
                                    int touristGameTime = sharedPreferences.getInt("tourist_game_time", 0);
                                    // Within the period, a stored tourist counter that has reached
                                    // the limit forces the twice-login page.
                                    if (touristGameTime >= touristGameTimeLimit) {
                                        // 游客，在有效时间内进行 二次验证
                                        //游客超时弹窗带二次登录标记
                                        RyFullScreenWebDialog fullScreenWebDialog = new RyFullScreenWebDialog(context, realNameUrl + "&is_twice_login=1");
                                        if ((!skipTimeLimitLoginVerification)){
                                            DialogHelper.getInstance().showRealNameAlertDialog(context);
                                        }
                                        fullScreenWebDialog.show();
                                    } else {
                                        if (showAntiAddictionDialogImmediately) {
                                            RyFullScreenWebDialog fullScreenWebDialog = new RyFullScreenWebDialog(context, realNameUrl);
                                            fullScreenWebDialog.show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                 }
            }
            //提交存储
            editor.apply();
            //处理红点
           if (!GameInfo.getInstance().isUnionPlatform()) {
               if (GamePluginHelper.getInstance().isShowFloatView) {
                   FloatViewManager.getFloatManager(context).showFloatView();
                   if (FloatViewManager.getFloatManager(context).isShowing()) {
                       FloatMenuView.updateRedDot(uid, context);
                   }
               }
           }
        } catch (JSONException exception) {
            // After a JSON error nothing is persisted, and the float view step is skipped as well.
            exception.printStackTrace();
        }
    }

    /**
     * 防沉迷增加累计时长
     */
    public static void updateOnlineTime(String uid, boolean dialogAble) {
        // Each call counts as one unit of play on the counters. The code treats that unit as a
        // minute: 60 maps to the one-hour message and the warnings fire 30 and 5 units before the
        // limit.
        LogUtil.d(  "更新防沉迷信息");
        // The context comes from GameInfo, which must hold one before the first tick.
        Context context = GameInfo.getInstance().getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("game_time_data_" + uid, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // This URL lacks closePopup and is_force_check. The full-screen dialogs below add the pay
        // type to it, while the half-screen warnings use it without the pay type.
        String realNameUrl = "https://manage.sdk.example/app/static/html/swindown/new_swindown2/realNameBind/realNameBind.html?uid=" + uid
                + "&token=" + GameInfo.getInstance().getToken()
                + "&gid=" + GameInfo.getInstance().getGameId()
                + "&pkid=" + GameInfo.getInstance().getPkId()
                + "&pid=" + GameInfo.getInstance().getPlatform()
                + "&appid=" + GameInfo.getInstance().getAppId()
                + "&cid=" + GameInfo.getInstance().getChannel()
                + "&pcid=" + GameInfo.getInstance().getPcId()
                + "&sdkver=" + GameInfo.getInstance().getVersion()
                + "&did=" + OutilInfo.getZsAndroidId()
                + "&server=" + GameInfo.getInstance().getServer()
                + "&roleid=" + GameInfo.getInstance().getRoleId()
                + "&messageApi=" + OutilString.MESSAGE_API
                + "&osid=" + GameInfo.getInstance().getOsid()
                + "&isFirstPage=1";
        // If the flag is false or absent, nothing is counted and apply() commits an empty edit.
        if (sharedPreferences.getBoolean("anti_addiction_system_enable", false)) {
            //防沉迷系统开启状态
            String loginDate = sharedPreferences.getString("login_date", "");
            Date currentTime = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String currentDateStr = formatter.format(currentTime);
            LogUtil.d(  "记录游戏时长：");
            // A missing age status defaults to AGE_ADULT, which matches neither branch, so adults
            // are not counted.
            int ageCertification = sharedPreferences.getInt("age_certification", AGE_ADULT);
            LogUtil.d(  "AGE_CERTIFICATION: " + ageCertification);
            if  (ageCertification == AGE_MINOR){
                //未成年防沉迷时段时长统计
                String message;
                String dialogMessage;
                // The comparison uses the value read before the increment. With a limit of 60 and
                // 59 stored, 60 is written and the reminder may show. The next call reads 60,
                // writes 61 and shows the exit dialog.
                if (currentDateStr.equals(loginDate)) {
                    int gameTime = sharedPreferences.getInt("game_time", 0);
                    editor.putInt("game_time", gameTime + 1);
                    //设置弹框提示信息
                    int gameLimitTime = sharedPreferences.getInt("game_limit_time", 60 * 24);
                    LogUtil.d(  "AGE_MINOR: gameTime=" + gameTime + " gameLimitTime=" + gameLimitTime + " ageCertification=" + ageCertification);
                    if (gameTime >= gameLimitTime || gameLimitTime == 0) {
                        LogUtil.d(  " gameLimitTime=" + gameLimitTime + " uid=" + uid);
                        if (gameTime >= 60) {
                            message = "您当前处于防沉迷保护中，今日累计游戏1小时，已达到上限，您暂时无法登录游戏。";
                        } else {
                            message = "您当前处于防沉迷保护中，当前时段为未成年人限制在线时段，您暂时无法登录游戏。";
                        }
                        DialogHelper.getInstance().showRealNameLimitAlertDialog(GameInfo.getInstance().getContext(), "确定退出", message, false);
                    } else {
                        // dialogAble only controls the reminder. The exit dialog is shown whenever
                        // the limit is reached.
                        if (dialogAble) {
                            dialogMessage = "根据国家新闻出版署防沉迷规定，您为未成年用户，仅可在周五、周六、周日及法定节假日 20 时至 21 时登录游戏，请注意合理安排时间。";
                            DialogHelper.getInstance().showRealNameLimitAlertDialog(context, "确定", dialogMessage, true);
                        }
                    }
                } else {
                    // 当日首次进入游戏
                    editor.putInt("game_time", 0);
                    editor.putString("login_date", currentDateStr);
                    if (dialogAble) {
                        dialogMessage = "根据国家新闻出版署防沉迷规定，您为未成年用户，仅可在周五、周六、周日及法定节假日 20 时至 21 时登录游戏，请注意合理安排时间。";
                        DialogHelper.getInstance().showRealNameLimitAlertDialog(context, "确定", dialogMessage, true);
                    }
                }
            }else if (ageCertification == AGE_UNAUTHORIZED){
                //未认证在线时长记录
                String antiUrl = realNameUrl + "&tourist_pay_type=" + antiAddictionPayType;
                String touristFirstLoginDate = sharedPreferences.getString("tourist_first_login_date", "0000-00-00");
                // The 9999 defaults apply when login never stored tourist limits, as on the
                // forced-popup path.
                int touristGameDaysLimit = sharedPreferences.getInt("tourist_game_days_limit", 9999);
                int touristGameTimeLimit = sharedPreferences.getInt("tourist_game_time_limit", 9999);
                LogUtil.d(  "AGE_UNAUTHORIZED: touristFirstLoginDate=" + touristFirstLoginDate + " touristGameDaysLimit=" + touristGameDaysLimit + " touristGameTimeLimit=" + touristGameTimeLimit);
                // The first tick for a new tourist only opens the period and adds no time.
                if (touristFirstLoginDate.equals("0000-00-00")) {
                    //首次登录游戏
                    editor.putString("tourist_first_login_date", currentDateStr);
                    editor.putInt("tourist_game_time", 0);
                } else if (daysBetween(touristFirstLoginDate, currentDateStr) > touristGameDaysLimit ) {
                    // 有效期时间结束，弹出认证窗
                    RyFullScreenWebDialog fullScreenWebDialog = new RyFullScreenWebDialog(OutilTool.getTopActivityInstance(), antiUrl, false);
                    // The dialog is only shown when the plugin's dialog list is empty. A blocked
                    // tick is retried on the next call.
                    if (!fullScreenWebDialog.isShowing() && GamePluginHelper.getInstance().dialogs.isEmpty()){
                        fullScreenWebDialog.show();
                    }
                } else {
                    // 有效期时间内，超过防沉迷个数，不能登陆
                    int touristGameTime = sharedPreferences.getInt("tourist_game_time", 0);
                    LogUtil.d(  "AGE_UNAUTHORIZED: touristGameTime=" + touristGameTime);
                    // As in the minor branch, the comparisons use the value before this increment.
                    editor.putInt("tourist_game_time", touristGameTime + 1);
                    // Example with a limit of 60: a stored 30 gives 30 + 30 == 60 and the 30-unit
                    // warning. A stored 55 gives the 5-unit warning. From 60 on, each tick tries
                    // the full-screen page with timeSurplus=0.
                    if (touristGameTime >= touristGameTimeLimit) {
                        RyFullScreenWebDialog fullScreenWebDialog = new RyFullScreenWebDialog(OutilTool.getTopActivityInstance(), antiUrl + "&timeSurplus=0", false);
                        if (!fullScreenWebDialog.isShowing() && GamePluginHelper.getInstance().dialogs.isEmpty()){
                            fullScreenWebDialog.show();
                        }
                    }else if (touristGameTime + 30 == touristGameTimeLimit){
                        //游戏时长只剩30分钟时，弹窗
                        RyHalfScreenWebDialog halfScreenWebDialog = new RyHalfScreenWebDialog(OutilTool.getTopActivityInstance(), realNameUrl + "&timeSurplus=30");
                        if (!halfScreenWebDialog.isShowing() && GamePluginHelper.getInstance().dialogs.isEmpty()){
                            halfScreenWebDialog.show();
                        }
                    }else if (touristGameTime + 5 == touristGameTimeLimit){
                        //游戏时长只剩5分钟时，弹窗
                        RyHalfScreenWebDialog halfScreenWebDialog = new RyHalfScreenWebDialog(OutilTool.getTopActivityInstance(), realNameUrl + "&timeSurplus=5");
                        if (!halfScreenWebDialog.isShowing() && GamePluginHelper.getInstance().dialogs.isEmpty()){
                            halfScreenWebDialog.show();
                        }
                    }
                }
            }
        }
        //提交防沉迷存储信息
        editor.apply();
    }


    /**
     * Returns whole days from smallDate to bigDate, negative when smallDate is later. For dates
     * two days apart: 172800 seconds / 3600 / 24 = 2. Integer division truncates any remainder.
     */
    private static int daysBetween(String smallDate, String bigDate) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date smallDate_Date = new Date();
        Date bigDate_Date = new Date();
        try {
            // If either string fails to parse, that side keeps the current time from new Date().
            // The time fields are then cleared below, so that side still lands on today's date.
            smallDate_Date = formatter.parse(smallDate);
            bigDate_Date = formatter.parse(bigDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar smallCal = Calendar.getInstance();
        Calendar bigCal = Calendar.getInstance();
        smallCal.setTime(smallDate_Date);
        bigCal.setTime(bigDate_Date);
        // 只比较日期部分
        smallCal.set(Calendar.HOUR_OF_DAY, 0);
        smallCal.set(Calendar.MINUTE, 0);
        smallCal.set(Calendar.SECOND, 0);
        bigCal.set(Calendar.HOUR_OF_DAY, 0);
        bigCal.set(Calendar.MINUTE, 0);
        bigCal.set(Calendar.SECOND, 0);

        // Each side gets its daylight-saving offset added, so a clock change between the dates
        // costs no hour, and is converted to seconds before subtracting.
        return ((int) ((bigCal.getTime().getTime() + bigCal.get(Calendar.DST_OFFSET)) / 1000L) - (int) ((smallCal.getTime().getTime() + smallCal.get(Calendar.DST_OFFSET)) / 1000L)) / 3600 / 24;
    }
}
