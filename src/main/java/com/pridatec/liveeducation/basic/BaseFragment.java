/*
 * Base for the app's fragments. onCreate builds the LoadingDialog on the host activity, and
 * onActivityCreated fetches the input method manager and then runs initView, setListener and
 * setOthers in that order. There is no catch around these hooks, and addActivity does nothing
 * here. The loading helpers run on the calling thread, and any exception inside them is only
 * printed.
 */
package com.pridatec.liveeducation.basic;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.pridatec.liveeducation.dialog.LoadingDialog;
import com.pridatec.liveeducation.port.BaseUI;

public abstract class BaseFragment extends Fragment implements BaseUI {

    protected static final String TAG = "BaseFragment";

    private LoadingDialog loading = null;

    /**
     * Set in onActivityCreated, so calling hideSoftKeyboard before that throws
     * NullPointerException.
     */
    protected InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (loading == null) {
            loading = new LoadingDialog(getActivity());
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        setListener();
        setOthers();
    }
    //显示正在加载对话框.
    protected void showLoading() {
        try {
            // If the fragment is detached, getActivity() is null, and the resulting exception is
            // caught and printed.
            if (!getActivity().isFinishing()) {
                // A fragment that is being removed does not show the dialog, and the isShowing
                // check makes repeated calls harmless.
                if(loading !=null && !this.isRemoving()&& !loading.isShowing()){
                    loading.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id, View convertView) {
        return (T) convertView.findViewById(id);
    }

    @Override
    public void addActivity() {
    }

    public void toastMsg(View parent, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Snackbar.make(parent, msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void toastMsg(View parent, int msgid) {
        Snackbar.make(parent, msgid, Snackbar.LENGTH_SHORT).show();
    }

    // 取消正在加载对话框.
    public void dismissLoading() {
        try {
            if (!getActivity().isFinishing()) {
                // Also while the fragment is paused, so an answer that arrives then still closes it.
                if(loading !=null && loading.isShowing()){
                    loading.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideSoftKeyboard() {
        // Nothing is hidden when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when
        // no view has focus.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
