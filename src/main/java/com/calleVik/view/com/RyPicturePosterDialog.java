package com.calleVik.view.com;

import android.content.Context;

import com.soldano.entity.PicturePosterMultiEntity.InfoDTO;

public class RyPicturePosterDialog extends RyComDialog {
    private final InfoDTO infoDTO;

    public RyPicturePosterDialog(Context context, InfoDTO infoDTO) {
        super(context);
        this.infoDTO = infoDTO;
    }
}
