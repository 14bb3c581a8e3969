/*
 * Channel callback with success and failure messages plus a separate completion call.
 */
package com.peltetra.msdk.api.listener;

public interface ZsChannelResultListener {
    void onSuccess(String message);

    void onFailed(String message);

    void onComplete();
}
