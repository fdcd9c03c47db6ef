package com.pridatec.liveeducation.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.basic.BaseActivity;
import com.pridatec.liveeducation.utils.Utils;

/**
 * Single-field text editor. The "title" extra sets both the header and the hint, and the typed
 * text comes back in the "text" extra with RESULT_OK.
 */
public class EditTextActivity extends BaseActivity implements View.OnClickListener {

    ImageView back;
    TextView title;
    TextView subment;
    EditText edit;
    @Override
    public void initView() {
        setContentView(R.layout.activity_edittext);
        back = findView(R.id.include_image);
        title = findView(R.id.include_text);
        subment = findView(R.id.edittext_subment);
        edit = findView(R.id.edittext_et);
    }

    @Override
    public void setListener() {
        back.setImageResource(R.mipmap.back);
        back.setOnClickListener(this);
        title.setText(getIntent().getStringExtra("title"));

        edit.setHint("请输入您的"+getIntent().getStringExtra("title"));

        subment.setOnClickListener(this);
    }

    @Override
    public void setOthers() {

    }

    @Override
    public void addActivity() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edittext_subment:
                Intent intent = new Intent();
                intent.putExtra("text",Utils.getText(edit));
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.include_image:
                // Finishing without setResult returns RESULT_CANCELED, so the caller keeps its old
                // value.
                finish();
                break;
        }
    }
}
