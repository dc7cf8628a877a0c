/*
 * First step of registration. The user enters a phone number and a four-character image code and
 * must tick the agreement box before the number, the agreement flag and the code are posted to the
 * register-permission endpoint. On success, doSucess opens the SMS code screen for a result; when
 * that screen returns result code 10, this one returns 10 to its own caller and closes. Tapping
 * the protocol text opens the agreement screen, whose isAgree extra sets the checkbox. Tapping the
 * image loads a new image code and clears its field.
 */
package com.sybelia.bews.accountmanage.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.sybelia.bews.BaseActivity;
import com.sybelia.bews.base.constan.BewsConstans;
import com.sybelia.bews.base.utils.RegularCheckUtil;
import com.sybelia.brinolin.dialog.DialogManager;
import com.sybelia.brinolin.dialog.ToastUtil;
import com.sybelia.brinolin.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 * 
 */
public class RegisterMainActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout lytBack;

	private TextView tvProtocol;
	private CheckBox cbIsAgree;
	private Button btnContinue;
	private EditText etUserName,etCheckCode;
	private Intent intent;
	private ImageView imageCode;

	private String answerStr, questionID;

	/**
	 * Agreement flag sent to the server as the string 1 or 0; nextSkip recomputes it from the
	 * checkbox.
	 */
	private String agreement = "1";

	private String tokenStr;
	private Dialog dialog = null;
	private int position = 0;
	private String userNameStr;

	/**
	 * Set in initData to the most recently created instance.
	 */
	public static RegisterMainActivity registerMainActivity;
	private String etCheckCodeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bew_register_main_new);
		// View lookup has to come first because initData and initListener use the views it finds.
		initView();
		initData();
		initListener();
	}

	@Override
	public boolean doSucess(Object result, int method) {
		DialogManager.getInstance().dissMissProgressDialog();
		// Only the register-permission reply has a case; the progress dialog is closed for every
		// success before the switch.
		switch (method) {
		case BewsConstans.ProtocolType.REGISTERGETPERMATION_DO:
			intent = new Intent();
			intent.setClass(this, RegisterMessageCodeActivity.class);
			// The extra key, spelled mobileNubmer, must match the key that the SMS code screen
			// reads.
			intent.putExtra("mobileNubmer", userNameStr);
			startActivityForResult(intent, REQUEST_MSG_CODE);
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
	public boolean httpCallBackPreFilter(Object result, int method) {
		return super.httpCallBackPreFilter(result, method);
	}

	@Override
	public void initView() {
		cbIsAgree = (CheckBox) findViewById(R.id.cbIsAgree);
		tvProtocol = (TextView) findViewById(R.id.tvProtocol);
		lytBack = (LinearLayout) findViewById(R.id.layout_back);
		btnContinue = (Button) findViewById(R.id.btnContinue);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etCheckCode = (EditText) findViewById(R.id.etCheckCode);
		imageCode = (ImageView) findViewById(R.id.imageCode);
	}

	@Override
	public void initListener() {
		lytBack.setOnClickListener(this);
		btnContinue.setOnClickListener(this);
		tvProtocol.setOnClickListener(this);
		imageCode.setOnClickListener(this);
	}

	@Override
	public void initData() {
		registerMainActivity = this;
		((TextView) findViewById(R.id.tvTitleName)).setText(getResources().getString(R.string.bew_register));
		lytBack.setVisibility(View.VISIBLE);
		// HTML markup shows the agreement hint underlined after a leading 同意.
		tvProtocol.setText(Html.fromHtml("同意<u>" + getResources().getString(R.string.bew_register_checkbox_hint) + "</u>"));
		// Loads the first image code as soon as the screen opens.
		getImageCheckCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvProtocol:
			intent = new Intent();
			intent.setClass(this, RegisterProtocolActivity.class);
			startActivityForResult(intent, REQUEST_PROTOCOL_CODE);
			break;
		case R.id.btnContinue:
			userNameStr = etUserName.getText().toString().trim();
			
			// Checks run in order: phone length, then image code length, then agreement. The first
			// one that fails shows its message and stops.
			if(!RegularCheckUtil.checkPhoneNumberLength(userNameStr)) {
				DialogManager.getInstance().showMessageDialogWithSingleButton(this, getString(R.string.register_mobileNo_null), null);
				break;
			}
			etCheckCodeStr = etCheckCode.getText().toString().trim();
			// Only the length is checked here, so any four characters pass, abcd included.
			if (etCheckCodeStr.length() != 4) {
				DialogManager.getInstance().showMessageDialogWithSingleButton(this, "图片验证码为4位数字", null);
				break;
			}
			if (cbIsAgree.isChecked()) {
				nextSkip();
			} else {
				ToastUtil.getInstance().toastInCenter(this,
						getResources().getString(R.string.register_protocol_null));
			}
			break;
		case R.id.layout_back:
			finish();
			break;
			
		case R.id.imageCode:
			getImageCheckCode();
			// A new image makes the old code useless, so the field is cleared and given focus.
			etCheckCode.setText("");
			etCheckCode.requestFocus();
			break;
			
		default:
			break;
		}
	}

	/**
	 * 下一步：提交注册手机号、协议同意状态和图片验证码
	 */
	private void nextSkip() {
		// nextSkip is only called while the box is checked, so this sets 1 on that path.
		if (cbIsAgree.isChecked())
			agreement = "1";
		else
			agreement = "0";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("loginName", userNameStr);
		maps.put("agreement", agreement);
		maps.put("imageCode", etCheckCodeStr);
		// doSucess closes this progress dialog on success, and the base doFailure closes it on
		// failure.
		DialogManager.getInstance().showProgressDialog(this);
		HttpManager.requestBews("https://mbs.pay.example:8443/bews-bps/RegisterGetPermation.do", maps,
				BewsConstans.ProtocolType.REGISTERGETPERMATION_DO, this);
	}
 
	
	/**
	 * 查询安全问题列表
	 */
	private void getSafetyQuestion() {
		Map<String, String> maps = new HashMap<String, String>();
		
		DialogManager.getInstance().showProgressDialog(this);
		HttpManager.requestBews("https://mbs.pay.example:8443/bews-bps/QueryAllQuestions.do", maps,
				BewsConstans.ProtocolType.QUERY_ALL_QUESTIONS_DO, this);
	}
	
	/**
	 * These request codes tell the two child screens started for a result apart.
	 */
	private static final int REQUEST_MSG_CODE = 100;
	private static final int REQUEST_PROTOCOL_CODE = 101;

	/**
	 * Inside this class, this local RESULT_OK of 10 hides Activity.RESULT_OK, so a child screen
	 * must return exactly 10 for the success branches to run.
	 */
	private static final int RESULT_OK = 10;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_MSG_CODE:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		case REQUEST_PROTOCOL_CODE:
			if (resultCode == RESULT_OK) {
				// The checkbox follows the protocol screen's choice and is unticked when the extra
				// is missing.
				boolean isAgree = data.getBooleanExtra("isAgree", false);
				if (isAgree) {
					cbIsAgree.setChecked(true);
				} else {
					cbIsAgree.setChecked(false);
				}
			}
			break;
		default:
			break;
		}
	}

	private void getImageCheckCode() {
		// Loads the image into imageCode, showing the loading drawable until the image arrives.
		HttpManager.requestBitmap(imageCode, "https://mbs.pay.example:8443/bews-bps/ImageCode.do", R.drawable.bew_loading, this);
		
	}

}
