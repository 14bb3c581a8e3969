package com.peltetra.msdk.api;

/**
 * One market game: its picture and the page it opens.
 */
public class MarketGameBean {
    private final String imgUrl;
    private final String jumpUrl;

    public MarketGameBean(String imgUrl, String jumpUrl) {
        this.imgUrl = imgUrl;
        this.jumpUrl = jumpUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
