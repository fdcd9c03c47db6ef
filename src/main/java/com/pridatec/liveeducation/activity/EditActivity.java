package com.pridatec.liveeducation.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.app.AppManager;
import com.pridatec.liveeducation.basic.BaseActivity;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.bean.Action;
import com.pridatec.liveeducation.bean.UserInfoBean;
import com.pridatec.liveeducation.dialog.AgeEditDialog;
import com.pridatec.liveeducation.utils.FileUtil;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.JsonPraise;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;
import com.pridatec.liveeducation.utils.Utils;
import com.pridatec.liveeducation.widget.SelectPicPopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONObject;

/**
 * Profile editor. It loads the current info, lets the user replace the avatar (camera or album,
 * then a square crop), name, English name and age, and posts them all together.
 */
public class EditActivity extends BaseActivity{

    /* 头像名称 */
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";
    /* 请求码 */
    private static final int REQUESTCODE_PICK = 2;        // 相册选图标记
    /**
     * Request codes 0 and 1 are already used for the name and English-name editors, so these start
     * at 2 to stay distinct in onActivityResult.
     */
    private static final int REQUESTCODE_TAKE = 3;        // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 4;     // 图片裁切标记


    SelectPicPopupWindow menuWindow;
    /**
     * Path of the saved cropped avatar. An empty string means no new avatar was chosen, and
     * infoEdit then sends an empty touxiang.
     */
    private String urlpath="";
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private RelativeLayout rl4;
    private ImageView imageView;
    private TextView textView;
    private ImageView avatar;
    private TextView userName;
    private TextView userEnglishName;
    private TextView userAge;
    Button edit_subment;

    private AgeEditDialog editDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_bianj);
        rl1 = findView(R.id.bianj_rl1);
        rl2 = findView(R.id.bianj_rl2);
        rl3 = findView(R.id.bianj_rl3);
        rl4 = findView(R.id.bianj_rl4);
        imageView = findView(R.id.include_image);
        textView = findView(R.id.include_text);
        avatar = findView(R.id.edit_user_avatar);
        userName = findView(R.id.edit_user_name);
        userEnglishName = findView(R.id.edit_user_english_name);
        userAge = findView(R.id.edit_user_age);
        edit_subment = findView(R.id.edit_subment);
    }

    @Override
    public void setListener() {
        imageView.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        edit_subment.setOnClickListener(this);
    }

    @Override
    public void setOthers() {
        imageView.setImageResource(R.mipmap.back);
        textView.setText("编辑资料");
        getPersonalInfo();
    }

    public void getPersonalInfo(){
        showLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(this));
        HttpUtil.sendPost(this, params, Constants.URL_PERSON_INFO, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                // Fields are filled only when code is 1. Parse errors are only printed, so the
                // views keep their previous contents.
                if (code == 1) {
                    try {
                        UserInfoBean infoBean = JsonPraise.optObjData(responseInfo.result, UserInfoBean.class,"data");
                        ImageLoader.getInstance().displayImage(infoBean.touxiang, avatar);
                        userName.setText(infoBean.name);
                        userEnglishName.setText(infoBean.english_name);
                        userAge.setText(infoBean.nianling);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void addActivity() {
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bianj_rl1:
                selectWindow();
                break;
            case R.id.bianj_rl2:   //修改姓名
                Intent nameIntent = new Intent(this,EditTextActivity.class);
                nameIntent.putExtra("title","姓名");
                // Request code 0 makes onActivityResult put the returned text into the name field.
                startActivityForResult(nameIntent,0);
                break;
            case R.id.bianj_rl3:   //修改英文名
                Intent englishnameIntent = new Intent(this,EditTextActivity.class);
                englishnameIntent.putExtra("title","英文名");
                // Request code 1 routes the returned text to the English-name field.
                startActivityForResult(englishnameIntent,1);
                break;
            case R.id.bianj_rl4:
                initdialog();
                break;
            case R.id.edit_subment:
                infoEdit();
                break;
            case R.id.include_image:
                finish();
                break;
            case R.id.takePhotoBtn:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23 the camera permission must be granted at runtime. Request code 1
                    // is matched in doNext. It is separate from the activity-result codes, even
                    // though it reuses the value 1.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // 尚未获得相机权限，先申请
                        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA}, 1);
                    } else {
                        photoSelect();
                    }
                }else {
                    photoSelect();
                }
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


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            // Permission Granted
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoSelect();
            } else {
                // Permission Denied
                Toast.makeText(this, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_SHORT).show();
                // A denial closes the whole edit screen, not just the picker.
                finish();
            }
        }
    }


    private void initdialog() {
        editDialog = new AgeEditDialog(EditActivity.this);
        // The negative listener applies the selected age. The positive listener only dismisses the
        // dialog.
        editDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定按钮

                userAge.setText(editDialog.getSelectInfo());
                editDialog.dismiss();

            }
        });
        editDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮
                editDialog.dismiss();
            }
        });
        editDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled editor, camera, album or crop leaves
        // the current values unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    userName.setText(data.getStringExtra("text"));
                    break;
                case 1:
                    userEnglishName.setText(data.getStringExtra("text"));
                    break;
                case REQUESTCODE_PICK://直接从相册获取
                    try {
                        startPhotoZoom(data.getData());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUESTCODE_TAKE:// 调用相机拍照
                    if (resultCode != RESULT_CANCELED) {
                        // The camera wrote its photo to the file passed in photoSelect, so the
                        // same path is rebuilt here to crop it. Both must use IMAGE_FILE_NAME.
                        File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                        startPhotoZoom(Uri.fromFile(temp));
                    }
                    break;
                case REQUESTCODE_CUTTING:// 取得裁切后的图片
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 选择相册获取
     */
    private void albumSelect() {
        // menuWindow exists only after selectWindow, which shows the popup that holds this button.
        menuWindow.dismiss();
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, REQUESTCODE_PICK);
    }

    /**
     * 选择拍照获取
     */
    private void photoSelect() {
        menuWindow.dismiss();
        // 调用系统相机
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的存储路径

        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));

        startActivityForResult(takeIntent, REQUESTCODE_TAKE);
    }

    //显示选择界面
    private void selectWindow() {
        menuWindow = new SelectPicPopupWindow(EditActivity.this, this);
        // 显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.edit_user), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

    }

    /**
     * 保存裁切后的图片
     * 拿到剪裁数据更新控件，以及sdcard中的图片文件
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(null,photo);

            // The cropped bitmap is written to temphead.jpg. The returned path is what infoEdit
            // later encodes and uploads.
            urlpath = FileUtil.saveFile(EditActivity.this,"temphead.jpg", photo);
            avatar.setImageDrawable(drawable);
        }

    }

    /*
     * 剪裁图片
     */
    public void startPhotoZoom(Uri uri) {
        // Asks for a 1:1 crop scaled to 300x300 px. Because return-data is true, the bitmap comes
        // back in the "data" extra, which setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //下面这个crop=true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);        // outputX outputY 是裁剪图片宽高
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * Sends whatever the name, English-name and age views currently show, so unchanged fields are
     * resent as loaded.
     */
    public void infoEdit(){

        showLoading();
        RequestParams params = new RequestParams();
        if (!urlpath.equals("")) {
            params.addBodyParameter("touxiang", FileUtil.bitmapToString(urlpath));
        }else {
            params.addBodyParameter("touxiang", "");
        }
        params.addBodyParameter("xingming", Utils.getText(userName));
        params.addBodyParameter("yingwenming", Utils.getText(userEnglishName));
        params.addBodyParameter("nianling", Utils.getText(userAge));
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(EditActivity.this));
        HttpUtil.sendPost(EditActivity.this, params, Constants.URL_EDIT_USER_INFO, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    // The server message is shown for every code. On code 1, a broadcast asks
                    // listening screens to reload user info before this screen closes.
                    toastMsg(edit_subment, jsonObject.optString("msg"));
                    if (code == 1) {
                        sendBroadcast(new Intent(Action.ACTIONG_UP_USER_INFO));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
