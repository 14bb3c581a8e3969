package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltetra.means.ResourceUtil;
import com.soldano.common.ImagePickerHelper;
import com.soldano.entity.PicturePosterMultiEntity.InfoDTO;

/**
 * A poster of one picture; a tap on it opens the poster's page, if it has one.
 */
public class RyPicturePosterDialog extends RyComDialog {
    private final InfoDTO infoDTO;

    public RyPicturePosterDialog(Context context, InfoDTO infoDTO) {
        super(context);
        this.infoDTO = infoDTO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("ry_picture_poster_dialog");
        ((TextView) findViewById(ResourceUtil.getViewId(getContext(), "tv_title"))).setText(infoDTO.getTitle());
        ImageView poster = findViewById(ResourceUtil.getViewId(getContext(), "iv_poster"));
        ImagePickerHelper.loadImage(poster, infoDTO.getImg_url(), "ry_placeholder_poster");
        poster.setOnClickListener(openPage(this, infoDTO.getJump_url()));
        dismissOnClick("tv_close");
    }

    /**
     * Closes the poster and opens url in a web dialog; does nothing without a url.
     */
    static View.OnClickListener openPage(final RyDialog dialog, final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    dialog.dismiss();
                    new RyFullScreenWebDialog(dialog.getContext(), url).show();
                }
            }
        };
    }
}
