package com.calleVik.view.com;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.soldano.common.GamePluginHelper;
import com.peltetra.means.ResourceUtil;

/**
 * The SDK's dialogs: each one showing is kept in GamePluginHelper.dialogs.
 */
public class RyDialog extends Dialog {

    public RyDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        if (!GamePluginHelper.getInstance().dialogs.contains(this)) {
            GamePluginHelper.getInstance().dialogs.add(this);
        }
    }

    @Override
    public void dismiss() {
        GamePluginHelper.getInstance().dialogs.remove(this);
        super.dismiss();
    }

    /**
     * The SDK's dialog style and the layout of that name as the content.
     */
    protected void setContentLayout(String layoutName) {
        getContext().setTheme(ResourceUtil.getStyleId(getContext(), "ry_style_dialog"));
        setContentView(View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), layoutName), null));
    }

    /**
     * A click on the view of that id name closes the dialog.
     */
    protected void dismissOnClick(String viewName) {
        findViewById(ResourceUtil.getViewId(getContext(), viewName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
