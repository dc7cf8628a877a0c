/*
 * Hosts the merchant-side payment screen. onCreate reads the JSON payment info and bew_type from
 * the starting Intent and passes the parsed info to the BusinessLoginControler singleton.
 * Controllers then swap pages in through setView. A static field exposes the newest instance
 * through getInstance, and finish hands it back to the previous instance in the "bew" flow. As
 * CFCASipDelegator it scrolls the layout so a SipBox stays above the secure keyboard, using a
 * position recorded on first window focus. stopPay ends the screen and returns the result either
 * to the starting activity or to RemoteService, whose blocked pay call is waiting for it.
 */
package com.brinolin.electronicpayment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;

import com.alibaba.fastjson.JSONException;
import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.controler.BaseControler;
import com.brinolin.electronicpayment.controler.BusinessLoginControler;
import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.brinolin.electronicpayment.globle.LogGloble;
import com.brinolin.electronicpayment.json.JSONUtil;
import com.brinolin.electronicpayment.json.PackageUtils;
import com.brinolin.electronicpayment.view.ShowView;
import com.brinolin.electronicpayment.view.business.online.OnlinePay;
import com.brinolin.electronicpayment.widget.CustomDialog;
import com.sybelia.bews.myaccount.activity.RechargeInputAmountActivity;
import com.sybelia.brinolin.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商户端入口
 */
public class BusinessClientActivity extends Activity implements CFCASipDelegator {
	public TextView text_tel;
	public ImageView btn_quit;
	public TextView text_version;
	private Intent intent;
	public ScrollView scrollView;
	private BaseControler controler = null;
	private String mBusinessResult = null;
	private String bew_type = null;
	/**
	 * Newest created instance, returned by getInstance; onCreate overwrites it, and finish may put
	 * caller back.
	 */
	private static BusinessClientActivity businessClientActivity = null;
	/** The client that was running when this one started (the wallet pay, for a recharge by bank). */
	private BusinessClientActivity caller = null;
	/**
	 * container holds the single page view given to setView, while mRelative is the layout shifted
	 * up for the keyboard.
	 */
	private RelativeLayout container;
	private LinearLayout mRelative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.businessmain);
		// Order matters: the old instance must be saved as caller before this one takes the static
		// slot, or finish could not restore it.
		caller = businessClientActivity;
		businessClientActivity = this;
		DataCenter.getInstance().setAct(this);
		// The started flag is what ExitAppBroadcastReceiver checks before it closes the
		// application.
		DataCenter.getInstance().setPluginStart(true);
		container = (RelativeLayout) findViewById(R.id.container);
		mRelative = (LinearLayout) findViewById(R.id.business_main);
		intent = getIntent();
		// Clears the shared controller cookie each time the screen is created.
		BaseControler.setCookie(null);
		Intent intent = getIntent();
		mBusinessResult = intent.getStringExtra("result");
		bew_type = intent.getStringExtra("bew_type");
		// initPage parses mBusinessResult, so it must run after that field is read from the
		// Intent.
		initPage();

		btn_quit = (ImageView) findViewById(R.id.btn_bottom_right_quit);
		text_version = (TextView) findViewById(R.id.text_bottom_right_version);
		text_version.setText(PackageUtils.getVersionCode(this));
		text_tel = (TextView) findViewById(R.id.text_bottom_tel);
		text_tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNumber = text_tel.getText().toString();
				// ACTION_CALL dials the shown number at once rather than opening the dialer, which
				// needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phoneNumber));
				startActivity(intent);
			}
		});

	}

	/**
	 * 隐藏退出按钮，并设置注销登录的点击处理
	 */
	public void setQuitButtonShow(final int flag) {
		// The button is hidden whatever flag is; the listener below only matters once other code
		// makes it visible.
		btn_quit.setVisibility(View.GONE);
		text_version.setVisibility(View.VISIBLE);
		btn_quit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exitDialog = new CustomDialog(BusinessClientActivity.this);
				exitDialog.initCommonDialog()
						.setPositiveButton("确定",
								new android.view.View.OnClickListener() {
									public void onClick(View v) {
										btn_quit.setVisibility(View.GONE);
										text_version
												.setVisibility(View.VISIBLE);
										exitDialog.dismiss();
										ShowView.showDialog("退出成功！",
												BusinessClientActivity.this);
										// flag 0 returns to the first login page, 1 exits through
										// OnlinePay, and any other value only closes the dialog
										// and shows the message.
										if (flag == 0) {
											BusinessLoginControler.getInstanse()
													.loadView(BusinessLoginControler.BUSSINESS_LOGIN_FIRST, null);
										} else if (flag == 1) {
											OnlinePay.getInstance().businessExit();
										}
									}

								})
						.setNegativeButton("取消",
								new android.view.View.OnClickListener() {
									public void onClick(View v) {
										exitDialog.dismiss();
									}
								}).setMessage(
								"您是否要注销登录？").show();
			}
		});
	}

	/**
	 * Shared by the logout and back-key dialogs; the listeners read this field when clicked, so a
	 * newer dialog replaces the one they dismiss.
	 */
	private CustomDialog exitDialog;

	public void setView(View v) {
		// Removes every child first so only one page is shown; passing null just empties the
		// container.
		container.removeAllViews();
		if (v != null) {
			container.addView(v);
		}

	}
	public static BusinessClientActivity getInstance() {
		return businessClientActivity;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogGloble.d("BusinessClientActivity", "key code = " + keyCode);
		// Only the first press is handled, so holding the key does not stack dialogs. Confirming
		// calls stopPay(null), so no result reaches the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			exitDialog = new CustomDialog(this);
			exitDialog.initCommonDialog()
					.setPositiveButton("确定",
							new android.view.View.OnClickListener() {
								public void onClick(View v) {
									exitDialog.dismiss();

									stopPay(null);
								}

							})
					.setNegativeButton("取消",
							new android.view.View.OnClickListener() {
								public void onClick(View v) {
									exitDialog.dismiss();
								}
							}).setMessage(
							"您是否要退出中行电子支付客户端？").show();
		}

		return false;
	}

	public void initPage() {
		controler = BusinessLoginControler.getInstanse();
		// If parsing throws, the error is only printed: busMap stays the empty map and the
		// controller gets no business info.
		try {
			Object o = JSONUtil.parseJsonResponse(mBusinessResult);
			busMap = (Map<String, String>) JSONUtil.parseJsonResponse(mBusinessResult);
			((BusinessLoginControler) controler).setBusinessInfo(o);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Map<String, String> busMap = new HashMap<String, String>();

	/**
	 * Offsets the scroll view returns to when the keyboard hides; both start at 0 and this class
	 * never changes them.
	 */
	private int scrollViewX = 0;
	private int scrollViewY = 0;

	@Override
	public void afterClickDown(SipBox sipBox) {
	}

	@Override
	public void afterKeyboardHidden(SipBox sipBox, int keyboardHeight) {
		// Undoes the shift that beforeKeyboardShow applied to mRelative.
		mRelative.scrollTo(0, 0);
		if (scrollView != null) {
			scrollView.scrollTo(scrollViewX, scrollViewY);
		}
	}

	@Override
	public void beforeKeyboardShow(SipBox sipBox, int keyboardHeight) {
		try {
			if (sipBox.getTag() != null) {
				// 使用 onWindowFocusChanged 中记录的输入框位置
				int y = (Integer) sipBox.getTag();
				int screentH = getWindowHeight();
				int totalHeight = y + sipBox.getHeight();
				// heightN is the room below the box. Example: screen 1920, y 1500, box 100 gives
				// 1920 − 1600 = 320; with a 600 keyboard the layout scrolls up by 280.
				int heightN = screentH - totalHeight;
				if (heightN < keyboardHeight) {
					mRelative.scrollTo(
							0,
							keyboardHeight - heightN);
				}
			} else {
				// Without a recorded tag the live screen position is used, and the scroll view is
				// also shifted by the same amount, which afterKeyboardHidden undoes.
				int[] location = new int[2];
				sipBox.getLocationOnScreen(location);

				int y = location[1];
				int screentH = getWindowHeight();
				int totalHeight = y + sipBox.getHeight();
				int heightN = screentH - totalHeight;
				if (heightN < keyboardHeight) {
					mRelative.scrollTo(0, keyboardHeight
							- heightN);
					if (scrollView != null) {
						scrollView.scrollBy(0, keyboardHeight - heightN);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("BusinessClientActivity", e.getMessage());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SipBox sipbox = (SipBox) findViewById(R.id.ed_password);
		// The tag is set only while it is null, so the first y seen on focus is kept even if the
		// layout later moves.
		if (sipbox != null && sipbox.getTag() == null) {
			int[] location = new int[2];
			sipbox.getLocationOnScreen(location);
			int y = location[1];
			sipbox.setTag(y);
		}
	}

	public void stopPay(String result) {
		if ("bew".equals(bew_type)) {
			// Only a non-empty result is handed back, as result code 10 with a "result" extra; a
			// null result just finishes.
			if(!StringUtil.isNull(result)){
				Intent intent = new Intent();
				intent.setClass(BusinessClientActivity.this,
					RechargeInputAmountActivity.class);
				intent.putExtra("result", result);
				setResult(10, intent);
			}
			finish();
		} else {
			// Stores the result in RemoteService and releases its waiting pay call before this
			// screen closes.
			RemoteService.getInstance().stopPay(result);
			finish();
		}
	}

	private int getWindowHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		display.getMetrics(dm);
		// Full height in pixels of the default display, against which a SipBox's on-screen y is
		// measured.
		return this.getWindowManager().getDefaultDisplay().getHeight();
	}
	
	@Override
	public void finish() {
		// Only the "bew" flow restores caller, and only if this instance still holds the slot, so
		// a newer instance is not pushed out.
		if (businessClientActivity == this && "bew".equals(bew_type)) {
			businessClientActivity = caller;
		}
		super.finish();
	}

}
