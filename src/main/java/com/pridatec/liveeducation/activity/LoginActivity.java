/*
 * Login screen that checks the phone and password, posts them, and on server code 1 stores the
 * returned token, saves the phone as the username, sets it as the JPush alias and opens
 * MainActivity. The token is written both to shared preferences and to the MyAppliction singleton,
 * which MainActivity later reads. The two text links open RegisterActivity, differing only in the
 * intent action "register" or "forget".
 */
package com.pridatec.liveeducation.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.app.AppManager;
import com.pridatec.liveeducation.app.MyAppliction;
import com.pridatec.liveeducation.basic.BaseActivity;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;
import com.pridatec.liveeducation.utils.Utils;

import java.util.Set;

import org.json.JSONObject;

/**
 * Describe:   登录页
 */
public class LoginActivity extends BaseActivity {
    private EditText et1;//用户名
    private EditText et2;//密码
    private Button button1;  //登录
    private TextView tv1;  //注册
    private TextView tv2;  //忘记密码

    @Override
    public void initView() {
        setContentView(R.layout.activity_dengl);
        et1 = findView(R.id.dengl_et1);
        et2 = findView(R.id.dengl_et2);
        button1 = findView(R.id.dengl_button1);
        tv1 = findView(R.id.dengl_tv1);
        tv2 = findView(R.id.dengl_tv2);
    }

    @Override
    public void setListener() {
        button1.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
    }

    @Override
    public void setOthers() {
        //限制手机号输入的长度
        et1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    @Override
    public void addActivity() {
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dengl_button1:
                login();
                break;
            case R.id.dengl_tv1:    //立即注册
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class)
                        .setAction("register"));
                break;
            case R.id.dengl_tv2:        //忘记密码
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class)
                        .setAction("forget"));
                break;
        }
    }

    private void login() {
        // Checks run in order and the first failure toasts and stops: empty phone, invalid phone,
        // then empty password, which gets no format check.
        if (TextUtils.isEmpty(Utils.getText(et1))) {
            toastMsg(button1, "请输入手机号");
        } else if (!(Utils.isMobileNO(Utils.getText(et1)))) {
            toastMsg(button1, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(Utils.getText(et2))) {
            toastMsg(button1, "请输入密码");
        } else {
            showLoading();
            RequestParams params = new RequestParams();
            params.addBodyParameter("phone", Utils.getText(et1));
            params.addBodyParameter("password", Utils.getText(et2));
            HttpUtil.sendPost(this, params, Constants.URL_LOGIN, new HttpUtil.HttpCallbackListener() {
                @Override
                public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                    try {
                        JSONObject result = new JSONObject(responseInfo.result);
                        // The server's message is toasted for both success and failure; optString
                        // gives an empty string when "msg" is absent.
                        toastMsg(button1, result.optString("msg"));
                        if (1 == code) {
                            // Read from the top level of the response; if the key is absent,
                            // optString yields an empty string and that empty token is stored.
                            String token = result.optString("token");
                            SharedPreferencesUtils.saveAccessToken(token, LoginActivity.this);

                            SharedPreferencesUtils.saveString(getApplicationContext(), Constants.USERNAME, Utils.getText(et1));
                            //设置 极光别名
                            JPushInterface.setAlias(LoginActivity.this, Utils.getText(et1), new TagAliasCallback() {
                                @Override
                                public void gotResult(int code, String alias, Set<String> tags) {
                                    Log.w(TAG, "gotResult: " + alias);
                                }
                            });

                            // Kept in the application object as well, because
                            // MainActivity.getPersonalInfo reads the token from there rather than
                            // from preferences.
                            MyAppliction.getInstance().setToken(token);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // The login screen stays in the stack for 2000 ms after MainActivity
                            // starts and then finishes, so back from MainActivity does not lead
                            // here afterwards.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    finish();
                                }
                            }, 2000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
