/*
 * Shows an InfoDTO's title and content in a dialog that back and outside taps cannot close. Only
 * its confirm button dismisses it, and that tap runs nothing else.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.peltetra.means.ResourceUtil;
import com.soldano.entity.PicturePosterMultiEntity.InfoDTO;

/**
 * The stop-server notice: the poster's title and text, closed only by its button.
 */
public class RyStopServerDialog extends RyComDialog {
    private final InfoDTO infoDTO;

    public RyStopServerDialog(Context context, InfoDTO infoDTO) {
        super(context);
        this.infoDTO = infoDTO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("ry_stop_server_dialog");
        setCancelable(false);
        ((TextView) findViewById(ResourceUtil.getViewId(getContext(), "tv_title"))).setText(infoDTO.getTitle());
        ((TextView) findViewById(ResourceUtil.getViewId(getContext(), "tv_content"))).setText(infoDTO.getContent());
        // Confirm only closes the dialog and removes it from GamePluginHelper's dialog list.
        dismissOnClick("btn_confirm");
    }
}
