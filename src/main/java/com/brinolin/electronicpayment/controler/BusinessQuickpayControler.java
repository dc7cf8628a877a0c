/*
 * Runs the two quick-pay flows of a merchant payment client as one shared controller. One flow
 * pays an order. It gets a token, then a login random key, shows the confirm view, sends an SMS
 * code and submits the order. The other flow signs up for quick pay. It gets a token and random
 * key, shows the agreement view, sends and verifies an SMS code, gets a fresh token and key, shows
 * the sign-up view and submits it. Each server call sends a one-body BII request and names its
 * public callback methods as strings, so a renamed callback must also be renamed in those strings.
 * The submit results go into businessResult, which goToBusinessClient later turns into the query
 * string handed back to the merchant, and the two completion views start a 10-second timer that
 * can return there on its own.
 */
package com.brinolin.electronicpayment.controler;

import android.view.View;

import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.brinolin.electronicpayment.httpConnection.bii.BiiHeader;
import com.brinolin.electronicpayment.httpConnection.bii.BiiRequest;
import com.brinolin.electronicpayment.httpConnection.bii.BiiRequestBody;
import com.brinolin.electronicpayment.httpConnection.bii.BiiResponse;
import com.brinolin.electronicpayment.httpConnection.bii.BiiResponseBody;
import com.brinolin.electronicpayment.view.ShowView;
import com.brinolin.electronicpayment.view.business.quickpay.BusinessQuickpayOpen;
import com.brinolin.electronicpayment.view.business.quickpay.BusinessQuickpaySubmit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 快捷支付业务事件
 */
public class BusinessQuickpayControler extends BaseControler {
	/**
	 * Holds the single shared controller, created lazily by getInstance; the HTTP_* codes below
	 * are events for responseOnclick and the VIEW_* codes are screens for loadView.
	 */
	public static BusinessQuickpayControler instance;
	/** 返回商户 */
	public static final int HTTP_BUSINESS_QUICKPAY_GOTO_BUSINESS = 107;
	/** 快捷支付产品协议页面 调用先请求token动作 */
	public static final int HTTP_BUSINESS_QUICKPAY_OPEN_ONE_FIRST = 104;
	/** 获取签约短信验证码 */
	public static final int HTTP_BUSINESS_QUICKPAY_OPEN_ONE_GETSMC = 103;
	/** 快捷支付产品签约信息页面 */
	public static final int HTTP_BUSINESS_QUICKPAY_OPEN_ONE_NEXT = 105;
	/** 快捷支付产品 确认页面 */
	public static final int HTTP_BUSINESS_QUICKPAY_OPEN_TWO_CONFIRM = 106;
	/** 获取交易短信 */
	public static final int HTTP_BUSINESS_QUICKPAY_SUBMIT_ONE_GETSMC = 101;
	/** 交易提交 */
	public static final int HTTP_BUSINESS_QUICKPAY_SUBMIT_ONE_NEX = 102;
	/** 获token 再请求登录 随机数 请求发token */
	public static final int HTTP_BUSINESS_QUICKPAY_SUBMIT_TOKEN = 100;

	/** 业务提交结果 */
	private Object businessResult;
	/** 获取交易短信 */
	public static String CPAYGETTOKENMOBILECODE = "CpayGetTokenMobileCode";
	/** 获取快捷支付签约短信随机密码 */
	public static String GETQOTPMOBILECODE = "GetQotpMobileCode";

	/** 业务提交 */
	public static String CPAYORDERSUBMIT = "CpayOrderSubmit";
	/** 校验快捷支付签约短信随机密码 */
	public static String VERIFYQOTPMOBILECODE = "VerifyQotpMobileCode";
	/** 签约 */
	public static String CPAYFIRSTORDERSUBMIT = "CpayFirstOrderSubmit";
	
	/**
	 * Key under which the current DataCenter token is added to the params of both order submits.
	 */
	public static String TOKEN = "token";

	/** 批量交易确认页面 */
	public static final int VIEW_BUSINESS_QUICKPAY_SUBMIT_ONE = 10;
	/** 批量交易认证页面 */
	public static final int VIEW_BUSINESS_QUICKPAY_SUBMIT_TWO = 11;

	/** 快捷支付产品协议页面 */
	public static final int VIEW_BUSINESS_QUICKPAY_OPEN_ONE = 0;
	/** 快捷支付产品签约信息页面 */
	public static final int VIEW_BUSINESS_QUICKPAY_OPEN_TWO = 1;
	/** 快捷支付产品确认信息页面 */
	public static final int VIEW_BUSINESS_QUICKPAY_OPEN_THREE = 2;
	/** 快捷支付产品协议页面 */
	public static final int VIEW_BUSINESS_QUICKPAY_OPEN_ONE_PROTOCOL = 3;
	/** 快捷支付产品确认信息页面 最后完成方式 */
	public static final int VIEW_BUSINESS_QUICKPAY_OPEN_ONE_LAST = 65;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private BusinessQuickpayControler() {
	}

	/**
	 * Creates the controller on the first call and returns that same object afterwards.
	 */
	public static BusinessQuickpayControler getInstance() {
		if (instance == null) {
			instance = new BusinessQuickpayControler();
		}
		return instance;
	}

	/**
	 * Holds the hint text from the sign-up form between the SMS verify call, which must not carry
	 * it, and the sign-up submit, which puts it back.
	 */
	private String openOneHintMessage;
	private String orderURL;

	/**
	 * 界面变化控制器
	 * 
	 * @param result
	 */
	@Override
	public void responseUIChange(View result) {

	}

	/**
	 * 去拿数据方法
	 * 
	 * @param type
	 *            拿数据的标识
	 * @param hashMap
	 *            要拿的数据的参数
	 */
	@Override
	public void getData(int type, Object hashMap) {

	}

	/** 界面布局 */
	private View v = null;

	/**
	 * 点击事件处理控制器
	 * 
	 * @param type
	 *            事件标识
	 * @param obj
	 *            额外参数
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void responseOnclick(int type, Object obj) {
		// Only events 102, 105 and 106 read item, and each needs a non-null map argument; the
		// other events ignore obj.
		Map<String, Object> item = null;
		if (obj != null) {
			item = (Map<String, Object>) obj;
		}
		// Every dispatched event puts the base controller into merchant-client mode first, as
		// loadView also does.
		isBusinessClient = true;
		switch (type) {
		// Starts the payment chain: token, then quickPayTokenCallback asks for the login random
		// key, then quickPayLoginRandomKeyCallback loads the confirm view and gives it the key.
		case HTTP_BUSINESS_QUICKPAY_SUBMIT_TOKEN: // 先获取token
			// 再发起请求去登录获取随机数
			requestForToken(
					"quickPayTokenCallback", null, true);
			break;
		case HTTP_BUSINESS_QUICKPAY_SUBMIT_ONE_GETSMC: // 获取交易短信
			httpSendCpayGetTokenMobileCode();
			break;
		// The caller's map becomes the CpayOrderSubmit params, with the token added to it.
		case HTTP_BUSINESS_QUICKPAY_SUBMIT_ONE_NEX:
			isQuickPayToken = true;
			getTokenCallbackForNormalConfirm(item);
			break;
		case HTTP_BUSINESS_QUICKPAY_OPEN_ONE_GETSMC:
			this.httpSendGetQotpMobileCode(item);
			break;
		// Same token and random-key chain as event 100, but it ends in the sign-up agreement view.
		case HTTP_BUSINESS_QUICKPAY_OPEN_ONE_FIRST:
			requestForToken(
					"quickpayOpenFirstTokenCallback", null, true);
			break;
		case HTTP_BUSINESS_QUICKPAY_OPEN_ONE_NEXT:
			// Saves the hint first, because httpSendVerifyQotpMobileCode removes it from this same
			// map.
			openOneHintMessage = (String) item
					.get(BusinessQuickpayOpen.CPAYHINTINFO);
			httpSendVerifyQotpMobileCode(item);
			break;
		case HTTP_BUSINESS_QUICKPAY_OPEN_TWO_CONFIRM:
			isQuickPayToken = true;
			httpQuickpayFirstOrderSubmit(item);
			break;
		case HTTP_BUSINESS_QUICKPAY_GOTO_BUSINESS:
			goToBusinessClient();
			break;
		default:
			break;
		}
	}

	/**
	 * 快捷支付交易 获取token回调
	 * 
	 * @param resultObj
	 */
	public void quickPayTokenCallback(Object resultObj) {
		// 向登录获取随机数
		sendRequesttForUernameLoginRandomKey(
				"quickPayLoginRandomKeyCallback", null, false);
	}

	/**
	 * 快捷支付交易 获取随机数回调
	 * 
	 * @param resultObj
	 */
	public void quickPayLoginRandomKeyCallback(Object resultObj) {
		// 加载交易确认界面
		loadView(VIEW_BUSINESS_QUICKPAY_SUBMIT_ONE, null);
		// 设置 随机数值
		BusinessQuickpaySubmit.getInstance().setRandomKeyForMsg(
				DataCenter.getInstance().getmRandomKey());
	}

	/**
	 * 快捷支付第一步 获取token回调
	 * 
	 * @param resultObj
	 */
	public void quickpayOpenFirstTokenCallback(Object resultObj) {
		// 向登录页面获取随机数
		sendRequesttForUernameLoginRandomKey(
				"quickpayOpenFirstRandomKeyCallback", null, false);
	}

	/**
	 * 快捷支付第一步 获取随机数回调
	 * 
	 * @param resultObj
	 */
	public void quickpayOpenFirstRandomKeyCallback(Object resultObj) {
		// 加载签约第一步界面
		loadView(VIEW_BUSINESS_QUICKPAY_OPEN_ONE, null);
		// 设置 随机数值
		BusinessQuickpayOpen.getInstance().setRandomKeyForMsg(
				DataCenter.getInstance().getmRandomKey());
	}

	/**
	 * 快捷支付短信校验成功后，获取Token回调
	 * 
	 * @param resultObj
	 */
	public void quickpayOpenGetTokenCallback(Object resultObj) {

		// 向登录页面获取随机数
		sendRequesttForUernameLoginRandomKey(
				"quickpayOpenRandomKeyCallback", null, false);
	}

	/**
	 * 快捷支付短信校验成功后，获取随机数回调
	 * 
	 * @param resultObj
	 */
	public void quickpayOpenRandomKeyCallback(Object resultObj) {

		// 加载签约第二步界面
		loadView(VIEW_BUSINESS_QUICKPAY_OPEN_TWO, null);
		// 设置 随机数值
		BusinessQuickpayOpen.getInstance().setRandomKeyForMsg(
				DataCenter.getInstance().getmRandomKey());
	}

	/**
	 * 获取短信交易码
	 */
	private void httpSendCpayGetTokenMobileCode() {
		// Builds a request with one body that carries the current conversation ID and the method
		// name and has no params.
		BiiHeader header = new BiiHeader();
		BiiRequest biiRequest = new BiiRequest();
		biiRequest.setHeader(header);
		BiiRequestBody body = new BiiRequestBody();
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		body.setMethod(CPAYGETTOKENMOBILECODE);
		body.setParams(null);
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		list.add(body);
		biiRequest.setRequest(list);
		// The hint shows before the request is sent, so the text appears even if the call later
		// fails; the order-login data must already be a map holding mobileNumber.
		Map<String, Object> map = (Map<String, Object>) DataCenter.getInstance()
				.getmCpayOrderLogin();
		String mobile = (String) map.get("mobileNumber");
		BusinessQuickpaySubmit.getInstance().text_smc_information
				.setVisibility(View.VISIBLE);
		BusinessQuickpaySubmit.getInstance().text_smc_information
				.setText("已向您"
						+ ShowView
								.getPhoneNumber(mobile)
						+ "手机发送手机交易码，若60秒内未收到短信，请点击重新获取。");
		// Success goes to httpSendCpayGetTokenMobileCodeCallback and failure to
		// requestErrorCallback.
		requestData("https://gateway.example/BII/api.do", "post", biiRequest,
				"httpSendCpayGetTokenMobileCodeCallback",
				"requestErrorCallback");
	}

	/**
	 * 获取短信交易码 回调
	 * 
	 * @param resultObj
	 */
	public void httpSendCpayGetTokenMobileCodeCallback(Object resultObj) {
		// Only the first response body is read, and its result is handed to setConversationID so
		// later requests use it.
		BiiResponse biiResponse = (BiiResponse) resultObj;
		BiiResponseBody biiResponseBody = biiResponse
				.getResponse().get(0);
		Object object = biiResponseBody.getResult();
		setConversationID(object);
	}

	/**
	 * 批量交易确认页面普通交易提交
	 * 
	 * @param map
	 */
	private void getTokenCallbackForNormalConfirm(Map<String, Object> map) {
		// Sends the payment submit in the same one-body form as the SMS request.
		BiiHeader header = new BiiHeader();
		BiiRequest biiRequest = new BiiRequest();
		biiRequest.setHeader(header);
		BiiRequestBody body = new BiiRequestBody();
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		body.setMethod(CPAYORDERSUBMIT);
		// Writes the token straight into the caller's map, which is then sent as the params.
		map.put(TOKEN, DataCenter.getInstance()
				.getToken());
		body.setParams(map);
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		list.add(body);
		biiRequest.setRequest(list);
		requestData("https://gateway.example/BII/api.do", "post", biiRequest,
				"getTokenCallbackForNormalConfirmCallback",
				"requestErrorCallback");
	}

	/**
	 * 普通交易提交 回调
	 * 
	 * @param resultObj
	 */
	public void getTokenCallbackForNormalConfirmCallback(Object resultObj) {
		// The result is kept both here, for building the merchant return string, and in
		// DataCenter.
		BiiResponse biiResponse = (BiiResponse) resultObj;
		BiiResponseBody biiResponseBody = biiResponse
				.getResponse().get(0);
		Object object = biiResponseBody.getResult();
		businessResult = object;
		Map<String, Object> map = (Map<String, Object>) object;
		DataCenter
				.getInstance()
				.setmCpayOrderSubmit(object);
		String orderStatus = (String) map.get("orderStatus");
		// Only status "1" moves on to the result view. Any other status shows the error message
		// and, on confirm, logs out and returns null to the merchant. The response must contain
		// orderStatus, or this line throws.
		if (orderStatus.equals("1")) {
			loadView(VIEW_BUSINESS_QUICKPAY_SUBMIT_TWO, null);
		} else {
			// The server's errorMessage is shown as it is, and may be null if the response lacks
			// it.
			String errorMessage = (String) map.get("errorMessage");
			ShowView.showDialogSureAndClose(errorMessage,
					BusinessClientActivity.getInstance(),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Confirming the error dialog logs out first, then ends the payment
							// with a null result.
							logout();
							BusinessClientActivity.getInstance().stopPay(null);
						}
					});
		}
	}

	/**
	 * 获取签约短信交易码
	 * 
	 * @param obj
	 */
	@SuppressWarnings("unchecked")
	public void httpSendGetQotpMobileCode(Object obj) {
		// The caller's map is sent as the params with no change.
		BiiHeader header = new BiiHeader();
		BiiRequest biiRequest = new BiiRequest();
		biiRequest.setHeader(header);
		BiiRequestBody body = new BiiRequestBody();
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		body.setParams((Map<String, Object>) obj);
		body.setMethod(GETQOTPMOBILECODE);
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		list.add(body);
		biiRequest.setRequest(list);
		// Uses the same order-login mobile number and hint text as the payment flow, but on the
		// sign-up view.
		Map<String, Object> map = (Map<String, Object>) DataCenter.getInstance()
				.getmCpayOrderLogin();
		String mobile = (String) map.get("mobileNumber");
		BusinessQuickpayOpen.getInstance().text_smc_information
				.setVisibility(View.VISIBLE);
		BusinessQuickpayOpen.getInstance().text_smc_information
				.setText("已向您"
						+ ShowView
								.getPhoneNumber(mobile)
						+ "手机发送手机交易码，若60秒内未收到短信，请点击重新获取。");
		// Success goes to httpSendGetQotpMobileCodeCallback, which only updates the conversation
		// ID.
		requestData("https://gateway.example/BII/api.do", "post", biiRequest,
				"httpSendGetQotpMobileCodeCallback", "requestErrorCallback");
	}

	/**
	 * 获取签约短信交易码 回调
	 * 
	 * @param resultObj
	 */
	public void httpSendGetQotpMobileCodeCallback(Object resultObj) {
		BiiResponse biiResponse = (BiiResponse) resultObj;
		BiiResponseBody biiResponseBody = biiResponse
				.getResponse().get(0);
		Object object = biiResponseBody.getResult();
		setConversationID(object);
	}

	/**
	 * 校验短信交易码
	 * 
	 * @param item
	 */
	public void httpSendVerifyQotpMobileCode(Map<String, Object> item) {
		// The hint text must not go to VerifyQotpMobileCode. It is held in openOneHintMessage and
		// re-added in httpQuickpayFirstOrderSubmit.
		item.remove(BusinessQuickpayOpen.CPAYHINTINFO);
		// The stripped item map is sent as the VerifyQotpMobileCode params.
		BiiHeader header = new BiiHeader();
		BiiRequest biiRequest = new BiiRequest();
		biiRequest.setHeader(header);
		BiiRequestBody body = new BiiRequestBody();
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		body.setMethod(VERIFYQOTPMOBILECODE);
		body.setParams(item);
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		list.add(body);
		biiRequest.setRequest(list);
		requestData(true, "https://gateway.example/BII/api.do", "post", biiRequest,
				"httpSendVerifyQotpMobileCodeCallback", "requestErrorCallback");
	}

	/**
	 * 校验短信交易码 回调
	 * 
	 * @param resultObj
	 */
	public void httpSendVerifyQotpMobileCodeCallback(Object resultObj) {
		// A successful verify updates the conversation ID, then asks for a new token. That token
		// leads through quickpayOpenGetTokenCallback and a new random key to the sign-up info
		// view.
		BiiResponse biiResponse = (BiiResponse) resultObj;
		List<BiiResponseBody> biiResponseBodys = biiResponse.getResponse();
		BiiResponseBody biiResponseBody = biiResponseBodys.get(0);
		Object object = biiResponseBody.getResult();
		setConversationID(object);
		requestForToken("quickpayOpenGetTokenCallback", null, false);
	}

	/**
	 * 签约业务提交
	 */
	public void httpQuickpayFirstOrderSubmit(Map<String, Object> item) {
		BiiHeader header = new BiiHeader();
		BiiRequest biiRequest = new BiiRequest();
		biiRequest.setHeader(header);
		BiiRequestBody body = new BiiRequestBody();
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		body.setMethod(CPAYFIRSTORDERSUBMIT);
		// Puts back the hint saved by event 105; if that event never ran in this controller, the
		// value is null.
		item.put(BusinessQuickpayOpen.CPAYHINTINFO, openOneHintMessage);
		item.put(TOKEN, DataCenter.getInstance()
				.getToken());
		body.setParams(item);
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		list.add(body);
		biiRequest.setRequest(list);
		requestData("https://gateway.example/BII/api.do", "post", biiRequest,
				"getTokenCallbackForConfirmCallback", "requestErrorCallback");
	}

	/**
	 * 签约业务提交 回调
	 * 
	 * @param resultObj
	 */
	public void getTokenCallbackForConfirmCallback(Object resultObj) {
		// Mirrors the payment callback but stores the result as the first-order submit and, on
		// status "1", loads the sign-up completion view, which starts its own timer.
		BiiResponse biiResponse = (BiiResponse) resultObj;
		BiiResponseBody biiResponseBody = biiResponse
				.getResponse().get(0);
		Object object = biiResponseBody.getResult();
		businessResult = object;
		Map<String, Object> map = (Map<String, Object>) object;
		DataCenter
				.getInstance()
				.setmCpayFirstOrderSubmit(object);
		String orderStatus = (String) map.get("orderStatus");
		// As in the payment callback, the response must contain orderStatus or this call throws.
		if (orderStatus.equals("1")) {
			loadView(VIEW_BUSINESS_QUICKPAY_OPEN_THREE, null);
		} else {
			String errorMessage = (String) map.get("errorMessage");
			ShowView.showDialogSureAndClose(errorMessage,
					BusinessClientActivity.getInstance(),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							logout();
							BusinessClientActivity.getInstance().stopPay(null);
						}
					});
		}
	}

	/**
	 * 完成页面10秒后自动注销，未点击完成按钮则返回商户
	 * 
	 * @param type
	 */
	public void go2BusinessClientPre(int type) {
		// Only the two completion views schedule the delayed return. Every other view type passes
		// through with no effect. A timer acts only while its own client is running, as a later
		// payment resets the complete flags.
		final BusinessClientActivity client = BusinessClientActivity.getInstance();
		switch (type) {
		case VIEW_BUSINESS_QUICKPAY_SUBMIT_TWO:
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// This waits 10 seconds on a background thread. The logout and the return
						// to the merchant happen only if the complete button was not clicked.
						Thread.sleep(10 * 1000);
						boolean isClick = BusinessQuickpaySubmit.getInstance().isClickCompleteButton;
						if (!isClick && client == BusinessClientActivity.getInstance()) {
							logout();
							// Runs on the timer thread and goes through the event dispatch, so it
							// also puts the controller into merchant-client mode before building
							// the return string.
							responseOnclick(HTTP_BUSINESS_QUICKPAY_GOTO_BUSINESS, null);
						}
					} catch (InterruptedException e) {
						// An interrupted sleep only logs the stack trace, so no logout or return
						// takes place.
						e.printStackTrace();
					}
				}
			}).start();
			break;
		// Same timer as the payment branch, but it reads the complete-button flag of the sign-up
		// view.
		case VIEW_BUSINESS_QUICKPAY_OPEN_THREE:
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(10 * 1000);
						boolean isClick = BusinessQuickpayOpen.getInstance().isClickCompleteButton;
						if (!isClick && client == BusinessClientActivity.getInstance()) {
							logout();
							responseOnclick(HTTP_BUSINESS_QUICKPAY_GOTO_BUSINESS, null);
						}
					}catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
			break;
		default:
			break;
		}
	}

	/**
	 * 拼接订单信息并返回商户
	 */
	public void goToBusinessClient() {
		// Joins businessResult into key=value pairs split by "&". Example: {orderStatus="1",
		// amount=10.00, transactionId="T9", memo=null} gives "orderStatus=1&amount=10.00", with
		// the pairs in the map's own iteration order.
		StringBuffer buffer = new StringBuffer();
		// businessResult must already hold the map from a submit callback; before any submit it is
		// null and entrySet throws.
		Map<String, Object> map = (Map<String, Object>) businessResult;
		Set<Map.Entry<String, Object>> set = map.entrySet();
		for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext();) {
			Map.Entry<String, Object> entry = it
					.next();
			String key = entry.getKey().toString();
			// Joining with "" turns a null value into the text "null", so the null test never
			// fails and the "null" text test drops such entries, as well as any real "null"
			// string.
			String val = entry.getValue() + "";
			if (!"transactionId".equals(key)) {
				if (val != null && !"null".equals(val)) {
					buffer.append(key + "=" + val + "&");
				}
			}
		}
		String mode = buffer.toString();
		// Cuts off the trailing "&"; if no pair was added, the string is empty and substring(0,
		// -1) throws StringIndexOutOfBoundsException.
		mode = mode.substring(0, mode.length() - 1);
		BusinessClientActivity.getInstance().stopPay(mode);
	}
	/**
	 * Asks the matching view singleton to build the screen for the code, hides the request dialog,
	 * shows the screen in the client activity, then lets go2BusinessClientPre start the timer for
	 * the two completion views.
	 */
	@Override
	public void loadView(int type, Object map) {
		isBusinessClient = true;
		switch (type) {
		// Codes 10 and 11 are built by the payment view, while codes 0 to 3 and 65 are built by
		// the sign-up view.
		case VIEW_BUSINESS_QUICKPAY_SUBMIT_ONE:
			v = BusinessQuickpaySubmit.getInstance().loadView(
					VIEW_BUSINESS_QUICKPAY_SUBMIT_ONE);
			break;
		case VIEW_BUSINESS_QUICKPAY_SUBMIT_TWO:
			v = BusinessQuickpaySubmit.getInstance().loadView(
					VIEW_BUSINESS_QUICKPAY_SUBMIT_TWO);
			break;
		case VIEW_BUSINESS_QUICKPAY_OPEN_ONE:
			v = BusinessQuickpayOpen.getInstance().loadView(
					VIEW_BUSINESS_QUICKPAY_OPEN_ONE);
			break;
		case VIEW_BUSINESS_QUICKPAY_OPEN_ONE_LAST:
			v = BusinessQuickpayOpen.getInstance().loadView(
					VIEW_BUSINESS_QUICKPAY_OPEN_ONE_LAST);
			break;
		case VIEW_BUSINESS_QUICKPAY_OPEN_TWO:
			v = BusinessQuickpayOpen.getInstance().loadView(
					VIEW_BUSINESS_QUICKPAY_OPEN_TWO);
			break;
		case VIEW_BUSINESS_QUICKPAY_OPEN_THREE:
			v = BusinessQuickpayOpen.getInstance().loadView(
					VIEW_BUSINESS_QUICKPAY_OPEN_THREE);
			break;
		case VIEW_BUSINESS_QUICKPAY_OPEN_ONE_PROTOCOL:
			v = BusinessQuickpayOpen.getInstance().loadView(
					VIEW_BUSINESS_QUICKPAY_OPEN_ONE_PROTOCOL);
			break;
		// An unknown code leaves v as the last view built, and that view is set on the activity
		// again below.
		default:
			break;
		}
		// 关闭请求对话框
		showHttpDialog(false);
		// Refreshes the base controller's act from DataCenter each time a view is loaded.
		act = DataCenter.getInstance().getAct();
		BusinessClientActivity.getInstance().setView(v);
		// 完成页面延时返回商户
		go2BusinessClientPre(type);
	}

	/**
	 * 设置为商户业务状态
	 */
	public void setBusinessStatusTrue() {
		isBusinessClient = true;
	}
}
