/*
 * Shows a pull-to-refresh grid of videos the user has already watched, loaded from the server ten
 * per page. The page field drives paging: pulling down resets it to 1, and a page 1 reply replaces
 * the list and the adapter. Pulling up advances the page, and later pages append to the same list.
 * Tapping an item opens HomedetailsActivity for that entry's kid.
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
import com.pridatec.liveeducation.bean.VideoListBean;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.JsonPraise;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;

import java.util.List;

public class YetSeeActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshGridView gridView;
    /**
     * Created by a successful page 1 reply and appended to afterwards; it stays null until such a
     * reply arrives.
     */
    private List<VideoListBean> list;
    private VideoListAdaatper adaatper;
    private ImageView mImage;
    private TextView mTextview;
    @Override
    public void initView() {
        setContentView(R.layout.activity_zbwdkc);
gridView= findView(R.id.pull);
        mTextview= findView(R.id.include_text);
        mImage= findView(R.id.include_image);
    }
    /**
     * Next page to request, counted from 1.
     */
    int page=1;
    public void getSeenVideo() {
        showLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(this));
        // Each request sends the page number and a fixed size of 10.
        params.addBodyParameter("page", page+"");
        params.addBodyParameter("listRows", "10");
        HttpUtil.sendPost(this, params, Constants.URL_SEEN_VIDEO, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                try {
                    // Callback code 1 is handled as a success. Any other code adds no data.
                    if (code==1) {
                        // Page 1 builds a new list and adapter, replacing any earlier data, which
                        // is what a pull-down refresh needs.
                        if (page==1) {
                            list = JsonPraise.optListData(responseInfo.result, new TypeToken<List<VideoListBean>>() {}.getType(), "data");
                            adaatper = new VideoListAdaatper(list, YetSeeActivity.this);
                            gridView.setAdapter(adaatper);
                        }else{

                            list.addAll(JsonPraise.optListData(responseInfo.result, new TypeToken<List<VideoListBean>>() {}.getType(), "data"));
                            adaatper.notifyDataSetChanged();
                        }

                    } else if (page > 1) {
                        page--;// 这一页没取到,下次上拉再取它
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs after success, after failure and after a caught exception alike, so the
                // pull indicator always stops.
                gridView.onRefreshComplete();
            }
        });
    }
    @Override
    public void setListener() {
        gridView.setOnItemClickListener(this);
        gridView.setOnRefreshListener(this);
        // BOTH enables pulling down to refresh and pulling up to load the next page.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setFilterTouchEvents(true);
        mImage.setOnClickListener(this);

    }

    @Override
    public void setOthers() {
        mTextview.setText("已看视频");
        mImage.setImageResource(R.mipmap.back);
        getSeenVideo();
    }

    @Override
    public void addActivity() {
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.include_image:
                finish();
                break;

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(this, HomedetailsActivity.class);
        // Passes the tapped entry's kid as classId, with type "1".
        intent.putExtra("classId",list.get(position).getKid());
        intent.putExtra("type","1");
        startActivity(intent);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page=1;
        getSeenVideo();


    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Before any page 1 success the list is null, so a pull up retries page 1 instead of
        // jumping to 2. After a success, page goes from 1 to 2. If page 2 then fails, the callback
        // steps back to 1, so the next pull asks for page 2 again.
        if (list != null) {// 还没有第一页时先取第一页
            page++;
        }
        getSeenVideo();

    }
}
