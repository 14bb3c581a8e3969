package com.soldano.common;

public class TinkerHelper {
    protected static volatile TinkerHelper instance;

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

    public void loadTinkerPatch() {
    }

    public void loadTinkerPatch(String path) {
    }

    public String getTinkerInfo() {
        return GameInfo.getInstance().getVersion();
    }
}
