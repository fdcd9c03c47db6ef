package com.pridatec.liveeducation.bean;

/**
 * 分享录音时的标题, 文本和图片.
 */
public class ShareBean {
    private String title;
    private String wenben;
    private String pic;

    public String getTitle() {
        return title;
    }

    public String getWenben() {
        return wenben;
    }

    public String getPic() {
        return pic;
    }
}
