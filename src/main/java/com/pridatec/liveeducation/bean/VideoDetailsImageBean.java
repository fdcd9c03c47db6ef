package com.pridatec.liveeducation.bean;

/**
 * 直播中推送来的图片, way 是它的动画方式.
 */
public class VideoDetailsImageBean {
    private String url;
    private int way;

    public VideoDetailsImageBean(String url, int way) {
        this.url = url;
        this.way = way;
    }

    public String getUrl() {
        return url;
    }

    public int getWay() {
        return way;
    }
}
