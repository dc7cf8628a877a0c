/*
 * Base for these screens. On creation it caches the application object and records the activity
 * with the task manager, and it gives subclasses helpers for the shared title bar and for the
 * saved user name. It is also the HTTP callback: httpCallBackPreFilter parses the response status
 * code and shows a single-button message dialog for any code other than normal, and doFailure
 * shows a toast; both close the progress dialog. Subclasses supply initView, initListener and
 * initData and call them from their own onCreate after setting the layout.
 */
package com.sybelia.bews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.sybelia.bews.base.ActivityTaskManager;
import com.sybelia.bews.base.application.BaseApplication;
import com.sybelia.bews.base.constan.BewsConstans;
import com.sybelia.bews.protocol.model.BewsResponse;
import com.sybelia.brinolin.dialog.DialogManager;
import com.sybelia.brinolin.dialog.ToastUtil;
import com.sybelia.brinolin.http.HttpCallBack;
import com.sybelia.brinolin.utils.StringUtil;

/**
 * 基础Activity，统一处理标题栏和网络回调
 */
public abstract class BaseActivity extends Activity implements HttpCallBack {

	private Context mContext;

	public BaseApplication appbean;

	public LinearLayout layoutBack;
	
	public TextView middleTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		appbean = (BaseApplication) this.getApplication();
		// Registers each created activity with the shared task manager.
		ActivityTaskManager.getInstance().saveActivity(this);
		if (filterSystemkill(savedInstanceState)) {
		}
	}
	
	public abstract void initView();

	public abstract void initListener();

	public abstract void initData();


	/**
	 * 显示返回按钮
	 */
	public void setBackBtnVisible() {
		// Looks the back layout up in the current content view, so this needs to run after
		// setContentView; if the layout has no such view, nothing happens.
		layoutBack = (LinearLayout) findViewById(R.id.layout_back);
		if (layoutBack != null) {
			layoutBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			layoutBack.setVisibility(View.VISIBLE);
		} 
	}

	/**
	 * 设置顶部标题
	 * @param string
	 */
	public void setTopTitle(String string) {
		middleTitle = (TextView) findViewById(R.id.tvTitleName);
		if ( middleTitle!= null) {
			
			middleTitle.setText(string);
		}
	}
 
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean doSucess(Object result, int method) {
		return false;
	}

	@Override
	public boolean doFailure(Throwable t, int errorNo, String strMsg, int Method) {
		// Shows a generic failure toast, then closes any progress dialog that is open.
		ToastUtil.getInstance().toastInCenter(this, getString(R.string.bew_failed_request));
		DialogManager.getInstance().dissMissProgressDialog();
		return false;
	}

	
	
	@Override
	public boolean doBreak(int menthod) {
		return false;
	}

	@Override
	public boolean httpCallBackPreFilter(Object result, int method) {
		boolean isError = false;
		// The cast requires a BewsResponse; any other result type throws ClassCastException.
		BewsResponse bewsResponse = (BewsResponse) result;
		String codeStr = bewsResponse.getStatus().getCode();
		String messageStr = bewsResponse.getStatus().getMsg();
		// A missing or empty code stays -1 and is matched against the status constants like any
		// other code; a code that isn't numeric makes parseInt throw NumberFormatException.
		int code = -1;
		if (!StringUtil.isNullOrEmpty(codeStr)) {
			code = Integer.parseInt(codeStr);
		}
		switch (code) {
		case BewsConstans.StatusCode.STATUS_NORMAL:
			break;
		// Not-logged-in and every other non-normal code are handled the same way: the server
		// message in a one-button dialog whose listener does nothing, then the progress dialog is
		// closed.
		case BewsConstans.StatusCode.NO_LOGIN:
			DialogManager.getInstance().showMessageDialogWithSingleButton(this, messageStr, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			DialogManager.getInstance().dissMissProgressDialog();
			isError = true;
			break;
		default:
			DialogManager.getInstance().showMessageDialogWithSingleButton(this, messageStr, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			DialogManager.getInstance().dissMissProgressDialog();
			isError = true;
			break;
		}
		// True means the response carried a status other than normal.
		return isError;
	}
	
	/**
	 * 判断是否为被系统回收后重新创建
	 * @param savedInstanceState
	 */
	private boolean filterSystemkill(Bundle savedInstanceState) {
		return savedInstanceState != null  ;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Adds a flag to the saved state; filterSystemkill only tests whether the bundle exists,
		// not this key.
		outState.putBoolean("system_kill", true);
	}

	public void saveUserName(String userNameStr) {
		// One private preferences file and key, both named historyName, hold the last saved user
		// name; commit writes synchronously.
		SharedPreferences sp = getSharedPreferences("historyName", Context.MODE_PRIVATE);
		sp.edit().putString("historyName", userNameStr).commit();
	}
	
	public String getUserName() {
		SharedPreferences sp = getSharedPreferences("historyName", Context.MODE_PRIVATE);
		// Returns an empty string when no name has been saved.
		String userName = sp.getString("historyName", "");
		return userName;
	}
	
}
