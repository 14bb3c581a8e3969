package com.calleVik.view;

import android.app.Activity;

import com.calleVik.view.com.RyComDialog;

import java.util.ArrayList;
import java.util.List;

public class RyCustomAlertDialog extends RyComDialog {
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
}
