package com.pridatec.liveeducation.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.basic.BaseFragment;
import com.pridatec.liveeducation.bean.Action;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.bean.JPushBean;
import com.pridatec.liveeducation.bean.VideoDetailsBean;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 跟读录音: a push with status "1" starts recording, the button stops it and uploads the file.
 */
public class RecordingFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView recording_text;
    private Button recording_button;
    private MediaRecorder recorder;
    private File file;
    Receiver receiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recording, null);
        return view;
    }

    @Override
    public void initView() {
        recording_text = findView(R.id.recording_text, view);
        recording_button = findView(R.id.recording_button, view);
    }

    @Override
    public void setListener() {
        recording_button.setOnClickListener(this);
    }

    @Override
    public void setOthers() {
        showWaiting();
        registerBroadCast();//注册广播
    }

    private void showWaiting() {
        recording_text.setText("等待老师开始跟读");
        recording_button.setEnabled(false);
    }

    /**
     * 开始录音, 正在录音时忽略
     */
    public void startRecord() {
        if (recorder != null) {
            return;
        }
        try {
            file = new File(getContext().getFilesDir(), "recording.amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recording_text.setText("正在录音...");
            recording_button.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            toastMsg(view, "录音启动失败");
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onClick(View v) {
        releaseRecorder();
        showWaiting();
        upload();
    }

    /**
     * 上传录音, id为当前播放的课时, 没有则为课程id
     */
    public void upload() {
        String id = getActivity().getIntent().getStringExtra("videoId");
        if (TextUtils.isEmpty(id)) {
            VideoDetailsBean bean = (VideoDetailsBean) getActivity().getIntent().getSerializableExtra("vdBean");
            id = bean == null ? "" : bean.getId();
        }
        showLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(getContext()));
        params.addBodyParameter("id", id);
        params.addBodyParameter("yinpin", readBase64(file));
        HttpUtil.sendPost(this, params, Constants.URL_UPLOAD_RECORD, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                try {
                    toastMsg(view, new JSONObject(responseInfo.result).optString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 文件内容转Base64, 文件不存在时返回""
     */
    private String readBase64(File f) {
        try {
            byte[] data = new byte[(int) f.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(f));
            in.readFully(data);
            in.close();
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Action.ACTIONG_RECORDING);
        receiver = new Receiver();
        getContext().registerReceiver(receiver, intentFilter);
    }

    /**
     * 推送状态为"1"时开始录音
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            JPushBean jPushBean = (JPushBean) intent.getSerializableExtra("bean");
            if (jPushBean != null && "1".equals(jPushBean.getStatus())) {
                startRecord();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(receiver);
        releaseRecorder();
    }
}
