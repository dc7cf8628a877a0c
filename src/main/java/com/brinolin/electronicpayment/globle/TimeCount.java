/*
 * Drives a countdown on a Button: count() stores the view and starts the android CountDownTimer,
 * each onTick swaps the drawable, shows the remaining seconds and makes the button unclickable,
 * and onFinish restores the normal drawable, makes it clickable with the retry text and resets
 * countTime so the same instance can count again.
 */
package com.brinolin.electronicpayment.globle;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.brinolin.electronicpayment.bocmbcsplugin.R;

/**
 * 重新获取验证码
 * 
 */
public class TimeCount extends CountDownTimer {
	private long time;
	/** 点击的按钮 */
	private Button mClickView = null;
	private long countTime;

	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		time = millisInFuture;
		countTime = millisInFuture / 1000;
	}

	/**
	 * 设置点击的view
	 * 
	 * @param view
	 */
	public void setView(View view) {
		this.mClickView = (Button) view;
	}

	@Override
	public void onFinish() {
		if (mClickView != null) {
			mClickView.setBackgroundResource(R.drawable.smc_button);
			mClickView.setClickable(true);
			mClickView.setText("重新获取");
		}
		countTime = time / 1000;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// mClickView is used here without a null check, so setView or count must run before the
		// timer starts.
		mClickView.setBackgroundResource(R.drawable.button_click);
		// countTime starts at whole seconds (60000 ms gives 60) and drops before display, so with
		// a 1000 ms interval the first tick shows "59 秒 ".
		countTime = countTime - 1;
		if (countTime >= 0) {
			mClickView.setText(countTime + " 秒 ");
			mClickView.setClickable(false);
		}
	}

	public void count(View view) {
		setView(view);
		start();
	}
}
