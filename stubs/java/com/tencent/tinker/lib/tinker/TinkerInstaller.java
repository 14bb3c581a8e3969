// Stand-in for Tencent Tinker's patch installer (hot fix): it checks the patch file, names it by
// its MD5 as Tinker does, counts it as loaded and tells the result service at once; no code is
// loaded.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class TinkerInstaller {

    /** Gets the outcome of each patch, like Tinker's AbstractResultService.onPatchResult. */
    public interface ResultService {
        void onPatchResult(boolean isSuccess, String rawPatchFilePath, String patchVersion, Throwable e);
    }

    private static ResultService resultService;
    private static String loadedPatchVersion;

    public static void install(ResultService service) {
        resultService = service;
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        String version = null;
        Throwable error = null;
        try {
            File patch = new File(patchLocation);
            if (!patch.isFile() || patch.length() == 0) {
                throw new IllegalArgumentException("patch file not found: " + patchLocation);
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            try (InputStream in = new FileInputStream(patch)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    md5.update(buffer, 0, n);
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b));
            }
            version = hex.toString();
            loadedPatchVersion = version;
        } catch (Exception e) {
            error = e;
        }
        if (resultService != null) {
            resultService.onPatchResult(error == null, patchLocation, version, error);
        }
    }

    /** The MD5 of the patch now loaded, or null. */
    public static String getLoadedPatchVersion() {
        return loadedPatchVersion;
    }
}
