/*
 * Collects a six-digit payment password twice and sends both values, encrypted, together with a
 * token, as the complete-registration request. onCreate runs initView, initData and initListener
 * in that order; initData limits both fields to six characters, attaches a CCBKeyboard to each,
 * and reads the token from the launching intent. The continue click checks each field, encrypts
 * both and calls requestResetPayPwd, which opens a progress dialog and sends the request with this
 * activity as the callback. For that request type, doSucess closes the dialog, shows a toast, sets
 * result 10 and finishes.
 */
package com.sybelia.bews.accountmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.sybelia.bews.BaseActivity;
import com.sybelia.bews.base.constan.BewsConstans;
import com.sybelia.bews.base.utils.BaseCryptUtil;
import com.sybelia.bews.base.utils.RegularCheckUtil;
import com.sybelia.bews.base.utils.StringUtils;
import com.sybelia.brinolin.dialog.DialogManager;
import com.sybelia.brinolin.dialog.ToastUtil;
import com.sybelia.brinolin.http.HttpManager;
import com.sybelia.brinolin.widget.CCBKeyboard;

import java.util.HashMap;
import java.util.Map;

/**  
 * 类名：RegisterSetPayPwdActivity.java
 */

public class RegisterSetPayPwdActivity extends BaseActivity implements
		View.OnClickListener {
	/** 新支付密码 */
	private EditText etNewPwd;

	/** 再次输入密码 */
	private EditText etAgainPwd;

	/** 继续 */
	private Button btnContinue;

	/** 键盘1 */
	private CCBKeyboard keyboard1 = null;

	/** 与上一个界面通信的口令 */
	private String token;

	/**
	 * The result passed to setResult in doSucess. It hides Activity.RESULT_OK, which
	 * is -1, so a caller checking RESULT_OK would not match this screen's result.
	 */
	private final int RESULT_OK = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bew_register_set_pay_pwd);
		initView();
		initData();
		initListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnContinue:// 继续

			// Each field is trimmed and checked on its own. If either check fails, a single-button
			// dialog is shown and the method returns before any request is made.
			String newPayPassword = etNewPwd.getText().toString().trim();
			// 对新支付密码进行校验
			if (!RegularCheckUtil.checkMessageNumberLength(newPayPassword)) {
				DialogManager.getInstance().showMessageDialogWithSingleButton(
						this,
						"\u652f\u4ed8\u5bc6\u7801\u4e3a6\u4f4d\u6570\u5b57", null);
				return;
			}

			String confirmPayPassword = etAgainPwd.getText().toString().trim();
			// 对再次输入的支付密码进行校验
			if (!RegularCheckUtil.checkMessageNumberLength(confirmPayPassword)) {
				DialogManager.getInstance().showMessageDialogWithSingleButton(
						this,
						"\u652f\u4ed8\u5bc6\u7801\u4e3a6\u4f4d\u6570\u5b57", null);
				return;
			}

			// Each password's bytes go through BaseCryptUtil.crypt and then
			// StringUtils.getPassword, so the request map holds the transformed strings rather
			// than the typed digits.
			requestResetPayPwd(
					StringUtils.getPassword(BaseCryptUtil.crypt(newPayPassword
							.getBytes())),
					StringUtils.getPassword(BaseCryptUtil
							.crypt(confirmPayPassword.getBytes())));
			break;

		default:
			break;
		}

	}

	@Override
	public void initView() {
		// 新支付密码
		etNewPwd = (EditText) findViewById(R.id.etNewPwd);
		// 再次输入密码
		etAgainPwd = (EditText) findViewById(R.id.etAgainPwd);
		// 继续
		btnContinue = (Button) findViewById(R.id.btnContinue);
	}

	@Override
	public void initListener() {
		btnContinue.setOnClickListener(this);
	}

	@Override
	public void initData() {
		setTopTitle(getResources().getString(R.string.bew_register));
		setBackBtnVisible();
		// The length filter stops typing past six characters, which agrees with the six-digit rule
		// checked on continue. The keyboard is also given a length of 6 for each field.
		etNewPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		// 新支付密码
		keyboard1 = new CCBKeyboard(this, R.id.lytPayPwd);
		keyboard1.setUITextField(etNewPwd, 6, true);
		etAgainPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
		// 再次输入密码
		keyboard1 = new CCBKeyboard(this, R.id.lytPayPwd);
		keyboard1.setUITextField(etAgainPwd, 6, true);

		// If the launching intent has no token extra, token is null, and it is then put into the
		// request map as a null value.
		token = getIntent().getStringExtra("token");
	}

	/**
	 * 请求完成注册(设置支付密码)
	 */
	private void requestResetPayPwd(String newPayPassword,
			String confirmPayPassword) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("payPassword", newPayPassword);
		map.put("confirmPayPassword", confirmPayPassword);
		map.put("token", token);
		// The dialog opened here is dismissed at the start of doSucess.
		DialogManager.getInstance().showProgressDialog(this);
		HttpManager.requestBews(BewsConstans.ProtocolName.REGISTER_COMPLETE_INFO,
				map, BewsConstans.ProtocolType.REGISTER_COMPLETE_INFO_DO, this);
	}

	@Override
	public boolean doSucess(Object result, int method) {
		DialogManager.getInstance().dissMissProgressDialog();
		switch (method) {
		case BewsConstans.ProtocolType.REGISTER_COMPLETE_INFO_DO: // 注册(完善用户信息）
			ToastUtil.getInstance().toastInCenter(this, "注册成功！");
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
		// Every request type, including the one handled above, ends by returning the base class's
		// result.
		return super.doSucess(result, method);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
