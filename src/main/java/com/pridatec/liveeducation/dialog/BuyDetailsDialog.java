/*
 * Untitled dialog for choosing a count from 1 to 15 and one of two options shown as check boxes,
 * with confirm and cancel handlers supplied by the caller. The dialog handles clicks on both boxes
 * and on the minus and plus buttons itself, so one box stays checked and classSum stays in range;
 * getCheck reports which box is chosen.
 */
package com.pridatec.liveeducation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatec.liveeducation.R;

/**
 * 用于展示选择课时数和选择支付方式
 */
public class BuyDetailsDialog extends Dialog implements View.OnClickListener {
    private CheckBox checkBox1, checkBox2;
    private Button mButton1, mButton2, mimagejian, mImagejia;
    private TextView mTextshu;
    /**
     * Starts at 1; the label shows the count only after the first minus or plus click, so until
     * then its text comes from the layout.
     */
    int classSum = 1;
    /**
     * Anchor view for the Snackbar messages shown when a limit is hit.
     */
    View toastView;
    LinearLayout dialog_classselect;

    public BuyDetailsDialog(Context context,View toastview) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        toastView=toastview;
        setCustomDialog();
        // Runs after setCustomDialog because it registers on views that method looks up.
        initLinner();
    }

    private void initLinner() {
        checkBox1.setOnClickListener(this);
        checkBox2.setOnClickListener(this);
        mimagejian.setOnClickListener(this);
        mImagejia.setOnClickListener(this);
    }

    // 控制视图
    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_shouye, null);
        checkBox1 = mView.findViewById(R.id.dialog_check1);
        // Box 1 starts checked, so getCheck returns 1 unless the user picks box 2.
        checkBox1.setChecked(true);
        checkBox2 = mView.findViewById(R.id.dialog_check2);
        mButton1 = mView.findViewById(R.id.dialog_button1);
        mButton2 = mView.findViewById(R.id.dialog_button2);
        mimagejian = mView.findViewById(R.id.dialog_image1);
        mImagejia = mView.findViewById(R.id.dialog_image2);
        mTextshu = mView.findViewById(R.id.dialog_text);
        dialog_classselect = mView.findViewById(R.id.dialog_classselect);
        super.setContentView(mView);
    }


    /**
     * @param listener 确认按钮的方法
     */
    public void setOnPositiveListener(View.OnClickListener listener) {
        // mButton2 is the confirm button and mButton1 the cancel button.
        mButton2.setOnClickListener(listener);
    }

    /**
     * @param listener 取消按钮的方法
     */
    public void setOnNegativeListener(View.OnClickListener listener) {
        mButton1.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // The click has already toggled the box, so forcing it checked here means clicking the
        // checked box leaves it checked, while the other box is cleared.
        switch (v.getId()) {
            case R.id.dialog_check1:
                checkBox1.setChecked(true);
                checkBox2.setChecked(false);
                break;
            case R.id.dialog_check2:
                checkBox2.setChecked(true);
                checkBox1.setChecked(false);
                break;
            case R.id.dialog_image1:
                // Lowers the count by one, e.g. 3 to 2; at 1 it shows a message and stays at 1.
                if(classSum > 1){
                    classSum--;
                }else{
                    Snackbar.make( toastView, "最小1课时", Snackbar.LENGTH_SHORT).show();
                }
                mTextshu.setText(classSum + "");
                break;
            case R.id.dialog_image2:
                // Raises the count by one; at 15 it shows a message and stays at 15.
                if(classSum < 15){
                    classSum++;
                }else{
                    Snackbar.make( toastView, "最大15课时", Snackbar.LENGTH_SHORT).show();
                }

                mTextshu.setText(classSum + "");

                break;
        }
    }

    /**
     * Returns 1 or 2 for the checked box, giving box 1 priority, or 0 when neither is checked.
     */
    public int getCheck() {
        int check = 0;
        if (checkBox1.isChecked()) {
            check = 1;
        } else if(checkBox2.isChecked()){
            check = 2;
        }
        return check;
    }

}
