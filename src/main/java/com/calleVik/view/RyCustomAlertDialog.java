/*
 * Builds a bottom sheet from the items added with addItem before the dialog is first shown: one
 * full-width text row per item, followed by the layout's cancel view. The two lists stay in step
 * by index, so row i uses the name and listener that were added together. Rows are made only in
 * onCreate, so items added after the first show do not appear.
 */
package com.calleVik.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calleVik.view.com.RyComDialog;
import com.peltetra.means.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice sheet at the bottom of the screen: one row per added item, then cancel. A row closes
 * the sheet and runs its listener.
 */
public class RyCustomAlertDialog extends RyComDialog {
    /**
     * Parallel to itemListeners: index i in both lists comes from the same addItem call.
     */
    private final List<String> itemNames = new ArrayList<>();
    private final List<onSeparateItemClickListener> itemListeners = new ArrayList<>();

    public interface onSeparateItemClickListener {
        void onClick();
    }

    public RyCustomAlertDialog(Activity activity) {
        super(activity);
    }

    public void addItem(String name, onSeparateItemClickListener listener) {
        itemNames.add(name);
        itemListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("ry_custom_alert_dialog");
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        LinearLayout items = findViewById(ResourceUtil.getViewId(getContext(), "ll_items"));
        // 48 dp in pixels: at a density of 3.0, each row is 144 px tall.
        int height = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < itemNames.size(); i++) {
            final onSeparateItemClickListener listener = itemListeners.get(i);
            TextView item = new TextView(getContext());
            item.setText(itemNames.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(16);
            items.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, so by then it is already
                    // out of GamePluginHelper's dialog list.
                    dismiss();
                    listener.onClick();
                }
            });
        }
        dismissOnClick("tv_cancel");
    }
}
