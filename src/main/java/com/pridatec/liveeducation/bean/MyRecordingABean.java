package com.pridatec.liveeducation.bean;

import java.util.List;

/**
 * 我的录音: 一节课和它下面的录音.
 */
public class MyRecordingABean {
    private String mingcheng;
    private String createtime;
    private List<FubiaotiBean> fubiaoti;

    public String getMingcheng() {
        return mingcheng;
    }

    public String getCreatetime() {
        return createtime;
    }

    public List<FubiaotiBean> getFubiaoti() {
        return fubiaoti;
    }

    public static class FubiaotiBean {
        private String id;
        private String mingcheng;
        private String luyindizhi;
        /** 本地状态: 正在播放, 显示勾选框, 已勾选 */
        public boolean isPlay;
        public boolean showcheckbox;
        public boolean isclick;

        public String getId() {
            return id;
        }

        public String getMingcheng() {
            return mingcheng;
        }

        public String getLuyindizhi() {
            return luyindizhi;
        }
    }
}
