/*
 * Plays a lesson's live stream from the VideoDetailsBean passed in the intent, switches between
 * two fragments below the player, and reports activity to the server. A handler reposts a runnable
 * that sends an attendance record every 10 seconds until onDestroy removes it. Pushed images
 * arrive through a broadcast receiver and join photoList, a queue whose head is the picture on
 * screen. animCallBack loads the head into zbxq_head and beginAnim picks an animation from its way
 * value. When that animation ends, showNextPhoto drops the head and starts the next entry.
 */
package com.pridatec.liveeducation.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.app.AppManager;
import com.pridatec.liveeducation.basic.BaseActivity;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.bean.Action;
import com.pridatec.liveeducation.bean.JPushBean;
import com.pridatec.liveeducation.bean.VideoDetailsBean;
import com.pridatec.liveeducation.bean.VideoDetailsImageBean;
import com.pridatec.liveeducation.fragment.RecordingFragment;
import com.pridatec.liveeducation.fragment.VideoFragment;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.PermissionsUtils;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;
import com.pridatec.liveeducation.widget.CircleTransform;
import com.pridatec.liveeducation.widget.NEMediaController;
import com.pridatec.liveeducation.widget.NEVideoView;
import com.netease.neliveplayer.NELivePlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoDetailsActivity extends BaseActivity implements View.OnClickListener {
    ImageView include_image;
    private TextView mtitle1, mtitle2;
    private TextView mTextview1, mTextview2;

    private RecordingFragment fragment1;
    private VideoFragment fragment2;

    private NEVideoView mVideoView;
    VideoDetailsBean bean;
    private NEMediaController mediaController;
    ProgressBar zbxq_progressbar;
    ImageView zbxq_stop, zbxq_head;
    View zbxq_center_rl;
    View zbxq_menu_lin;
    Animation animation;
    /**
     * Queue of images to show. Index 0 is the entry currently loading or animating, and a new
     * chain is started only when an add makes the size exactly 1.
     */
    List<VideoDetailsImageBean> photoList = new ArrayList<VideoDetailsImageBean>();
    Receiver receiver;
    /**
     * Passed to setPauseInBackground in initVideo. It stays false in this class, so pausing is
     * left to onPause and onResume.
     */
    private boolean pauseInBackgroud = false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_zbxq);

        mTextview1 = findView(R.id.zbxq_text1);
        mTextview2 = findView(R.id.zbxq_text2);
        mtitle1 = findView(R.id.zbxq_title1);
        mtitle2 = findView(R.id.zbxq_title2);
        include_image = findView(R.id.include_image);
        mVideoView = findView(R.id.video_view);
        zbxq_stop = findView(R.id.zbxq_stop);
        zbxq_center_rl = findView(R.id.zbxq_center_rl);
        zbxq_menu_lin = findView(R.id.zbxq_menu_lin);
        zbxq_head = findView(R.id.zbxq_head);
        zbxq_progressbar = findView(R.id.zbxq_progressbar);

        mediaController = new NEMediaController(this);
        // Read before classDoRead below, which dereferences it. changeTag(1) and the runnable also
        // read it later.
        bean = (VideoDetailsBean) getIntent().getSerializableExtra("vdBean");
        initAnimation();
        classDoRead();
    }

    @Override
    public void setListener() {
        mTextview1.setOnClickListener(this);
        mTextview2.setOnClickListener(this);
        zbxq_stop.setOnClickListener(this);
        include_image.setOnClickListener(this);

        // Opens on the first fragment; because fragment1 is still null here, changeTag creates and
        // adds it.
        changeTag(0);
    }

    @Override
    public void setOthers() {
        //视频地址
        if (bean != null) {
            videoId = getIntent().getStringExtra("videoId");
            if (bean.getLaliudizhi_content() != null) {
                // The player is set up only when bean holds a laliudizhi_content path; otherwise
                // no player call is made and only the toast appears.
                initVideo(bean.getLaliudizhi_content());
            } else {
                toastMsg(zbxq_menu_lin, "请在课程目录里选择课程");
            }
        }
        //目录显示
        if (bean.getHourlist() != null && bean.getHourlist().size() > 0) {
            zbxq_menu_lin.setVisibility(View.VISIBLE);
        } else {
            zbxq_menu_lin.setVisibility(View.GONE);
        }
        // A delay of 0 runs the first attendance post on the next pass of the message loop; after
        // that the runnable reposts itself every 10000 ms.
        handler.postDelayed(runnable, 0);
        // Registers the receiver that onDestroy later unregisters.
        registerBroadcast();
        permissions();
    }

    public void permissions() {              //android6.0权限申请
        PermissionsUtils.verifyStoragePermissions(this);
        PermissionsUtils.recordPermissions(this);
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
            case R.id.zbxq_text1:
                itemSelect(0);
                changeTag(0);
                break;
            case R.id.zbxq_text2:
                itemSelect(1);
                changeTag(1);
                break;
            case R.id.zbxq_stop:
                // Each click queues one entry whose way is the current counter and then raises the
                // counter. Clicks 1 to 4 give ways 1 to 4, which select the four animations in
                // beginAnim. Click 5 onward gives ways that fall to the default branch and are
                // skipped.
                photoList.add(new VideoDetailsImageBean("http://s14.sinaimg.cn/mw690/005APVsyzy6MFOsVFfv5d&690", way));
                way++;
                // Size 1 means the queue was empty, so no chain is running and one must be
                // started. With more entries, the running chain reaches the new one through
                // showNextPhoto.
                if (photoList.size() == 1) {
                    animCallBack();
                }
                break;
        }
    }

    /**
     * Starts at 1 and only grows; nothing resets it between clicks.
     */
    int way = 1;

    /**
     * //项目的多条目的点击选择效果
     */
    private void itemSelect(int x) {
        // Values 0 and 1 match the two tabs: the chosen tab's text turns green, the other turns
        // black, and only the chosen tab's title view stays visible. Any other value changes
        // nothing.
        switch (x) {
            case 0:
                mTextview1.setTextColor(getResources().getColor(R.color.green_14d112));
                mTextview2.setTextColor(Color.BLACK);
                mtitle1.setVisibility(View.VISIBLE);
                mtitle2.setVisibility(View.GONE);
                break;
            case 1:
                mTextview2.setTextColor(getResources().getColor(R.color.green_14d112));
                mTextview1.setTextColor(Color.BLACK);
                mtitle2.setVisibility(View.VISIBLE);
                mtitle1.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 用于Fragment的切换
     *
     * @param position
     */
    private void changeTag(int position) {
        // Each call hides every existing fragment first, then either adds the chosen one on first
        // use or shows the kept instance. At most one fragment is visible and none is recreated.
        // commitAllowingStateLoss lets the switch go through even after state has been saved.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragment(ft);
        switch (position) {
            case 0:
                if (fragment1 == null) {
                    fragment1 = new RecordingFragment();
                    ft.add(R.id.zbxq_framelayout, fragment1, "local1").commitAllowingStateLoss();
                } else {
                    ft.show(fragment1).commitAllowingStateLoss();
                }
                break;
            case 1:
                if (fragment2 == null) {
                    fragment2 = new VideoFragment();
                    Bundle bundle = new Bundle();
                    // The hour list is handed over once, when fragment2 is first created; later
                    // changes to bean do not reach it.
                    bundle.putSerializable("bean", bean.getHourlist());
                    fragment2.setArguments(bundle);
                    ft.add(R.id.zbxq_framelayout, fragment2, "industy1").commitAllowingStateLoss();
                } else {
                    ft.show(fragment2).commitAllowingStateLoss();
                }
                break;

        }
    }

    /**
     * 用于隐藏Fragment(隐藏所有)
     *
     * @param ft
     */
    private void hideFragment(FragmentTransaction ft) {
        // The null checks cover fragments that changeTag has not created yet.
        if (fragment1 != null) {
            ft.hide(fragment1);
        }
        if (fragment2 != null) {
            ft.hide(fragment2);
        }
    }

    @Override
    protected void onPause() {
        // Playback pauses whenever the activity leaves the foreground; onResume restarts it only
        // if the view reports itself paused.
        mVideoView.pause();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        try {
            // Failures while releasing the player or removing the callbacks are printed rather
            // than thrown.
            mVideoView.release_resource();
            handler.removeCallbacks(runnable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Pairs with registerBroadcast, called from setOthers.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (mVideoView.isPaused()) {// onPause 暂停了播放,回到前台时继续
            mVideoView.start();
        }
        super.onResume();
    }


    public void initVideo(String path) {
        mVideoView.setBufferStrategy(1);//0:直播低延迟； 1：点播抗抖动
        mVideoView.setMediaType("livestream");// videoondemand(点播), livestream(直播)
        mVideoView.setPauseInBackground(pauseInBackgroud);
        mVideoView.setHardwareDecoder(false);

        mVideoView.setVideoPath(path);
        // The buffering indicator is zbxq_progressbar, the same bar that the info and error
        // listeners show and hide.
        mVideoView.setBufferingIndicator(zbxq_progressbar);

        mVideoView.setOnSeekCompleteListener(new NELivePlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(NELivePlayer neLivePlayer) {
            }
        });
        mVideoView.setOnInfoListener(new NELivePlayer.OnInfoListener() {
            @Override
            public boolean onInfo(NELivePlayer neLivePlayer, int what, int extra) {
                // Returning true marks the info as handled. Codes other than 701 and 702 leave the
                // bar as it is.
                switch (what) {
                    case 701://缓冲开始
                        zbxq_progressbar.setVisibility(View.VISIBLE);
                        break;
                    case 702://缓冲结束
                        zbxq_progressbar.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
            @Override
            public void onCompletion(NELivePlayer neLivePlayer) {
            }
        });
        mVideoView.setOnBufferingUpdateListener(new NELivePlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(NELivePlayer neLivePlayer, int i) {
            }
        });
        mVideoView.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer neLivePlayer) {
            }
        });
        mVideoView.setOnErrorListener(new NELivePlayer.OnErrorListener() {
            @Override
            public boolean onError(NELivePlayer neLivePlayer, int i, int i1) {
                // On any error the bar is hidden so it does not keep spinning, a toast reports the
                // failure, and true marks the error as handled.
                zbxq_progressbar.setVisibility(View.GONE);
                toastMsg(mVideoView, "视频加载失败");
                return true;
            }
        });
        mVideoView.requestFocus();
        // All listeners are attached before start, so buffering and error events from the first
        // load reach them.
        mVideoView.start();


    }

    public void initAnimation() {
        animation = AnimationUtils.loadAnimation(this, R.anim.video_details_mobile_icon_left_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                zbxq_center_rl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                zbxq_center_rl.setVisibility(View.GONE);
                photoList.remove(0);
                if (photoList.size() > 0) {
                    Glide.with(VideoDetailsActivity.this).load(photoList.get(0)).transform(new CircleTransform(VideoDetailsActivity.this)).into(new GlideDrawableImageViewTarget(zbxq_head) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            zbxq_center_rl.startAnimation(VideoDetailsActivity.this.animation);
                            super.onResourceReady(resource, animation);
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 推流接口,点名记录
     */
    public void recordLiveInfo() {
        // The user name falls back to an empty string when none is stored.
        String name = SharedPreferencesUtils.getString(getApplicationContext(), Constants.USERNAME, "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(this));
        // The channel id sent is bean's tuiliudizhi value. bean must be non-null here, which the
        // runnable checks before calling.
        params.addBodyParameter("pindao_id", bean.getTuiliudizhi());
        params.addBodyParameter("userName", name);


        // Only the reply's msg field is logged. A parse failure is printed, and the next post
        // still happens because the runnable reposts regardless.
        HttpUtil.sendPost(this, params, Constants.URL_RECORD_LIVE_INFO, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                try {
                    JSONObject oj = new JSONObject(responseInfo.result);
                    Log.w(TAG, "httpCallBack: " + oj.optString("msg"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void classDoRead() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(this));
        // A non-null, non-empty fid sends type 2, while a null or empty fid sends type 1; for
        // example, fid "" gives type 1. The reply is ignored.
        if (bean.getFid() != null && !"".equals(bean.getFid())) {
            Log.w(TAG, "classDoRead: 课程");
            params.addBodyParameter("type", "2");
        } else {
            Log.w(TAG, "classDoRead: 课时");
            params.addBodyParameter("type", "1");
        }
        params.addBodyParameter("id", bean.getId());
        HttpUtil.sendPost(this, params, Constants.URL_CLASS_DO_READ, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
            }
        });
    }


    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Action.ACTIONG_RECORDING);
        receiver = new Receiver();
        registerReceiver(receiver, intentFilter);
    }

    String videoId;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        //每10秒执行一次
        @Override
        public void run() {
            // The null check stops recordLiveInfo from reading a missing bean. The repost below
            // runs either way, so polling continues.
            if (bean != null) {
                recordLiveInfo();
            }
            // Reposting at the end of each run leaves a 10000 ms gap between runs; removeCallbacks
            // in onDestroy ends the chain.
            handler.postDelayed(VideoDetailsActivity.this.runnable, 10000);
        }
    };

    /**
     * Chains three animations on zbxq_center_rl: slide in, sleep, then slide out. Only the end of
     * the slide-out calls showNextPhoto, so the next queued image waits for all three steps.
     */
    public void leftAnim() {
        final Animation animationbegin = AnimationUtils.loadAnimation(this, R.anim.video_details_mobile_icon_left_in);
        final Animation animationout = AnimationUtils.loadAnimation(this, R.anim.video_details_mobile_icon_left_out);
        final Animation animationsleep = AnimationUtils.loadAnimation(this, R.anim.video_details_mobile_icon_sleep);
        zbxq_center_rl.startAnimation(animationbegin);
        animationbegin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                zbxq_center_rl.startAnimation(animationsleep);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationsleep.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                zbxq_center_rl.startAnimation(animationout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showNextPhoto();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * time is in seconds and is converted to milliseconds; for example, time 5 gives 5000 ms. The
     * end of the animation advances the queue.
     */
    public void showAnim(int time, int anim) {
        Animation animationslow = AnimationUtils.loadAnimation(this, anim);
        animationslow.setDuration(time * 1000);
        zbxq_center_rl.startAnimation(animationslow);
        animationslow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showNextPhoto();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Maps a queued entry's way to its animation: 1 runs the three-step slide, 2 and 3 run the
     * bottom animation for 10 and 5 seconds, and 4 runs the sleep animation for 8 seconds.
     */
    public void beginAnim(int x) {
        switch (x) {
            case 1:
                leftAnim();
                break;
            case 2:
                showAnim(10, R.anim.video_details_mobile_icon_bottom);
                break;
            case 3:
                showAnim(5, R.anim.video_details_mobile_icon_bottom);
                break;
            case 4:
                showAnim(8, R.anim.video_details_mobile_icon_sleep);
                break;
            default:// 没有这种动画: 换下一张,后面的图片照常显示
                showNextPhoto();
                break;
        }
    }

    // 当前图片放完: 去掉它, 还有图片就放下一张
    private void showNextPhoto() {
        // The size check keeps remove(0) from running on an empty list.
        if (photoList.size() > 0) {
            photoList.remove(0);
        }
        if (photoList.size() > 0) {
            animCallBack();
        }
    }

    /**
     * Requires a non-empty photoList, since get(0) is read both here and when the image is ready.
     * The way is taken from whichever entry is at the head when loading finishes.
     */
    public void animCallBack() {
        Glide.with(this).load(photoList.get(0).getUrl()).into(new GlideDrawableImageViewTarget(zbxq_head) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                // The animation starts only after the image has been set, so the picture shown
                // matches the animation that runs.
                beginAnim(photoList.get(0).getWay());
            }
        });
    }

    /**
     * Handles the recording action. Only push beans with status "2" are queued, and the push type
     * becomes the way that picks the animation.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            JPushBean jPushBean = (JPushBean) intent.getSerializableExtra("bean");
            if ("2".equals(jPushBean.getStatus())) {
                photoList.add(new VideoDetailsImageBean(jPushBean.getImage(), jPushBean.getType()));
                // Same rule as the click path: a chain is started only when the queue was empty
                // before this add.
                if (photoList.size() == 1) {
                    animCallBack();
                }
            }
        }
    }

}
