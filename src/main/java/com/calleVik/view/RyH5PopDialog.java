/*
 * Lists the given market games as a column of pictures, one per MarketGameBean in list order, each
 * loaded from its image URL with a placeholder shown first. A tap on a game that has a jump URL
 * opens that URL in a full-screen web dialog and closes this list. A game without one ignores the
 * tap. The close view only dismisses.
 */
package com.calleVik.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calleVik.view.com.RyComDialog;
import com.calleVik.view.com.RyFullScreenWebDialog;
import com.peltetra.means.ResourceUtil;
import com.peltetra.msdk.api.MarketGameBean;
import com.soldano.common.ImagePickerHelper;

import java.util.ArrayList;

/**
 * The market games, one picture each; a tap opens the game's page.
 */
public class RyH5PopDialog extends RyComDialog {
    private final ArrayList<MarketGameBean> marketGameBeans;

    public RyH5PopDialog(Context context, ArrayList<MarketGameBean> marketGameBeans) {
        super(context);
        this.marketGameBeans = marketGameBeans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("ry_h5_pop_dialog");
        LinearLayout games = findViewById(ResourceUtil.getViewId(getContext(), "ll_games"));
        // 120 dp per picture: at a density of 2.0, a picture is 240 px tall and its top margin is
        // 240 / 15 = 16 px.
        int height = (int) (120 * getContext().getResources().getDisplayMetrics().density);
        for (final MarketGameBean bean : marketGameBeans) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.topMargin = height / 15;
            games.addView(image, params);
            ImagePickerHelper.loadImage(image, bean.getImgUrl(), "ry_placeholder_game");
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.getJumpUrl())) {
                        // The web dialog is shown first and this one is dismissed after it, both
                        // in the same click.
                        new RyFullScreenWebDialog(getContext(), bean.getJumpUrl()).show();
                        dismiss();
                    }
                }
            });
        }
        dismissOnClick("tv_close");
    }
}
