// Stand-in for the JPush SDK, which can't be had here: no push service; a custom message reaches the app as the ACTION_MESSAGE_RECEIVED broadcast, sent by whoever plays the push service (e.g. a test).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** The text of a custom message. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    /** Answers through the callback on the main thread: code 0, the alias, no tags. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, null);
            }
        });
    }
}
