/*
 * Finds or takes a Tinker patch, takes its version from the file name and hands it to
 * TinkerInstaller. Tinker later calls onPatchResult, which saves the patch details and a message
 * to the preferences and reports the outcome. The installingVersion field links the two steps:
 * loadTinkerPatch sets it, while onPatchResult and report read it, so a result is reported under
 * the version of the most recent load. The singleton registers itself with Tinker once, when first
 * built.
 */
package com.soldano.common;

import android.content.Context;

import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.SPUtils;
import com.peltetra.utils.LogUtil;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hot fix through Tinker: hands a downloaded patch (patch_VERSION.apk) to Tinker, records it under
 * Constant's SP_PATCH_* keys and reports each stage (Constant.STATISTICS_HOTFIX_*).
 */
public class TinkerHelper implements TinkerInstaller.ResultService {
    private static final String TAG = "TinkerHelper";
    /**
     * Folder under the app's files where the patches are downloaded.
     */
    public static final String PATCH_DIRECTORY = "tesohou";
    /**
     * Matches names like patch_1.2.10.apk, capturing 1.2.10; patch_3.apk gives 3, while
     * patch_v3.apk or patch_1..2.apk do not match.
     */
    private static final Pattern PATCH_NAME = Pattern.compile("patch_(\\d+(\\.\\d+)*)\\.apk");

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    protected static volatile TinkerHelper instance;
    /**
     * Version of the patch being installed, from its file name ("0" when the name has none).
     */
    private String installingVersion = "0";

    private TinkerHelper() {
        TinkerInstaller.install(this);
    }

    public static TinkerHelper getInstance() {
        if (instance == null) {
            synchronized (TinkerHelper.class) {
                if (instance == null) {
                    instance = new TinkerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the newest patch already downloaded: the highest version among the patch files.
     */
    public void loadTinkerPatch() {
        // listFiles returns null when the folder does not exist, which leads to the no-patch
        // branch.
        File[] files = new File(GameInfo.getInstance().getContext().getFilesDir(), PATCH_DIRECTORY).listFiles();
        File newest = null;
        String newestVersion = null;
        if (files != null) {
            for (File file : files) {
                Matcher matcher = PATCH_NAME.matcher(file.getName());
                // A file replaces the best so far only when compareVersion ranks it strictly
                // higher, so of two equal versions the first listed is kept.
                if (matcher.matches() && (newest == null || DebugUtils.compareVersion(matcher.group(1), newestVersion) > 0)) {
                    newest = file;
                    newestVersion = matcher.group(1);
                }
            }
        }
        if (newest == null) {
            LogUtil.d(TAG, "没有已下载的补丁");
            return;
        }
        loadTinkerPatch(newest.getAbsolutePath());
    }

    public void loadTinkerPatch(String path) {
        Matcher matcher = PATCH_NAME.matcher(new File(path).getName());
        // Must be set before the start report and the install, since both and the later
        // onPatchResult read it.
        installingVersion = matcher.matches() ? matcher.group(1) : "0";
        LogUtil.d(TAG, "loadTinkerPatch " + installingVersion + " " + path);
        report(Constant.STATISTICS_HOTFIX_START_INSTALL, "");
        TinkerInstaller.onReceiveUpgradePatch(GameInfo.getInstance().getContext(), path);
    }

    @Override
    public void onPatchResult(boolean isSuccess, String rawPatchFilePath, String patchVersion, Throwable e) {
        Context context = GameInfo.getInstance().getContext();
        String message;
        if (isSuccess) {
            HashMap<String, String> entity = new HashMap<>();
            entity.put("version", installingVersion);
            entity.put("path", rawPatchFilePath);
            entity.put("md5", patchVersion);
            SPUtils.put(context, Constant.SP_PATCH_ENTITY, entity);
            SPUtils.put(context, Constant.SP_PATCH_VERSION, installingVersion);
            message = "补丁安装成功 " + installingVersion;
            report(Constant.STATISTICS_HOTFIX_INSTALL_COMPLETE, message);
            // Effective only when the patch Tinker has loaded carries this result's version
            // string.
            if (patchVersion.equals(TinkerInstaller.getLoadedPatchVersion())) {
                report(Constant.STATISTICS_HOTFIX_EFFECTIVE, "补丁已生效 " + installingVersion);
            }
        } else {
            message = "补丁安装失败 " + installingVersion + ": " + e.getMessage();
            report(Constant.STATISTICS_HOTFIX_INSTALL_ERROR, message);
        }
        // Saved on success and failure alike, so it holds the last outcome either way.
        SPUtils.put(context, Constant.SP_PATCH_MESSAGE, message);
        LogUtil.d(TAG, message);
    }

    private void report(String status, String message) {
        RequestManager.getInstance().statisticsHotfix(status, installingVersion, message);
    }

    /**
     * The app version and the version of the patch loaded.
     */
    public String getTinkerInfo() {
        Context context = GameInfo.getInstance().getContext();
        // Falls back to 无 when no patch version has been recorded.
        return OutilInfo.getZsGameVersion(context) + " 补丁:" + SPUtils.get(context, Constant.SP_PATCH_VERSION, "无");
    }
}
