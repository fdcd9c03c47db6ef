package com.pridatec.liveeducation.bean;

import java.io.Serializable;

/**
 * 课程列表的一项. jieshutime 和 check 直接读写, check 是本地的选中标记.
 */
public class VideoListBean implements Serializable {
    private String id;
    private String title;
    private String fengmian;
    private String zhibotime;
    private String price;
    private String pay;
    private String type;
    private String kid;
    public String jieshutime;
    public boolean check;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFengmian() {
        return fengmian;
    }

    public String getZhibotime() {
        return zhibotime;
    }

    public String getPrice() {
        return price;
    }

    public String getPay() {
        return pay;
    }

    public String getType() {
        return type;
    }

    public String getKid() {
        return kid;
    }
}
