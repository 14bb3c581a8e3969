package com.calleVik.view;

import android.content.Context;

import com.calleVik.view.com.RyComDialog;
import com.peltetra.msdk.api.MarketGameBean;

import java.util.ArrayList;

public class RyH5PopDialog extends RyComDialog {
    private final ArrayList<MarketGameBean> marketGameBeans;

    public RyH5PopDialog(Context context, ArrayList<MarketGameBean> marketGameBeans) {
        super(context);
        this.marketGameBeans = marketGameBeans;
    }
}
