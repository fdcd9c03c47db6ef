/*
 * Lists the user's recordings grouped under parent entries, plays one at a time and shares a
 * chosen set. getData posts the access token and builds the grouped list from "data" and the share
 * text from "fenxiang". It then installs an adapter whose callback toggles playback through the
 * single shared mediaPlayer. A tap while something plays stops it; otherwise the tapped child's
 * url starts. refreshRecord clears the isPlay marker on every child before one is set again. The
 * share icon toggles selection checkboxes and the send button, which joins the checked ids and
 * opens the share dialog.
 */
package com.pridatec.liveeducation.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.adatper.MyrecordAdatper;
import com.pridatec.liveeducation.adatper.RecordingInterface;
import com.pridatec.liveeducation.app.AppManager;
import com.pridatec.liveeducation.basic.BaseActivity;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.bean.MyRecordingABean;
import com.pridatec.liveeducation.bean.MyrecordingBean;
import com.pridatec.liveeducation.bean.ShareBean;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.JsonPraise;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;
import com.pridatec.liveeducation.widght.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyRecordActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView listView;
    private ImageView imageView;
    private MyrecordAdatper adatper;
    private TextView title;
    /**
     * Parent entries, each holding its child recordings via getFubiaoti; null until the first load
     * is parsed, which is why the click handlers check it.
     */
    List<MyRecordingABean> list;
    private Button comment;
    private ImageView shareButton;
    private List<MyrecordingBean> listbena = new ArrayList<>();
    /**
     * Title, text and picture for sharing, parsed from the "fenxiang" part of the response; the
     * send button shares only when this is non-null.
     */
    ShareBean bean;
    /**
     * At most one player exists at a time; null means nothing is playing, and beginRecord uses
     * that to choose between stopping and starting.
     */
    MediaPlayer mediaPlayer;

    @Override
    public void initView() {
        setContentView(R.layout.activity_luyin);
        comment = findView(R.id.luyin_comment);
        title = findView(R.id.include_text);
        imageView = findView(R.id.include_image);
        shareButton = findView(R.id.include_share);
        listView = findView(R.id.luyin_listview);
    }

    @Override
    public void setListener() {
        // Only pull-down refresh is enabled, which matches onLoadMore doing nothing.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        imageView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        comment.setOnClickListener(this);
    }

    @Override
    public void setOthers() {
        shareButton.setImageResource(R.mipmap.share_img);
        imageView.setImageResource(R.mipmap.back);
        title.setText("我的录音");
        getData();
    }

    public void getData() {
        showLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(this));
        HttpUtil.sendPost(this, params, Constants.URL_GET_MY_RECOEDING, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                try {
                    // Each refresh replaces both list and adapter, so checkbox, selection and play
                    // flags on the old items are lost.
                    list = JsonPraise.optListData(responseInfo.result, new TypeToken<List<MyRecordingABean>>() {
                    }.getType(), "data");
                    bean = JsonPraise.optObjData(responseInfo.result, ShareBean.class, "fenxiang");
                    // In the callback, Fposition indexes the parent entry and position indexes the
                    // child within it.
                    adatper = new MyrecordAdatper(list, MyRecordActivity.this, new RecordingInterface() {
                        @Override
                        public void beginRecord(int Fposition, int position) {
                            // A tap on any recording while one is playing only stops playback, so
                            // starting a different one takes a second tap.
                            if(mediaPlayer != null){
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                                refreshRecord();// 停止后去掉播放标记
                            }else{
                                String url = list.get(Fposition).getFubiaoti().get(position).getLuyindizhi();
                                // MediaPlayer.create prepares the source synchronously and returns
                                // null when it cannot, which the next check handles.
                                mediaPlayer = MediaPlayer.create(MyRecordActivity.this, Uri.parse(url));
                                if (mediaPlayer == null) {// 录音地址打不开
                                    toastMsg(listView, "录音无法播放");
                                    return;
                                }
                                mediaPlayer.setLooping(false);
                                mediaPlayer.start();
                                // Clearing every flag first keeps at most one item marked as
                                // playing before the tapped child is marked.
                                refreshRecord();
                                list.get(Fposition).getFubiaoti().get(position).isPlay = true;
                                adatper.notifyDataSetChanged();
                                // On natural end the listener clears the markers and releases the
                                // player, and nulling the field makes the next tap take the start
                                // branch.
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        refreshRecord();
                                        mp.release();// 放完即释放,下次点击重新播放
                                        mediaPlayer = null;
                                    }
                                });
                            }
                        }
                    });
                    listView.setAdapter(adatper);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after both success and a caught parse error, so the pull header always
                // closes.
                listView.stopRefresh();
            }
        });
    }

    /**
     * Walks every child of every parent to clear isPlay, then redraws; it needs list and adatper
     * to be set, which getData does before any playback can begin.
     */
    public void refreshRecord(){
        for (MyRecordingABean str:list) {
            for (MyRecordingABean.FubiaotiBean strd : str.getFubiaoti()){
                strd.isPlay = false;
            }
        }
        adatper.notifyDataSetChanged();
    }

    @Override
    public void addActivity() {
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_image:
                finish();
                break;
            case R.id.include_share:
                if (list == null) {// 录音还没有取到
                    break;
                }
                // Checkbox visibility and the send button are toggled together, so they show and
                // hide as a pair.
                showCheckbox();
                if (comment.getVisibility() == View.GONE) {
                    comment.setVisibility(View.VISIBLE);
                } else {
                    comment.setVisibility(View.GONE);
                }
                break;
            case R.id.luyin_comment:
                if (list == null) {// 刷新没有取到录音
                    break;
                }
                // Builds a comma-separated id list; e.g. checked ids 5 and 9 give "5,9,", and the
                // trailing comma is then removed to leave "5,9".
                StringBuffer sb = new StringBuffer();
                for (MyRecordingABean myRecordingABean : list) {
                    for (MyRecordingABean.FubiaotiBean fubiaotiBean : myRecordingABean.getFubiaoti()) {
                        if (fubiaotiBean.isclick) {
                            sb.append(fubiaotiBean.getId() + ",");
                        }
                    }
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    // If the server sent no share text, the click does nothing even when
                    // recordings are selected.
                    if (bean != null) {
                        shareRecording(sb.toString());
                    }
                } else {
                    toastMsg(listView, "请选择要分享的录音");
                }
                break;
        }
    }

    public void showCheckbox() {
        for (MyRecordingABean myRecordingABean : list) {
            for (MyRecordingABean.FubiaotiBean fubiaotiBean : myRecordingABean.getFubiaoti()) {
                // Each flag is flipped rather than set, so the same call both shows and hides the
                // checkboxes.
                fubiaotiBean.showcheckbox = !fubiaotiBean.showcheckbox;
            }
        }
        adatper.notifyDataSetChanged();
    }


    /**
     * Needs bean to be non-null; the joined id string is appended to the share address used for
     * the title link, page link and site link.
     */
    public void shareRecording(String id) {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(bean.getTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(Constants.URL_SHARE_RECORDING + id);
        // text是分享文本
        oks.setText(bean.getWenben());
        //分享网络图片
        oks.setImageUrl(bean.getPic());
        oks.setUrl(Constants.URL_SHARE_RECORDING + id);
        oks.setComment(bean.getWenben());
        // site是分享此内容的网站名称
        oks.setSite(bean.getTitle());
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(Constants.URL_SHARE_RECORDING + id);

        // 启动分享GUI
        oks.show(this);
    }


    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases a player that is still running when the activity is destroyed, so
        // playback does not outlive the screen.
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
