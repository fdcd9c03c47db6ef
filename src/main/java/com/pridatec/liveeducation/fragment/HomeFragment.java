/*
 * Home screen with a left drawer menu of categories and up to three radio buttons for the chosen
 * category's entries. setOthers fetches the menu; refreshLeftMenuList marks the entry matching the
 * application's stored tag, or else the first one, and calls getHomeInfo, which fills data and the
 * buttons and shows the first entry's background image. Picking a menu row stores its id in the
 * application and reloads, and the main button opens HomedetailsActivity with the checked entry's
 * id. list, adapter and data stay null until their network replies arrive.
 */
package com.pridatec.liveeducation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.activity.HomedetailsActivity;
import com.pridatec.liveeducation.adatper.LeftMenuAdapter;
import com.pridatec.liveeducation.app.MyAppliction;
import com.pridatec.liveeducation.basic.BaseFragment;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.bean.HomeInfoBean;
import com.pridatec.liveeducation.bean.LeftMenuBean;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.JsonPraise;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private View view;

    private ImageView imageView;
    private DrawerLayout drawerLayout;
    private TextView options;
    private Button mbutton;
    private int drawbj = 0;
    /**
     * Entries from the last non-empty home-info reply; null before the first one, and cleared
     * rather than replaced when a reply has no entries.
     */
    List<HomeInfoBean> data;
    private MyAppliction myAppliction;
    private ImageView homeBg;

    RadioButton shouye_rb1, shouye_rb2, shouye_rb3;
    ListView leftMenuList;
    List<LeftMenuBean> list;
    LeftMenuAdapter adapter;
    /**
     * Id of the selected menu entry as text, empty until the menu loads; used only in the log
     * message.
     */
    String classId = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the layout's own root params are ignored; the view is kept so initView
        // can look up its children.
        view = inflater.inflate(R.layout.fragment_shouye, null);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private TextView title;

    /**
     * Must run before setListener and setOthers, which use the views it finds.
     */
    @Override
    public void initView() {
        mbutton = findView(R.id.shouye_button, view);
        title = findView(R.id.include_text, view);
        imageView = findView(R.id.include_image, view);
        drawerLayout = findView(R.id.fragment_shouye, view);
        options = findView(R.id.include_options, view);
        leftMenuList = findView(R.id.left_menu_list, view);
        // The application object carries the selected menu id across reloads through getTag and
        // setTag.
        myAppliction = (MyAppliction) getActivity().getApplication();
        homeBg = findView(R.id.home_bg, view);
        shouye_rb1 = findView(R.id.shouye_rb1, view);
        shouye_rb2 = findView(R.id.shouye_rb2, view);
        shouye_rb3 = findView(R.id.shouye_rb3, view);
    }

    @Override
    public void setListener() {

        imageView.setOnClickListener(this);
        mbutton.setOnClickListener(this);
        shouye_rb1.setOnClickListener(this);
        shouye_rb2.setOnClickListener(this);
        shouye_rb3.setOnClickListener(this);
        leftMenuList.setOnItemClickListener(this);

    }

    @Override
    public void setOthers() {
        title.setText("从零开始学英语");
        imageView.setImageResource(R.mipmap.more);
        showLoading();
        RequestParams params = new RequestParams();
        // Each request sends the stored access token as a body parameter.
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(getContext()));
        HttpUtil.sendPost(this, params, Constants.URL_HOME_LEFTMENU, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> info, int code) {
                // Only code 1 builds the menu. On any other value or a parse error, list stays
                // null, and refreshLeftMenuList and the drawer do nothing.
                if (code == 1) {
                    try {
                        list = JsonPraise.optListData(info.result, new TypeToken<List<LeftMenuBean>>() {
                        }.getType(), "data");
                        // The adapter is built only here, so it stays null until the menu loads.
                        adapter = new LeftMenuAdapter(list, getContext());
                        leftMenuList.setAdapter(adapter);
                        refreshLeftMenuList();
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    /**
     * Posts the menu id as c_id, e.g. 7 becomes "7", then fills data and the three radio buttons
     * from a code-1 reply; other codes leave the screen unchanged and any exception is swallowed.
     */
    public void getHomeInfo(int i) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("c_id", i + "");
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(getContext()));

        HttpUtil.sendPost(this, params, Constants.URL_HOME_INFO, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> info, int code) {
                try {
                    if (code == 1) {
                        // Checks the raw text of data: an empty array "[]" has length 2 and takes
                        // the branch that hides all buttons.
                        if (new JSONObject(info.result).optString("data").length() > 3) {
                            data = JsonPraise.optListData(info.result,
                                    new TypeToken<List<HomeInfoBean>>() {
                                    }.getType(), "data");
                            ImageLoader.getInstance().displayImage(data.get(0).pindao_image, homeBg, MyAppliction.mMemmoryOptions);
                            int size = data.size();
                            // Checking the first button makes the details button send the first
                            // entry's id unless another button is picked.
                            shouye_rb1.setChecked(true);
                            // Size 1 shows one button, size 2 shows two, and three or more show
                            // three, so entries past the third are never offered.
                            switch (size) {
                                case 1:
                                    shouye_rb1.setText(data.get(0).zhanshi_time + data.get(0).shangxiawu);
                                    shouye_rb1.setVisibility(View.VISIBLE);
                                    shouye_rb2.setVisibility(View.GONE);
                                    shouye_rb3.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    shouye_rb1.setText(data.get(0).zhanshi_time + data.get(0).shangxiawu);
                                    shouye_rb2.setText(data.get(1).zhanshi_time + data.get(1).shangxiawu);
                                    shouye_rb1.setVisibility(View.VISIBLE);
                                    shouye_rb2.setVisibility(View.VISIBLE);
                                    shouye_rb3.setVisibility(View.GONE);
                                    break;
                                default:
                                    shouye_rb1.setText(data.get(0).zhanshi_time + data.get(0).shangxiawu);
                                    shouye_rb2.setText(data.get(1).zhanshi_time + data.get(1).shangxiawu);
                                    shouye_rb3.setText(data.get(2).zhanshi_time + data.get(2).shangxiawu);
                                    shouye_rb1.setVisibility(View.VISIBLE);
                                    shouye_rb2.setVisibility(View.VISIBLE);
                                    shouye_rb3.setVisibility(View.VISIBLE);
                                    break;
                            }
                        } else {
                            // Clearing data makes the details button show its no-course message
                            // instead of starting the activity.
                            if (data != null) {
                                data.clear();
                            }
                            shouye_rb1.setVisibility(View.GONE);
                            shouye_rb2.setVisibility(View.GONE);
                            shouye_rb3.setVisibility(View.GONE);

                        }
                    }

                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Marks the entry whose id equals the application tag, then loads home info for each marked
     * entry; with no match, e.g. tag -1 and ids 3, 5, 8, it marks the first and loads id 3 without
     * storing it in the tag. Every call with a non-empty list sends a new request.
     */
    private void refreshLeftMenuList() {
        if (list != null && list.size() > 0) {
            for (LeftMenuBean b : list) {
                if (b.id == myAppliction.getTag()) {
                    b.isSelect = true;
                } else {
                    b.isSelect = false;
                }
            }
            boolean flag = false;
            for (LeftMenuBean b : list) {
                if (b.isSelect) {
                    classId = "" + b.id;
                    options.setText("当前选项:" + b.mingcheng);
                    getHomeInfo(b.id);
                    flag = true;
                }
            }
            //当app第一次被打开时，确保数据是正常的（给默认值让其显示数据）
            if(!flag){
                classId = "" + list.get(0).id;
                list.get(0).isSelect = true;
                getHomeInfo(list.get(0).id);
                options.setText("当前选项:" + list.get(0).mingcheng);
            }
            // Redraws the rows so the highlight matches isSelect.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_image:
                // Opening or closing the drawer through this icon also reloads home info via
                // refreshLeftMenuList.
                refreshLeftMenuList();
                showDrawelayout();
                break;
            case R.id.shouye_rb1:
                // Each radio button shows the background image of the entry at its own index.
                ImageLoader.getInstance().displayImage(data.get(0).pindao_image, homeBg, MyAppliction.mMemmoryOptions);
                break;
            case R.id.shouye_rb2:
                ImageLoader.getInstance().displayImage(data.get(1).pindao_image, homeBg, MyAppliction.mMemmoryOptions);
                break;
            case R.id.shouye_rb3:
                ImageLoader.getInstance().displayImage(data.get(2).pindao_image, homeBg, MyAppliction.mMemmoryOptions);
                break;
            case R.id.shouye_button:
                // With tag -1 the log falls back to classId.
                if(myAppliction.getTag() == -1){
                    Log.w(TAG,"pay: "+classId);// 默认选中的第一项,菜单没取到时为空
                }else{
                    Log.w(TAG,"pay: "+myAppliction.getTag());
                }


                if ( null!=data  &&  data.size() > 0) {

                    Intent intent = new Intent(getContext(), HomedetailsActivity.class);
                    // The type extra is always "2"; classId is the id of the checked radio
                    // button's entry, and if none is checked no classId extra is added.
                    intent.putExtra("type", "2");
                    if (shouye_rb1.isChecked()) {
                        intent.putExtra("classId", data.get(0).id);
                    } else if (shouye_rb2.isChecked()) {
                        intent.putExtra("classId", data.get(1).id);
                    } else if (shouye_rb3.isChecked()) {
                        intent.putExtra("classId", data.get(2).id);
                    }
                    getContext().startActivity(intent);
                } else {
                    toastMsg(view, "没有可选课程");
                }
                break;
        }
    }

    /**
     * Closes the left drawer when it is open, otherwise opens it.
     */
    private void showDrawelayout() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding closes the drawer; showing again re-marks the stored selection and reloads home
        // info.
        if (hidden)
            drawerLayout.closeDrawers();
        else
            refreshLeftMenuList();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every mark first so exactly one row ends up highlighted.
        for (LeftMenuBean b : list) {
            b.isSelect = false;
        }
        list.get(position).isSelect = true;
        adapter.notifyDataSetChanged();
        // Stores the id in the application so later refreshes keep this entry selected.
        myAppliction.setTag(list.get(position).id);
        options.setText("当前选项:" + list.get(position).mingcheng);
        drawerLayout.closeDrawers();
        getHomeInfo(list.get(position).id);
    }

    public boolean getDrawerState() {
        // Closes the drawer as a side effect when it is open, and returns true only in that case.
        boolean isOpen=false;
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
            isOpen=true;
        }
        return isOpen;
    }

}
