/*
 * Untitled dialog that shows a wheel picker of three fixed age labels above two buttons whose
 * click handlers the caller supplies. All views are built in the constructor, so the listener
 * setters and getSelectInfo work right after construction.
 */
package com.pridatec.liveeducation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.widget.Wheelview;

/**
 * 用于展示编辑年龄列表
 */
public class AgeEditDialog extends Dialog {
	private Button button1, button2;
	Wheelview wheelview;
	public AgeEditDialog(Context context) {
		super(context);
		// Must come before setCustomDialog sets the content view, since Android rejects window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCustomDialog();
		initLinner();
	}

	private void initLinner() {
	}

	// 控制视图
	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_edit, null);
		button1 = mView.findViewById(R.id.dialogtd_button1);
		button2 = mView.findViewById(R.id.dialogtd_button2);
		wheelview = mView.findViewById(R.id.editdl_wheel);
		wheelview.addData("三岁");
		wheelview.addData("四岁");
		wheelview.addData("五岁");
		wheelview.setCenterItem(1);
		super.setContentView(mView);
		wheelview.setTextColor(Color.GREEN);
		wheelview.setLineColor(Color.GREEN);
		wheelview.setTextSize(60);
	}
	public String getSelectInfo(){
		// Reads the wheel's current center item and converts it with toString.
		return wheelview.getCenterItem().toString();
	}
	/**
	 * @param listener
	 *            确认按钮的方法
	 */
	public void setOnPositiveListener(View.OnClickListener listener) {
		button1.setOnClickListener(listener);
	}

	/**
	 * @param listener
	 *            取消按钮的方法
	 */
	public void setOnNegativeListener(View.OnClickListener listener) {
		// Neither button dismisses the dialog on its own, so the supplied listeners must call
		// dismiss when the dialog should close.
		button2.setOnClickListener(listener);
	}
}
