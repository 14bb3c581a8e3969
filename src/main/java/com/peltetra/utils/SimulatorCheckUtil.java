/*
 * Gathers emulator signs from the Build fields and from the presence of qemu device files into one
 * space-separated report. readSysProperty returns true and passes the report to the callback when
 * any sign is found, and returns false otherwise. The class is a lazily created singleton.
 */
package com.peltetra.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Tells an emulator from a device by its build and system properties.
 */
public class SimulatorCheckUtil {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    protected static volatile SimulatorCheckUtil instance;

    public interface EmulatorCheckCallback {
        void findEmulator(String emulatorInfo);
    }

    private SimulatorCheckUtil() {
    }

    public static SimulatorCheckUtil getInstance() {
        if (instance == null) {
            synchronized (SimulatorCheckUtil.class) {
                if (instance == null) {
                    instance = new SimulatorCheckUtil();
                }
            }
        }
        return instance;
    }

    public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        StringBuilder found = new StringBuilder();
        // String.valueOf turns a null Build field into the text "null", so the checks below never
        // meet a null.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        String product = String.valueOf(Build.PRODUCT);
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator") || fingerprint.contains("robolectric")) {
            // Each matching field adds "name=value ", so a report can read, for example,
            // "hardware=ranchu qemu".
            found.append("fingerprint=").append(fingerprint).append(' ');
        }
        if (model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")) {
            found.append("model=").append(model).append(' ');
        }
        if (hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox") || hardware.equals("robolectric")) {
            found.append("hardware=").append(hardware).append(' ');
        }
        if (product.contains("sdk") || product.contains("emulator") || product.contains("simulator") || product.equals("robolectric")) {
            found.append("product=").append(product).append(' ');
        }
        if (new File("/system/bin/qemu-props").exists() || new File("/dev/qemu_pipe").exists()) {
            found.append("qemu ");
        }
        // An empty report means no sign matched, and the callback is then not called.
        if (found.length() == 0) {
            return false;
        }
        if (callback != null) {
            // trim drops the trailing space left by the last entry.
            callback.findEmulator(found.toString().trim());
        }
        return true;
    }
}
