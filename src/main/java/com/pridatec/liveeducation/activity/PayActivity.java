/*
 * Collects the payment method for a course purchase and starts either an Alipay or a WeChat
 * payment. The purchase details (type, classId, price, num, and kid when type is "2") come from
 * the launching Intent. Both payment paths post them with the access token to a server order
 * endpoint. For Alipay, the "data" string in the reply goes to PayTask on a background thread, and
 * the result map is sent to mHandler for a status toast. For WeChat, the fields of the "data"
 * object fill a PayReq sent through the registered IWXAPI. The two checkboxes are kept mutually
 * exclusive.
 */
package com.pridatec.liveeducation.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.app.AppManager;
import com.pridatec.liveeducation.basic.BaseActivity;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class PayActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private ImageView mImge;
    private TextView textView;
    private TextView zhifu_type;
    private TextView zhifu_price;
    Button zhifu_pay;
    CheckBox alipay_check, wechat_check;
    /**
     * kid stays "" unless type is "2", so both order requests always carry a kid parameter.
     */
    String type, classId, price, kid = "", num;
    IWXAPI api;

    @Override
    public void initView() {
        setContentView(R.layout.activity_zhifu);
        mImge = findView(R.id.include_image);
        zhifu_pay = findView(R.id.zhifu_pay);
        textView = findView(R.id.include_text);
        zhifu_type = findView(R.id.zhifu_type);
        zhifu_price = findView(R.id.zhifu_price);
        alipay_check = findView(R.id.alipay_pay_check);
        wechat_check = findView(R.id.wechat_pay_check);
        // The app id is registered once here, so getWXPay can later send through the same api
        // instance.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(Constants.APP_ID_WX);

        type = getIntent().getStringExtra("type");
        classId = getIntent().getStringExtra("classId");
        price = getIntent().getStringExtra("price");
        num = getIntent().getStringExtra("num");
        if ("2".equals(type)) {
            kid = getIntent().getStringExtra("kid");
        }
    }

    @Override
    public void setListener() {

        // Alipay is preselected before the listeners are attached, so this call does not reach
        // onCheckedChanged.
        alipay_check.setChecked(true);
        alipay_check.setOnCheckedChangeListener(this);
        wechat_check.setOnCheckedChangeListener(this);
        mImge.setImageResource(R.mipmap.back);
        mImge.setOnClickListener(this);
        zhifu_pay.setOnClickListener(this);
        if ("1".equals(type)) {
            zhifu_type.setText("全套课程");
        } else {
            zhifu_type.setText("按课时购买");
        }
        zhifu_price.setText("￥" + price);
    }

    @Override
    public void setOthers() {
        textView.setText("支付");
    }

    @Override
    public void addActivity() {
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_image:
                finish();
                break;
            case R.id.zhifu_pay:
                // price arrives from the Intent as text; e.g. "0" or "-5" parse to values not
                // above 0 and produce the amount message instead of a payment.
                Double prices = Double.parseDouble(price);
                if (prices > 0) {
                    // The checkboxes are tested in order, and with neither checked the user is
                    // prompted to pick one.
                    if (alipay_check.isChecked()) {
                        pay();
                    } else if (wechat_check.isChecked()) {
                        //微信支付
                        getWXPay();
                    } else {
                        toastMsg(mImge, "请选择一种支付方式");
                    }
                } else {
                    toastMsg(mImge, "金额不能小于0元");
                }
                break;
        }
    }

    //支付宝支付
    public void pay() {
        showLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(PayActivity.this));
        params.addBodyParameter("id", classId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("price", price);
        params.addBodyParameter("num", num);
        params.addBodyParameter("kid", kid);
        // The callback ignores the response code and passes the "data" string to alipay, or an
        // empty string if the key is missing.
        HttpUtil.sendPost(PayActivity.this, params, Constants.URL_PAY_CLASS, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    alipay(object.optString("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //微信支付
    public void getWXPay() {
        showLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(PayActivity.this));
        params.addBodyParameter("id", classId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("price", price);
        params.addBodyParameter("num", num);
        params.addBodyParameter("kid", kid);
        HttpUtil.sendPost(PayActivity.this, params, Constants.URL_PAY_CLASS_WX, new HttpUtil.HttpCallbackListener() {
            @Override
            public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // "data" is itself parsed as a JSON object; each PayReq field is read by its
                    // lowercase key, and optString turns a missing key into an empty string.
                    JSONObject objects = new JSONObject(object.optString("data"));
                    PayReq request = new PayReq();
                    request.appId = objects.optString("appid");
                    request.partnerId = objects.optString("partnerid");
                    request.prepayId = objects.optString("prepayid");
                    request.packageValue = objects.optString("package");
                    request.nonceStr = objects.optString("noncestr");
                    request.timeStamp = objects.optString("timestamp");
                    request.sign = objects.optString("sign");
                    // The payment outcome of this request is not handled anywhere in this class.
                    api.sendReq(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created on the main thread, so handleMessage runs there and may show toasts and call finish;
     * msg.obj must be the result map from payV2.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String code = (String) ((Map) msg.obj).get("resultStatus");
            // "9000" shows the success toast and closes the screen, "6001" is reported as a
            // cancel, and every other status is reported as a failure.
            if ("9000".equals(code)) {
                toastMsg(mImge, "支付成功");
                finish();
            } else if ("6001".equals(code)) {
                toastMsg(mImge, "取消了支付");
            } else {
                toastMsg(mImge, "支付失败");
            }
        }
    };

    public void alipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the payment flow returns, which is why this runs on a new
                // thread rather than the UI thread.
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.alipay_pay_check:
                // Only the newly checked box clears the other one; the callback that follows for
                // the cleared box has isChecked false and does nothing, so there is no loop.
                if (isChecked) {
                    wechat_check.setChecked(false);
                }
                break;
            case R.id.wechat_pay_check:
                if (isChecked) {
                    alipay_check.setChecked(false);
                }
                break;
        }
    }
}
