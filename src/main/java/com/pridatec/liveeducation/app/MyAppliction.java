package com.pridatec.liveeducation.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pridatec.liveeducation.bean.UserInfoBean;

public class MyAppliction extends Application {
    private static MyAppliction instance;
    /** 内存和磁盘缓存的图片显示选项 */
    public static DisplayImageOptions mMemmoryOptions;

    private String token;
    private UserInfoBean userInfo;
    /** 当前选中的频道id, 未选时为-1 */
    private int tag = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mMemmoryOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(mMemmoryOptions)
                .build());
    }

    public static MyAppliction getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
