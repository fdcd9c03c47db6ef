/*
 * Shows a paged grid of courses filtered by a category chosen in a left drawer menu. setOthers
 * requests the menu, and its callback builds the menu adapter and calls refreshLeftMenuList. That
 * method marks the entry matching the application tag and calls getVideoList. Pull down, the title
 * image and reappearing after the tag changed all reset page to 1 and reload, while pull up raises
 * page and appends. page, list and videoList are shared by the callbacks, and setListener and
 * setOthers use views that initView must look up first.
 */
package com.pridatec.liveeducation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.activity.HomedetailsActivity;
import com.pridatec.liveeducation.adatper.LeftMenuAdapter;
import com.pridatec.liveeducation.adatper.VideoListAdaatper;
import com.pridatec.liveeducation.app.MyAppliction;
import com.pridatec.liveeducation.basic.BaseFragment;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.bean.LeftMenuBean;
import com.pridatec.liveeducation.bean.VideoListBean;
import com.pridatec.liveeducation.bean.VideoLiveBean;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.JsonPraise;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 更多课程界面
 */
public class MoreVideoFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Root of the inflated layout; initView finds every child view in it, so onCreateView has to
     * run before initView.
     */
    private View view;
    private PullToRefreshGridView gridView;//读取更多课程
    private TextView mTextview;
    private ImageView mImage;
    private TextView options;//显示当前选项
    private List<VideoLiveBean> listbena;
    private MyAppliction myAppliction;
    private VideoListAdaatper adaatper;
    private DrawerLayout drawerLayout;
    private int drawbj = 0;
    ListView leftMenuList;//左侧菜单列表
    List<LeftMenuBean> list;//左侧列表数据对象
    List<VideoListBean> videoList;//右侧视频列表
    LeftMenuAdapter adapter;//左侧列表适配器
    /**
     * The request sends page together with listRows 10, so page n asks for items 10(n-1)+1 to 10n.
     */
    int page = 1;//当前获取的页码,触底后默认为翻到下一页

    public MoreVideoFragment() {
        listbena = new ArrayList<>();

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_zbwdkc, null);


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initView() {
        gridView = findView(R.id.pull, view);
        mTextview = findView(R.id.include_text, view);
        mImage = findView(R.id.include_image, view);
        options = findView(R.id.include_options, view);
        leftMenuList = findView(R.id.left_menu_list, view);
        // The layout root is the DrawerLayout that holds the left menu.
        drawerLayout = findView(R.id.fragment_morevideo, view);
        // Through getTag and setTag, the application object carries the selected category id,
        // which outlives this fragment's fields.
        myAppliction = (MyAppliction) getActivity().getApplication();
    }

    @Override
    public void setListener() {
        // BOTH turns on pull down and pull up, which arrive in onPullDownToRefresh and
        // onPullUpToRefresh.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnItemClickListener(this);
        gridView.setFilterTouchEvents(true);
        gridView.setOnRefreshListener(this);
        mImage.setOnClickListener(this);
        // The grid and the menu share this listener, and onItemClick tells them apart by the
        // parent view.
        leftMenuList.setOnItemClickListener(this);
    }

    @Override
    public void setOthers() {
        mImage.setImageResource(R.mipmap.more);
        mTextview.setText("更多课程");
        // Shown until refreshLeftMenuList replaces it with the name of the selected entry.
        options.setText("当前选项:字母故事");
        getLeftMenuData();//获取侧滑栏中的数据
    }

    /**
     * Copy of the application tag taken when the fragment is hidden, compared again when it is
     * shown.
     */
    int tag;

    /**
     * 左侧菜单回调改变布局中的显示数据
     */
    private void refreshLeftMenuList() {
        // Until the left menu data has arrived and is non-empty, it only ends a pull. It marks the
        // entry whose id equals the application tag and loads its videos. If no entry matches, it
        // marks the first entry and loads all types.
        if (list != null && list.size() > 0) {
            for (LeftMenuBean leftMenuBean : list) {
                if (leftMenuBean.id == myAppliction.getTag()) {
                    leftMenuBean.isSelect = true;
                } else {
                    leftMenuBean.isSelect = false;
                }
            }
            boolean isSelect = false; //表示当前有列表没有选中，或者不存在此项
            // Every entry marked by the first loop starts its own load, so two entries with the
            // same id would each send a request.
            for (LeftMenuBean leftMenuBean : list) {
                if (leftMenuBean.isSelect) {
                    options.setText("当前选项:" + leftMenuBean.mingcheng);
                    getVideoList(leftMenuBean.id);
                    isSelect = true;
                }
            }
            if (isSelect == false) {
                list.get(0).isSelect = true;
                // -1 is not positive, so getVideoList leaves out the type parameter and the server
                // gets no category filter.
                getVideoList(-1); //默认全部类型更新
                options.setText("当前选项:" + list.get(0).mingcheng);
            }
            // adapter is set in the same callback as list, so it exists whenever list is
            // non-empty.
            adapter.notifyDataSetChanged();
        } else {
            gridView.onRefreshComplete();// 没有菜单就不取课程,拉动也要结束
        }
    }

    /**
     * 点击左侧列表之后，修改布局里的选中项，并且刷新视图；
     * 点击视频列表则打开课程详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == leftMenuList) {
            // With page back at 1, the response replaces the grid's data rather than appending to
            // it.
            page = 1;
            for (LeftMenuBean leftMenuBean : list) {
                leftMenuBean.isSelect = false;
            }
            list.get(position).isSelect = true;
            adapter.notifyDataSetChanged();
            // Stored so that refreshLeftMenuList and onHiddenChanged select this category on later
            // reloads.
            myAppliction.setTag(list.get(position).id); //相当于通信
            options.setText("当前选项:" + list.get(position).mingcheng);
            drawerLayout.closeDrawers(); //关闭菜单
            getVideoList(list.get(position).id);
        } else {
            Intent intent = new Intent(getActivity(), HomedetailsActivity.class);
            // position indexes videoList, the list the grid adapter was built from.
            intent.putExtra("classId", videoList.get(position).getId());
            intent.putExtra("type","1");
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        // Reloads page 1 of the selected category; if the menu has not arrived yet, it only ends
        // the pull.
        refreshLeftMenuList(); //从头开始加载
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before reloading, once a first page is there. With page above 1 the response
        // is appended to videoList, so page 3 adds the next 10 items after the first 20.
        if (videoList != null) {
            page++;
        }
        refreshLeftMenuList(); //加载下一页数据
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_image:
                // Reloads from the first page and then opens or closes the drawer.
                page = 1;
                refreshLeftMenuList();
                showDrawelayout();
                break;
            default:
                break;
        }
    }

    /**
     * 当布局中侧滑栏图标被点击抽屉布局完成侧滑栏的切换
     */
    private void showDrawelayout() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) //true表示当前Fragment不可见,false表示当前Fragment可见
        {
            // Records the current category so that a change made elsewhere while hidden can be
            // detected when shown again.
            tag = myAppliction.getTag();
            drawerLayout.closeDrawers();
        } else {
            if (myAppliction.getTag() != tag) {   //表示隐藏期间类型被修改过,重新显示时刷新当前的类型数据
                page = 1;
                refreshLeftMenuList();  //回调刷新当前数据
            }
        }
    }

    /**
     * 获取当前侧滑栏的开关状态，打开时将其关闭
     */
    public boolean getDrawerState() {
        // Returns true only when an open drawer was just closed; otherwise it returns false and
        // changes nothing.
        boolean isOpen = false;
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
            isOpen = true;
        }
        return isOpen;
    }

    /**
     * 根据用户登录获取左侧菜单list
     */
    public void getLeftMenuData() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(getContext()));
        HttpUtil.sendPost(this, params, Constants.URL_HOME_LEFTMENU, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                // Only code 1 fills the menu. On any other code list stays null, so later
                // refreshes only end the pull.
                if (code == 1) {
                    try {
                        Type type = new TypeToken<List<LeftMenuBean>>() {
                        }.getType();
                        list = JsonPraise.optListData(responseInfo.result, type, "data");
                        // A new adapter is built for every successful menu response.
                        adapter = new LeftMenuAdapter(list, getContext());
                        leftMenuList.setAdapter(adapter);
                        // The first course load happens here, once the menu is known.
                        refreshLeftMenuList(); //请求成功一次
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 根据左侧菜单点击列表获取右侧视频具体列表
     */
    public void getVideoList(int id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(getContext()));
        // Only positive ids are sent as type; for example, id 5 sends "5", while -1 or 0 sends no
        // filter.
        if (id > 0) {
            params.addBodyParameter("type", id + "");
        }
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("listRows", "10");
        HttpUtil.sendPost(this, params, Constants.URL_VIDEO_LIST, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                try {
                    if (code == 1) {
                        // page is read when the response arrives, not when the request was sent.
                        if (page == 1) {
                            Type type = new TypeToken<List<VideoListBean>>() {
                            }.getType();
                            videoList = JsonPraise.optListData(responseInfo.result, type, "data");
                            adaatper = new VideoListAdaatper(videoList, getContext());
                            gridView.setAdapter(adaatper);
                        } else {
                            Type type = new TypeToken<List<VideoListBean>>() {
                            }.getType();
                            // Appends the next page to the list the adapter already wraps, so
                            // notifying shows the added items.
                            videoList.addAll(JsonPraise.optListData(responseInfo.result, type, "data"));
                            adaatper.notifyDataSetChanged(); //刷新数据
                        }
                    } else if (page > 1) {
                        page--;// 这一页没取到,下次上拉再取它
                    }
                } catch (Exception e) {
                    // Parse failures are only logged, and the grid keeps its previous data.
                    e.printStackTrace();
                }
                // Ends the pull indicator, whatever the answer.
                gridView.onRefreshComplete();
            }
        });
    }
}
