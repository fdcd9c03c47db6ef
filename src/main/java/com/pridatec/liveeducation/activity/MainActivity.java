/*
 * Hosts three tabs in a bottom RadioGroup, each backed by a fragment that is created on first
 * selection and shown or hidden in main_framelayout after that. onCheckedChanged colors the chosen
 * button through itemSelect and swaps fragments through changeTag. itemSelect also sets
 * currSelect, which onBackPressed uses to pick its back rule. setOthers checks the first tab,
 * which goes through onCheckedChanged once the listener is registered, and then fetches user info
 * with the token held by MyAppliction.
 */
package com.pridatec.liveeducation.activity;

import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.app.AppManager;
import com.pridatec.liveeducation.app.MyAppliction;
import com.pridatec.liveeducation.basic.BaseActivity;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.bean.UserInfoBean;
import com.pridatec.liveeducation.fragment.HomeFragment;
import com.pridatec.liveeducation.fragment.MoreVideoFragment;
import com.pridatec.liveeducation.fragment.PersonFcentreragment;
import com.pridatec.liveeducation.port.InternetCallBack;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.JsonPraise;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements InternetCallBack, RadioGroup.OnCheckedChangeListener {

    private RadioButton radioButton_xia1; // 首页
    private RadioButton radioButton_xia2;// 更多
    private RadioButton radioButton_xia3;// 我的
    private RadioGroup radioGroup_xia;// 主界面下导航
    private HomeFragment shouye;
    private MoreVideoFragment gengduo;
    private PersonFcentreragment geren;
    /**
     * Ranges over 0 to 2 and matches the tab order; only itemSelect changes it.
     */
    int currSelect = 0; // 当前fragment的下标

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
        radioButton_xia1 = findView(R.id.main_radionbuton_1);
        radioButton_xia2 = findView(R.id.main_radionbuton_2);
        radioButton_xia3 = findView(R.id.main_radionbuton_3);
        radioGroup_xia = findView(R.id.main_radiongroup);
    }

    @Override
    public void setListener() {
        radioGroup_xia.setOnCheckedChangeListener(this);
    }

    @Override
    public void setOthers() {
        radioGroup_xia.check(R.id.main_radionbuton_1);
        getPersonalInfo();
    }

    @Override
    public void addActivity() {
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onGetting(String result, int tag) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the three tab buttons are ignored, leaving the colors and fragments
        // unchanged.
        switch (checkedId) {
            case R.id.main_radionbuton_1:
                itemSelect(0);
                changeTag(0);
                break;
            case R.id.main_radionbuton_2:
                itemSelect(1);
                changeTag(1);
                break;
            case R.id.main_radionbuton_3:
                itemSelect(2);
                changeTag(2);
                break;
        }
    }

    /**
     * Colors the selected tab green and the other two black; a value outside 0 to 2 changes
     * nothing, including currSelect.
     */
    private void itemSelect(int select) {
        switch (select) {
            case 0:
                currSelect = 0;
                radioButton_xia1.setTextColor(getResources().getColor(R.color.green_14d112));
                radioButton_xia2.setTextColor(Color.BLACK);
                radioButton_xia3.setTextColor(Color.BLACK);
                break;
            case 1:
                currSelect = 1;
                radioButton_xia2.setTextColor(getResources().getColor(R.color.green_14d112));
                radioButton_xia1.setTextColor(Color.BLACK);
                radioButton_xia3.setTextColor(Color.BLACK);
                break;
            case 2:
                currSelect = 2;
                radioButton_xia3.setTextColor(getResources().getColor(R.color.green_14d112));
                radioButton_xia2.setTextColor(Color.BLACK);
                radioButton_xia1.setTextColor(Color.BLACK);
                break;

        }
    }

    /**
     * fragment 切换
     *
     * @param position
     */
    private void changeTag(int position) {
        // Every call starts a fresh transaction and hides every fragment created so far before
        // adding or showing the target, so only the target stays visible. Example: on tab 0 with
        // only home created, choosing tab 1 for the first time hides home and adds
        // MoreVideoFragment under tag "industy".
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        switch (position) {
            case 0:
                if (shouye == null) {
                    shouye = new HomeFragment();
                    // commitAllowingStateLoss lets the commit go through even after the activity's
                    // state was saved, at the cost of the change being lost if that state is later
                    // restored.
                    transaction.add(R.id.main_framelayout, shouye, "local").commitAllowingStateLoss();
                } else {
                    transaction.show(shouye).commitAllowingStateLoss();
                }
                break;
            case 1:
                if (gengduo == null) {
                    gengduo = new MoreVideoFragment();
                    transaction.add(R.id.main_framelayout, gengduo, "industy").commitAllowingStateLoss();
                } else {
                    transaction.show(gengduo).commitAllowingStateLoss();
                }
                break;
            case 2:
                if (geren == null) {
                    geren = new PersonFcentreragment();
                    transaction.add(R.id.main_framelayout, geren, "geren").commitAllowingStateLoss();
                } else {
                    transaction.show(geren).commitAllowingStateLoss();
                }
                break;
        }
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (shouye != null) {
            transaction.hide(shouye);
        }
        if (gengduo != null) {
            transaction.hide(gengduo);
        }
        if (geren != null) {
            transaction.hide(geren);
        }
    }

    /*******************************************************************************
     * 按两次退出程序
     *********************/


    private long firstTime = 0;

    @Override
    public void onBackPressed() {
        // On tabs 0 and 1 the press is ignored while the fragment's getDrawerState() returns true.
        // super.onBackPressed is never called, so back never closes this activity directly.
        switch (currSelect) {
            case 0:
                if (shouye != null && !shouye.getDrawerState()) {
                    finishAll();
                }
                break;
            case 1:
                if (gengduo != null && !gengduo.getDrawerState()) {
                    finishAll();
                }
                break;
            case 2:
                finishAll();
                break;
        }
    }

    /**
     * Two presses within 2000 ms close every activity held by AppManager. Example: a press at
     * t=10000 toasts and stores 10000; one at 11500 gives 1500, which exits, while one at 12500
     * gives 2500, which toasts again and restarts the window.
     */
    public void finishAll() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {
            toastMsg(radioButton_xia1, "再按一次退出程序");
            firstTime = secondTime;
        } else {
            AppManager.getAppManager().finishAllActivity();
        }
    }

    /**
     * 获取个人信息的接口
     */
    public void getPersonalInfo() {
        // Uses the token from MyAppliction rather than preferences and shows no loading indicator;
        // only code 1 stores the parsed "data" object in MyAppliction, and parse errors are
        // printed and swallowed.
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", MyAppliction.getInstance().getToken());
        HttpUtil.sendPost(this, params, Constants.URL_PERSON_INFO, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                if (code == 1) {
                    try {
                        UserInfoBean infoBean = JsonPraise.optObjData(responseInfo.result, UserInfoBean.class, "data");
                        MyAppliction.getInstance().setUserInfo(infoBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
