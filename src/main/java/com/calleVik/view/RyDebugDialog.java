/*
 * Shows a debug report in a dialog 90% of the screen wide and 80% tall, and can copy that report
 * to the clipboard. The report is read once in onCreate, so it does not change while the dialog
 * stays open. A tap on the copy view puts that snapshot on the clipboard and shows a toast, and
 * the close view dismisses the dialog.
 */
package com.calleVik.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calleVik.view.com.RyComDialog;
import com.peltetra.means.ResourceUtil;
import com.soldano.common.DebugUtils;
import com.soldano.common.toast.Toaster;

/**
 * Shows DebugUtils.debugInfo (package, URLs, statistics, config files, log) and copies it to the
 * clipboard.
 */
public class RyDebugDialog extends RyComDialog {

    public RyDebugDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("ry_debug_dialog");

        Window window = getWindow();
        if (window != null) {
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Integer arithmetic: a 1080×2400 screen gives a window of 972 by 1920 pixels.
            lp.width = displayMetrics.widthPixels * 9 / 10;
            lp.height = displayMetrics.heightPixels * 4 / 5;
            window.setAttributes(lp);
        }

        final String info = DebugUtils.debugInfo(getContext());
        TextView tvInfo = findViewById(ResourceUtil.getViewId(getContext(), "tv_debug_info"));
        tvInfo.setText(info);

        findViewById(ResourceUtil.getViewId(getContext(), "tv_copy")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Without a clipboard service the copy is skipped, but the toast is still shown.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", info));
                }
                Toaster.show("调试信息已复制到粘贴板");
            }
        });
        dismissOnClick("tv_close");
    }
}
