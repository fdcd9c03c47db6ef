package com.pridatec.liveeducation.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程详情, hourlist 是其中的课时.
 */
public class VideoDetailsBean implements Serializable {
    private String id;
    private String fid;
    private String title;
    private String price;
    private String jianjie;
    private String fengmian;
    private String pay;
    private String laliudizhi_content;
    private String tuiliudizhi;
    private ArrayList<VideoListBean> hourlist;

    public String getId() {
        return id;
    }

    public String getFid() {
        return fid;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getJianjie() {
        return jianjie;
    }

    public String getFengmian() {
        return fengmian;
    }

    public String getPay() {
        return pay;
    }

    public String getLaliudizhi_content() {
        return laliudizhi_content;
    }

    public String getTuiliudizhi() {
        return tuiliudizhi;
    }

    public ArrayList<VideoListBean> getHourlist() {
        return hourlist;
    }
}
