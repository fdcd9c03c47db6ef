/*
 * Shows the detail page for one video or course and sends the user either to a purchase-choice
 * dialog or to the video detail screen. The "classId" and "type" intent extras read in initView
 * decide which of two POST endpoints fills the shared bean field. Both endpoints fill the same
 * views and differ only in the unit suffix on the price label. onClick acts only once a response
 * has set bean. The dialog's confirm handler then opens PayActivity or ChooseClassActivity,
 * passing bean.getId() for videos and bean.getFid() otherwise.
 */
package com.pridatec.liveeducation.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.app.AppManager;
import com.pridatec.liveeducation.app.MyAppliction;
import com.pridatec.liveeducation.basic.BaseActivity;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.bean.VideoDetailsBean;
import com.pridatec.liveeducation.dialog.BuyDetailsDialog;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.JsonPraise;
import com.pridatec.liveeducation.utils.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomedetailsActivity extends BaseActivity {

	private Button mButton;
	private TextView title;
	private ImageView back;
	/**
	 * Null until a details response is parsed, so taps on the buy button do nothing before then;
	 * each refetch replaces it.
	 */
	VideoDetailsBean bean;
	private TextView courseDetailed;//介绍
	private TextView price;//价格
	String classId;
	private TextView courseName;//课程名
	private ImageView shouyexq_bg;//背景图片
	Intent buyIntent;
	/**
	 * Compared with "1".equals so that a missing extra (null) is allowed and selects the
	 * class-details branch, the same as any value other than "1".
	 */
	String type;//1  表示视频
	private BuyDetailsDialog dialog;


	@Override
	public void initView() {
		setContentView(R.layout.activity_shouyexq);
		mButton = findView(R.id.shouyexq_button);
		title = findView(R.id.include_text);
		back = findView(R.id.include_image);
		courseDetailed = findView(R.id.shouyexq_coursedetailed);
		price = findView(R.id.shouyexq_price);
		courseName =findView(R.id.shouyexq_coursename);
		shouyexq_bg = findView(R.id.shouyexq_bg);
		classId = getIntent().getStringExtra("classId");
		type = getIntent().getStringExtra("type");
	}

	@Override
	public void setListener() {
		mButton.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void setOthers() {
		title.setText("我的课程");
		back.setImageResource(R.mipmap.back);
		if("1".equals(type)){
			getVideoDetails();
		}else{
			getClassDetails();
		}
	}
	/**
	 * Refetches whenever the activity comes back from being stopped, for example after PayActivity
	 * or ChooseClassActivity, so the pay flag in bean and the displayed fields come from a fresh
	 * response.
	 */
	@Override
	protected void onRestart() {
		if("1".equals(type)){
			getVideoDetails();
		}else{
			getClassDetails();
		}
		super.onRestart();
	}

	@Override
	public void addActivity() {
		AppManager.getAppManager().addActivity(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shouyexq_button:
			if(bean != null){
				// A pay value of "1" opens the purchase dialog; any other value, including null,
				// passes the bean to VideoDetailsActivity and finishes this screen so back does
				// not return here.
				if("1".equals(bean.getPay())){
					initdialog();
				}else{//已购买，跳到详情页面
					Intent intent = new Intent(this, VideoDetailsActivity.class);
					intent.putExtra("vdBean", bean);
					startActivity(intent);
					finish();
				}
			}
			break;
		case R.id.include_image:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 选择购买方式的dialog
	 */
	private void initdialog(){
		// A new dialog is built on every tap, and the field then points to the newest one, which
		// both listeners dismiss.
		dialog = new BuyDetailsDialog(this,mButton);
		dialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Option 1 goes to payment with type "1", the price and a quantity of "1"; option
				// 2 goes to class selection with the bean's hour list instead of a price.
				if(dialog.getCheck() == 1){
					buyIntent = new Intent(HomedetailsActivity.this,PayActivity.class);
					buyIntent.putExtra("type","1");
					if("1".equals(type)){
						buyIntent.putExtra("classId",bean.getId());
					}else{
						buyIntent.putExtra("classId",bean.getFid());
					}
					buyIntent.putExtra("price",bean.getPrice());
					buyIntent.putExtra("num","1");
				}
				if(dialog.getCheck() == 2){
					buyIntent = new Intent(HomedetailsActivity.this,ChooseClassActivity.class);
					if("1".equals(type)){
						buyIntent.putExtra("classId",bean.getId());
					}else{
						buyIntent.putExtra("classId",bean.getFid());
					}
					buyIntent.putExtra("bean",bean.getHourlist());
				}
				// buyIntent is a field, so the screen that opens is whichever intent was last
				// built here.
				startActivity(buyIntent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 获取视频详细信息
	 */
	public void getVideoDetails(){
		// Posts the saved access token and classId, parses the response's "data" object into
		// VideoDetailsBean, and fills title, per-set price, intro text and cover image.
		showLoading();
		RequestParams params = new RequestParams();
		params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(this));
		params.addBodyParameter("id",classId);
		HttpUtil.sendPost(this, params, Constants.URL_VIDEO_DETAILS, new HttpUtil.HttpCallbackListener() {
			@Override
			public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
				try {
					bean = JsonPraise.optObjData(responseInfo.result,VideoDetailsBean.class,"data");
					courseName.setText(bean.getTitle());
					price.setText("价格："+bean.getPrice()+"/套");
					courseDetailed.setText(bean.getJianjie());
					ImageLoader.getInstance().displayImage(bean.getFengmian(), shouyexq_bg, MyAppliction.mMemmoryOptions);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	/**
	 * 课时详细信息
	 */
	public void getClassDetails(){
		// Same request and view filling as getVideoDetails, but against the class-details endpoint
		// and with a per-lesson price suffix.
		showLoading();
		RequestParams params = new RequestParams();
		params.addBodyParameter("access_token", SharedPreferencesUtils.getAccessToken(this));
		params.addBodyParameter("id",classId);
		HttpUtil.sendPost(this, params, Constants.URL_CLASS_DETAILS, new HttpUtil.HttpCallbackListener() {
			@Override
			public void httpCallBack(ResponseInfo<String> responseInfo, int code) {
				try {
					bean = JsonPraise.optObjData(responseInfo.result,VideoDetailsBean.class,"data");
					courseName.setText(bean.getTitle());
					price.setText("价格："+bean.getPrice()+"/课时");
					courseDetailed.setText(bean.getJianjie());
					ImageLoader.getInstance().displayImage(bean.getFengmian(), shouyexq_bg, MyAppliction.mMemmoryOptions);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
