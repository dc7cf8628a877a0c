/*
 * Drives the merchant payment login and online-pay opening flows by sending requests to the server
 * and showing views. loadView maps a state code to a view, and getData maps a state code to a
 * request. Each request names a success callback as a string; the callback reads the first
 * response body and starts the next request or view. For an order, setBusinessInfo runs
 * EpayRecvOrder, then QueryOrderRemarkList, then EpayOrderPreLogin, which shows the first login
 * view. Login runs BpayOrderLogin and a login-info query, then branches on resultFlag. Shared
 * fields such as OPEN_NETPAY_SON, randomKey, quota and combinId carry values between these
 * asynchronous steps, so each field must be set before the step that reads it.
 */
package com.brinolin.electronicpayment.controler;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.brinolin.electronicpayment.globle.ConstantGloble;
import com.brinolin.electronicpayment.globle.LogGloble;
import com.brinolin.electronicpayment.httpConnection.bii.BiiHeader;
import com.brinolin.electronicpayment.httpConnection.bii.BiiRequest;
import com.brinolin.electronicpayment.httpConnection.bii.BiiRequestBody;
import com.brinolin.electronicpayment.httpConnection.bii.BiiResponse;
import com.brinolin.electronicpayment.httpConnection.bii.BiiResponseBody;
import com.sybelia.brinolin.utils.StringUtil;
import com.brinolin.electronicpayment.view.ShowView;
import com.brinolin.electronicpayment.view.business.BusinessFirst;
import com.brinolin.electronicpayment.view.business.BusinessOnlineFirst;
import com.brinolin.electronicpayment.view.business.BusinessQuickPayLogin;
import com.brinolin.electronicpayment.view.business.online.OnlinePay;
import com.brinolin.electronicpayment.view.business.online.OpenOnlinePayOne;
import com.sybelia.bews.myaccount.dataCenter.BiiInfoBean;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户登录控制类
 */
public class BusinessLoginControler extends BaseControler {
	/** 商户登录第一步界面 */
	public static final int BUSSINESS_LOGIN_FIRST = 0;
	/** 快捷支付界面 */
	public static final int BUSSINESS_QUICK_PAY_FIRST = 1;
	/** 网银支付界面 */
	public static final int BUSSINESS_ONLINE_PAY_FIRST = 2;
	/** 请求随机数 */
	public static final int BUSSINESS_REQUEST_RANDOM = 3;
	/** 获取图片 */
	public static final int HTTP_IMG = 4;
	/** BpayOrderLogin */
	public static final int LOGIN_USERNAME_LOGIN = 5;
	/**
	 * getData state that requests a conversation id; the chain then fetches a random key and shows
	 * the online-pay first view.
	 */
	public static final int BUSINESS_SEND_CONVERSATION = 6;
	/**
	 * loadView state whose view openNetpay picks from OPEN_NETPAY_SON, not from the state code.
	 */
	public static final int OPEN_NETPAY = 7;
	/**
	 * OPEN_NETPAY01 to OPEN_NETPAY04 serve both as getData states and as OPEN_NETPAY_SON values
	 * for openNetpay.
	 */
	public static final int OPEN_NETPAY01 = 8;
	public static final int OPEN_NETPAY02 = 9;
	public static final int OPEN_NETPAY03 = 10;
	public static final int OPEN_NETPAY04 = 11;
	/** 快捷登陆 */
	public static final int HTTP_BUSINESS_QUICKPAY_LOGIN = 100;
	public static final int QUICKPAY = 500;
	/** 快捷登陆验证码请求 */
	public static final int HTTP_IMG_QUICKPAY_VALIDATION = 272;
	/** 协议支付签约 */
	public static final String PAY_TYPE_PROTOCOL_SIGN = "2";
	/** 一般协议支付 */
	public static final String PAY_TYPE_PROTOCOL = "1";
	/** 无签约网银、快捷 */
	public static final String PAY_TYPE_NET_OR_QUICK = "0";
	public static final String ARRAYPAYCATALOG_QUICK = "2";
	public static final String ARRAYPAYCATALOG_NET = "1";
	/**
	 * Server method name sent by sendRequesttForUernameLoginRandomKey.
	 */
	private static String USER_NAME_LOGIN_METHOR_LOGIN_RANDOM_KEY = "PSNGetRandomLoginPre";
	/**
	 * Holds the "result" map from setBusinessInfo; it is sent as the EpayRecvOrder params or
	 * handed to the protocol controllers.
	 */
	private Object businessInfo = null;

	/**
	 * Last EpayOrderPreLogin result; the same object is also stored in DataCenter.
	 */
	private Object mEpayOrderPreLogin;

	/** 单例引用 */
	public static BaseControler m_Self = null;
	/**
	 * Set by sendRequesttForUernameLoginRandomKeyCallback and passed to the online-pay first view
	 * and the open03 view; it is null until the first random-key response arrives.
	 */
	private String randomKey = null;
	private final String BPAYORDERLOGIN = "BpayOrderLogin";
	private final String EPAYRECVORDER = "EpayRecvOrder";
	private final String EPAYORDERPRELOGIN = "EpayOrderPreLogin";
	/**
	 * Key read from the pre-login result; its value is a comma-separated string.
	 */
	private final String ARRAYPAYCATALOG = "ArrayPayCatalog";

	public final String ARRAYPAYCATALOG_OTHER = "3";

	/**
	 * Selects the openNetpay sub-view. It starts at -1, which matches no case, so
	 * loadView(OPEN_NETPAY) shows a null view until a callback sets this field.
	 */
	public int OPEN_NETPAY_SON = -1;
	/**
	 * Value "0", "1" or "2" taken from the order data in setBusinessInfo; it chooses which payment
	 * path runs.
	 */
	private String payType = null;

	/**
	 * Creates the instance on first call. m_Self is typed as BaseControler, so the result is cast
	 * back.
	 */
	public static BusinessLoginControler getInstanse() {
		if (m_Self == null) {
			m_Self = new BusinessLoginControler();
		}
		return (BusinessLoginControler) m_Self;
	}

	@Override
	public void loadView(int state, Object data) {
		// States with no case below leave v null, and null is still passed to setView.
		View v = null;
		switch (state) {
		case BUSSINESS_LOGIN_FIRST:
			// 商户进行登录第一个界面
			v = BusinessFirst.getInstance().loadView(null);
			break;

		case BUSSINESS_QUICK_PAY_FIRST:
			v = BusinessQuickPayLogin.getInstance().loadView(null);
			break;

		case BUSSINESS_ONLINE_PAY_FIRST:
			// randomKey must already be set, as it is in the conversation-id chain that ends in
			// netPayLoginGetRandomCallBack.
			v = BusinessOnlineFirst.getInstance().loadView(randomKey);

			break;
		case OPEN_NETPAY:
			v = openNetpay(data);
			break;
		case OPEN_NETPAY02:
			v = OpenOnlinePayOne.getInstance().loadView(null);
			break;
		}

		// The progress dialog is hidden for every state before the new view is set.
		showHttpDialog(false);
		BusinessClientActivity.getInstance().setView(v);

	}

	/**
	 * serviceId is taken from the quota-query result in openNetpay. quota is taken in
	 * getData(OPEN_NETPAY02) and later sent in the FullPre request.
	 */
	String serviceId = "", quota = "";

	/**
	 * Result of the FullPre request, kept until requestToken passes it to the open03 view.
	 */
	Object combinId = null;

	private View openNetpay(Object obj) {
		View v = null;
		// data passes through unchanged to whichever sub-view OPEN_NETPAY_SON selects.
		switch (OPEN_NETPAY_SON) {
		case OPEN_NETPAY01:
			v = OpenOnlinePayOne.getInstance().loadView(obj);
			break;
		case OPEN_NETPAY02:
			// obj must be a Map holding "serviceId"; without it toString throws.
			serviceId = ((Map) obj).get("serviceId").toString();
			v = OpenOnlinePayOne.getInstance().open02LoadView(obj);
			break;
		case OPEN_NETPAY03:
			v = OpenOnlinePayOne.getInstance().open03loadView(randomKey, obj);
			break;
		case OPEN_NETPAY04:
			v = OpenOnlinePayOne.getInstance().open04loadView(obj);
			break;
		}
		return v;
	}

	@Override
	public void getData(int state, Object data) {
		switch (state) {

		case BUSSINESS_REQUEST_RANDOM:
			// 请求随机数
			sendRequesttForUernameLoginRandomKey(data.toString(), null);
			break;
		case HTTP_IMG:
			// 获取验证码图片
			getRequestImg("ImageValidationNew/validation.gif");
			break;
		case LOGIN_USERNAME_LOGIN:
			// 用户登录
			httpSendBpayOrderLogin(data);
			break;
		case BUSINESS_SEND_CONVERSATION:
			// 请求conversationID
			requestConversationIDLoginPre(
					"requestConversationIDCallBack", true);
			break;

		case OPEN_NETPAY01:
			// The quota query always uses serviceId "PB200"; its callback shows the OPEN_NETPAY02
			// sub-view.
			Map<String, String> data1 = new HashMap<String, String>();

			data1.put("serviceId", "PB200");
			sentReqPsnEpayQueryEpayQuota(data1);
			break;

		case OPEN_NETPAY02:
			// quota is kept in a field because requestForSecurityFactorByOpenOnlinepay, reached by
			// name after the security-factor request, sends it.
			quota = data.toString();
			requestForSecurityFactor(
					"requestForSecurityFactorByOpenOnlinepay", "PB200C1", true);
			break;
		case OPEN_NETPAY03:
			isToken = true;
			// The caller's map must be mutable, because token and devicePrint are added to it
			// directly.
			Map<String, Object> openInfo = (Map) data;
			// The token comes from DataCenter, where the token request in the FullPre chain is
			// expected to have stored it.
			openInfo.put("token", DataCenter.getInstance().getTokenAfterLogin());
			openInfo.put("devicePrint", "");
			sendRequestForPsnEpayOpenOnlineServiceFull(openInfo);
			break;
		case HTTP_BUSINESS_QUICKPAY_LOGIN:
			// The same code 100 is passed back to BusinessQuickpayControler when this login
			// succeeds.
			Map<String, Object> map = (Map) data;
			httpSendCpayOrderLogin(map);
			break;
		case HTTP_IMG_QUICKPAY_VALIDATION:
			// Passing type 272 makes the overriding getRequestImg hand the call to the base class.
			getRequestImg("ImageValidationNew/validation.gif",
					HTTP_IMG_QUICKPAY_VALIDATION);
			break;

		}

	}

	@SuppressWarnings("unchecked")
	public void setBusinessInfo(Object obj) {

		// obj must be a Map. Its "result" entry is copied into the order-verify bean, and payType
		// and payWay are then overwritten with "01".
		businessInfo = ((Map) obj).get("result");
		Map<String, String> maps = (Map) businessInfo;
		BiiInfoBean.getOrderVerifyInstance().putAll(maps);
		BiiInfoBean.getOrderVerifyInstance().put("payType", "01");
		BiiInfoBean.getOrderVerifyInstance().put("payWay", "01");

		// 如果是字符串则按json解析
		if (businessInfo instanceof String) {
			JSONObject.parse(businessInfo.toString());

		}
		// "0" starts the EpayRecvOrder chain here, "1" goes to the protocol-pay controller, and
		// "2" goes to the signing controller. Any other value only sets the flags above.
		payType = (String) ((Map) obj).get("payType");
		DataCenter.getInstance().setBewsPay(((Map) obj).get("isBewPay"));
		// Set before branching, so every payType, including an unknown one, marks the flow as a
		// business client.
		isBusinessClient = true;
		if (PAY_TYPE_NET_OR_QUICK.equals(payType)) {
			// 网银支付
			httpSendEpayRecvOrder(businessInfo);
		} else if (PAY_TYPE_PROTOCOL.equals(payType)) {
			// 协议支付
			BusinessProtocolPayControler.getInstanse()
					.getData(BusinessProtocolPayControler.mAPAYBSIG_NCONFIRM_ONE, businessInfo);
		} else if (PAY_TYPE_PROTOCOL_SIGN.equals(payType)) {
			// 协议支付签约
			BusinessModiFyProtocolControler.getInstance().getData(
					BusinessModiFyProtocolControler.mAPAYRECVMODIFY, businessInfo);
		}
	}

	/**
	 * Server method names for the quota query, the account query and the two steps of opening
	 * online service.
	 */
	public static final String EP_OPENONLINESERVICEFULLPRE = "PsnEpayOpenOnlineServiceFullPre";

	public static final String EP_QUERYEPAYQUOTA = "PsnEpayQueryEpayQuota";

	public static final String EP_COMMONQUERYALLACCOUNT = "PsnCommonQueryAllChinaBankAccount";
	public static final String EP_OPENONLINESERVICEFULL = "PsnEpayOpenOnlineServiceFull";

	/** 开通时额度的参数名 */
	public static final String ONLINEPAY_OPEN_DATASTRING_QUOTA = "quota";

	/**
	 * Last opening step: it carries the conversation id and the caller's params, including the
	 * added token.
	 */
	private void sendRequestForPsnEpayOpenOnlineServiceFull(Object data) {

		BiiHeader head = new BiiHeader();

		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setConversationId(DataCenter.getInstance().getmConversationID());

		body1.setMethod(EP_OPENONLINESERVICEFULL);

		body1.setParams((Map) data);

		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(true, "https://ebank.example/BII/api.do", "post", re,
				"sendRequestForPsnEpayOpenOnlineServiceFullCallback",
				"requestErrorCallback");
	}

	/**
	 * 发送数据回调
	 */
	public void sendRequestForPsnEpayOpenOnlineServiceFullCallback(
			Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		BiiResponseBody resBody = res.getResponse().get(0);
		Map result = (Map) resBody.getResult();

		// The next-step view gets card info held by OpenOnlinePayOne, not data from this response.
		BusinessOnlinePayControler.getInstanse().loadView(
				BusinessOnlinePayControler.NETPAY_NEXTSTEP_ONE,
				OpenOnlinePayOne.getInstance().getOpenAndPayCardInfo());
	}

	/**
	 * Reached by name after the security-factor request. quota comes from getData(OPEN_NETPAY02),
	 * and _combinId from DataCenter's security factor.
	 */
	public void requestForSecurityFactorByOpenOnlinepay(Object resultObj) {
		Map<String, Object> data1 = new HashMap<String, Object>();

		data1.put(ONLINEPAY_OPEN_DATASTRING_QUOTA, quota);
		data1.put("_combinId", DataCenter.getInstance().getSecurityFactor());
		sendRequestForPsnEpayOpenOnlineServiceFullPre(data1);
	}

	/**
	 * Sends the opening pre-step with the same conversation id as the final step.
	 */
	private void sendRequestForPsnEpayOpenOnlineServiceFullPre(Object data) {

		BiiHeader head = new BiiHeader();

		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setConversationId(DataCenter.getInstance().getmConversationID());

		body1.setMethod(EP_OPENONLINESERVICEFULLPRE);

		body1.setParams((Map) data);

		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(false, "https://ebank.example/BII/api.do", "post", re,
				"sendRequestForPsnEpayOpenOnlineServiceFullPreCallback",
				"requestErrorCallback");
	}

	/**
	 * 发送数据回调
	 */
	public void sendRequestForPsnEpayOpenOnlineServiceFullPreCallback(
			Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		BiiResponseBody resBody = res.getResponse().get(0);
		// combinId is kept for requestToken, which runs two requests later.
		combinId = resBody.getResult();
		// Chain: random key, then requestRandomKeyForOpenNetPayCallback, then the token request,
		// then requestToken, which shows the open03 view with combinId.
		sendRequesttForUernameLoginRandomKey(
				"requestRandomKeyForOpenNetPayCallback", null);
	}

	public void requestRandomKeyForOpenNetPayCallback(Object resultObj) {
		// "requestToken" is the callback that runs once the token request answers.
		requestForTokenAfterLogin("requestToken", false);
	}

	public void requestToken(Object obj) {
		// OPEN_NETPAY_SON must be set before loadView, because openNetpay reads it to pick the
		// view.
		OPEN_NETPAY_SON = OPEN_NETPAY03;
		loadView(OPEN_NETPAY, combinId);
	}

	/**
	 * Unlike most requests here, no conversation id is set, and the four-argument requestData is
	 * used.
	 */
	private void sentReqPsnEpayQueryEpayQuota(Object data) {

		BiiHeader head = new BiiHeader();

		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();

		body1.setMethod(EP_QUERYEPAYQUOTA);

		body1.setParams((Map) data);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData("https://ebank.example/BII/api.do", "post", re,
				"sendRequestForQueryEpayQuotaCallback", "requestErrorCallback");
	}

	// 额度查询回调
	public void sendRequestForQueryEpayQuotaCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		BiiResponseBody resBody = res.getResponse().get(0);
		// Set before loadView so openNetpay takes the OPEN_NETPAY02 branch; the result must
		// contain "serviceId".
		OPEN_NETPAY_SON = OPEN_NETPAY02;

		loadView(OPEN_NETPAY, resBody.getResult());
	}

	public void requestConversationIDCallBack(Object resultObj) {
		// Continues the conversation-id chain with a random-key request whose callback shows the
		// online-pay first view.
		getData(BUSSINESS_REQUEST_RANDOM, "netPayLoginGetRandomCallBack");
	}

	/**
	 * The caller's map becomes the login params, sent with the current conversation id.
	 */
	private void httpSendBpayOrderLogin(Object data) {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(BPAYORDERLOGIN);
		body1.setParams((Map) data);
		body1.setConversationId(DataCenter.getInstance()
				.getmConversationID());

		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(true, "https://ebank.example/BII/api.do", "post", re,
				"httpSendBpayOrderLoginCallback", "requestErrorCallback");
	}

	@SuppressWarnings("unchecked")
	public void httpSendBpayOrderLoginCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		Object result = resBody.getResult();

		// Stored so getUserInfoFormLogin can read it back after the login-info query. The
		// conversation id is then updated from the same result.
		DataCenter.getInstance().setmBpayOrderLogin(result);
		setConversationID(result);
		OnlinePay.getInstance().setLoginHint(null);

		BusinessClientActivity.getInstance().setQuitButtonShow(0);
		// Login-info query whose answer decides whether payment may go on.
		sendRequestSVRPasswordChoose(null);
	}

	/**
	 * 验证1：PsnCommonQueryOprLoginInfo.
	 */
	public void sendRequestSVRPasswordChoose(Object data) {
		BiiHeader head = new BiiHeader();

		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		// Sent without params or conversation id.
		body1.setMethod("PsnCommonQueryOprLoginInfo");

		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(false, "https://ebank.example/BII/api.do", "post", re,
				"sendSVRReturnDate", "requestErrorCallback");
	}

	@Override
	public void sendSVRReturnDate(Object resultObj) {

		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		// The result must be a Map with "segmentId"; a missing key throws at toString.
		String passwordChooseResult = ((Map) resBody.getResult()).get(
				"segmentId").toString();
		// segmentId "10" ends the session and shows the message that the query edition cannot pay;
		// any other value goes on to getUserInfoFormLogin.
		if ("10".equals(passwordChooseResult)) {
			showHttpDialog(false);
			logout();
			ShowView.showDialog("查询版手机银行不支持支付，请开通理财版或贵宾版手机银行",
					act);
		} else {
			getUserInfoFormLogin(null);
		}

	}

	@SuppressWarnings("unchecked")
	public void getUserInfoFormLogin(Object data) {

		// Reads the BpayOrderLogin result stored in httpSendBpayOrderLoginCallback; "resultFlag"
		// must be present or toString throws.
		Map<String, Object> map = (Map) DataCenter.getInstance()
				.getmBpayOrderLogin();

		DataCenter.getInstance().setResultFlag(map.get("resultFlag").toString());
		// "0" opens the online-pay next step with the login map. "1" queries accounts and then
		// shows the OPEN_NETPAY01 view. "2" with combinStatus "10" shows the first-login dialog;
		// other values do nothing.
		if ("0".equals(map.get("resultFlag").toString())) {
			BusinessOnlinePayControler.getInstanse().loadView(
					BusinessOnlinePayControler.NETPAY_NEXTSTEP_ONE, map);
		} else if ("1".equals(map.get("resultFlag").toString())) {
			Map<String, Object> data2 = new HashMap<String, Object>();
			// The account query is filtered by the card type constant from ConstantGloble.
			data2.put("accountType", ConstantGloble.cardType);
			sendRequestForQueryAllChinaBankAccount(data2);
		} else if ("2".equals(map.get("resultFlag").toString())) {
			// 验证是否首次登陆
			if ("10".equals(map.get("combinStatus").toString())) {
				showHttpDialog(false);
				ShowView.showDialog("首次登录，不能进行开通和支付！", act);
			}
		}

	}

	private void sendRequestForQueryAllChinaBankAccount(Object data) {

		BiiHeader head = new BiiHeader();

		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();

		body1.setMethod(EP_COMMONQUERYALLACCOUNT);

		body1.setParams((Map) data);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(false, "https://ebank.example/BII/api.do", "post", re,
				"sendRequestForQueryAllChinaBankAccountCallback",
				"requestErrorCallback");
	}

	// 账户查询回调
	public void sendRequestForQueryAllChinaBankAccountCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		BiiResponseBody resBody = res.getResponse().get(0);
		// Kept in a field so beforeStepToOpenAndPay02 can pass it as the view data.
		mQueryAllChinaBankAccount = resBody.getResult();

		beforeStepToOpenAndPay02();

	}

	private Object mQueryAllChinaBankAccount;

	private void beforeStepToOpenAndPay02() {
		// Selects the OPEN_NETPAY01 sub-view, which lists the queried accounts.
		OPEN_NETPAY_SON = OPEN_NETPAY01;
		loadView(OPEN_NETPAY, mQueryAllChinaBankAccount);
	}

	/**
	 * This request goes to a different host from the other requests here, and its params are the
	 * order data from setBusinessInfo.
	 */
	private void httpSendEpayRecvOrder(Object data) {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(EPAYRECVORDER);
		body1.setParams((Map) data);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(true, "https://pay.example/PGWPortal/api.do", "post", re,
				"httpSendEpayRecvOrderCallback", "requestErrorCallback");
	}

	@SuppressWarnings("unchecked")
	public void httpSendEpayRecvOrderCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		BiiResponseBody resBody = res.getResponse().get(0);
		Object result = resBody.getResult();
		// Stored so the remark-list callback can send it as the EpayOrderPreLogin params.
		DataCenter.getInstance().setmEpayRecvOrder(result);

		httpSendQueryOrderRemarkList(null);
	}

	private void httpSendEpayOrderPreLogin(Object data) {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(EPAYORDERPRELOGIN);
		body1.setParams((Map) data);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(false, "https://ebank.example/BII/api.do", "post", re,
				"httpSendEpayOrderPreLoginCallback", "requestErrorCallback");
	}

	@SuppressWarnings("unchecked")
	public void httpSendEpayOrderPreLoginCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		Object result = resBody.getResult();
		// The result must hold ArrayPayCatalog, or split throws. split always returns at least one
		// element, so the result is stored at least once.
		String arryCat = (String) ((Map) result).get(ARRAYPAYCATALOG);
		String[] typs = arryCat.split(",");
		for (String s : typs) {
				DataCenter.getInstance().setmEpayOrderPreLogin(result);
				mEpayOrderPreLogin = result;
		}
		// The pre-login data is in place, so the first login view is shown.
		loadView(BUSSINESS_LOGIN_FIRST, null);
	}

	@Override
	public void responseUIChange(View v) {

	}

	/**
	 * The random key has just been stored in randomKey, which loadView passes to the online-pay
	 * first view.
	 */
	public void netPayLoginGetRandomCallBack(Object resultObj) {
		loadView(BUSSINESS_ONLINE_PAY_FIRST, null);
	}

	/**
	 * Set for each random-key request and read by its response callback. A second request sent
	 * before the first answers replaces both values.
	 */
	private String randomKeyCallback = null;
	private Object randomKeyData = null;

	/**
	 * 请求随机因子 请求完成后回调该方法
	 * 
	 * @param methodName
	 *            发送完成后回调方法名字
	 * @param data
	 *            回调方法时传入回调方法中的数据
	 */
	protected void sendRequesttForUernameLoginRandomKey(String methodName,
			Object data) {
		// The callback name and data are saved before sending, because the response callback looks
		// them up later.
		randomKeyCallback = methodName;
		randomKeyData = data;
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setConversationId(DataCenter.getInstance().getmConversationID());
		// The random-key request is sent with null params and the current conversation id.
		body1.setMethod(USER_NAME_LOGIN_METHOR_LOGIN_RANDOM_KEY);
		body1.setParams(null);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(false, "https://ebank.example/BII/api.do", "post", re,
				"sendRequesttForUernameLoginRandomKeyCallback",
				"requestErrorCallback");
	}

	/**
	 * 请求随机因子回调，返回消息并调用回调方法
	 */
	@Override
	public void sendRequesttForUernameLoginRandomKeyCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		// The result must be a String, or the cast throws before the callback runs.
		randomKey = (String) resBody.getResult();
		try {
			// getMethod finds only public methods taking one Object, so every callback name passed
			// in must be a public method. If it is not found, the trace is printed and the chain
			// stops.
			Method callbackMethod = getClass().getMethod(randomKeyCallback,
					Object.class);
			callbackMethod.invoke(this, randomKeyData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final String CPAYORDERLOGIN = "CpayOrderLogin";

	/**
	 * Quick-pay login: the caller's map is sent as params with no conversation id.
	 */
	private void httpSendCpayOrderLogin(Map<String, Object> m) {

		BiiHeader header = new BiiHeader();

		BiiRequest request = new BiiRequest();
		request.setHeader(header);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(CPAYORDERLOGIN);

		body1.setParams(m);

		List<BiiRequestBody> lists = new ArrayList<BiiRequestBody>();
		lists.add(body1);
		request.setRequest(lists);

		requestData("https://ebank.example/BII/api.do", "post", request,
				"httpSendCpayOrderLoginCallback", "requestErrorCallback");
	}

	public void httpSendCpayOrderLoginCallback(Object resultObj) {
		BiiResponse response = (BiiResponse) resultObj;
		List<BiiResponseBody> lists = response.getResponse();
		BiiResponseBody responseBody = lists.get(0);
		Object result = responseBody.getResult();

		// The conversation id is updated from the login result before resultFlag is checked.
		setConversationID(result);

		DataCenter.getInstance().setmCpayOrderLogin(result);
		// A missing resultFlag throws at the equals check. "0" (card not signed) opens the signing
		// view, "1" goes on to the quick-pay submit, and anything else shows an error dialog.
		String resultFlag = (String) ((Map) result).get("resultFlag");

		// Runs before the branch, so the quit-button call is made for all three outcomes.
		BusinessClientActivity.getInstance().setQuitButtonShow(0);

		if (resultFlag.equals("0")) {
			// 未签约
			BusinessQuickpayControler.getInstance().loadView(BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_ONE, null);
			return;
		} else if (resultFlag.equals("1")) {
			// 登录成功
			BusinessQuickpayControler.getInstance()
					.responseOnclick(HTTP_BUSINESS_QUICKPAY_LOGIN, null);
			return;
		} else {
			ShowView.showDialog("服务器返回标识resultFlag有误",
					BusinessClientActivity.getInstance());
			return;
		}
	}

	/** 交易附言列表 */
	private static final String QUERYORDERREMARKLIST = "QueryOrderRemarkList";

	/**
	 * Remark list request, sent with null params.
	 */
	private void httpSendQueryOrderRemarkList(Object data) {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(QUERYORDERREMARKLIST);
		body1.setParams(null);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(false, "https://ebank.example/BII/api.do", "post", re,
				"httpSendQueryOrderRemarkListCallBack", "requestErrorCallback");
	}

	public void httpSendQueryOrderRemarkListCallBack(Object resultObj) {

		BiiResponse res = (BiiResponse) resultObj;
		BiiResponseBody resBody = res.getResponse().get(0);
		Object result = resBody.getResult();
		LogGloble.d("BusinessLoginControler", "result=" + result);

		// "List" must hold a fastjson JSONArray. Each element is reduced to its remarkId and
		// remark entries, and a missing List throws at size.
		JSONArray listtemp = (JSONArray) ((Map) result).get("List");
		List list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < listtemp.size(); i++) {
			LogGloble.d("BusinessLoginControl", "list i=" + listtemp.get(i));

			Map temp = (Map) listtemp.get(i);
			Map map = new HashMap<String, String>();
			map.put("remarkId", temp.get("remarkId"));
			map.put("remark", temp.get("remark"));
			list.add(map);
		}

		LogGloble.d("BusinessLoginControl", "list i=" + list);

		// The remarks are stored, and pre-login then reuses the EpayRecvOrder result saved in
		// DataCenter.
		DataCenter.getInstance().setmQueryOrderRemarkList(list);
		Object data = DataCenter.getInstance().getmEpayRecvOrder();
		httpSendEpayOrderPreLogin(data);

	}

	/** The captcha retry after a wrong code refreshes the captcha of the login on screen. */
	@Override
	public void getRequestImg(String urlPath, int type) {
		// HTTP_IMG uses this class's loader, which updates BusinessOnlineFirst; any other type,
		// such as 272, goes to the base class.
		if (type == HTTP_IMG) {
			getRequestImg(urlPath);
		} else {
			super.getRequestImg(urlPath, type);
		}
	}

	/**
	 * The path and type are recorded in inherited fields before the download thread starts.
	 */
	public void getRequestImg(final String urlPath) {
		imgUrl = urlPath;
		imgGetType = HTTP_IMG;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// urlPath is relative, for example "ImageValidationNew/validation.gif", and is
					// appended to the BII base path.
					URL url = new URL("https://ebank.example/BII/" + urlPath);
					HttpURLConnection urlCon = (HttpURLConnection) url
							.openConnection();
					urlCon.setRequestMethod("GET");

					String MULTIPART_FORM_DATA = "multipart/form-data";
					urlCon.setRequestProperty("Accept-Encoding", "default");
					urlCon.setRequestProperty("Accept-Language",
							"zh-cn,zh;q=0.5");
					urlCon.setRequestProperty("CONNECT", "Keep-Alive");
					urlCon.setRequestProperty("Accept-Charset", "utf-8");
					urlCon.setRequestProperty("Accept", "*/*");
					urlCon.setRequestProperty("Content-Type",
							MULTIPART_FORM_DATA);
					urlCon.setRequestProperty("Login-Type", "user");
					urlCon.setRequestProperty("User-Agent",
							"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
					urlCon.setReadTimeout(500000);
					urlCon.setConnectTimeout(500000);
					urlCon.setDoOutput(true);
					urlCon.setDoInput(true);
					urlCon.setUseCaches(false);
					// The shared BaseControler cookie is attached only when it is non-empty, so
					// the image request joins the current session.
					String cookie = BaseControler.getCookie();
					if (!StringUtil.isNullOrEmpty(cookie)) {
						LogGloble.i("Cookie", "Cookie: set");
						urlCon.setRequestProperty("Cookie", cookie);
					}
					// The stream is decoded on the worker thread, while setImg has to run on the
					// UI thread. On any failure, the stack trace is printed and no image is set.
					// The connection is released either way.
					final Drawable d;
					try {
						d = Drawable.createFromStream(urlCon.getInputStream(), "src");
					} finally {
						urlCon.disconnect();
					}
					// act is the inherited activity, used to post the decoded image to the UI
					// thread.
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BusinessOnlineFirst.getInstance().setImg(d);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

}
