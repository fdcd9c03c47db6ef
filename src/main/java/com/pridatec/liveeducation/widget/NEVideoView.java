package com.pridatec.liveeducation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import com.netease.neliveplayer.NELivePlayer;

/**
 * 直播播放视图：持有一个 NELivePlayer，setVideoPath 时新建并准备播放器，
 * 准备好后按需开始播放；准备期间显示缓冲提示，准备好或出错时隐藏。
 */
public class NEVideoView extends SurfaceView {
    private NELivePlayer mPlayer;
    private View mBufferingIndicator;
    private boolean mPreparing, mPrepared, mStartWhenPrepared, mPaused;

    private NELivePlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private NELivePlayer.OnInfoListener mOnInfoListener;
    private NELivePlayer.OnCompletionListener mOnCompletionListener;
    private NELivePlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private NELivePlayer.OnPreparedListener mOnPreparedListener;
    private NELivePlayer.OnErrorListener mOnErrorListener;

    public NEVideoView(Context context) {
        super(context);
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 缓冲策略、媒体类型、后台暂停和硬件解码: 播放器不解码, 这些设置不起作用
    public void setBufferStrategy(int bufferStrategy) {
    }

    public void setMediaType(String mediaType) {
    }

    public void setPauseInBackground(boolean pauseInBackground) {
    }

    public void setHardwareDecoder(boolean hardwareDecoder) {
    }

    /** 释放旧播放器，为新地址新建播放器并异步准备 */
    public void setVideoPath(String path) {
        release_resource();
        mPlayer = new NELivePlayer();
        mPlayer.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
            @Override
            public void onPrepared(NELivePlayer mp) {
                mPreparing = false;
                mPrepared = true;
                updateBufferingIndicator();
                if (mStartWhenPrepared) {
                    mp.start();
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
        mPlayer.setOnErrorListener(new NELivePlayer.OnErrorListener() {
            @Override
            public boolean onError(NELivePlayer mp, int what, int extra) {
                mPreparing = false;
                updateBufferingIndicator();
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            }
        });
        mPlayer.setOnInfoListener(mOnInfoListener);
        mPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mPlayer.setOnCompletionListener(mOnCompletionListener);
        mPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mPlayer.setDataSource(path);
        mPreparing = true;
        updateBufferingIndicator();
        mPlayer.prepareAsync();
    }

    public void setBufferingIndicator(View bufferingIndicator) {
        mBufferingIndicator = bufferingIndicator;
        updateBufferingIndicator();
    }

    private void updateBufferingIndicator() {
        if (mBufferingIndicator != null) {
            mBufferingIndicator.setVisibility(mPreparing ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnSeekCompleteListener(NELivePlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
        if (mPlayer != null) mPlayer.setOnSeekCompleteListener(l);
    }

    public void setOnInfoListener(NELivePlayer.OnInfoListener l) {
        mOnInfoListener = l;
        if (mPlayer != null) mPlayer.setOnInfoListener(l);
    }

    public void setOnCompletionListener(NELivePlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
        if (mPlayer != null) mPlayer.setOnCompletionListener(l);
    }

    public void setOnBufferingUpdateListener(NELivePlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
        if (mPlayer != null) mPlayer.setOnBufferingUpdateListener(l);
    }

    public void setOnPreparedListener(NELivePlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnErrorListener(NELivePlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    /** 准备好则立即播放，否则准备好后播放 */
    public void start() {
        mPaused = false;
        mStartWhenPrepared = true;
        if (mPlayer != null && mPrepared) {
            mPlayer.start();
        }
    }

    public void pause() {
        mPaused = true;
        mStartWhenPrepared = false;
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void release_resource() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPreparing = false;
        mPrepared = false;
        updateBufferingIndicator();
    }
}
