package com.pridatec.liveeducation.port;

/**
 * 界面初始化的几个步骤, BaseActivity 和 BaseFragment 依次调用.
 */
public interface BaseUI {
    void initView();

    void setListener();

    void setOthers();

    void addActivity();
}
