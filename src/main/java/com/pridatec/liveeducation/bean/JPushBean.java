package com.pridatec.liveeducation.bean;

import java.io.Serializable;

/**
 * 推送的自定义消息.
 */
public class JPushBean implements Serializable {
    private String status;
    private String image;
    private int type;

    public String getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }
}
