/*
 * Decides whether and when the SDK's dialogs appear, then shows them. Some methods show a dialog
 * straight away or after a main-thread delay; others first make a RequestManager call and show a
 * dialog from its callback. The picture-poster flow keeps state between calls: a cached list of
 * poster entries and a per-poster frequency map stored through SPUtils under
 * "popup_frequency_time_temp". showNewPicturePosterDialog fills the cache,
 * judgePicturePosterDialogPopupType filters entries by frequency rule and trigger, and
 * showNewPicturePosterDialogImpl schedules each dialog and records that it was shown.
 */
package com.soldano.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.soldano.common.toast.Toaster;
import com.soldano.entity.PicturePosterMultiEntity;
import com.soldano.entity.PicturePosterMultiEntity.InfoDTO;
import com.soldano.entity.PopupFrequencyMultiEntity;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.MarketGameBean;
import com.peltetra.utils.DateUtil;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.RyCustomAlertDialog;
import com.calleVik.view.RyH5PopDialog;
import com.calleVik.view.RyQRCodeDialog;
import com.calleVik.view.RyTestHintDialog;
import com.calleVik.view.com.RyAgreementGuidelineDialog;
import com.calleVik.view.com.RyAgreementGuidelineDialog2;
import com.calleVik.view.com.RyAlertDialog;
import com.calleVik.view.com.RyBandingPhoneDialog;
import com.calleVik.view.com.RyDialog;
import com.calleVik.view.com.RyLoginWelcomeDialog;
import com.calleVik.view.com.RyPicturePosterDialog;
import com.calleVik.view.com.RyPicturePosterMultiDialog;
import com.calleVik.view.com.RyStopServerDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton; the poster cache and frequency map live on the single instance, so
 * every caller shares them.
 */
public class DialogHelper {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    protected static volatile DialogHelper instance;
    /**
     * Static holder for the most recently shown poster dialog; each scheduled showing overwrites
     * it.
     */
    private static RyDialog posterDialog;
    /**
     * Stays null until the first successful poster fetch; null tells showNewPicturePosterDialog to
     * fetch instead of reusing the list.
     */
    private ArrayList<InfoDTO> picturePosterInfoCache = null;
    /**
     * Reloaded from SPUtils on every judge pass and written back after each poster is shown.
     */
    private PopupFrequencyMultiEntity popupFrequencyMultiEntity = null;

    private DialogHelper() {
    }

    /**
     * The unsynchronized first check avoids taking the lock once the instance exists; the second
     * check inside the lock stops two racing threads from each creating one.
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            synchronized (DialogHelper.class) {
                if (instance == null) {
                    instance = new DialogHelper();
                }
            }
        }
        return instance;
    }



    /**
     * Calls authSuccess at once when no hint is needed or the APK is not a channel build;
     * otherwise shows the hint after one second and leaves the callback to the dialog.
     */
    public void showTestHintDialog(final Context context, final RyTestHintDialog.ActionListener actionListener) {
        if (!GamePluginHelper.getInstance().needShowTestHint) {
            actionListener.authSuccess();
            return;
        }
        if (GameInfo.getInstance().isChannelApk()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new RyTestHintDialog(context, actionListener).show();
                    // The flag is cleared only after the dialog has shown on the main thread, so
                    // later calls skip straight to authSuccess.
                    GamePluginHelper.getInstance().needShowTestHint = false;
                }
            }, 1000);
        } else {
            actionListener.authSuccess();
        }

    }

    /**
     * The one-second delay runs on the main looper, so this may be called from any thread; the
     * union platform gets the second dialog variant.
     */
    public void showAgreementGuideLineDialog(final Context context, final RyAgreementGuidelineDialog.AgreementGuidelineCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GameInfo.getInstance().isUnionPlatform()) {
                    new RyAgreementGuidelineDialog2(context, callback).show();
                } else {
                    new RyAgreementGuidelineDialog(context, callback).show();
                }
            }
        }, 1000);
    }

    /**
     * The server call receives the inverse of needFirstJudge; the dialog is shown only when the
     * response has status true and at least one usable entry.
     */
    public void showMarketGameDialog(final Context context, Boolean needFirstJudge) {
        RequestManager.getInstance().getMarketGameUrl(!needFirstJudge, new RequestCallBack() {
            @Override
            public void onRequestSuccess(String data) {
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    boolean status = jsonObj.optBoolean("status");
                    if (status) {
                        JSONArray jsonArray = jsonObj.optJSONArray("info");
                        if (jsonArray != null) {
                            final ArrayList<MarketGameBean> marketGameBeans = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String imgUrl = object.optString("img_url");
                                String jumpUrl = object.optString("jump_url");
                                // optString gives an empty string for a missing key, so an entry
                                // is kept when either URL is present, e.g. img_url "" with a
                                // jump_url still adds a bean.
                                if (!imgUrl.isEmpty() || !jumpUrl.isEmpty()) {
                                    marketGameBeans.add(new MarketGameBean(imgUrl, jumpUrl));
                                }
                            }
                            if (!marketGameBeans.isEmpty()) {
                                if (needFirstJudge) {
                                    // A missing or false stored flag means the first-launch dialog
                                    // has not been shown yet.
                                    Boolean showDialog = (Boolean) SPUtils.get(context, "h5_pop_dialog_first", false);
                                    if (showDialog == null || !showDialog) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                new RyH5PopDialog(context, marketGameBeans).show();
                                                RequestManager.getInstance().statisticsNode(16);
                                            }
                                        });

                                    }
                                    // The flag is written on the callback thread whether or not
                                    // the dialog was posted, so the first-judge path shows it on
                                    // at most one successful response.
                                    SPUtils.put(context, "h5_pop_dialog_first", true);
                                } else {
                                    // Without the first-launch check, every non-empty response
                                    // shows the dialog and records statistics node 16.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            new RyH5PopDialog(context, marketGameBeans).show();
                                            RequestManager.getInstance().statisticsNode(16);
                                        }
                                    });

                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed; no dialog appears.
                    e.printStackTrace();
                }


            }

            @Override
            public void onRequestError(String msg) {
            }

            @Override
            public void onRequestTimeout(String msg) {
            }

        });

    }

    /**
     * 弹出选择框（拍照、相册）
     *
     * @param activity  当前Activity
     * @param maxSize   最多可选图片数
     */
    public void showImageSelectorDialog(final Activity activity, final int maxSize) {
        // Two-item chooser: the first item takes a photo, the second opens the album limited to
        // maxSize images.
        RyCustomAlertDialog selectorDialog = new RyCustomAlertDialog(activity);
        selectorDialog.addItem("拍 摄", new RyCustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                ImagePickerHelper.takePhoto(activity);  //拍照

            }
        });
        selectorDialog.addItem("从手机相册选择", new RyCustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                ImagePickerHelper.selectImageFromAlbum(activity, maxSize);    //从相册选择
            }
        });
        selectorDialog.show();
    }

    /**
     * popupType 0, 1 and 2 match the poster ways "activate", "register" and "login"; jump forces a
     * fresh fetch even when a cached list exists.
     */
    public void showNewPicturePosterDialog(final Context context, final int popupType, final boolean jump) {
        LogUtil.d("showNewPicturePosterDialog", "popupType -- " + popupType + ",jumpTemp -- " + jump);
        //可能有多条图片的海报 第一次调用时 需要全量调用，获取数据后再根据条件进行过滤
        if (picturePosterInfoCache == null || jump) {
            RequestManager.getInstance().getNewSDKPictureMultiPoster(new RequestCallBack() {
                @Override
                public void onRequestSuccess(String data) {
                    try {
                        // Parse or null-data failures land in the catch below and show nothing.
                        PicturePosterMultiEntity newSDKPicturePosterEntity = new Gson().fromJson(data, PicturePosterMultiEntity.class);
                        if (newSDKPicturePosterEntity.getStatus()) {
                            // With null info the previous cache, possibly still null, is left as
                            // it was.
                            if (newSDKPicturePosterEntity.getInfo() == null) {
                                return;
                            }
                            // The server list replaces the cache; the judge step may shrink it in
                            // place afterwards.
                            picturePosterInfoCache = newSDKPicturePosterEntity.getInfo();
                            LogUtil.d("showNewPicturePosterDialog", "" + picturePosterInfoCache.size());
                            judgePicturePosterDialogPopupType(context, popupType);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRequestError(String msg) {
                    LogUtil.e(msg);
                }

                @Override
                public void onRequestTimeout(String msg) {
                    LogUtil.e(msg);
                }
            });
        } else {
            // The reused cache may already have been cut down to a single stop-server entry by an
            // earlier judge pass.
            judgePicturePosterDialogPopupType(context, popupType);
        }
    }

    /**
     * Without camera permission this call only starts the request; the dialog is not shown then,
     * and the request code lets the activity's permission result be matched to this flow.
     */
    public void showQRCodeDialog(final Activity activity) {
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, Constant.PERMISSION_REQUEST_CAMERA_QRCODE);
            } else {
                new RyQRCodeDialog(activity).show();
            }
        } catch (Exception e) {
            // Any failure while checking permission or opening the dialog ends in a toast plus a
            // log entry.
            Toaster.show("您的设备暂不支持拍照");
            LogUtil.e("dialogHelper", "open", e);
        }
    }

    /**
     * For each cached entry, applies its frequency rule, then schedules one dialog per
     * frequency_data item whose popup_way matches popupType.
     */
    private void judgePicturePosterDialogPopupType(Context context, int popupType) {
        try {
            InfoDTO stopServerInfoDto = null;
            // If several entries have popup_type "2", the last one in the list wins.
            for (InfoDTO infoDTO : picturePosterInfoCache) {
                if (infoDTO.getPopup_type().equals("2")) {
                    stopServerInfoDto = infoDTO;
                }
            }
            // A stop-server entry replaces the whole cached list, so only it is shown on this and
            // later calls that reuse the cache.
            if (stopServerInfoDto != null) {
                picturePosterInfoCache.clear();
                picturePosterInfoCache.add(stopServerInfoDto);
            }

            // Falls back to an empty map when nothing has been stored yet.
            popupFrequencyMultiEntity = SPUtils.get(context, "popup_frequency_time_temp", PopupFrequencyMultiEntity.class, new PopupFrequencyMultiEntity(new HashMap<>()));

            for (int index = 0; index < picturePosterInfoCache.size(); index++) {
                InfoDTO infoDTO = picturePosterInfoCache.get(index);
                LogUtil.d("showNewPicturePosterDialog", "infoDTO -- " + infoDTO);
                long curTimeMills = System.currentTimeMillis();
                if (popupFrequencyMultiEntity.getDetailEntityMap() == null) {
                    popupFrequencyMultiEntity.setDetailEntityMap(new HashMap<>());
                }
                // A first-seen poster gets a record with zero showings and "now" as last
                // timestamp, so sameDay below is true for it.
                if (!popupFrequencyMultiEntity.getDetailEntityMap().containsKey(infoDTO.getId())) {
                    popupFrequencyMultiEntity.getDetailEntityMap().put(infoDTO.getId(), new PopupFrequencyMultiEntity.PopupFrequencyEntity(infoDTO.getId(), curTimeMills, 0, infoDTO.getPopup_frequency(), infoDTO.getVersion()));
                }
                PopupFrequencyMultiEntity.PopupFrequencyEntity entity = popupFrequencyMultiEntity.getDetailEntityMap().get(infoDTO.getId());
                // Day comparison is done on the stored last-shown time against the current time,
                // both passed as strings to DateUtil.
                boolean sameDay = entity != null && DateUtil.isSameDay(entity.getLastTimeStamp() + "", curTimeMills + "");
                if (entity != null && !entity.getId().equals(infoDTO.getId())) {
                    if (entity.getVersion().equals(infoDTO.getVersion())) {
                        //id不同且版本相同时重新计算累计数据
                        entity = new PopupFrequencyMultiEntity.PopupFrequencyEntity(infoDTO.getId(), curTimeMills, 0, infoDTO.getPopup_frequency(), infoDTO.getVersion());
                    }
                }
                // A day change resets the accumulated time on the stored record, which is saved
                // with the map once a poster shows.
                if (!sameDay && entity != null) {
                    //刷新累计时间
                    entity.setCumulativeTime(0);
                }
                boolean condition = true;
                // "1" allows a poster only while it has never been shown; "2" only on the day of
                // its last showing; "3" once per day; "4", "5" and any other value always pass.
                switch (infoDTO.getPopup_frequency()) {
                    case "1":
                        //一次性
                        condition = (entity == null || entity.getPopupTimes() == 0);
                        break;
                    case "2":
                        //当天
                        condition = sameDay;
                        break;
                    case "3":
                        // Example: shown once yesterday gives sameDay false, so it passes; shown
                        // once earlier today gives sameDay true and popupTimes 1, so it is
                        // skipped.
                        condition = (!sameDay || entity.getPopupTimes() <= 0);
                        break;
                    case "4":
                        condition = true;
                        break;
                    case "5":
                        condition = true;
                        break;
                }

                if (!condition)
                    continue;
                if (infoDTO.getFrequency_data() == null) {
                    continue;
                }
                // Each frequency_data item can schedule its own delayed showing of the same
                // poster.
                for (int d = 0; d < infoDTO.getFrequency_data().size(); d++) {
                    InfoDTO.FrequencyDataDTO frequencyData = infoDTO.getFrequency_data().get(d);
                    String popupWay = frequencyData.getPopup_way();
                    // Minutes become milliseconds, e.g. minute 2 gives 120000; with 30000 already
                    // accumulated the countdown below is 90000.
                    long minuteMills = frequencyData.getMinute() * 60000L;
                    long cumulativeTime = entity != null ? entity.getCumulativeTime() : 0;
                    LogUtil.e("showNewPicturePosterDialog", minuteMills + " ," + cumulativeTime);
                    // Items whose time is already exceeded by the accumulated time are skipped.
                    if (minuteMills < cumulativeTime) {
                        LogUtil.e("showNewPicturePosterDialog", d + " return");
                        continue;
                    }
                    long countDownMills = minuteMills - cumulativeTime;
                    // Only the "activate" way also records statistics node 4; any popupType
                    // outside 0 to 2 just logs.
                    if (popupType == 0) {
                        if (popupWay.equals("activate")) {
                            showNewPicturePosterDialogImpl(context, countDownMills, entity, infoDTO);
                            RequestManager.getInstance().statisticsNode(4);
                        }
                    } else if (popupType == 1) {
                        if (popupWay.equals("register")) {
                            showNewPicturePosterDialogImpl(context, countDownMills, entity, infoDTO);
                        }
                    } else if (popupType == 2) {
                        if (popupWay.equals("login")) {
                            showNewPicturePosterDialogImpl(context, countDownMills, entity, infoDTO);
                        }
                    } else {
                        LogUtil.d("judgePicturePosterDialogPopupType", "popupWayType == " + popupType);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the pass is printed and the remaining entries are not processed.
            e.printStackTrace();
        }
    }

    /**
     * Waits countDownMills on the main looper, then shows the dialog and records the showing.
     */
    private void showNewPicturePosterDialogImpl(Context context, long countDownMills, PopupFrequencyMultiEntity.PopupFrequencyEntity popupFrequencyEntity, InfoDTO infoDTO) {
        LogUtil.e("showNewPicturePosterDialogImpl", "countDownMills -- " + countDownMills);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // poster_type "2" is checked first, so a multi-picture poster uses that dialog
                // even when its popup_type is "2".
                if (infoDTO.getPoster_type().equals("2")) {
                    posterDialog = new RyPicturePosterMultiDialog(context, infoDTO);
                } else if (infoDTO.getPopup_type().equals("2")) {
                    posterDialog = new RyStopServerDialog(context, infoDTO);
                } else {
                    posterDialog = new RyPicturePosterDialog(context, infoDTO);
                }
                posterDialog.show();
                // The stored record is looked up again by id; its count is set from the entity
                // passed in plus one, which may be a fresh record rather than the stored one.
                PopupFrequencyMultiEntity.PopupFrequencyEntity detailEntity = popupFrequencyMultiEntity.getDetailEntityMap().get(infoDTO.getId());
                if (detailEntity != null) {
                    detailEntity.setPopupTimes(popupFrequencyEntity.getPopupTimes() + 1);
                    detailEntity.setLastTimeStamp(System.currentTimeMillis());
                }
                // The whole frequency map is persisted after each showing so rules hold across
                // restarts.
                SPUtils.put(context, "popup_frequency_time_temp", popupFrequencyMultiEntity);
            }
        }, countDownMills);
    }

    /**
     * Asks the server only when not on the union platform, phone binding is not removed, the
     * account has no phone, and this account has not been checked before.
     */
    public void showBandingPhone(Context context) {
        if (GameInfo.getInstance().isUnionPlatform()) {
            return;
        }

        if (!GamePluginHelper.getInstance().removeBindingPhone) {
            if (TextUtils.isEmpty(GameInfo.getInstance().getPhone())) {
                if (!SPUtils.isCheckBanding(context, GameInfo.getInstance().getAccount())) {
                    RequestManager.getInstance().checkUserLoginPhone(new RequestCallBack() {
                        @Override
                        public void onRequestSuccess(String data) {
                            try {
                                JSONObject jsonObj = new JSONObject(data);
                                // getBoolean throws when "status" is missing; that lands in the
                                // catch and is only logged.
                                boolean status = jsonObj.getBoolean("status");
                                if (status) {
                                    int isCue = jsonObj.getJSONObject("info").optInt("is_cue");
                                    // The server's is_cue value of 1 is the only case that opens
                                    // the binding dialog, in open type 1.
                                    if (isCue == 1) {
                                        RyBandingPhoneDialog dialog = new RyBandingPhoneDialog(context);
                                        dialog.setOpenType(1);
                                        dialog.show();
                                    }
                                    // The account is marked checked on any true status, so it is
                                    // not asked again even when no dialog was shown.
                                    SPUtils.saveCheckBanding(context, GameInfo.getInstance().getAccount());
                                }
                            } catch (JSONException e) {
                                LogUtil.e("ZsPlatform", "showBandingPhone", e);
                            }
                        }

                        @Override
                        public void onRequestError(String msg) {

                        }

                        @Override
                        public void onRequestTimeout(String msg) {

                        }
                    });

                }
            }
        }
    }


    /**
     * 弹出欢迎登录框
     */
    public void showWelcomeDialog(Context context) {
        // The union platform skips the welcome dialog; otherwise it shows the current account and
        // uid.
        if (GameInfo.getInstance().isUnionPlatform()) {
            return;
        }
        new RyLoginWelcomeDialog(context, GameInfo.getInstance().getAccount(), GameInfo.getInstance().getUid()).show();
    }

    public void showRealNameAlertDialog(Context context) {
        RyAlertDialog realNameAlertDialog = new RyAlertDialog(context, "实名认证提示");
        realNameAlertDialog.setMessage("根据国家规定，完成充值或继续游戏需要先实名；为保证您的游戏体验，请尽快完成实名认证。");
        // The positive button has no listener, so only the negative button closes the dialog
        // itself and then calls zhuxiao.
        realNameAlertDialog.setPositiveButton("返回认证", null);
        realNameAlertDialog.setNegativeButton("残忍退出", (View v) -> {
            realNameAlertDialog.close();
            ZSwanCore.getInstance().zhuxiao(context);
        });
        realNameAlertDialog.show();
    }

    /**
     * The single button always closes the dialog; zhuxiao is called only when isLimitLock is
     * false.
     */
    public void showRealNameLimitAlertDialog(Context context, String text, String content, boolean isLimitLock) {
        RyAlertDialog realNameLimitAlertDialog = new RyAlertDialog(context, "温馨提示");
        realNameLimitAlertDialog.setMessage(content);
        realNameLimitAlertDialog.setPositiveButton(text, (View v) -> {
            realNameLimitAlertDialog.close();
            if (!isLimitLock){
                ZSwanCore.getInstance().zhuxiao(context);
            }
        });
        realNameLimitAlertDialog.show();
    }
}
