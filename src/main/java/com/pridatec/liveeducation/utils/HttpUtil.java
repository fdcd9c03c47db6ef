/*
 * Sends form POST requests through xUtils on behalf of an activity or a fragment, checking
 * connectivity first and showing a long toast instead of sending when offline. On success, the
 * host's loading indicator is dismissed and the body is logged. The body is then parsed as a JSON
 * object, and its integer "sta" field is handed to the listener together with the response. On
 * transport failure, the indicator is dismissed and the message is logged, with no listener call.
 * The two sendPost overloads differ only in where the context and dismissLoading come from.
 */
package com.pridatec.liveeducation.utils;

import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pridatec.liveeducation.basic.BaseActivity;
import com.pridatec.liveeducation.basic.BaseFragment;
import com.pridatec.liveeducation.dialog.PromptDialog;

import org.json.JSONObject;

public class HttpUtil {
    private static final String TAG = "HttpUtils";
    private static PromptDialog promptDialog;

    /**
     * 传统post请求
     *
     * @param params   请求参数
     * @param address  地址
     * @param callbackListener 回调
     */
    public static void sendPost(final BaseActivity activity, RequestParams params, final String address, final HttpCallbackListener callbackListener) {
        if (Utils.isNetWorkConnected(activity)) {//判断网络是否可用

            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, address, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Dismissed before parsing, so the loading indicator closes even when the body
                    // turns out not to be JSON.
                    activity.dismissLoading();
                    Log.e(TAG, "==result:" + responseInfo.result);
                    // A body that is not a JSON object throws here, and the listener is skipped;
                    // exceptions thrown by the listener itself are also caught and only printed.
                    try {
                        // optInt yields 0 when "sta" is absent or not numeric, so a missing code
                        // reaches the listener as 0.
                        int code = new JSONObject(responseInfo.result).optInt("sta");
                        if (callbackListener != null) {
                            callbackListener.httpCallBack(responseInfo, code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Failures never reach callbackListener, so callers learn of them only through
                    // the dismissed indicator and the log.
                    activity.dismissLoading();
                    Log.e(TAG, "==error:" + msg);
                }
            });
        } else {
            // No request is sent and callbackListener is not called.
            Toast.makeText(activity, "网络不可用，请检查网络连接......", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 传统post请求
     *
     * @param params   请求参数
     * @param address  地址
     * @param callbackListener 回调
     */
    public static void sendPost(final BaseFragment activity, RequestParams params, final String address, final HttpCallbackListener callbackListener) {
        // Same flow as the activity overload, but the context for the connectivity check and the
        // toast comes from the fragment.
        if (Utils.isNetWorkConnected(activity.getContext())) {//判断网络是否可用

            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, address, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    activity.dismissLoading();
                    Log.e(TAG, "==result:" + responseInfo.result);
                    try {
                        int code= new JSONObject(responseInfo.result).optInt("sta");
                        if (callbackListener != null) {
                            callbackListener.httpCallBack(responseInfo, code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    activity.dismissLoading();
                    Log.e(TAG, "==error:" + msg);
                }
            });
        } else {
            Toast.makeText(activity.getContext(), "网络不可用，请检查网络连接......", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Invoked only after a successful transport whose body parsed as a JSON object; code is the
     * parsed "sta" value, or 0 when it is missing.
     */
    public interface HttpCallbackListener {
        public void httpCallBack(ResponseInfo<String> responseInfo, int code);

    }
}
