/*
 * Base for the app's activities. onCreate runs the BaseUI hooks addActivity, initView, setListener
 * and setOthers in that order, and creates a LoadingDialog between initView and setListener. Any
 * exception from these steps is printed and the activity finishes. Showing and dismissing the
 * loading dialog are done on the UI thread so background code can call them. Helpers show Snackbar
 * messages, cast found views and hide the soft keyboard.
 */
package com.pridatec.liveeducation.basic;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pridatec.liveeducation.dialog.LoadingDialog;
import com.pridatec.liveeducation.port.BaseUI;

public abstract class BaseActivity extends FragmentActivity implements BaseUI, View.OnClickListener {
    protected static final String TAG = BaseActivity.class.getName();

    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            addActivity();
            initView();

            // The dialog exists only after initView, so a showLoading call made from initView
            // finds it null and does nothing.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            setListener();
            setOthers();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public void toastMsg(View parent, String msg) {
        // A null or empty message shows nothing, while the resource-id overload below has no such
        // check.
        if (!TextUtils.isEmpty(msg)) {
            Snackbar.make(parent, msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void toastMsg(View parent, int msgid) {
        Snackbar.make(parent, msgid, Snackbar.LENGTH_SHORT).show();
    }

    //显示正在加载对话框.
    public void showLoading() {
        // On the UI thread the runnable runs at once, and from other threads it is posted, so it
        // can be called from background work.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A finishing activity is skipped, and the isShowing check makes repeated
                    // calls harmless.
                    if (mLoadingDialog != null && !BaseActivity.this.isFinishing()) {
                        if (!mLoadingDialog.isShowing()) {
                            mLoadingDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 取消正在加载对话框.
    public final void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mLoadingDialog != null && !BaseActivity.this.isFinishing()) {
                        if (mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id, View header) {
        return (T) header.findViewById(id);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // dismissLoading skips a finishing activity, so a dialog still up goes with the window here.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    public void hideKeyboard() {
        try {
            View view = getCurrentFocus();
            // With no focused view there is no window token to use, so nothing happens.
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was forced open.
            if (view != null) {
                IBinder binder = view.getWindowToken();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
