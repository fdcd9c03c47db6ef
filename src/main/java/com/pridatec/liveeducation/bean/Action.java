/*
 * Action-name strings, each formed at class initialization by appending a suffix to TAG.
 */
package com.pridatec.liveeducation.bean;

public class Action {
	public static String TAG = "com.pridatec.";
	public static String ACTIONG_UP_USER_INFO = TAG+"upUserInfo";
    public static String ACTIONG_RECORDING = TAG+"beginRecording";
}
