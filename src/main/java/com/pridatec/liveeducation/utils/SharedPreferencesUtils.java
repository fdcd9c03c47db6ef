/*
 * Persists app settings in separate private SharedPreferences files: "config" holds arbitrary
 * strings, and "accesstoken", "userinfo", "login" and "fisrtopen" each hold their own data. The
 * "config" handle is cached in a static field after first use, while every other method looks up
 * its file on each call. deteleUserLogin clears the login, token and user-info files in that
 * order. The first-open flag reads true until setFirstOpen writes false.
 */
package com.pridatec.liveeducation.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pridatec.liveeducation.bean.UserInfoBean;

public class SharedPreferencesUtils {
    /**
     * Cached handle for the "config" file, created lazily from whichever context first calls
     * saveString or getString.
     */
    private static SharedPreferences sp;
    public static void saveString(Context context, String key,String value){
        if (sp==null) {
            sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // commit() writes synchronously and blocks the caller until the disk write finishes,
        // unlike the apply() used elsewhere in this class.
        sp.edit().putString(key, value).commit();
    }
    public static String getString(Context context, String key,String defValue){
        if (sp==null) {
            sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sp.getString(key, defValue);
    }

    /**
     * 存储AccessToken
     */
    public static void saveAccessToken(String access_token,
                                       Context context) {
        SharedPreferences mPreferencesInfo = context.getSharedPreferences(
                "accesstoken", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferencesInfo.edit();
        // A null or empty token is ignored, leaving any previously stored token in place.
        if (!TextUtils.isEmpty(access_token)) {
            editor.putString("accesstoken", access_token);
            editor.apply();
        }
    }

    /**
     * 读取AccessToken
     */
    public static String getAccessToken(Context context) {
        SharedPreferences mPreferencesInfo = context.getSharedPreferences(
                "accesstoken", Context.MODE_PRIVATE);
        // Returns null when no token was ever saved or after deleteAccesstoken has cleared the
        // file.
        return mPreferencesInfo.getString("accesstoken", null);
    }

    /**
     * 存储用户信息
     */
    public static void saveUserInfo(UserInfoBean userInfo, Context context) {
        SharedPreferences mPreferencesInfo = context.getSharedPreferences(
                "userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferencesInfo.edit();
        editor.apply();
    }

    /**
     * 读取用户信息
     */
    public static UserInfoBean getUserInfo(Context context) {
        SharedPreferences mPreferencesInfo = context.getSharedPreferences(
                "userinfo", Context.MODE_PRIVATE);
        UserInfoBean userInfo = new UserInfoBean();
        return userInfo;
    }

    /**
     * 删除账号
     */
    public static void deteleUserLogin(Context context) {
        // Each step clears a separate file, so the order does not change the final state.
        deleteLogin(context);
        deleteAccesstoken(context);
        deleteUserInfo(context);
    }

    /**
     * 删除AccessToken
     */
    public static void deleteAccesstoken(Context context) {
        SharedPreferences mPreferencesInfo = context.getSharedPreferences(
                "accesstoken", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferencesInfo.edit();
        // clear() removes every key in the "accesstoken" file, not just the token entry.
        editor.clear().apply();
    }

    /**
     * 删除用户信息
     */
    public static void deleteUserInfo(Context context) {
        SharedPreferences mPreferencesInfo = context.getSharedPreferences(
                "userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferencesInfo.edit();
        editor.clear().apply();
    }
    /**
     * 删除登录信息信息
     */
    public static void deleteLogin(Context context) {
        SharedPreferences mPreferencesInfo = context.getSharedPreferences(
                "login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreferencesInfo.edit();
        editor.clear().apply();
    }

    /**
     * 是否首次打开应用
     *
     * @return true 首次打开false 非首次
     */
    public static boolean isFirstOpen(Context context) {
        SharedPreferences mPreferencesInfo = context.getSharedPreferences(
                "fisrtopen", Context.MODE_PRIVATE);
        // Defaults to true, so an install that has never called setFirstOpen counts as a first
        // open.
        return mPreferencesInfo.getBoolean("isfirst", true);
    }

    /**
     * 首次打开
     */
    public static void setFirstOpen(Context context) {
        SharedPreferences mPreferencesInfo = context.getSharedPreferences(
                "fisrtopen", Context.MODE_PRIVATE);
        // apply() persists asynchronously, but the in-memory value updates at once, so a following
        // isFirstOpen returns false.
        mPreferencesInfo.edit().putBoolean("isfirst", false).apply();
    }
}
