/*
 * Wraps a status and a bundle in a CallbackEvent and posts it on the LiveEventBus channel named by
 * the event string, where observers of that name receive both.
 */
package com.soldano.common;

import android.os.Bundle;

public class LiveEventBusHelper {

    /**
     * What a callback event carries: its status (1 success, 2 failure) and bundle.
     */
    public static class CallbackEvent {
        public final int status;
        public final Bundle bundle;

        public CallbackEvent(int status, Bundle bundle) {
            this.status = status;
            this.bundle = bundle;
        }
    }

    public static void postCallbackEvent(String event, int status, Bundle bundle) {
        LiveEventBus.get().with(event).post(new CallbackEvent(status, bundle));
    }
}
