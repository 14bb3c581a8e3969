/*
 * Process-wide registry of event channels keyed by name. with() creates a channel on first use and
 * returns the same one after that. Each channel runs delivery, sticky replay and removal as tasks
 * on the main looper, so these take effect in the order they were posted. observeForever instead
 * adds the observer at once, on the calling thread.
 */
package com.soldano.common;

import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named event channels. A value posted on a channel reaches its observers on the main thread; a
 * sticky observer also gets the last value posted before it came.
 */
public class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();
    private final HashMap<String, Channel> channels = new HashMap<>();

    public static LiveEventBus get() {
        return INSTANCE;
    }

    /**
     * synchronized so two threads asking for a new key share one channel instead of getting two.
     */
    public synchronized Channel with(String key) {
        Channel channel = channels.get(key);
        if (channel == null) {
            channel = new Channel();
            channels.put(key, channel);
        }
        return channel;
    }

    public static class Channel {
        /**
         * Copy-on-write so observeForever, which adds from any thread, can run while a posted task
         * is iterating.
         */
        private final List<Observer<Object>> observers = new CopyOnWriteArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean hasValue = false;
        private Object lastValue;

        public void post(final Object value) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The value is stored before notifying, so a sticky observer added by a later
                    // task replays it; a null post still counts as a value.
                    hasValue = true;
                    lastValue = value;
                    for (Observer<Object> observer : observers) {
                        observer.onChanged(value);
                    }
                }
            });
        }

        /**
         * Only values posted from now on.
         */
        public void observeForever(Observer<Object> observer) {
            observers.add(observer);
        }

        public void observeStickyForever(final Observer<Object> observer) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    observers.add(observer);
                    // Runs after earlier queued posts, so the observer gets the value of the last
                    // post that ran before it. For example, post(1) then observeStickyForever then
                    // post(2) delivers 1 and then 2.
                    if (hasValue) {
                        observer.onChanged(lastValue);
                    }
                }
            });
        }

        public void removeObserver(final Observer<Object> observer) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Removal is queued too, so a post queued before it still reaches this
                    // observer.
                    observers.remove(observer);
                }
            });
        }
    }
}
