/*
 * Sends a POST through xUtils and hands the raw, unparsed body to an InternetCallBack along with
 * the caller's type tag, so one callback can tell several requests apart. Failures are only
 * logged, and the callback is never invoked for them. No connectivity check or loading indicator
 * is involved.
 */
package com.pridatec.liveeducation.utils;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pridatec.liveeducation.port.InternetCallBack;

public class InternetInterface {
	
	public static void request(String url, RequestParams params, final int type, final InternetCallBack internetCallBack) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,url,params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String arg1) {
				Log.e("qyh", "result===" + error.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Any exception thrown from the callback is caught and printed, so it does not
				// propagate into the xUtils callback.
				try {
					if (internetCallBack != null) {
						internetCallBack.onGetting(responseInfo.result, type);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
   }

}
