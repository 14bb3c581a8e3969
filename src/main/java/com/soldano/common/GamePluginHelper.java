package com.soldano.common;

import com.calleVik.view.com.RyDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plugin switches of this package (from RZSmultil) and the SDK dialogs now showing.
 */
public class GamePluginHelper {
    protected static volatile GamePluginHelper instance;

    /**
     * RyDialog adds itself on show and removes itself on dismiss.
     */
    public final List<RyDialog> dialogs = new CopyOnWriteArrayList<>();
    public boolean isShowFloatView = false;
    public boolean needShowTestHint = false;
    public boolean removeBindingPhone = false;
    public boolean showTestView = false;

    private GamePluginHelper() {
    }

    public static GamePluginHelper getInstance() {
        if (instance == null) {
            synchronized (GamePluginHelper.class) {
                if (instance == null) {
                    instance = new GamePluginHelper();
                }
            }
        }
        return instance;
    }
}
