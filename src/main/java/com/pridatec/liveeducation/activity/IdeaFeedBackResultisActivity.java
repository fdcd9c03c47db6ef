/*
 * Confirmation screen shown after feedback is submitted: it sets the shared header's title and
 * back icon and finishes when the back image is tapped.
 */
package com.pridatec.liveeducation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.app.AppManager;
import com.pridatec.liveeducation.basic.BaseActivity;

/**
 * Describe:   意见反馈提交成功后的页面
 */
public class IdeaFeedBackResultisActivity extends BaseActivity {

    private ImageView back;
    private TextView title;
    @Override
    public void initView() {
        setContentView(R.layout.activity_yijianfkis);
        back = findView(R.id.include_image);
        title = findView(R.id.include_text);

    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void setOthers() {
        back.setImageResource(R.mipmap.back);
        title.setText("意见反馈");
    }

    @Override
    public void addActivity() {
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * Only the back image is handled; clicks on any other view fall through the switch with no
     * effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_image:
                finish();
                break;
        }
    }
}
