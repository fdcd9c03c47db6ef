package com.pridatec.liveeducation.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 播放控制栏（目前页面只创建，未挂到播放视图上）
 */
public class NEMediaController extends FrameLayout {
    public NEMediaController(Context context) {
        super(context);
    }
}
