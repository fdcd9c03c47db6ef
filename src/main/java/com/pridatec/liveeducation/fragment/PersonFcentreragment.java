/*
 * Shows the signed-in user's profile and opens other screens from its rows. It reloads the profile
 * from the server during setup and again on each ACTIONG_UP_USER_INFO broadcast. Tapping the
 * avatar opens a popup whose buttons come back into onClick. A camera or gallery result goes
 * through onActivityResult into a 300×300 square crop, and the cropped bitmap is saved to a file
 * and shown. Logout sends a request, clears the stored token and user name, finishes the
 * activities and opens the login screen. The receiver registered in setOthers is unregistered in
 * onDestroy.
 */
package com.pridatec.liveeducation.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.activity.EditActivity;
import com.pridatec.liveeducation.activity.IdeafeedbackActivity;
import com.pridatec.liveeducation.activity.LoginActivity;
import com.pridatec.liveeducation.activity.MyCourseActivity;
import com.pridatec.liveeducation.activity.MyRecordActivity;
import com.pridatec.liveeducation.activity.YetSeeActivity;
import com.pridatec.liveeducation.app.AppManager;
import com.pridatec.liveeducation.basic.BaseFragment;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.bean.Action;
import com.pridatec.liveeducation.bean.UserInfoBean;
import com.pridatec.liveeducation.dialog.PromptDialog;
import com.pridatec.liveeducation.utils.FileUtil;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.JsonPraise;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;
import com.pridatec.liveeducation.widget.CircleImg;
import com.pridatec.liveeducation.widget.SelectPicPopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 个人中心
 */
public class PersonFcentreragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private RelativeLayout item1, item2, item3, item4, item5;//五个选项
    private TextView userName, userEnglishName, userAge, textView1,geren_version;//个人信息编辑,版本号
    private Button btn_fg_logout;//退出登录
    private CircleImg avatar;//头像
    /**
     * These request codes route each returned result in onActivityResult. TAKE and PICK both lead
     * to CUTTING, and CUTTING ends in setPicToView.
     */
    private static final int REQUESTCODE_PICK = 0;          // 相册选图标记
    private static final int REQUESTCODE_TAKE = 1;            // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2;        // 图片裁切标记


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_geren, null);
        return view;
    }

    @Override
    public void initView() {
        item1 = findView(R.id.geren_ralativeitem1, view);
        item2 = findView(R.id.geren_ralativeitem2, view);
        item3 = findView(R.id.geren_ralativeitem3, view);
        item4 = findView(R.id.geren_ralativeitem4, view);
        item5 = findView(R.id.geren_ralativeitem5, view);
        userName = findView(R.id.fragment_user_name, view);
        userEnglishName = findView(R.id.fragment_user_english_name, view);
        userAge = findView(R.id.fragment_user_age, view);
        textView1 = findView(R.id.geren_bianj, view);
        avatar = findView(R.id.geren_touxiang, view);
        btn_fg_logout = findView(R.id.btn_fg_logout, view);
        geren_version = findView(R.id.geren_version,view);//版本号

    }

    @Override
    public void setListener() {
        // If getAppVersionName returns an empty string, the label reads just "版本号:V".
        geren_version.setText("版本号:V"+getAppVersionName());
        textView1.setOnClickListener(this);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
        avatar.setOnClickListener(this);
        btn_fg_logout.setOnClickListener(this);
    }


    @Override
    public void setOthers() {
        // Loads the profile once here; the registered receiver repeats the same load on every
        // update broadcast.
        getPersonalInfo();
        registerBroadCast();//注册广播
    }

    public void getPersonalInfo() {
        showLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(getContext()));
        HttpUtil.sendPost(this, params, Constants.URL_PERSON_INFO, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                // Only code 1 updates the views; any other code leaves them as they were.
                if (code == 1) {
                    try {
                        // Reads the "data" object of the response. Any exception during parsing or
                        // display is logged, and views not yet set keep their old text.
                        UserInfoBean userInfoBean = JsonPraise.optObjData(responseInfo.result, UserInfoBean.class, "data");
                        // ImageLoader loads the avatar picture from the returned address into the
                        // circular view.
                        ImageLoader.getInstance().displayImage(userInfoBean.touxiang, avatar);
                        userName.setText(userInfoBean.name);
                        userEnglishName.setText(userInfoBean.english_name);
                        userAge.setText(userInfoBean.nianling);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.geren_bianj://编辑信息
                Intent intent2 = new Intent(getActivity(), EditActivity.class);
                startActivity(intent2);
                break;
            case R.id.geren_ralativeitem1://我的课程
                Intent intent1 = new Intent(getActivity(), MyCourseActivity.class);
                startActivity(intent1);
                break;
            case R.id.geren_ralativeitem2://已看课程
                Intent intent3 = new Intent(getActivity(), YetSeeActivity.class);
                startActivity(intent3);
                break;
            case R.id.geren_ralativeitem3://我的记录
                Intent intent4 = new Intent(getActivity(), MyRecordActivity.class);
                startActivity(intent4);
                break;
            case R.id.geren_ralativeitem4://意见反馈
                Intent intent = new Intent(getActivity(), IdeafeedbackActivity.class);
                startActivity(intent);
                break;

            case R.id.geren_touxiang://头像
                selectWindow();
                break;
            case R.id.btn_fg_logout: { // 退出登录
                // logout runs from the dialog's sure callback, so nothing is cleared until the
                // user confirms.
                PromptDialog promptDialog = new PromptDialog(getActivity(), "确定要退出应用吗？", new PromptDialog.PromptClickSureListener() {
                    @Override
                    public void onSure() {
                        logout();
                    }
                });
                promptDialog.show();
            }

            break;
            // These ids belong to the popup's buttons, which get this fragment as click listener
            // in selectWindow. For that reason menuWindow is set whenever these cases run.
            case R.id.takePhotoBtn:
                photoSelect();
                break;
            case R.id.pickPhotoBtn:
                albumSelect();
                break;
            case R.id.cancelBtn:
                menuWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(getContext()));
        HttpUtil.sendPost(this, params, Constants.URL_LOGOUT, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                // The server's answer is only logged; the local sign-out below does not wait for
                // it.
                Log.w(TAG, "httpCallBack: "+responseInfo.result);
            }
        });
        // Local login state is cleared right after the request is sent, so the user is signed out
        // here whatever the server replies.
        SharedPreferencesUtils.deleteAccesstoken(getActivity());
        SharedPreferencesUtils.saveString(getContext(), Constants.USERNAME, "");//清空保存的用户名
        // Closes the activities tracked by AppManager and the host activity, then starts the login
        // screen.
        AppManager.getAppManager().finishAllActivity();
        getActivity().finish();
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    private void albumSelect() { //相册选择回调
        menuWindow.dismiss();
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Restricts the pick to images in the external media store.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // 开启一个带有返回值的Activity，请求码为REQUESTCODE_PICK
        startActivityForResult(intent, REQUESTCODE_PICK);
    }

    private void photoSelect() { //拍照回调
        menuWindow.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to this file in the external storage root, and
        // onActivityResult reads the same path back.
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 开启一个带有返回值的Activity，请求码为REQUESTCODE_TAKE
        startActivityForResult(intent, REQUESTCODE_TAKE);
    }

    /**
     * Shared by photoSelect and onActivityResult so that both use the same file.
     */
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
    //定义上下文的弹出框
    SelectPicPopupWindow menuWindow;

    private void selectWindow() {
        menuWindow = new SelectPicPopupWindow(getActivity(), this);
        //显示窗口
        menuWindow.showAtLocation((View) view.findViewById(R.id.gerenlayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中的显示位置
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_TAKE: // 拍照选择
                // Any result other than canceled goes on to cropping, including RESULT_OK.
                if (resultCode != Activity.RESULT_CANCELED) {//是否选择，没选择的话返回0
                    File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            case REQUESTCODE_PICK:// 直接从相册获取
                try {
                    // When the picker is canceled, data is null; the NullPointerException is
                    // caught and no crop starts.
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {//用户点击取消
                    e.printStackTrace();
                }
                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                // A canceled crop returns no data, and the avatar is left unchanged.
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /*
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data true, the crop result carries the bitmap in the extras under "data",
        // which setPicToView reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    private String urlpath = "";

    /**
     * 保存裁剪之后的图片数据，并显示到界面上
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(null,photo);
            // Saves the cropped bitmap as temphead.jpg and keeps the path that FileUtil.saveFile
            // returns.
            urlpath = FileUtil.saveFile(getActivity(), "temphead.jpg", photo);
            avatar.setImageDrawable(drawable);
        }
    }


    public void registerBroadCast() {
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Action.ACTIONG_UP_USER_INFO);
        receiver = new Receiver();
        // Registered on the context, and the same instance is later passed to unregisterReceiver
        // in onDestroy.
        getContext().registerReceiver(receiver, intentFilter);
    }

    Receiver receiver;

    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each matching broadcast reloads the profile from the server.
            getPersonalInfo();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(receiver);
    }
    public String getAppVersionName() {//获取当前软件的版本名称
        String versionName = "";
        try {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty version name gives "". An exception keeps the initial "", so the
            // method never returns null.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

}
