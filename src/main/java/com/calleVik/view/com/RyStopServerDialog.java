package com.calleVik.view.com;

import android.content.Context;

import com.soldano.entity.PicturePosterMultiEntity.InfoDTO;

public class RyStopServerDialog extends RyComDialog {
    private final InfoDTO infoDTO;

    public RyStopServerDialog(Context context, InfoDTO infoDTO) {
        super(context);
        this.infoDTO = infoDTO;
    }
}
