/*
 * Second step of registration. It shows the phone number passed in the mobileNubmer extra,
 * requests an SMS code as soon as it opens, and sends the code the user types to the server for
 * checking. Sending starts a 60-second countdown that locks the send button and shows the
 * remaining seconds until a resend is allowed. A successful check returns a token, which is passed
 * with type register to the pay-password screen. When that screen returns 10, this one returns 10
 * to the first step and closes.
 */
package com.sybelia.bews.accountmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.sybelia.bews.BaseActivity;
import com.sybelia.bews.base.constan.BewsConstans;
import com.sybelia.bews.base.utils.RegularCheckUtil;
import com.sybelia.brinolin.dialog.DialogManager;
import com.sybelia.brinolin.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册短信验证
 * 
 */
public class RegisterMessageCodeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout lytBack;

	private Button btnContinue, btnSendMessageCode;
	private EditText etMessageCode;
	private TextView tvCheckCodeHint;

	private Intent intent;

	private String mobileCodeStr;

	private String tokenStr;

	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bew_register_mobilecode);
		initView();
		// initListener runs last because it fires the send button, which needs the views found
		// earlier and starts the countdown that onDestroy cancels.
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A running countdown would keep updating the button of this closed screen.
		countDownTimer.cancel();
	}
	
	@Override
	public boolean doSucess(Object result, int method) {
		DialogManager.getInstance().dissMissProgressDialog();
		Map responseMap = null;
		switch (method) {
		case BewsConstans.ProtocolType.REGISTERMOBILECODEVERIFY_DO:
			responseMap = (Map) result;
			// The reply to this call is read as a Map, and the token it carries goes to the next
			// screen.
			tokenStr = (String) responseMap.get("token");
			intent = new Intent();
			intent.setClass(this, RegisterSetPayPwdActivity.class);
			intent.putExtra("type", "register");
			intent.putExtra("token", tokenStr);
			startActivityForResult(intent, REQUEST_SET_PAY_PAW);
			break;
			
		default:
			break;
		}
		return false;
	}
	
	@Override
	public boolean doFailure(Throwable t, int errorNo, String strMsg, int Method) {
		return super.doFailure(t, errorNo, strMsg, Method);
	}
	
	@Override
	public void initView() {
		tvCheckCodeHint = (TextView) findViewById(R.id.tvCheckCodeHint);
		etMessageCode = (EditText) findViewById(R.id.etMessageCode);
		btnSendMessageCode = (Button) findViewById(R.id.btnSendMessageCode);
		lytBack = (LinearLayout) findViewById(R.id.layout_back);
		btnContinue = (Button) findViewById(R.id.btnContinue);
	}

	@Override
	public void initListener() {
		btnSendMessageCode.setOnClickListener(this);
		lytBack.setOnClickListener(this);
		btnContinue.setOnClickListener(this);
		// The simulated click sends the first code and starts the countdown without the user doing
		// anything; it also sets countDownTimer before onDestroy can run.
		btnSendMessageCode.performClick();
	}

	@Override
	public void initData() {
		((TextView) findViewById(R.id.tvTitleName)).setText(getResources().getString(R.string.bew_register));
		lytBack.setVisibility(View.VISIBLE);
		String checkCodeHintStr;
		intent = getIntent();
		if (intent != null) {
			String mobileNumberStr = intent.getStringExtra("mobileNubmer");
			// If the extra is missing, string concatenation makes the hint end in the word null.
			checkCodeHintStr = getResources().getString(R.string.bew_register_checkcode_hint) + mobileNumberStr;
			tvCheckCodeHint.setText(checkCodeHintStr);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnContinue:
			mobileCodeStr = etMessageCode.getText().toString().trim();
			// Only the length is checked here; the actual verification is the server request in
			// nextSkip.
			if(!RegularCheckUtil.checkMessageNumberLength(mobileCodeStr)) {
				DialogManager.getInstance().showMessageDialogWithSingleButton(this, getString(R.string.register_message_length), this);
				break;
			}
			nextSkip();
			break;
		case R.id.layout_back:
			finish();
			break;
		case R.id.btnSendMessageCode:
			// The button stays unclickable until onFinish, so taps during the countdown can't send
			// more codes.
			btnSendMessageCode.setClickable(false);
			// 60000 ms in total with a tick every 1000 ms, so the label counts down from about 60
			// seconds to 1.
			countDownTimer = new CountDownTimer(1000 * 60, 1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					
					btnSendMessageCode.setText((millisUntilFinished / 1000) + "秒");
				}
				
				@Override
				public void onFinish() {
					btnSendMessageCode.setText("重新发送");
					btnSendMessageCode.setClickable(true);
				}
			};
			// The countdown starts before the request, so the button stays locked even if sending
			// fails.
			countDownTimer.start();
			sendMessageCode();
			
			break;
		default:
			break;
		}
	}

	/**
	 * 下一步：校验短信验证码
	 */
	private void nextSkip() {
		DialogManager.getInstance().showProgressDialog(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobileCode", mobileCodeStr);
		HttpManager.requestBews("https://mbs.pay.example:8443/bews-bps/RegisterMobileCodeVerify.do", map,
				BewsConstans.ProtocolType.REGISTERMOBILECODEVERIFY_DO, this);
	}

	private void sendMessageCode() {
		// Sends no parameters, and its success reply falls to the default case in doSucess.
		Map<String, String> map = new HashMap<String, String>();
		HttpManager.requestBews("https://mbs.pay.example:8443/bews-bps/GetMobileCode.do", map,
				BewsConstans.ProtocolType.GETMOBILECODE_DO, this);
	}

	/**
	 * Same value 100 as the first step's request code, but each activity only receives results for
	 * the requests it started itself.
	 */
	private static final int REQUEST_SET_PAY_PAW = 100;
	private static final int RESULT_OK = 10;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_SET_PAY_PAW:
			// The chain of 10 results closes each registration screen back to the start.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}
	}
}
