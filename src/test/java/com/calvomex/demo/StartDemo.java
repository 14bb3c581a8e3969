package com.calvomex.demo;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.soldano.common.DebugUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start (not a test): launches MainActivity with the stub server, then, for each word of the
 * property start.args, types name=value into that field, or presses the view with that id name
 * (or, in the dialog on top, the button with that text). Prints what the app logs and toasts and
 * which dialogs show, and saves the screen as a PNG (property start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDemo {
    private int logs = 0;
    private int toasts = 0;
    private int dialogs = 0;

    @Test
    public void run() throws Exception {
        Drive drive = Drive.start();
        report("start");
        String args = System.getProperty("start.args", "").trim();
        for (String step : args.isEmpty() ? new String[0] : args.split("\\s+")) {
            int equals = step.indexOf('=');
            if (equals > 0) {
                drive.type(step.substring(0, equals), step.substring(equals + 1));
            } else if (drive.view(step) != null) {
                drive.click(step);
            } else {
                Dialog top = Drive.lastDialog();
                View button = top == null || !top.isShowing() ? null : Drive.findByText(top.getWindow().getDecorView(), step);
                if (button == null) {
                    System.out.println("[start] no view or dialog button named " + step);
                    continue;
                }
                button.performClick();
                Drive.settle();
            }
            report(step);
        }
        View root = drive.activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen saved to " + png);
    }

    private void report(String step) {
        System.out.println("[start] == " + step);
        List<String> logList = DebugUtils.logList;
        for (; logs < logList.size(); logs++) {
            System.out.println("[log] " + logList.get(logs));
        }
        List<String> toastList = Drive.toasts();
        for (; toasts < toastList.size(); toasts++) {
            System.out.println("[toast] " + toastList.get(toasts));
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            System.out.println("[dialog] " + shown.get(dialogs).getClass().getSimpleName() + (shown.get(dialogs).isShowing() ? " showing" : " closed"));
        }
    }
}
