package com.pridatec.liveeducation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.activity.VideoDetailsActivity;
import com.pridatec.liveeducation.adatper.VideoListAdaatper;
import com.pridatec.liveeducation.basic.BaseFragment;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.bean.VideoDetailsBean;
import com.pridatec.liveeducation.bean.VideoListBean;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.JsonPraise;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录: lists the course's lessons; a tap loads the lesson and plays it in the host activity.
 */
public class VideoFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View view;
    private ListView listView;
    private List<VideoListBean> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_video, null);
        return view;
    }

    @Override
    public void initView() {
        listView = findView(R.id.video_list, view);
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void setOthers() {
        list = getArguments() == null ? null : (List<VideoListBean>) getArguments().getSerializable("bean");
        if (list == null) {
            list = new ArrayList<>();
        }
        listView.setAdapter(new VideoListAdaatper(list, getContext()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        getClassDetails(list.get(position).getId());
    }

    /**
     * 获取课时详情, 已购买(有拉流地址)则播放, 否则提示服务器返回的信息
     */
    public void getClassDetails(final String id) {
        showLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(getContext()));
        params.addBodyParameter("id", id);
        HttpUtil.sendPost(this, params, Constants.URL_CLASS_DETAILS, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                try {
                    if (code == 1) {
                        VideoDetailsBean bean = JsonPraise.optObjData(responseInfo.result, VideoDetailsBean.class, "data");
                        if (bean != null && !TextUtils.isEmpty(bean.getLaliudizhi_content())) {
                            getActivity().getIntent().putExtra("videoId", id);//当前播放的课时
                            ((VideoDetailsActivity) getActivity()).initVideo(bean.getLaliudizhi_content());
                            return;
                        }
                    }
                    toastMsg(view, new JSONObject(responseInfo.result).optString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
