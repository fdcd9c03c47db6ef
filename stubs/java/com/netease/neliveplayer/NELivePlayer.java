// Stand-in for the NetEase live player SDK, which can't be had here: no decoding; prepareAsync only checks that an http(s) stream answers 2xx.
package com.netease.neliveplayer;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

public class NELivePlayer {
    private static final int BUFFERING_START = 701, BUFFERING_END = 702;

    public interface OnSeekCompleteListener {
        void onSeekComplete(NELivePlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(NELivePlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(NELivePlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(NELivePlayer mp, int percent);
    }

    public interface OnPreparedListener {
        void onPrepared(NELivePlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(NELivePlayer mp, int what, int extra);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private String path;
    private boolean prepared, playing, released;
    private OnInfoListener onInfoListener;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;

    public void setDataSource(String path) {
        this.path = path;
    }

    /** On the main thread: info 701, then prepared and info 702, or error (-1, 0) when the path can't be opened. */
    public void prepareAsync() {
        final String source = path;
        post(new Runnable() {
            @Override
            public void run() {
                if (onInfoListener != null) onInfoListener.onInfo(NELivePlayer.this, BUFFERING_START, 0);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = opens(source);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            if (onErrorListener != null) onErrorListener.onError(NELivePlayer.this, -1, 0);
                            return;
                        }
                        prepared = true;
                        if (onPreparedListener != null) onPreparedListener.onPrepared(NELivePlayer.this);
                        if (onInfoListener != null && !released) onInfoListener.onInfo(NELivePlayer.this, BUFFERING_END, 0);
                    }
                });
            }
        }, "neliveplayer-open").start();
    }

    private static boolean opens(String source) {
        if (source == null || !source.matches("(?i)https?://.+")) return false;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(source).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            try {
                int code = c.getResponseCode();
                return code >= 200 && code <= 299;
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** Reports nothing once released. */
    private void post(final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!released) r.run();
            }
        });
    }

    /** Plays once prepared; before that it does nothing. */
    public void start() {
        playing = prepared && !released;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        released = true;
        playing = false;
    }

    /** Never called: this stand-in neither seeks nor decodes, so it has no seek, completion or buffering progress to report. */
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    /** Never called (see setOnSeekCompleteListener). */
    public void setOnCompletionListener(OnCompletionListener l) {
    }

    /** Never called (see setOnSeekCompleteListener). */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }
}
