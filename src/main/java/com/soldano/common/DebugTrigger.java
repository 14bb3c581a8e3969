/*
 * Watches touches reaching one Activity window for a hidden gesture: ten quick taps in the
 * top-left corner, then ten in the top-right, which calls a registered DebugCallback. attach swaps
 * the window's Window.Callback for a forwarding wrapper. The wrapper's dispatchTouchEvent feeds
 * each ACTION_DOWN into handleClick before passing the event on. handleClick runs a two-phase
 * state machine over phase, clickCount, lastClickTime and phaseStartTime. The expected order is
 * construct, setDebugCallback, attach, then detach, which restores the saved callback and drops
 * the activity.
 */
package com.soldano.common;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.peltetra.utils.LogUtil;

/**
 * 调试触发器：用 Window.Callback 装饰器拦截所有触摸事件
 * 流程：短时间内连续点击左上角10次 → 右上角10次 → 触发调试回调
 */
public class DebugTrigger {

    //region 配置常量
    static final int CORNER_SIZE_DP = 80;
    /**
     * Checked with >=, so the tenth tap in a corner completes it.
     */
    static final int CLICKS_PER_CORNER = 10;
    /**
     * Milliseconds allowed between two taps in the same corner; a longer gap restarts the count at
     * one. Example: taps at 0, 400 and 1000 ms give counts 1, 2 and then 1, since 600 > 500.
     */
    static final long CLICK_INTERVAL = 500;
    /**
     * Milliseconds for the whole top-right phase, measured from the tenth top-left tap rather than
     * from the latest tap. All ten top-right taps must land within it, about one every 200 ms.
     */
    static final long PHASE_TIMEOUT = 2000;
    //endregion

    //region 字段
    Activity activity;
    /**
     * Set by wrapWindowCallback and kept so detach can put it back; null before attach and after
     * detach.
     */
    Window.Callback originalWindowCallback;
    DebugCallback debugCallback;

    /**
     * 0 waits for top-left taps and 1 for top-right taps; no other value is ever set, and
     * resetClickState returns it to 0.
     */
    int phase = 0;
    /**
     * Counts taps in the current phase's corner; zeroed whenever the phase changes.
     */
    int clickCount = 0;
    long lastClickTime = 0;
    long phaseStartTime = 0;

    /**
     * Both sizes are fixed in the constructor, so after a rotation or resize the top-right zone
     * keeps the old width.
     */
    int cornerSizePx = 0;
    int screenWidthPx = 0;
    //endregion

    //region 构造方法
    public DebugTrigger(Activity activity) {
        this.activity = activity;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Converts dp to pixels with truncation: at density 2.75 the corner is 220 px, at density
        // 1.5 it is 120 px.
        this.cornerSizePx = (int) (CORNER_SIZE_DP * metrics.density);
        this.screenWidthPx = metrics.widthPixels;
    }
    //endregion

    //region 1. 挂载
    public void attach() {
        // Does nothing for a missing or finishing activity. Call it once per instance, since a
        // second call would save the first wrapper as originalWindowCallback.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        wrapWindowCallback();
        LogUtil.d("DebugTrigger: attached");
    }
    //endregion

    //region 2. 包装 Window.Callback
    public void wrapWindowCallback() {
        Window window = activity.getWindow();
        originalWindowCallback = window.getCallback();
        window.setCallback(new WindowCallbackWrapper(originalWindowCallback) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                // Only ACTION_DOWN counts, so one tap adds one click whatever MOVE and UP events
                // follow. Extra fingers arrive as ACTION_POINTER_DOWN and are not counted.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    handleClick(event.getX(), event.getY());
                }
                // Each event is forwarded after the check, so taps in the corners still reach the
                // app and the trigger never consumes input.
                return super.dispatchTouchEvent(event);
            }
        });
    }
    //endregion

    //region 3. 处理点击事件（核心状态机）
    public void handleClick(float x, float y) {
        long now = System.currentTimeMillis();

        if (phase == 0) { // 等待左上角点击
            if (isInTopLeft(x, y)) {
                // The clickCount > 0 test keeps the first tap from being measured against a stale
                // or zero lastClickTime.
                if (clickCount > 0 && (now - lastClickTime) > CLICK_INTERVAL) {
                    clickCount = 0;
                }
                clickCount++;
                lastClickTime = now;
                LogUtil.d("DebugTrigger: top-left click " + clickCount + "/" + CLICKS_PER_CORNER);

                // On the tenth tap, phase 1 starts with a fresh count and phaseStartTime set to
                // this tap's time.
                if (clickCount >= CLICKS_PER_CORNER) {
                    phase = 1;
                    clickCount = 0;
                    phaseStartTime = now;
                    LogUtil.d("DebugTrigger: top-left done, waiting for top-right");
                }
            } else {
                // Any tap outside the top-left corner in phase 0 drops the partial count.
                clickCount = 0;
            }
        } else if (phase == 1) { // 等待右上角点击
            // Timeout is tested before position, so a late tap is discarded even inside the
            // top-right corner and does not start a new top-left run.
            if ((now - phaseStartTime) > PHASE_TIMEOUT) {
                resetClickState();
                LogUtil.d("DebugTrigger: phase timeout, reset");
                return;
            }
            if (isInTopRight(x, y)) {
                if (clickCount > 0 && (now - lastClickTime) > CLICK_INTERVAL) {
                    clickCount = 0;
                }
                clickCount++;
                lastClickTime = now;
                LogUtil.d("DebugTrigger: top-right click " + clickCount + "/" + CLICKS_PER_CORNER);

                if (clickCount >= CLICKS_PER_CORNER) {
                    LogUtil.d("DebugTrigger: corner sequence triggered!");
                    // State is reset before the callback runs, so the next sequence starts from
                    // phase 0 whatever the callback does.
                    resetClickState();
                    showDebug();
                }
            } else if (!isInTopLeft(x, y)) {
                resetClickState();
            }
        }
    }
    //endregion

    //region 4. 判断是否触点左上角
    boolean isInTopLeft(float x, float y) {
        // Bounds are inclusive and measured from the top-left origin.
        return x <= cornerSizePx && y <= cornerSizePx;
    }
    //endregion

    //region 5. 判断是否触点右上角
    boolean isInTopRight(float x, float y) {
        // Example: width 1080 px and corner 220 px accept x from 860 upward with y at most 220.
        return x >= (screenWidthPx - cornerSizePx) && y <= cornerSizePx;
    }
    //endregion

    //region 6. 重置触点状态
    public void resetClickState() {
        // Clears all four state fields; called on timeout, on a stray tap in phase 1, on success
        // and from detach.
        phase = 0;
        clickCount = 0;
        lastClickTime = 0;
        phaseStartTime = 0;
    }
    //endregion

    //region 7. 触发调试回调
    public void showDebug() {
        // After detach the activity is null, so no callback fires then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Without a callback, a completed sequence only resets state and logs.
        if (debugCallback != null) {
            debugCallback.onDebugTriggered();
        }
    }
    //endregion

    //region 8. 拆除挂载
    public void detach() {
        if (activity != null && originalWindowCallback != null) {
            Window window = activity.getWindow();
            Window.Callback currentCallback = window.getCallback();
            // Restores only while some WindowCallbackWrapper is installed. If another component
            // has replaced it since, that replacement stays, yet the saved original is still
            // dropped.
            if (currentCallback instanceof WindowCallbackWrapper) {
                window.setCallback(originalWindowCallback);
            }
            originalWindowCallback = null;
        }
        resetClickState();
        // With the activity cleared, a later attach returns at once, so the instance cannot be
        // reused after detach.
        activity = null;
    }
    //endregion

    //region 9. 设置回调
    public void setDebugCallback(DebugCallback callback) {
        // Read at trigger time, so it may be set before or after attach.
        this.debugCallback = callback;
    }
    //endregion

    // ============================================================
    //region 内部类：Window.Callback 包装器
    // ============================================================

    static class WindowCallbackWrapper implements Window.Callback {
        /**
         * May be null; the forwarding methods then return false or null, or do nothing.
         */
        final Window.Callback wrapped;

        //region 构造方法
        WindowCallbackWrapper(Window.Callback wrapped) {
            this.wrapped = wrapped;
        }
        //endregion

        //region 触摸事件（核心拦截）
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // The base wrapper only forwards; the anonymous subclass in wrapWindowCallback adds
            // the click counting.
            return wrapped != null && wrapped.dispatchTouchEvent(event);
        }
        //endregion

        //region 其他方法代理转发
        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return wrapped != null && wrapped.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return wrapped != null && wrapped.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            return wrapped != null && wrapped.dispatchTrackballEvent(event);
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return wrapped != null && wrapped.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return wrapped != null && wrapped.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            return wrapped != null ? wrapped.onCreatePanelView(featureId) : null;
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            return wrapped != null && wrapped.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            return wrapped != null && wrapped.onPreparePanel(featureId, view, menu);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            return wrapped != null && wrapped.onMenuOpened(featureId, menu);
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            return wrapped != null && wrapped.onMenuItemSelected(featureId, item);
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            if (wrapped != null) wrapped.onWindowAttributesChanged(attrs);
        }

        @Override
        public void onContentChanged() {
            if (wrapped != null) wrapped.onContentChanged();
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if (wrapped != null) wrapped.onWindowFocusChanged(hasFocus);
        }

        @Override
        public void onAttachedToWindow() {
            if (wrapped != null) wrapped.onAttachedToWindow();
        }

        @Override
        public void onDetachedFromWindow() {
            if (wrapped != null) wrapped.onDetachedFromWindow();
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            if (wrapped != null) wrapped.onPanelClosed(featureId, menu);
        }

        @Override
        public boolean onSearchRequested() {
            return wrapped != null && wrapped.onSearchRequested();
        }

        /**
         * This overload and the two-argument onWindowStartingActionMode are Window.Callback
         * methods added in API level 23.
         */
        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            return wrapped != null && wrapped.onSearchRequested(searchEvent);
        }

        @Override
        public ActionMode onWindowStartingActionMode(
                ActionMode.Callback callback) {
            return wrapped != null ? wrapped.onWindowStartingActionMode(callback) : null;
        }

        @Override
        public ActionMode onWindowStartingActionMode(
                ActionMode.Callback callback, int type) {
            return wrapped != null ? wrapped.onWindowStartingActionMode(callback, type) : null;
        }

        @Override
        public void onActionModeStarted(ActionMode mode) {
            if (wrapped != null) wrapped.onActionModeStarted(mode);
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
            if (wrapped != null) wrapped.onActionModeFinished(mode);
        }
        //endregion
    }
    //endregion

    // ============================================================
    //region 接口定义
    // ============================================================

    public interface DebugCallback {
        /**
         * 角落点击序列完成后的回调
         */
        void onDebugTriggered();
    }
    //endregion
}
