/*
 * Message dialog with a confirm button and a close button; confirming runs the listener, if any,
 * then dismisses. A null listener puts it in info-only mode, which hides the close button. Views
 * are built in onCreate, which runs once when the dialog is first shown, so the text and mode must
 * be set before then.
 */
package com.pridatec.liveeducation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridatec.liveeducation.R;

public class PromptDialog extends Dialog implements View.OnClickListener {

    private PromptClickSureListener mListener;
    private TextView mInfo;
    private Button mCloseBtn, mSureBtn;
    private String mPromptInfo;
    private boolean isOnlyInfo;

    public PromptDialog(Context context, String promptInfo, PromptClickSureListener listener) {
        super(context, R.style.CommonDialog);
        mPromptInfo = promptInfo;
        mListener = listener;
        // With no listener there is nothing to confirm, so only the confirm button will be shown.
        if (mListener==null)
            setOnlyInfo(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_prompt);
        this.getWindow().setGravity(Gravity.CENTER);
        mInfo = this.findViewById(R.id.tv_dialog_content);
        mInfo.setText(mPromptInfo);
        mSureBtn = this.findViewById(R.id.btn_dialog_submit);
        mCloseBtn = this.findViewById(R.id.btn_dialog_cancel);
        mSureBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        // Visibility is fixed here, so later setOnlyInfo calls do not change a dialog that has
        // already been created.
        if (isOnlyInfo){
            mCloseBtn.setVisibility(View.GONE);
        }else {
            mCloseBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dialog_submit:
                // The null check lets info-only dialogs confirm; dismiss runs either way.
                if (mListener != null)
                mListener.onSure();
                this.dismiss();
                break;

            case R.id.btn_dialog_cancel:
                this.dismiss();
                break;

        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    public boolean isOnlyInfo() {
        return isOnlyInfo;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PromptDialog setOnlyInfo(boolean onlyInfo) {
        isOnlyInfo = onlyInfo;
        return this;
    }

    public interface PromptClickSureListener {
        public void onSure();
    }
}
