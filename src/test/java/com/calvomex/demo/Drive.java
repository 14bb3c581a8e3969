/*
 * Boots a stub HTTP server and a fully set-up MainActivity under Robolectric, then lets tests move
 * the activity forward by hand. At its core, await repeatedly drains the main looper and polls a
 * condition against a wall-clock deadline. settle builds on await: it waits until the SDK's debug
 * log stops growing, no request is in flight and the looper is idle. click and type perform a UI
 * action and then settle, so a test can assert straight after them; click also applies any
 * orientation the activity requested. The toast, dialog and log lookups read global state, so they
 * are static.
 */
package com.calvomex.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.soldano.common.DebugUtils;
import com.peltetra.core.RequestManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Drives the demo under Robolectric: starts the stub server and MainActivity, runs the main
 * looper while the SDK's HTTP answers arrive, and finds views and toasts.
 */
public class Drive {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private Drive(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /**
     * Starts the stub server before building the activity, then settles so that work set off
     * during setup finishes before the caller touches the UI.
     */
    public static Drive start() {
        StubServer.start();
        Drive drive = new Drive(Robolectric.buildActivity(MainActivity.class).setup());
        drive.settle();
        return drive;
    }

    /**
     * Runs the main looper until condition holds, for at most timeoutMillis.
     */
    public static boolean await(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // The looper is idled before each check, so a condition already met by pending
            // main-thread work returns true even with a timeout of 0.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The deadline is tested only after a failed check, so the condition is always
            // evaluated once after the final idle; a timeout returns false rather than throwing.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The short sleep gives other threads time to post work before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it, and reports the
                // condition as not met.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Runs the main looper until no log line has come for a short while.
     */
    public static void settle() {
        // Single-element arrays let the lambda keep state between polls. last starts at -1, so the
        // first poll always counts as a change and starts the quiet window.
        final int[] last = {-1};
        final long[] quietSince = {System.currentTimeMillis()};
        await(() -> {
            int size = DebugUtils.logList.size();
            if (size != last[0]) {
                last[0] = size;
                quietSince[0] = System.currentTimeMillis();
            }
            // All three must hold. For example, if the log size stays at 3 from a poll at 0 ms
            // onward, this can turn true only on a poll after 250 ms. After 5000 ms await gives
            // up, and settle ignores the false result.
            return System.currentTimeMillis() - quietSince[0] > 250 && RequestManager.inFlight() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
        }, 5000);
    }

    public View view(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        // getIdentifier returns 0 for an unknown name, which gives null here, so click and type on
        // a wrong name throw NullPointerException.
        return id == 0 ? null : activity.findViewById(id);
    }

    public void click(String idName) {
        view(idName).performClick();
        // Runs after the click so that an orientation requested by the click handler is applied
        // before settling.
        turnScreen();
        settle();
    }

    /**
     * Robolectric only records a requested orientation: turn the screen to it as the system would
     * (the manifest handles orientation changes, so the activity gets onConfigurationChanged).
     */
    private void turnScreen() {
        int requested = activity.getRequestedOrientation();
        // Only the fixed landscape and portrait requests map to a configuration orientation; any
        // other request gives 0 and leaves the screen unchanged.
        int want = requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_LANDSCAPE
                : requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? Configuration.ORIENTATION_PORTRAIT : 0;
        if (want != 0 && want != activity.getResources().getConfiguration().orientation) {
            // The + prefix adds the orientation to the current qualifiers instead of replacing
            // them; configurationChange then delivers the new configuration to the activity.
            RuntimeEnvironment.setQualifiers(want == Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
            controller.configurationChange();
        }
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        settle();
    }

    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Each toast's text is read by reflection from its Robolectric shadow, so the list
            // follows the shown-toasts order.
            texts.add(ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        return texts;
    }

    public static String lastToast() {
        List<String> texts = toasts();
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    public static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The view with that text in a dialog's window, or null.
     */
    public static View findByText(View root, String text) {
        // contentEquals accepts any CharSequence, so styled text also matches; the search is
        // depth-first, and the first match in child order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean logged(String part) {
        // Scans a snapshot copy of the shared log list rather than the live list.
        for (String line : new ArrayList<>(DebugUtils.logList)) {
            if (line.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
