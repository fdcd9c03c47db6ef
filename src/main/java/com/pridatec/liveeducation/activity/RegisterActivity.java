/*
 * Drives a phone-number sign-up or password-reset screen, chosen by the launching intent's action.
 * Each captcha image is fetched with a fresh random uuid. Tapping the code label sends that uuid
 * with the typed captcha, and only when the server answers code 1 is an SMS code requested for the
 * phone. A successful SMS request disables the label and starts a Timer whose ticks reach the main
 * thread through RegisterHandler, counting down 60 seconds. The submit button validates the form,
 * then posts it to the register or forget-password URL and closes the screen on success.
 */
package com.pridatec.liveeducation.activity;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.pridatec.liveeducation.R;
import com.pridatec.liveeducation.app.AppManager;
import com.pridatec.liveeducation.app.MyAppliction;
import com.pridatec.liveeducation.basic.BaseActivity;
import com.pridatec.liveeducation.bean.Constants;
import com.pridatec.liveeducation.utils.HttpUtil;
import com.pridatec.liveeducation.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {


	private EditText mEt1, mEt2, mEt3, mEt4, wjmm_ed2_img;
	private TextView tv1;
	private ImageView back, wjmm_tv1_img;
	private Button button;

	private static final int TIMETASK = 0;
	public static final String REGISTER = "register";
	public static final String FORGET = "forget";

	/**
	 * Both live across SMS requests; the handler drops the Timer when the countdown ends, so the
	 * next setTimer builds a new one.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;
	/**
	 * Seconds left before another SMS code may be requested; put back to 60 when the countdown
	 * ends.
	 */
	private int timeSeconds = 60;
	/**
	 * Any value other than REGISTER, including null, makes the register and sendCode requests use
	 * the forget-password URLs.
	 */
	private String action;

	@Override
	public void initView() {
		setContentView(R.layout.activity_wjmm);
		mEt1 = findView(R.id.wjmm_ed1);
		mEt2 = findView(R.id.wjmm_ed2);
		mEt3 = findView(R.id.wjmm_ed3);
		mEt4 = findView(R.id.wjmm_ed4);
		wjmm_ed2_img = findView(R.id.wjmm_ed2_img);
		wjmm_tv1_img = findView(R.id.wjmm_tv1_img);
		tv1 = findView(R.id.wjmm_tv1);
		button = findView(R.id.wjmm_button2);
		back = findView(R.id.wjmm_back);

	}

	@Override
	public void setListener() {
		tv1.setOnClickListener(this);
		button.setOnClickListener(this);
		back.setOnClickListener(this);

		wjmm_tv1_img.setOnClickListener(this);
		// Loads the first captcha here so uuid already names a shown image before the user can tap
		// the code label.
		getImageCode();

	}

	@Override
	public void setOthers() {
		// 限制手机号位数
		mEt1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		// Only REGISTER or FORGET change the button label; any other action keeps the text from
		// the layout.
		action = getIntent().getAction();
		if (REGISTER.equals(action)) {
			button.setText(getResources().getString(R.string.register));
		} else if (FORGET.equals(action)) {
			button.setText(getResources().getString(R.string.login));
		}
	}

	/**
	 * Puts this screen into AppManager's activity registry.
	 */
	public void addActivity() {
		AppManager.getAppManager().addActivity(this);

	}

	/**
	 * Shared by the four views given this activity as their click listener in setListener.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wjmm_back:// 返回
			finish();
			break;
		case R.id.wjmm_tv1_img:// 点击图片验证码
			getImageCode();
			break;
		case R.id.wjmm_tv1:// 获取验证码
			checkImageCode();
			break;

		case R.id.wjmm_button2:
			register();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach the activity, so a tap on empty space closes
		// the soft keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hideKeyboard();
		}
		return super.onTouchEvent(event);
	}

	/*
	 * 注册
	 */
	private void register() {
		// Checks run in this order and stop at the first failure, so only one toast is shown:
		// phone present, phone well-formed, password, confirmation, match, then SMS code.
		if (TextUtils.isEmpty(Utils.getText(mEt1))) {
			toastMsg(button, "请输入手机号");
			return;
		} else if (!Utils.isMobileNO(Utils.getText(mEt1))) {
			toastMsg(button, "请输入正确的手机号");
			return;

		} else if (TextUtils.isEmpty(Utils.getText(mEt3))) {
			toastMsg(button, "请输入密码");
			return;
		} else if (TextUtils.isEmpty(Utils.getText(mEt4))) {
			toastMsg(button, "请输入确认密码");
			return;
		} else if (!Utils.getText(mEt4).equals(Utils.getText(mEt3))) {
			toastMsg(button, "两次密码输入不一致");
			return;
		} else if (TextUtils.isEmpty(Utils.getText(mEt2))) {
			toastMsg(button, "请输入验证码");
			return;
		}
		// Sent as plain body fields; the confirmation field is not sent because it only has to
		// equal the password.
		showLoading();

		RequestParams params = new RequestParams();

		params.addBodyParameter("phone", Utils.getText(mEt1));

		params.addBodyParameter("password", Utils.getText(mEt3));
		params.addBodyParameter("verification_code", Utils.getText(mEt2));
		String url = null;
		if (REGISTER.equals(action)) {
			url = Constants.URL_REGISTER;
		} else {
			url = Constants.URL_FORGET_PASSWORD;
		}
		HttpUtil.sendPost(this, params, url,
				new HttpUtil.HttpCallbackListener() {
					@Override
					public void httpCallBack(
							ResponseInfo<String> responseInfo, int code) {
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);

							toastMsg(button, json.optString("msg"));
							// Code 1 is taken as success. The message is shown either way, and
							// finishing waits 2000 ms so it stays visible.
							if (code == 1) {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										finish();
									}
								}, 2000);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});

	}

	/**
	 * Key that ties the displayed captcha image to the check request; empty until getImageCode
	 * first runs.
	 */
	String uuid = "";

	private void getImageCode() {

		// A new uuid replaces the old one on every refresh, so checkImageCode always sends the
		// uuid of the most recent image, e.g. ten characters such as "k3x9a0pq7m".
		uuid = getRandomString(10);
		String url = Constants.URL_GET_IMG_CODE + "?uuid=" + uuid;
		ImageLoader.getInstance().displayImage(url, wjmm_tv1_img,
				MyAppliction.mMemmoryOptions);
	}

	/**
	 * 验证图片验证码
	 */
	private void checkImageCode() {
		// Only emptiness is checked here; the phone's format is checked in sendCode once the
		// captcha passes.
		if (TextUtils.isEmpty(Utils.getText(mEt1))) {

			toastMsg(button, "请输入手机号");
			return;

		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", uuid);
		params.addBodyParameter("checkcode", Utils.getText(wjmm_ed2_img));

		HttpUtil.sendPost(this, params,
				Constants.URL_CHECK_IMG_CODE, new HttpUtil.HttpCallbackListener() {

			@Override
			public void httpCallBack(ResponseInfo<String> responseInfo,
					int code) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);

					// Success leads straight to sendCode; on failure the server message is shown
					// and a new image is loaded, so each wrong answer costs the user a fresh
					// captcha.
					if (code == 1) {
						sendCode();//成功调用获取手机验证码

					} else {
						toastMsg(button, json.optString("msg"));
						getImageCode();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * 获取指定长度随机字符串
	 *
	 * @param length 长度
	 */
	public String getRandomString(int length) {
		// Each of the length characters is drawn on its own from these 36 letters and digits, so
		// repeats can occur.
		String str = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(str.length());
			sb.append(str.charAt(number));
		}
		return sb.toString();
	}

	/**
	 * 发送验证码
	 */
	private void sendCode() {

		if (TextUtils.isEmpty(Utils.getText(mEt1))) {

			toastMsg(button, "请输入手机号");
			return;

		} else if (!Utils.isMobileNO(Utils.getText(mEt1))) {
			toastMsg(button, "请输入正确的手机号");
			return;
		}

		// Checked again here although checkImageCode already required a phone, because only this
		// step tests the format.
		showLoading();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", Utils.getText(mEt1));
		String url = null;
		if (REGISTER.equals(action)) {
			url = Constants.URL_OBTAIN_VERIFY_CODE_REGISTER;
		} else {
			url = Constants.URL_OBTAIN_VERIFY_CODE_FORGET;
		}

		HttpUtil.sendPost(this, params, url,
				new HttpUtil.HttpCallbackListener() {
					@Override
					public void httpCallBack(
							ResponseInfo<String> responseInfo, int code) {
						try {
							JSONObject json = new JSONObject(
									responseInfo.result);

							toastMsg(button, json.optString("msg"));
							// The label stays disabled until the handler's countdown reaches zero
							// and re-enables it.
							if (code == 1) {
								tv1.setEnabled(false);// 倒计时结束前不能再次获取
								setTimer();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}

	/**
	 * 定时任务
	 */
	private void setTimer() {
		try {
			if (timer == null) {
				timer = new Timer();
			}
			// A new task is built when none exists or when cancelling the previous one succeeds.
			if (timerTask == null || timerTask.cancel()) {
				timerTask = new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(TIMETASK);
					}
				};
			}
			// First tick fires at once, then every 1000 ms on the Timer's own thread, which may
			// not touch views, hence the message to the handler.
			timer.scheduleAtFixedRate(timerTask, 0, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// The countdown stops with the screen, so its Timer thread ends too.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Created during construction, so it belongs to the thread that built the activity and runs
	 * handleMessage there.
	 */
	private RegisterHandler handler = new RegisterHandler(this);

	/**
	 * Holds the activity only weakly, so queued ticks do not keep a closed screen reachable.
	 */
	public static class RegisterHandler extends Handler {
		private final WeakReference<RegisterActivity> mActivity;

		public RegisterHandler(RegisterActivity activity) {
			mActivity = new WeakReference<RegisterActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RegisterActivity activity = mActivity.get();
			// Ticks that arrive after the activity is gone or finishing are dropped.
			if (activity != null && !activity.isFinishing()) {
				switch (msg.what) {
				case TIMETASK:
					// Trace: 60 becomes 59 on the first, immediate tick and the label reads
					// 重新发送(59); the sixtieth tick, about 59 s later, brings it to 0 and ends the
					// countdown.
					activity.timeSeconds--;

					if (activity.timeSeconds <= 0) {
						activity.timer.cancel();
						// 已取消的 Timer 不能再调度，下次发送时重新创建并重置倒计时
						activity.timer = null;
						activity.timeSeconds = 60;

						activity.tv1.setClickable(true);
						activity.tv1.setEnabled(true);
						activity.tv1.setText("重新发送");
					} else {
						activity.tv1.setText("重新发送(" + activity.timeSeconds
								+ ")");
					}
					break;
				}
			}
		}
	}

}
