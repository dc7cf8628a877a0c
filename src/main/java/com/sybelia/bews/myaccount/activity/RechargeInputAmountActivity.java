/*
 * Lets the user enter a wallet recharge amount that keeps the balance within 1000 and pay it by
 * one of two routes. On start it queries the balance, then fills in the largest amount allowed and
 * a hint. A button press validates the amount and posts Recharge.do with the chosen pay way. The
 * reply either opens BusinessClientActivity with a JSON order, or fetches a tn on a worker thread
 * and passes it through mHandler to UPPayAssistEx.startPay. A successful BusinessClientActivity
 * result is posted to BocPayNotify.do, which triggers a new balance query and sets isRefresh for
 * the back button.
 */
package com.sybelia.bews.myaccount.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.sybelia.bews.BaseActivity;
import com.sybelia.bews.base.constan.BewsConstans;
import com.sybelia.bews.payplug.PayConfirmActicvity;
import com.sybelia.bews.protocol.model.BewsResponse;
import com.sybelia.brinolin.dialog.DialogManager;
import com.sybelia.brinolin.dialog.ToastUtil;
import com.sybelia.brinolin.http.HttpManager;
import com.sybelia.brinolin.utils.StringUtil;
import com.unionpay.UPPayAssistEx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于输入充值金额界面
 */
public class RechargeInputAmountActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback,Runnable {

	/**
	 * Set after a successful BusinessClientActivity result and after BocPayNotify.do succeeds; the
	 * back button sets a result for the caller only when it is true.
	 */
	private boolean isRefresh = false; // 是否需要刷新账户余额标志位 
	
	private Button btnCbPay, btnUbPay;//中银支付按钮，银联支付按钮
	private EditText editAmount; //充值金额输入框
	private TextView textBalance; //账户余额
	private String balanceStr; //钱包余额
	private String rechargeStr; //充值金额
	private String strAmount; //充值金额
	private Double recharge; //浮点型充值金额
	/**
	 * Passed as the last argument of UPPayAssistEx.startPay in handleMessage.
	 */
	private String mMode = "01";
	private Intent intent;
	/**
	 * Read from the launching intent's "type" extra; the value "pay" changes what the back button
	 * returns and whether the NO_LOGIN dialog closes the screen.
	 */
	private String type; //入口类型
	
	/**
	 * run() reads the whole response body from this address and uses it as the tn.
	 */
	private static final String TN_URL_01 = "http://203.0.113.10:8080/sim/gettn";//获取tn的地址
	/**
	 * This field and the order fields below are filled from the RECHARGE_DO reply in doSucess and
	 * then written into the JSON built by payFromPayMobile.
	 */
	private String transNumber; //手机支付交易流水号
	private String merchantNo; //商户代码
	private String orderNo; //订单号
	private String curCode; //币种
	private String orderAmount; //订单总金额
	private String orderTime; //订单时间
	private String orderNote; //商品描述
	private String signData; //签名
	private String orderUrl;  //商户通知URL
	private String payWay;  //支付方式 02移动支付 03 银联支付 
	
	private Context mContext=null;
	private int mGoodsIdx = 0;
	/**
	 * Built in onCreate on the main thread with this activity as callback, so the tn that run()
	 * posts is handled by handleMessage on the main thread.
	 */
	private Handler mHandler=null;
	private ProgressDialog mLoadingDialog=null;
	
	/**
	 * Built after each balance query and reused as the error text when requestRecharge rejects an
	 * amount.
	 */
	private String rechargeHint; //充值提示语
	private TextView tvRechargeHint;
	
	private static final String LOG_TAG = "PayDemo";
	/**
	 * Compared with the value UPPayAssistEx.startPay returns.
	 */
	private static final int PLUGIN_VALID = 0;  
    private static final int PLUGIN_NOT_INSTALLED = -1;  
    private static final int PLUGIN_NEED_UPGRADE = 2; 
    /**
     * Marks the BusinessClientActivity launch; onActivityResult treats any other request code as a
     * UnionPay plugin result.
     */
    private final int RESCHARGE_REQUST_CODE = 100;
    /**
     * This field is 10 and hides Activity.RESULT_OK, so the check in onActivityResult and the
     * result sent by the back button both use 10.
     */
    private final int RESULT_OK = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bew_recharge_input_activity);
		mContext=this;
		mHandler = new Handler(this);
		initView();
		initListener();
		// initData runs before the request, so type is already set when the reply arrives.
		initData();
		
		DialogManager.getInstance().showProgressDialog(this);
		// The reply reaches doSucess as QUERY_BALANCE_DO, which dismisses the progress dialog; a
		// failure or break of this request finishes the activity.
		HttpManager.requestBews("https://wallet.example:8443/bews-bps/QueryBalance.do", new HashMap<String, String>(),
				BewsConstans.ProtocolType.QUERY_BALANCE_DO, this);
	}

	@Override
	public void initView() {
		btnCbPay = (Button) this.findViewById(R.id.btn_recharge_cb);
		btnUbPay = (Button) this.findViewById(R.id.btn_recharge_ub);
		editAmount = (EditText) this.findViewById(R.id.edit_recharge);
		textBalance = (TextView) this.findViewById(R.id.text_account_balance);
		tvRechargeHint = (TextView) this.findViewById(R.id.tvRechargeHint);
	}

	@Override
	public void initListener() {
		btnCbPay.setOnClickListener(this);
		btnUbPay.setOnClickListener(this);
	}

	@Override
	public void initData() {
		setTopTitle(getString(R.string.bew_account_recharge));
		setBackBtnVisible();
		intent = getIntent();
		
		// With no extras, type stays null and the screen behaves as the non-pay entry.
		if (intent.getExtras()!=null) {
			type = intent.getExtras().getString("type");
		}
	}
	@Override
	public boolean doSucess(Object result, int method) {
		if (method == BewsConstans.ProtocolType.RECHARGE_DO) {
			DialogManager.getInstance().dissMissProgressDialog();
			Map<String, String> resultMap = (Map<String, String>) result;
			payWay = resultMap.get("payWay");
			transNumber = resultMap.get("transNumber");
			merchantNo = resultMap.get("merchantNo");
			orderNo = resultMap.get("orderNo");
			curCode = resultMap.get("curCode");
			orderAmount = resultMap.get("orderAmount");
			orderTime = resultMap.get("orderTime");
			orderNote = resultMap.get("orderNote");
			signData = resultMap.get("signData");
			orderUrl = resultMap.get("orderUrl");
			// PAY_CHINABANK opens BusinessClientActivity; any other pay way from the server takes
			// the tn fetch.
			if (payWay.equals(BewsConstans.PayWay.PAY_CHINABANK)) {
				payFromPayMobile();
			}else{
				payFromUnicomPay();
			}
		} else if (method == BewsConstans.ProtocolType.QUERY_BALANCE_DO) {
			DialogManager.getInstance().dissMissProgressDialog();
			Map<String, String> balanceMap = (Map<String, String>) result;
			balanceStr = balanceMap.get("balance");
			textBalance.setText(balanceStr + "元");
			// Example: balance "123.45" gives 1000 - 123.45 = 876.55, and floor makes 876.0.
			recharge = 1000 - Double.valueOf(balanceStr);
			// 向下取整
			recharge = Math.floor(recharge);
			rechargeStr = StringUtil.parseStringPattern(String.valueOf(recharge), 0);
			// rechargeStr must be plain digits, because Integer.valueOf parses it here and again
			// in requestRecharge, so commas are removed.
			rechargeStr = rechargeStr.replace(",", "");
			rechargeHint = "账户限额1000元，还能充值"+ Integer.valueOf(rechargeStr) + "元";
			tvRechargeHint.setText(rechargeHint);
			// Prefills the largest allowed amount and puts the cursor at its end.
			editAmount.setText(rechargeStr);
			editAmount.setSelection(rechargeStr.length());
		} else if(method == BewsConstans.ProtocolType.BOC_PAY_NOTIFY_DO){
			isRefresh = true;
			// No progress dialog is opened here: the one shown by payNotify is closed by the
			// QUERY_BALANCE_DO branch when this reply arrives.
			HttpManager.requestBews("https://wallet.example:8443/bews-bps/QueryBalance.do", new HashMap<String, String>(),
					BewsConstans.ProtocolType.QUERY_BALANCE_DO, this);
		}
		return super.doSucess(result, method);
	}

	@Override
	public boolean doFailure(Throwable error, int errorCode, String msg,
			int method) {
		switch (method) {
		// Without a balance, rechargeStr is never set, so requestRecharge has no limit to check
		// against; the screen closes instead.
		case BewsConstans.ProtocolType.QUERY_BALANCE_DO:
			this.finish();
			break;

		default:
			break;
		}
		return super.doFailure(error, errorCode, msg, method);
	}
	
	private void requestRecharge(String rechargeType){
		// Validates the typed amount against rechargeStr and, if it passes, posts Recharge.do with
		// the chosen pay way; the reply comes back through doSucess.
		strAmount = editAmount.getText().toString().trim();
		if ("".equals(strAmount)) {
			DialogManager.getInstance().showMessageDialogWithSingleButton(
					RechargeInputAmountActivity.this, "请输入充值金额", null);
		} else {
			Double money;
			try {
				money = Double.valueOf(strAmount);
			} catch (NumberFormatException e) {
				money = 0d; // no number, such as only a point: refused as an invalid amount
			}
			// With rechargeStr "876", 900 is refused, and so are 0 and -5; text that does not
			// parse becomes 0 and is refused too.
			if (money > Integer.valueOf(rechargeStr) || money <=0) {
				if (strAmount.contains(".")) {
					DialogManager.getInstance()
					.showMessageDialogWithSingleButton(
							RechargeInputAmountActivity.this,
							rechargeHint+",小数点后最多两位", null);
				} else {
					DialogManager.getInstance()
					.showMessageDialogWithSingleButton(
							RechargeInputAmountActivity.this,
							rechargeHint, null);
				}
			} else {
				if (strAmount.contains(".")) {
					// Example: "12.345" splits into "12" and "345", which has three decimals and
					// is refused; "12." splits into one part and passes this check.
					String amountStr[] = strAmount.split("\\.");
					if (amountStr.length==2 && amountStr[1].length() > 2) {
						DialogManager.getInstance()
						.showMessageDialogWithSingleButton(
								RechargeInputAmountActivity.this,
								rechargeHint+",小数点后最多两位", null);
						return;
					}
				}
				// The amount is sent with two decimals and no commas.
				strAmount = StringUtil.parseStringPattern(strAmount, 2)
						.replace(",", "");
				DialogManager.getInstance().showProgressDialog(
						RechargeInputAmountActivity.this);
				Map<String, String> rechargeParams = new HashMap<String, String>();
				rechargeParams.put("amount", strAmount);
				rechargeParams.put("payWay", rechargeType);
				HttpManager.requestBews("https://wallet.example:8443/bews-bps/Recharge.do", rechargeParams,
						BewsConstans.ProtocolType.RECHARGE_DO,
						RechargeInputAmountActivity.this);
			}
		}
	}
	
	private void payFromPayMobile() {
		// The order fields are inserted as they came from the server; signData fills both
		// "signature" and "signData", and tranType "01", payType "0" and isBewPay "0" are fixed.
		String commonData = "{\"result\":{"
				+ "\"custTranId\":\""+ transNumber + "\", \"tranType\":\"01\", "
				+ "\"merchantNo\":\""+ merchantNo + "\", \"orderNo\":\""+ orderNo + "\", "
				+ "\"curCode\":\""+ curCode + "\",\"orderAmount\":\""+ orderAmount + "\", "
				+ "\"orderTime\":\""+ orderTime + "\", \"orderNote\":\""+ orderNote + "\", "
				+ "\"orderUrl\":\""+ orderUrl + "\", "
				+ "\"mNormalData\":\"{c=123, d=456}\", "
				+ "\"signature\":\""+ signData+ "\","
				+ " \"signData\":\""+ signData +"\"},"
				+ "\"payType\":\"0\",\"isBewPay\":\"0\"}";

		Intent intent = new Intent();
		intent.setClass(this, BusinessClientActivity.class);
		intent.putExtra("result", commonData);
		intent.putExtra("bew_type", "bew");

		// The outcome comes back to onActivityResult with RESCHARGE_REQUST_CODE.
		startActivityForResult(intent, RESCHARGE_REQUST_CODE);
	}
	
	private void payFromUnicomPay() {
		// The dialog is dismissed in handleMessage once run() posts its result.
		mLoadingDialog = ProgressDialog.show(mContext, "", "正在努力的获取tn中,请稍候...", true);
		new Thread(this).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recharge_cb: 
			requestRecharge(BewsConstans.PayWay.PAY_CHINABANK);
			break;
		case R.id.btn_recharge_ub: 
			requestRecharge(BewsConstans.PayWay.PAY_UNICOMBANK);
			break;
		
		default:
			break;
		}
	}
  
	@Override  
	public boolean handleMessage(Message msg) {  
		Log.e(LOG_TAG, " " + msg.obj);  
		
		// run() always posts a message, even on failure, so the loading dialog is closed every
		// time.
		if (mLoadingDialog.isShowing()) {  
			mLoadingDialog.dismiss();  
		}  
    	 
		// A null tn means run() failed; an empty one means an empty body.
		if(msg.obj == null || ((String)msg.obj).length() == 0){  
			AlertDialog.Builder builder = new AlertDialog.Builder(this);  
			builder.setTitle("错误提示");  
			builder.setMessage("网络连接失败,请重试!");  
			builder.setNegativeButton("确定",  
					new DialogInterface.OnClickListener() {  
						@Override  
						public void onClick(DialogInterface dialog, int which) {  
							dialog.dismiss();  
						}  
					});  
			builder.create().show();  
		}else {  
			String tn = (String) msg.obj;  
			int ret=UPPayAssistEx.startPay(this, null, null, tn, mMode);  
			// For a missing or outdated plugin a prompt is shown, and both of its buttons only
			// dismiss it.
			if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {  
				Log.e(LOG_TAG, " plugin not found or need upgrade!!!");  

				AlertDialog.Builder builder = new AlertDialog.Builder(this);  
				builder.setTitle("提示");  
				builder.setMessage("完成购买需要安装银联支付控件，是否安装？");  
				builder.setNegativeButton("确定",  
						new DialogInterface.OnClickListener() {  
							@Override 
							public void onClick(DialogInterface dialog, int which) {  
								dialog.dismiss();  
							}  
						});  
				builder.setPositiveButton("取消",  
						new DialogInterface.OnClickListener() {  
							@Override  
							public void onClick(DialogInterface dialog, int which) {  
								dialog.dismiss();  
							}  
						});  
				builder.create().show(); 
			}
			Log.e(LOG_TAG, "" + ret); 
		}
		
		// Returning false also lets the Handler's own handleMessage run, which does nothing for a
		// plain Handler.
		return false;
	}  
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==RESCHARGE_REQUST_CODE) {
			if (resultCode==RESULT_OK) {
				// The extra is a key=value list joined by '&', which payNotify splits.
				String bewResult = data.getStringExtra("result");
				payNotify(bewResult);
				isRefresh = true;
				ToastUtil.getInstance().toastInCenter(
						RechargeInputAmountActivity.this, "充值成功！");
				editAmount.setText("");
			}else{
				ToastUtil.getInstance().toastInCenter(
						RechargeInputAmountActivity.this, "充值失败！");
			}
		}else{
			// Any other request code carries the UnionPay plugin result in "pay_result"; a value
			// other than success, fail or cancel leaves the dialog message empty.
			if (data == null) {  
				return;  
			}  

			String msg="";  

			String str=data.getExtras().getString("pay_result");  
			if(str.equalsIgnoreCase("success")){  
				msg="支付成功！";  
			}else if(str.equalsIgnoreCase("fail")){  
				msg="支付失败！";  
			}else if(str.equalsIgnoreCase("cancel")){  
				msg="用户取消了支付";  
			}  
			AlertDialog.Builder builder = new AlertDialog.Builder(this);  
			builder.setTitle("支付结果通知");  
			builder.setMessage(msg);  
			builder.setInverseBackgroundForced(true);   
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {  
					dialog.dismiss();  
				}  
			});  
			builder.create().show(); 
		}
	}

	// 从服务器获取银联交易流水号tn，结果交给handleMessage处理
	@Override
	public void run() {
		
		String tn = null;  
		InputStream is = null;  
		try {  
			String url = TN_URL_01;  
			URL myURL = new URL(url);  
			URLConnection ucon = myURL.openConnection();  
			// Connect timeout of 120 seconds; any exception leaves tn null, and handleMessage
			// reports that as a network failure.
			ucon.setConnectTimeout(120000);  
			is = ucon.getInputStream();  
			ByteArrayOutputStream baos = new ByteArrayOutputStream();  

			// Copies the body one byte at a time until read returns -1.
			while (true) {  
				int i = is.read();  
				if (i == -1) {  
					break;  
				}  
				baos.write(i);  
			}  

			// The bytes are decoded with the platform default charset.
			tn = baos.toString();  
			baos.close();  
		} catch (Exception e) {  
			e.printStackTrace();  
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		Message msg = mHandler.obtainMessage();  
		msg.obj = tn;  
		mHandler.sendMessage(msg);  
	} 
	
	private void payNotify(String result){
		Map<String,String> params = new HashMap<String, String>();
		// Each pair is split at its first '='. For example, "a=1&b=x=y" gives a -> "1" and b ->
		// "x=y", and for a repeated key the last value wins.
		String paramStr[] = result.split("&");
		
		int length = paramStr.length;
		for (int i = 0; i < length; i++) {
			int index = paramStr[i].indexOf("=");
			params.put(paramStr[i].substring(0, index),paramStr[i].substring(index+1,paramStr[i].length()));
		}
		
		DialogManager.getInstance().showProgressDialog(this);
		// The reply reaches doSucess as BOC_PAY_NOTIFY_DO, which sets isRefresh and queries the
		// balance again.
		HttpManager.requestBews("https://wallet.example:8443/bews-bps/BocPayNotify.do", params,
				BewsConstans.ProtocolType.BOC_PAY_NOTIFY_DO, RechargeInputAmountActivity.this);
	}
	
    @Override
    public boolean doBreak(int requestCode) {
    	// Only a break of the balance query closes the screen; every case returns true.
    	switch (requestCode) {
		case BewsConstans.ProtocolType.QUERY_BALANCE_DO:
			this.finish();
			break;

		default:
			break;
		}
    	return true;
    }
    
	@Override
	public boolean httpCallBackPreFilter(Object result, int requestCode) {
		// Returns true for NO_LOGIN and for any status other than STATUS_NORMAL after showing the
		// server message, and false for STATUS_NORMAL.
		boolean flag = false;
			BewsResponse bewsResponse = (BewsResponse) result;
			String codeStr = bewsResponse.getStatus().getCode();
			String messageStr = bewsResponse.getStatus().getMsg();
			// An empty or missing code leaves status at -1, which falls to the default branch.
			int status = -1;
			if (!StringUtil.isNullOrEmpty(codeStr) ) {
				status = Integer.parseInt(codeStr);
			}
			switch (status) {
			// 2001：仅在支付入口时关闭界面
			case BewsConstans.StatusCode.NO_LOGIN: {
				DialogManager.getInstance().showMessageDialogWithSingleButton(
						this, messageStr,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if ("pay".equals(type)) {
									finish();
								}
							}
						});

				DialogManager.getInstance().dissMissProgressDialog();
				flag = true;
				break;
			}

			case BewsConstans.StatusCode.STATUS_NORMAL:
				break;

			// Any other status, including -1, shows the message and closes the screen when the
			// dialog's button is pressed.
			default:
				DialogManager.getInstance()
						.showMessageDialogWithSingleButton(this, messageStr,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});

				DialogManager.getInstance().dissMissProgressDialog();
				flag = true;
				break;
			}
			return flag;
	}
	/** 显示返回按钮并设置返回时的处理 */
	@Override
	public void setBackBtnVisible() {
		// On back, a result is set only when isRefresh is true: for the pay entry it carries the
		// last queried balance as "balance"; otherwise it carries no data. When no result is set,
		// the caller gets the default cancelled result.
		layoutBack = (LinearLayout) this.findViewById(R.id.layout_back);
		layoutBack.setVisibility(View.VISIBLE);
		if (layoutBack != null) {
			layoutBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isRefresh) {
						if ("pay".equals(type)) {
							intent = new Intent();
							intent.setClass(RechargeInputAmountActivity.this, PayConfirmActicvity.class);
							intent.putExtra("balance", balanceStr);
							RechargeInputAmountActivity.this.setResult(RESULT_OK, intent);
						}else{
							RechargeInputAmountActivity.this.setResult(RESULT_OK);
						}
					}
					finish();
				}
			});
		}
	}
}
