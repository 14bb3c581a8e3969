/*
 * Loads the RZSinfo asset as UTF-8 Properties and returns an empty set when it cannot be opened or
 * parsed, so callers never get null.
 */
package com.soldano.common;

import android.content.Context;

import com.peltetra.utils.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the package's base config, the asset RZSinfo (key=value lines).
 */
public class InfoConfigHelper {
    public static final String CONFIG_FILE_NAME = "RZSinfo";

    public static Properties getInfoFile(Context context) {
        return readAsset(context, CONFIG_FILE_NAME);
    }

    static Properties readAsset(Context context, String name) {
        Properties properties = new Properties();
        // A UTF-8 reader lets values hold non-Latin text, which Properties.load on a raw stream
        // would read as ISO-8859-1.
        try (InputStream inputStream = context.getAssets().open(name)) {
            properties.load(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e("InfoConfigHelper", "read " + name, e);
        }
        return properties;
    }
}
