/*
 * Reads the multi-config asset into Properties and copies four switches onto the GamePluginHelper
 * singleton, each on only when its value is exactly "1", then returns the loaded properties.
 */
package com.soldano.common;

import android.content.Context;

import com.peltetra.means.OutilString;

import java.util.Properties;

/**
 * Reads the channel's switches, the asset RZSmultil, and hands the plugin flags to
 * GamePluginHelper.
 */
public class MultiConfigHelper {
    public static final String MULTI_CONFIG_FILE = OutilString.CONFIG_FILE;

    public static Properties getMultiFile(Context context) {
        Properties properties = InfoConfigHelper.readAsset(context, MULTI_CONFIG_FILE);
        GamePluginHelper helper = GamePluginHelper.getInstance();
        helper.isShowFloatView = "1".equals(properties.getProperty("is_show_float_view"));
        helper.removeBindingPhone = "1".equals(properties.getProperty("remove_binding_phone"));
        // Unlike the two flags above, which are overwritten on each call, these two are only ever
        // set to true, so once on they stay on.
        if ("1".equals(properties.getProperty("need_show_test_hint"))) {
            helper.needShowTestHint = true;
        }
        if ("1".equals(properties.getProperty("show_test_view"))) {
            helper.showTestView = true;
        }
        return properties;
    }
}
