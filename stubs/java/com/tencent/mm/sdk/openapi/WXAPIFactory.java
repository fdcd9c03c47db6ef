// Stand-in for the WeChat SDK's API factory, which can't be had here: WeChat is not there, so requests are kept, not sent, and nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    /** For tests to read: the id last given to registerApp of any IWXAPI. */
    public static volatile String registeredAppId;
    /** For tests to read: the last request handed to sendReq of any IWXAPI. */
    public static volatile BaseReq lastRequest;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            /** Stores the id; answers false, as WeChat is not there. */
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return false;
            }

            /** Keeps the request; answers false: nothing is sent or paid. */
            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return false;
            }
        };
    }
}
