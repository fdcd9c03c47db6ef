/*
 * Shows the signed-in user's courses in a pull-to-refresh grid and pages through a server list ten
 * items at a time. getMyVideo posts the stored access token and the current page. On page 1 its
 * callback replaces the list and adapter; on later pages it appends to the shared list. If a later
 * page fails, the counter steps back. Pull-down resets the page to 1, and pull-up advances it once
 * a first page exists. Tapping a type "1" item fetches its details and opens VideoDetailsActivity,
 * while type "2" opens HomedetailsActivity directly.
 */
package com.pridatec.liveeducation.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.adatper.VideoListAdaatper;
import com.pridatec.liveeducation.app.AppManager;
import com.pridatec.liveeducation.basic.BaseActivity;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.bean.VideoDetailsBean;
import com.pridatec.liveeducation.bean.VideoListBean;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.JsonPraise;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;

import java.util.List;

public class MyCourseActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    private View view;
    private TextView mTextview;
    private ImageView mImage;
    private PullToRefreshGridView gridView;

    private VideoListAdaatper adaatper;
    /**
     * Read by both the HTTP callback and onItemClick; it stays null until a page 1 response is
     * parsed, and pull-up checks that to decide whether to advance the page.
     */
    List<VideoListBean> list;
    /**
     * 1-based page to request next; e.g. after pages 1 and 2 are loaded it is 2, pull-up makes it
     * 3, and if that request returns a code other than 1 the callback sets it back to 2.
     */
    int page = 1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_zbwdkc);
        gridView = findView(R.id.pull);
        view = findView(R.id.zbwd_include);
        mTextview = findView(R.id.include_text);
        mImage = findView(R.id.include_image);
    }

    public void getMyVideo() {
        showLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(MyCourseActivity.this));
        params.addBodyParameter("page", page + "");
        // The page size is fixed at ten rows, so each pull-up asks for the next ten.
        params.addBodyParameter("listRows", "10");
        HttpUtil.sendPost(MyCourseActivity.this, params,
                Constants.URL_MY_VIDEO,
                new HttpUtil.HttpCallbackListener() {

                    @Override
                    public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                        try {
                            // Only code 1 updates the data; any other code leaves list and adapter
                            // as they were.
                            if (code == 1) {
                                // A first page builds a new adapter over a fresh list and drops
                                // any pages loaded before, so pull-down refresh shows only the
                                // newest data.
                                if (page == 1) {
                                    list = JsonPraise.optListData(responseInfo.result, new TypeToken<List<VideoListBean>>() {
                                    }.getType(), "data");
                                    adaatper = new VideoListAdaatper(list, MyCourseActivity.this);
                                    gridView.setAdapter(adaatper);
                                } else {
                                    List<VideoListBean> list1 = JsonPraise.optListData(responseInfo.result, new TypeToken<List<VideoListBean>>() {
                                    }.getType(), "data");
                                    // Appending to the same list object the adapter holds lets
                                    // notifyDataSetChanged show the new rows below the old ones.
                                    list.addAll(list1);
                                    adaatper.notifyDataSetChanged();
                                }
                            } else if (page > 1) {
                                page--;// 这一页没取到,下次上拉再取它
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after success, failure and parse errors alike, so the grid's
                        // refresh indicator always stops.
                        gridView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void setListener() {
        gridView.setOnItemClickListener(this);
        gridView.setOnRefreshListener(this);
        gridView.setFilterTouchEvents(true);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which requests the next
        // page.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setAdapter(adaatper);
        mImage.setOnClickListener(this);
    }

    @Override
    public void setOthers() {
        mTextview.setText("我的课程");
        mImage.setImageResource(R.mipmap.back);
        getMyVideo();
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
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item type picks the target: "1" needs a detail request first, and "2" navigates at
        // once, passing the kid as classId along with type "2".
        if ("1".equals(list.get(position).getType())) {
            getVideoDetails(list.get(position).getKid());
        }
        if ("2".equals(list.get(position).getType())) {
            startActivity(new Intent(this, HomedetailsActivity.class)
                    .putExtra("classId", list.get(position).getKid()).putExtra("type", "2"));
        }

    }

    //获取视频详情
    public void getVideoDetails(String classId) {
        // The callback does not check the response code; it parses the "data" object into a
        // VideoDetailsBean and passes that as the "vdBean" extra.
        showLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(this));
        params.addBodyParameter("id", classId);
        HttpUtil.sendPost(this, params, Constants.URL_VIDEO_DETAILS, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                try {
                    Intent intent = new Intent(MyCourseActivity.this, VideoDetailsActivity.class);
                    intent.putExtra("vdBean", JsonPraise.optObjData(responseInfo.result, VideoDetailsBean.class, "data"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes the callback replace the list instead of appending to it.
        page = 1;
        getMyVideo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (list != null) {// 还没有第一页时先取第一页
            page = page + 1;
        }
        getMyVideo();
    }
}
