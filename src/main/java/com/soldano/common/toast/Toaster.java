/*
 * Posts a short toast to the main looper, so any thread may call show; the toast uses GameInfo's
 * context when it runs.
 */
package com.soldano.common.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.soldano.common.GameInfo;

public class Toaster {

    public static void show(final CharSequence text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GameInfo.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
