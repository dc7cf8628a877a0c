/*
 * Shows an order's details and lets the user confirm its payment. onCreate loads intent extras and
 * the shared order-verify map, and the views are then filled from them. The confirm button posts
 * transNumber and token. httpCallBackPreFilter stops any reply whose status is not normal and
 * shows its message. A successful PAY_CONFIRM_DO reply switches the screen to a finished state,
 * keeps the server's notify map, and rebinds the button and the back key so both report that map
 * to RemoteService.stopPay and leave the merchant flow. The recharge link opens
 * RechargeInputAmountActivity, and its result can update the displayed balance.
 */
package com.sybelia.bews.payplug;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.RemoteService;
import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.sybelia.bews.BaseActivity;
import com.sybelia.bews.base.ActivityTaskManager;
import com.sybelia.bews.base.constan.BewsConstans;
import com.sybelia.bews.myaccount.activity.RechargeInputAmountActivity;
import com.sybelia.bews.myaccount.dataCenter.BiiInfoBean;
import com.sybelia.bews.protocol.model.BewsResponse;
import com.sybelia.brinolin.dialog.DialogManager;
import com.sybelia.brinolin.http.HttpManager;
import com.sybelia.brinolin.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PayConfirmActicvity extends BaseActivity implements View.OnClickListener {
	/** 返回键是否直接结束本界面（支付成功后为false） */
	private boolean isBack = true;
	private LinearLayout layoutSuccessHeader;
	private TextView textPaySuccess;
	private TextView textMerchantNO;
	private TextView textPayType;
	private TextView textOrderNO;
	private TextView textCurrencyCode;
	private TextView textOrderAmount;
	private TextView textOrderTime;
	private TextView textOrderNote;
	private TextView textRecharge;
	private TextView textBalance;
	private TextView textMerchantName;
	private TextView textConsumerRemarks;
	private TextView textPayAccount;
	private Button btnConfirm;
	private String orderNO;

	/**
	 * Supplies the order fields shown on screen. It is the shared order-verify map object itself,
	 * not a copy, so it holds whatever entries that map has when initView reads them.
	 */
	private Map<String, String> mapBewsInfo;
	/**
	 * Starts empty and is replaced by the server's notify map after a successful pay confirm;
	 * creatResultStr turns it into the string passed to stopPay.
	 */
	private Map<String, String> mapBewsCallback;

	private String billStr;
	private String transNumber;
	private String token;

	//充值，拿别的页面传过来的值
	private String balance;
	private String payAccount;
	private String merchantName;
	private String consumerRemarks;
	/**
	 * Controls whether the recharge link is visible; PayLoginActivity sends true only when the
	 * login name is 11 characters long.
	 */
	private boolean isShow;
	/**
	 * Ties the recharge screen's result to the RECHARGE_INPUT_REQUEST_CODE branch of
	 * onActivityResult.
	 */
	private static final int RECHARGE_INPUT_REQUEST_CODE = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bew_pay_confirm_activity);
		// initData must run before initView, because initView copies the extras and map entries
		// that initData loads into the text views.
		initData();
		initView();
		initListener();
	}

	@Override
	public void initView() {
		layoutSuccessHeader = (LinearLayout) findViewById(R.id.layout_success_header);
		textPaySuccess = (TextView) findViewById(R.id.text_pay_success);
		textMerchantNO = (TextView) findViewById(R.id.text_merchant_no);
		textPayType = (TextView) findViewById(R.id.text_pay_type);
		textOrderNO = (TextView) findViewById(R.id.text_order_no);
		textCurrencyCode = (TextView) findViewById(R.id.text_currency_code);
		textOrderAmount = (TextView) findViewById(R.id.text_order_amount);
		textOrderTime = (TextView) findViewById(R.id.text_order_time);
		textOrderNote = (TextView) findViewById(R.id.text_order_note);
		textRecharge = (TextView) findViewById(R.id.text_recharge);
		textBalance = (TextView) findViewById(R.id.text_bew_account_balance);
		textMerchantName = (TextView) findViewById(R.id.text_merchant_name);
		textConsumerRemarks = (TextView) findViewById(R.id.text_consumer_remarks);
		textPayAccount = (TextView) findViewById(R.id.text_pay_account);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		textMerchantNO.setText(mapBewsInfo.get("merchantNo"));
		textPayType.setText(mapBewsInfo.get("payType"));
		// Kept in a field because doSucess builds the success message from it.
		orderNO = mapBewsInfo.get("orderNo");
		textOrderNO.setText(orderNO);
		textCurrencyCode.setText(R.string.order_style1);
		textOrderAmount.setText(mapBewsInfo.get("orderAmount"));
		textOrderTime.setText(mapBewsInfo.get("orderTime"));
		textOrderNote.setText(mapBewsInfo.get("orderNote"));
		textPayAccount.setText(payAccount);
		textBalance.setText(balance);
		textMerchantName.setText(merchantName);
		textConsumerRemarks.setText(consumerRemarks);
		if(isShow){
			textRecharge.setVisibility(View.VISIBLE);
		}else{
			textRecharge.setVisibility(View.GONE);
		}
		setTopTitle(getString(R.string.bew_pay));
	}

	@Override
	public void initListener() {
		textRecharge.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// 获取账单
		billStr = getIntent().getStringExtra("");
		transNumber = getIntent().getStringExtra("transNumber");
		token = getIntent().getStringExtra("token");
		balance = getIntent().getStringExtra("balance");
		payAccount = getIntent().getStringExtra("loginName");
		merchantName = getIntent().getStringExtra("merchantName");
		consumerRemarks = getIntent().getStringExtra("consumerRemark");
		// When the extra is missing, the default of true shows the recharge link.
		isShow = getIntent().getBooleanExtra("isShow", true);

		// This takes the shared map instance rather than building a new one, so any later writes
		// to it by other screens are seen here too.
		mapBewsInfo = BiiInfoBean.getOrderVerifyInstance();
		mapBewsCallback = new HashMap<String, String>();
		// The back button is made visible here; doSucess hides it again once payment succeeds.
		setBackBtnVisible();

	}

	// JSON 转 Map
	private void parseData(String jsonStr) {
		mapBewsInfo = (Map<String, String>) JSONObject.parse(jsonStr);
	}

	/**
	 * 支付确认
	 * 
	 */
	private void requestPayConfirm() {
		// The progress dialog opens with its close button hidden. Either the prefilter dismisses
		// it on an intercepted reply, or doSucess dismisses it.
		DialogManager.getInstance().showProgressDialog(this);
		DialogManager.getInstance().goneCloseBtn();
		Map<String, String> parmas = new HashMap<String, String>();
		parmas.put("transNumber", transNumber);
		parmas.put("token", token);
		// doSucess tells this reply apart from others by its PAY_CONFIRM_DO method id.
		HttpManager.requestBews(
				"https://pay.example:8443/bews-bps/PayConfirm.do", parmas,
				BewsConstans.ProtocolType.PAY_CONFIRM_DO, PayConfirmActicvity.this);
	}

	/**
	 * 创建返回的字符串（key=value&key=value）
	 */
	private String creatResultStr() {
		StringBuffer strBuffer = new StringBuffer("");
		String resultStr;

		// Keys come out in HashMap iteration order, not insertion order, so the order of pairs in
		// the result is not fixed.
		Iterator<String> it = mapBewsCallback.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = mapBewsCallback.get(key);
			strBuffer.append(key + "=" + value + "&");
		}
		resultStr = strBuffer.toString();
		// This drops the trailing '&'. For example, the entries a=1 and b=2 give "a=1&b=2&", which
		// becomes "a=1&b=2".
		resultStr = resultStr.substring(0, resultStr.length() - 1);

		return resultStr;
	}
	//返回商户客户端
	private void goBussinessClient() {
		//清空activity
		ActivityTaskManager.getInstance().clearActivityTask();
		//结束BusinessClientActivity界面
		if (BusinessClientActivity.getInstance() != null) {
			// The static BusinessClientActivity instance is finished only when one exists; the app
			// is then closed through appbean.
			BusinessClientActivity.getInstance().finish();
		}
		//关闭应用
		appbean.closeApp(this);
	}

	@Override
	public boolean doSucess(Object result, int method) {
		DialogManager.getInstance().dissMissProgressDialog();
		
		if (BewsConstans.ProtocolType.PAY_CONFIRM_DO == method) {
			// Switches the screen to its finished state: the success header is shown, the recharge
			// link is hidden and the back button layout is removed. isBack then becomes false, so
			// the back key now reports the result instead of just finishing.
			layoutSuccessHeader.setVisibility(View.VISIBLE);
			textRecharge.setVisibility(View.INVISIBLE);
			btnConfirm.setText(R.string.bew_finish);
			layoutBack.setVisibility(View.GONE);
			isBack = false;
			textPaySuccess.setText(getString(R.string.bew_order_number)
					+ orderNO
					+ getString(R.string.bew_pay_bill_success));

			Map<String, Object> mapResult = (Map<String, Object>) result;
			// The notify map from the reply becomes the callback data that creatResultStr formats.
			mapBewsCallback = (Map<String, String>) mapResult.get("notify");
			// toString is used because the balance here is read as an Object, while the
			// QUERY_BALANCE_DO branch casts it straight to String.
			String balanceStr = mapResult.get("balance").toString();
			textBalance.setText(balanceStr);
			// Replaces the listener that posted a pay confirm. From now on, the button only
			// reports the result string and leaves, so a second confirm request is not sent.
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RemoteService.getInstance().stopPay(creatResultStr());
					goBussinessClient();
				}
			});
		}
		else if(BewsConstans.ProtocolType.QUERY_BALANCE_DO == method){
			String balanceStr = (String) ((Map<String,Object>)result).get("balance");
			textBalance.setText(balanceStr);
		}
		// Whatever the branch, the return value is the one from BaseActivity's doSucess.
		return super.doSucess(result, method);
	}
	
	@Override
	public boolean doFailure(Throwable t, int errorNo, String strMsg, int Method) {
		
		return super.doFailure(t, errorNo, strMsg, Method);
	}
	
	@Override
	public boolean httpCallBackPreFilter(Object result, int method) {
		BewsResponse bewsResponse = (BewsResponse) result;
		// The status code arrives as a string. When it is null or empty, code stays -1 and is
		// compared with STATUS_NORMAL like any parsed value.
		String codeStr = bewsResponse.getStatus().getCode();
		boolean Intercept = false;
		String messageStr = bewsResponse.getStatus().getMsg();
		int code = -1;
		if (!StringUtil.isNullOrEmpty(codeStr)) {
			code = Integer.parseInt(codeStr);
		}
		// 非0状态码一律提示并拦截
		if (code != BewsConstans.StatusCode.STATUS_NORMAL) {
			// For NO_LOGIN the dialog gets a null listener. Other codes get an empty one, so in
			// both cases the dialog only shows the server message.
			if (code == BewsConstans.StatusCode.NO_LOGIN) {
				DialogManager.getInstance().showMessageDialogWithSingleButton(
						this, messageStr, null);
			} else {
				DialogManager.getInstance().showMessageDialogWithSingleButton(
						PayConfirmActicvity.this, messageStr,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
			}
			Intercept = true;
		} else {
			Intercept = false;
		}
		// The progress dialog is dismissed here only for intercepted replies; a reply that passes
		// through leaves it for doSucess to dismiss.
		if (Intercept) {
			DialogManager.getInstance().dissMissProgressDialog();
		}
		// Returning true stops the reply here; false lets it go on to doSucess.
		return Intercept;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// This branch runs only until success, because doSucess then replaces the button's
			// listener.
			requestPayConfirm();
			break;
			
			//调用充值
			case R.id.text_recharge:
				Intent intent = new Intent(this,RechargeInputAmountActivity.class);
				intent.putExtra("type", "pay");
				// The "pay" type extra is sent to the recharge screen, and the request code routes
				// its result back to onActivityResult.
				startActivityForResult(intent, RECHARGE_INPUT_REQUEST_CODE);
			break;
		default:
			break;
		}
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Before success, back just closes this screen. After success, it sends the callback
			// string to stopPay and leaves the merchant flow. super.onKeyDown still runs
			// afterwards for every key.
			if (isBack) {
				finish();
			} else {
				RemoteService.getInstance().stopPay(creatResultStr());
				goBussinessClient();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	switch (requestCode) {
	case RECHARGE_INPUT_REQUEST_CODE:
		// A balance is read only when the result code is 10. An empty or null balance keeps the
		// value already shown.
		if(resultCode == 10){
			String balance = data.getStringExtra("balance");
			if(!StringUtil.isNull(balance)){
				textBalance.setText(balance);
			}
		}
		break;

	default:
		break;
	}
	super.onActivityResult(requestCode, resultCode, data);
}
}
