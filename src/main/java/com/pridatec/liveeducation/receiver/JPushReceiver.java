package com.pridatec.liveeducation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.pridatec.liveeducation.bean.Action;
import com.pridatec.liveeducation.bean.JPushBean;

import cn.jpush.android.api.JPushInterface;

/**
 * 自定义推送消息转为本应用的跟读广播
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            try {
                JPushBean bean = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), JPushBean.class);
                if (bean != null) {
                    Intent broadcast = new Intent(Action.ACTIONG_RECORDING);
                    broadcast.putExtra("bean", bean);
                    context.sendBroadcast(broadcast);
                }
            } catch (Exception e) {
                e.printStackTrace();//消息格式不对时忽略
            }
        }
    }
}
