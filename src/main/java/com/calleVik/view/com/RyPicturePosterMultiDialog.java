/*
 * Lays out the poster's pictures in a row, one per img_list entry in order. Each picture gets the
 * same click, which closes the poster and opens jump_url when it is set. A null img_list leaves
 * the row empty, so only the title and close view are shown.
 */
package com.calleVik.view.com;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetra.means.ResourceUtil;
import com.soldano.common.ImagePickerHelper;
import com.soldano.entity.PicturePosterMultiEntity.InfoDTO;

/**
 * A poster of several pictures side by side (img_list); a tap on any opens the poster's page.
 */
public class RyPicturePosterMultiDialog extends RyComDialog {
    private final InfoDTO infoDTO;

    public RyPicturePosterMultiDialog(Context context, InfoDTO infoDTO) {
        super(context);
        this.infoDTO = infoDTO;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("ry_picture_poster_multi_dialog");
        ((TextView) findViewById(ResourceUtil.getViewId(getContext(), "tv_title"))).setText(infoDTO.getTitle());
        LinearLayout pictures = findViewById(ResourceUtil.getViewId(getContext(), "ll_pictures"));
        // 160 dp at a density of 2.0 is 320 px, so each picture is 240 px wide and 320 px tall,
        // with 10 px of padding on each side.
        int size = (int) (160 * getContext().getResources().getDisplayMetrics().density);
        if (infoDTO.getImg_list() != null) {
            for (String url : infoDTO.getImg_list()) {
                ImageView picture = new ImageView(getContext());
                picture.setPadding(size / 32, 0, size / 32, 0);
                pictures.addView(picture, new LinearLayout.LayoutParams(size * 3 / 4, size));
                ImagePickerHelper.loadImage(picture, url, "ry_placeholder_poster");
                // Each picture gets its own listener, all built from the same jump URL.
                picture.setOnClickListener(RyPicturePosterDialog.openPage(this, infoDTO.getJump_url()));
            }
        }
        dismissOnClick("tv_close");
    }
}
