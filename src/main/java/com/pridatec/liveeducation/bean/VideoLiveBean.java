/*
 * Mutable holder of two int and two String fields behind plain getters and setters that store and
 * return values without checks.
 */
package com.pridatec.liveeducation.bean;

/**
 * 直播的model
 */

public class VideoLiveBean {
    /**
     * The int fields default to 0 and the String fields to null until the matching setter runs.
     */
    private int zbImage;
    private int zbGou;
    private String zbTitle;
    private String zbRiqi;


    public int getZbImage() {
        return zbImage;
    }

    public int getZbGou() {
        return zbGou;
    }

    public void setZbGou(int zbGou) {
        this.zbGou = zbGou;
    }

    public void setZbImage(int zbImage) {
        this.zbImage = zbImage;
    }

    public String getZbTitle() {
        return zbTitle;
    }

    public void setZbTitle(String zbTitle) {
        this.zbTitle = zbTitle;
    }

    public String getZbRiqi() {
        return zbRiqi;
    }

    public void setZbRiqi(String zbRiqi) {
        this.zbRiqi = zbRiqi;
    }
}
