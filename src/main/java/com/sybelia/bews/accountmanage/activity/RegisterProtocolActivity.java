/*
 * Shows a scrollable agreement text with agree and disagree buttons, and reports the user's choice
 * back to the screen that started it. onCreate inflates the layout, then runs initView, initData
 * and initListener in that order; the order matters because initData and initListener use the
 * views that initView looks up. Both buttons end the screen with result code 10 and a boolean
 * isAgree extra, so the caller reads the choice from the extra and not from the result code.
 */
package com.sybelia.bews.accountmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.sybelia.bews.BaseActivity;

/**  
 * 类名：RegisterProtocolActivity.java
 */

public class RegisterProtocolActivity extends BaseActivity implements
		View.OnClickListener {
	/** 协议内容 */
	private TextView tvProtocol;

	/** 不同意 */
	private Button btnNotAgree;

	/** 同意 */
	private Button btnAgree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bew_register_protocol);
		initView();
		initData();
		initListener();
	}

	/**
	 * No request is sent from this screen, so the three HTTP callbacks do nothing and return
	 * false.
	 */
	@Override
	public boolean doSucess(Object result, int method) {
		return false;
	}

	@Override
	public boolean doFailure(Throwable t, int errorNo, String strMsg, int Method) {
		return false;
	}

	@Override
	public boolean httpCallBackPreFilter(Object result, int Method) {
		return false;
	}

	@Override
	public void initView() {
		// 协议内容
		tvProtocol = (TextView) findViewById(R.id.tvProtocol);
		// 不同意
		btnNotAgree = (Button) findViewById(R.id.btnNotAgree);
		// 同意
		btnAgree = (Button) findViewById(R.id.btnAgree);
	}

	@Override
	public void initListener() {
		btnNotAgree.setOnClickListener(this);
		btnAgree.setOnClickListener(this);
	}

	@Override
	public void initData() {
		setBackBtnVisible();
		setTopTitle(getResources().getString(R.string.bew_register));

		// 设置textview可以滚动
		tvProtocol.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		// The intent names RegisterMainActivity as its class, but it only carries the isAgree
		// extra to setResult; it is never used to start that screen.
		Intent intent = new Intent();
		intent.setClass(this, RegisterMainActivity.class);
		switch (v.getId()) {
		case R.id.btnNotAgree:// 不同意
			intent.putExtra("isAgree", false);
			setResult(10, intent);
			finish();
			break;
		case R.id.btnAgree:// 同意
			intent.putExtra("isAgree", true);
			setResult(10, intent);
			finish();
			break;
		default:
			break;
		}

	}
}
