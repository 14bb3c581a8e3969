/*
 * Runs under Robolectric as a script runner: run splits lua.calls, call turns each piece into a
 * reflective invocation, and waitForAnswers lets the main looper settle after each so answers and
 * dialogs print in order. The hook is cleared in finally even when a call throws.
 */
package com.beltavo.sdk.SDKMgr;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.calvomex.demo.Drive;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Plays the game engine (not a test): starts the demo with the stub server, builds
 * SDKSoldaNoAndroid, calls InitSDK and then each call of the property lua.calls, a list of
 * "name [json] [guid]" separated by semicolons outside braces (json defaults to {}, guid to 1).
 * Prints each message reaching the Lua side, each return value or exception and each dialog shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaEngineExample {
    /**
     * Messages seen so far; waitForAnswers compares against it to tell when a new one arrived.
     */
    private int messages;
    /**
     * Last dialog printed, so a dialog still showing is not printed again.
     */
    private Dialog shown;

    @Test
    public void run() throws Exception {
        Drive drive = Drive.start();
        SDKBase.luaHook = (name, json) -> {
            messages++;
            System.out.println("[lua] " + name + " " + json);
        };
        try {
            SDKSoldaNoAndroid sdk = new SDKSoldaNoAndroid();
            System.out.println("[call] InitSDK");
            sdk.InitSDK("", new JSONObject(), drive.activity);
            waitForAnswers();
            String calls = System.getProperty("lua.calls", "");
            int depth = 0;
            int start = 0;
            // Runs one step past the end with a virtual ';' so a last call without a trailing
            // semicolon still runs.
            for (int i = 0; i <= calls.length(); i++) {
                char c = i < calls.length() ? calls.charAt(i) : ';';
                // Semicolons inside braces do not split: login;pay {"a":"x;y"} 3 yields the pieces
                // login and pay {"a":"x;y"} 3.
                depth += c == '{' ? 1 : c == '}' ? -1 : 0;
                if (c == ';' && depth == 0) {
                    String call = calls.substring(start, i).trim();
                    start = i + 1;
                    if (!call.isEmpty()) {
                        call(sdk, call);
                        waitForAnswers();
                    }
                }
            }
        } finally {
            SDKBase.luaHook = null;
        }
    }

    private void call(SDKSoldaNoAndroid sdk, String call) throws Exception {
        String name = call.split("\\s+")[0];
        int open = call.indexOf('{');
        int close = call.lastIndexOf('}');
        // The JSON spans from the first { to the last }; with no brace it is {}.
        String json = open < 0 ? "{}" : call.substring(open, close + 1);
        String rest = call.substring(open < 0 ? name.length() : close + 1).trim();
        // For addShortCut {} 7 the rest is 7, giving guid 7; for login it is empty, giving 1. Any
        // other text throws NumberFormatException out of run.
        int guid = rest.isEmpty() ? 1 : Integer.parseInt(rest);
        Method method = null;
        for (Method m : SDKSoldaNoAndroid.class.getMethods()) {
            // Takes the overload with the most parameters, at most two, so a method with both a
            // JSON form and a guid form gets the guid.
            if (m.getName().equals(name) && m.getParameterCount() <= 2 && (method == null || m.getParameterCount() > method.getParameterCount())) {
                method = m;
            }
        }
        if (method == null) {
            System.out.println("[call] no such call: " + name);
            return;
        }
        int count = method.getParameterCount();
        System.out.println("[call] " + name + (count > 0 ? " " + json : "") + (count > 1 ? " guid " + guid : ""));
        // Arguments are built by count alone: one means a JSONObject, two a JSONObject and the
        // guid.
        Object[] args = count == 0 ? new Object[0] : count == 1 ? new Object[]{new JSONObject(json)} : new Object[]{new JSONObject(json), guid};
        try {
            Object result = method.invoke(sdk, args);
            if (result != null) {
                System.out.println("[return] " + name + " " + result);
            }
        } catch (InvocationTargetException e) {
            // Only exceptions from inside the SDK method are caught and printed; a bad JSON string
            // or an argument mismatch still ends the run.
            System.out.println("[threw] " + name + " " + e.getCause());
        }
    }

    /**
     * Runs the main looper until the SDK is quiet and, for a while, until a Lua message comes.
     */
    private void waitForAnswers() {
        int before = messages;
        Drive.settle();
        // Waits up to 1500 ms for a new message, so a call that answers nothing costs the full
        // wait.
        Drive.await(() -> messages > before, 1500);
        Drive.settle();
        Dialog dialog = Drive.lastDialog();
        if (dialog != null && dialog != shown && dialog.isShowing()) {
            shown = dialog;
            String text = dialog instanceof AlertDialog
                    ? " " + shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage() : "";
            System.out.println("[dialog] " + dialog.getClass().getSimpleName() + text);
        }
    }
}
