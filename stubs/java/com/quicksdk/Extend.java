// Stand-in for the channel SDK's extension calls: it names the channel type.
package com.quicksdk;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    /**
     * The channel's type number; this stand-in is channel 0.
     */
    public int getChannelType() {
        return 0;
    }
}
