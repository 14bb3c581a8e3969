/*
 * Clipboard-and-toast helper: the toast is shown with LENGTH_LONG and then cut short by a delayed
 * cancel posted to the main looper.
 */
package com.peltetra.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Copies text to the clipboard and shows it in a toast for about durationMillis.
     */
    public static void showCopyToast(Context context, String text, int durationMillis) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null; the copy is then skipped, but the toast still shows.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
        final Toast toast = Toast.makeText(context, text + " 已复制到剪切板", Toast.LENGTH_LONG);
        toast.show();
        // cancel can only shorten the toast, so a delay longer than the LENGTH_LONG display has no
        // visible effect.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, durationMillis);
    }
}
