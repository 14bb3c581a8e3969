/*
 * Receives the end of a mini game; isWin tells whether it was won.
 */
package com.peltetra.means;

public interface H5MiniGameCallback {
    void onFinish(boolean isWin);
}
