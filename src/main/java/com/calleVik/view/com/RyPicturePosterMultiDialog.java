package com.calleVik.view.com;

import android.content.Context;

import com.soldano.entity.PicturePosterMultiEntity.InfoDTO;

public class RyPicturePosterMultiDialog extends RyComDialog {
    private final InfoDTO infoDTO;

    public RyPicturePosterMultiDialog(Context context, InfoDTO infoDTO) {
        super(context);
        this.infoDTO = infoDTO;
    }
}
