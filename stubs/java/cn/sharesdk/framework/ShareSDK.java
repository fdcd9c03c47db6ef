// Stand-in for the ShareSDK framework, which can't be had here: nothing to set up, shares go to Android's own share sheet (see OnekeyShare).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
