// Stand-in for the payment plugin's message cache: it reports that the plugin brings no theme.
package com.ipaynow.plugin.manager.cache;

public class MessageCache {
    private static final MessageCache INSTANCE = new MessageCache();

    public static MessageCache getInstance() {
        return INSTANCE;
    }

    /**
     * 0: the plugin brings no theme for its inner activity.
     */
    public int getInnerActivityTheme() {
        return 0;
    }
}
