/*
 * Collects free-text feedback and posts it with the saved access token. onClick checks the text
 * and calls submentFeedBack. On server code 1 the callback opens the success screen and finishes;
 * on any other code it toasts the response's "msg". onTouchEvent hides the soft keyboard when a
 * touch-down reaches the activity itself.
 */
package com.pridatec.liveeducation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.app.AppManager;
import com.pridatec.liveeducation.basic.BaseActivity;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;
import com.pridatec.liveeducation.utils.Utils;

import org.json.JSONObject;

/**
 * 意见反馈页面
 */
public class IdeafeedbackActivity extends BaseActivity {

    private Button mButton;
    private ImageView mImageview;
    private TextView mTextView;
    private EditText editText;
    private String idea;
    /**
     * Obtained once in initView and used by onTouchEvent to hide the keyboard.
     */
    InputMethodManager manager;

    @Override
    public void initView() {
        setContentView(R.layout.activity_yijianfk);
        editText = findView(R.id.yijian_edittext);
        mButton = findView(R.id.yijian_button);
        mImageview = findView(R.id.include_image);
        mTextView = findView(R.id.include_text);
        //打开/隐藏输入软键盘
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void setListener() {
        mButton.setOnClickListener(this);
        mImageview.setOnClickListener(this);
    }

    @Override
    public void setOthers() {
        hideKeyboard();
        mTextView.setText("意见反馈");
        mImageview.setImageResource(R.mipmap.back);
    }

    @Override
    public void addActivity() {
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yijian_button://确定
                idea = editText.getText().toString();
                // Only the exact empty string is rejected; text made only of spaces passes this
                // check.
                if (idea.equals("")) {
                    toastMsg(editText, "意见反馈不能为空");
                } else {
                    submentFeedBack();
                }
                break;
            case R.id.include_image://返回
                finish();
                break;
        }
    }

    public void submentFeedBack() {
        showLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(this));
        // The body reads the field again through Utils.getText rather than using the idea value
        // captured in onClick.
        params.addBodyParameter("fankui", Utils.getText(editText));
        HttpUtil.sendPost(this, params, Constants.URL_FEED_BACK, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    // Success is decided by the code HttpUtil passes in, not by the JSON; the
                    // parsed object is only used to read "msg" when the code is not 1.
                    if (code == 1) {
                        Intent intent = new Intent(IdeafeedbackActivity.this, IdeaFeedBackResultisActivity.class);
                        startActivity(intent);
                        // Finishing after starting the result screen removes this form from the
                        // back stack, so back from the result screen skips it.
                        finish();
                    } else {
                        toastMsg(editText, result.optString("msg"));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 点击空白处隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Activity.onTouchEvent only receives touches that no view consumed, so taps inside the
        // EditText do not reach this and the keyboard stays open there.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(ev);
    }
}
