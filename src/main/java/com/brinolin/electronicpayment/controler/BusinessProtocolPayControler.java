/*
 * Runs the agreement-payment flow of the business client as a chain of BII requests. Each request
 * names its success callback by a string, and that callback starts the next request or loads a
 * screen. Step one sends the incoming business data to the payment gateway, branches on its
 * tranType into one of two pre-logins, fetches a conversation ID and random key, and shows the
 * login page. After a BS or CS (username) login, steps two and three collect quota and
 * verification input and submit the payment. The singleton keeps responses, login type and quota
 * between steps, so getData must be called in step order.
 */
package com.brinolin.electronicpayment.controler;

import android.view.View;

import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.brinolin.electronicpayment.globle.Utils;
import com.brinolin.electronicpayment.httpConnection.bii.BiiHeader;
import com.brinolin.electronicpayment.httpConnection.bii.BiiRequest;
import com.brinolin.electronicpayment.httpConnection.bii.BiiRequestBody;
import com.brinolin.electronicpayment.httpConnection.bii.BiiResponse;
import com.brinolin.electronicpayment.httpConnection.bii.BiiResponseBody;
import com.brinolin.electronicpayment.view.ShowView;
import com.brinolin.electronicpayment.view.business.protocol.ProtocolAndPay;
import com.brinolin.electronicpayment.view.business.protocol.ProtocolPayLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 协议支付---即期免登录支付请求的网络请求
 */
public class BusinessProtocolPayControler extends BaseControler {

	/**
	 * Typed as BaseControler and cast back in getInstanse; created on the first call and reused
	 * after that, so every field below lives across the whole flow.
	 */
	private static BaseControler mSelf = null;
	/**
	 * Stays -1 until loadView step one parses the login type; steps two and three compare it only
	 * with BS_LOGINE, so any other value takes the username path.
	 */
	int loginType = -1;
	/**
	 * Set to true by the "02" pre-login callback and to false by the "01" one; it decides whether
	 * the login page receives the pre-login response.
	 */
	boolean isProcotolAndPay = false;
	
	/**
	 * Holds the quota the user enters in step two. It is read by the BS confirm and submit
	 * requests and cleared after the BS submit succeeds.
	 */
	private String customerDayQuota = "";

	public static BusinessProtocolPayControler getInstanse() {
		if (mSelf == null) {
			mSelf = new BusinessProtocolPayControler();
		}
		return (BusinessProtocolPayControler) mSelf;
	}

	/** The captcha retry after a wrong code refreshes the protocol login's captcha. */
	@Override
	public void getRequestImg(String urlPath, int type) {
		// Both arguments are ignored; the captcha is always reloaded from the inherited IMG_URL
		// through the protocol-modification controller.
		BusinessModiFyProtocolControler.getInstance().getRequestImg(IMG_URL);
	}

	@Override
	public void responseUIChange(View v) {

	}

	@Override
	public void loadView(int state, Object o) {
		// In the default case v stays null and is still passed to setView.
		View v = null;
		isBusinessClient = true;
		switch (state) {
		case PROTOCAL_PAY_LOGIN_PAGE:
			// 即期支付登录界面
			if (isProcotolAndPay) {
				// Only the "02" pre-login path hands its response to the login page; the "01" path
				// loads it with null.
				v = ProtocolPayLogin.getInstance().loadView(
						mApaySignPreLogin);
			} else {
				v = ProtocolPayLogin.getInstance().loadView(null);
			}
			
			// A new captcha is requested every time the login page is built.
			BusinessModiFyProtocolControler.getInstance().getRequestImg("ImageValidationNew/validation.gif");
			break;
		case mAPAYBSIG_NCONFIRM_ONE:
			// 协议支付一步界面---中银卡
			loginType = Integer.parseInt(o.toString());
			if (loginType == BS_LOGINE) {
				v = ProtocolAndPay.getInstance().protocolOrPayOneLoadView(
						mApaySignPreLogin, mApayBSignLogin,protocol_payType,loginType);
			} else {
				v = ProtocolAndPay.getInstance().protocolOrPayOneLoadView(
						mApaySignPreLogin, mApayCSignLogin,protocol_payType,loginType);
			}

			break;
		case mAPAYBSIG_NCONFIRM_TWO:
			// 协议支付两步界面
			
			if (loginType == BS_LOGINE) {
				// Only the BS path passes activeType, the confirm response stored in
				// httpSendApayApayBSignConfirmCallback; the username path passes null.
				v = ProtocolAndPay.getInstance().protocolOrPayTwoLoadView(activeType, protocol_payType);
			} else {
				v = ProtocolAndPay.getInstance().protocolOrPayTwoLoadView(
						null, protocol_payType);
			}
			break;
		case mAPAYBSIG_NCONFIRM_THREE:
			// 协议支付三步界面
			v = ProtocolAndPay.getInstance().protocolOrPayThreeLoadView(o, protocol_payType);
			break;

		default:
			break;
		}
		// Called on every branch, after the last request of a chain and right before the new view
		// replaces the current one.
		showHttpDialog(false);
		BusinessClientActivity.getInstance().setView(v);
	}

	@Override
	public void getData(int state, Object o) {
		isBusinessClient = true;
		switch (state) {
		case mPROTOCOLREQUESTHONEMSG:
			// 获取系统短信验证码
			requestPheneMSGToProtocolpay(null);
			break;
		case mAPAYBSIG_NCONFIRM_ONE:
			// 跳转进的数据
			businessInfo = o;
			httpSendApayRecvSign(o);
			break;
		case mAPAYBSIG_NCONFIRM_TWO:
			// 第二步协议支付

			if (loginType == BS_LOGINE) {
				// mapaybconfirm
				customerDayQuota = o.toString();
				// The first argument names the callback that runs after the security factor is
				// fetched; that callback sends the BS confirm request.
				requestForSecurityFactor("requestForSecurityFactorByApayBSign","PB202",true);
			} else {
				// mapaycsign
				requestVerifyQotpMobileCodeToProtocolpay(o);
			}

			break;
		case mAPAYBSIG_NCONFIRM_THREE:
			// 第三步中，提交
			if (loginType == BS_LOGINE) {
				// Both branches set the inherited isQuickPayToken flag before their submit
				// request.
				isQuickPayToken = true;
				sendRequestForProtocolpayComfirm(o);
			} else {
				isQuickPayToken = true;
				sendReqForCommonProtocolComfirm(o);
			}

			break;
		case LOGIN_NORMAL_LOGIN:
			// 中银登陆
			httpSendApayBSignLogin(o);
			break;
		case LOGIN_USERNAME_LOGIN:
			// 用户名登录登录
			httpSendApayCSignLogin(o);
			break;
		default:
			break;
		}

	}
	/** 用户名登录提交接口 */
	public static final String mAPAYCSIGNSUBMIT = "ApayCSignSubmit";
	/** 请求短信验证码的请求标志 */
	public static final int mPROTOCOLREQUESTHONEMSG = 50;
	private final String APAYRECVSIGN = "ApayRecvSign";
	private int protocol_payType = -1;
	/** 跳转进的信息 */
	private Object businessInfo = null;
	/** 请求1 */
	public static final int mAPAYBSIG_NCONFIRM_ONE = 17;
	/** 请求2 */
	private final String APAYSIGNPAYPRELOGIN = "ApaySignPayPreLogin";
	/** 请求2应答 */
	private Object mApaySignPreLogin = null;
	/** 请求3 */
	
	public static final int mAPAYBSIG_NCONFIRM_TWO = 18;
	
	private final String APAYBSIGNLOGIN = "ApayBSignLogin";
	/** 请求3应答--返回账户信息 */
	private Object mApayBSignLogin = "";
	/** 请求4 */
	public static final int mAPAYBSIG_NCONFIRM_THREE = 19;
	private final String mAPAYBSIGNCONFIRM = "ApayBSignConfirm";
	/** 请求4应答 */
	Object activeType = null;
	private final String mAPAYBSIGNSUBMIT = "ApayBSignSubmit";
	/**
	 * 请求1---用户名登录 请求流程1
	 */
	private final String APAYSIGNPRELOGIN = "ApaySignPreLogin";
	/**
	 * 请求2----用户名登录，请求流程2
	 */
	private final String APAYCSIGNLOGIN = "ApayCSignLogin";
	/**
	 * 请求3应答,返回用户信息
	 */
	private Object mApayCSignLogin = "";
	/** 即期支付验证短信验证码 */
	private final String mVERIFYQOTPMOBILECODE = "VerifyQotpMobileCode";
	/** 即期支付短信验证码 */
	private final String REQUESTPHOENMSGTOPR = "GetQotpMobileCode";

	/** 协议支付----登陆页面的相关登录方式---请求标识 */
	/** 协议支付登陆页面---进入页面 */
	public static final int PROTOCAL_PAY_LOGIN_PAGE = 20;
	public static final int LOGIN_NORMAL_LOGIN = 21;
	/** 用户名登录 */
	public static final int LOGIN_USERNAME_LOGIN = 22;
	/** 中银登录 */
	public static final int BS_LOGINE = 23;
	/**
	 * Passed by the username-login chain as the step-one load argument; loadView tests only for
	 * BS_LOGINE, so this value simply selects the other branch.
	 */
	public static final int CS_LOGINE = 24;

	/**
	 * 中银登录
	 * 
	 * @param data
	 */
	private void httpSendApayBSignLogin(Object data) {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(APAYBSIGNLOGIN);
		// The login form map from the view is sent unchanged as the request parameters.
		body1.setParams((Map<String, Object>) data);
		body1.setConversationId(DataCenter.getInstance().getmConversationID());

		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);

		// The last two strings name the success callback below and the shared error callback, so a
		// rename must change both the method and the string.
		requestData("https://api.example/BII/api.do",
				"post", re,
				"httpSendApayBSignLoginCallback", "requestErrorCallback");
	}

	public void httpSendApayBSignLoginCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		// Every callback in this class reads only the first response body.
		BiiResponseBody resBody = resBodys.get(0);

		mApayBSignLogin = resBody.getResult();
		// The login response is passed on to setConversationID before any later request reads the
		// conversation ID from DataCenter.
		setConversationID(mApayBSignLogin);
		// Starts the chain password-choice, random key, step-one screen; the named callbacks below
		// carry it on.
		sendRequestSVRPasswordChoose(null, "requestRandomKeyForUserLoginProtocol", false);

		BusinessClientActivity.getInstance().setQuitButtonShow(1);
	}

	public void requestRandomKeyForUserLoginProtocol(Object obj) {
		sendRequesttForUernameLoginRandomKey("requestRandomKeyCallBack", null);
	}

	public void requestRandomKeyCallBack(Object resultObj) {
		// Loads step one with BS_LOGINE, which sets loginType to 23 for the later steps.
		loadView(mAPAYBSIG_NCONFIRM_ONE, BS_LOGINE);
	}

	/**
	 * 中银登录时，信息展示以及安全因子输入界面
	 */
	public void requestForSecurityFactorByApayBSign(Object resultObj) {
		// Reached only after login, so mApayBSignLogin already holds the account map.
		httpSendApayBSignConfirm(mApayBSignLogin);
	}

	/**
	 * 中银登陆的方式，信息展示
	 * 
	 * @param data
	 */
	private void httpSendApayBSignConfirm(Object data) {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(mAPAYBSIGNCONFIRM);
		body1.setConversationId(DataCenter.getInstance().getmConversationID());

		Map<String, Object> map = (Map<String, Object>) data;
		Map<String, Object> map2 = (Map<String, Object>) mApaySignPreLogin;
		Map<String, Object> data1 = new HashMap<String, Object>();

		// Writes the quota back into the stored login map as a string, so later reads get a
		// String. A missing key becomes the text "null", because "" + null gives "null".
		map.put("bankDailyQuota", "" + map.get("bankDailyQuota"));

		data1.put("accountId", map.get("accountId"));
		
		data1.put("bankDailyQuota", map.get("bankDailyQuota"));
		// The merchant name comes from the pre-login response, under the capitalised key
		// MerchantName.
		data1.put("merchantName", map2.get("MerchantName"));
		data1.put("bankSingleQuota", map.get("bankSingleQuota"));
		data1.put("accountNumber", map.get("accountNumber"));
		data1.put("customerDayQuota", customerDayQuota + "");
		// The security factor fetched in the step before is sent as _combinId.
		data1.put("_combinId", DataCenter.getInstance().getSecurityFactor());

		body1.setParams(data1);

		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);

		requestData(false, "https://api.example/BII/api.do",
				"post", re,
				"httpSendApayApayBSignConfirmCallback",
				"requestErrorCallback");
	}

	public void httpSendApayApayBSignConfirmCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);

		// Kept for the step-two screen; it goes through a random-key and token request before that
		// screen loads.
		activeType = resBody.getResult();
		sendRequesttForUernameLoginRandomKey("requestRandomKeyForProtocolToCardCallback", null);
	}

	public void requestRandomKeyForProtocolToCardCallback(Object resultObj) {
		// The token fetched here is the one the BS submit later reads from DataCenter.
		requestForToken("getTokenApayApayBSignConfirmCallBack");
	}

	public void getTokenApayApayBSignConfirmCallBack(Object resultObj) {
		loadView(mAPAYBSIG_NCONFIRM_TWO, null);
	}

	/**
	 * 提交--完成支付
	 * 
	 * @param ob
	 */
	private void sendRequestForProtocolpayComfirm(Object ob) {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(mAPAYBSIGNSUBMIT);

		Map<String, Object> map = (Map<String, Object>) mApayBSignLogin;
		Map<String, Object> map2 = (Map<String, Object>) mApaySignPreLogin;
		// Both quota fields of the stored login map are turned into strings in place; a missing
		// field becomes "null".
		map.put("bankDailyQuota", "" + map.get("bankDailyQuota"));
		map.put("newDayQuota", "" + map.get("newDayQuota"));
		// The step-three form map from the view is filled in place and sent, so it must be a
		// mutable Map; its keys are overwritten by the login and pre-login values.
		Map<String, Object> data1 = (Map<String, Object>) ob;
		data1.put("accountId", map.get("accountId"));
		data1.put("customerDayQuota", customerDayQuota);
		data1.put("merchantName", map2.get("MerchantName"));
		data1.put("bankSingleQuota", map.get("bankSingleQuota"));
		data1.put("accountNumber", map.get("accountNumber"));
		data1.put("bankDailyQuota", map.get("bankDailyQuota"));
		// Also records the entered quota in the stored login map.
		map.put("customerDayQuota", customerDayQuota);
		data1.put("token", DataCenter.getInstance().getToken());
		body1.setConversationId(DataCenter.getInstance().getmConversationID());

		body1.setParams(data1);

		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);

		requestData("https://api.example/BII/api.do",
				"post", re,
				"protocolpayComfirmCallback", "requestErrorCallback");
	}

	public void protocolpayComfirmCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);

		Object result = resBody.getResult();
		// Clears the quota so a later BS payment does not reuse it.
		customerDayQuota = "";

		// Hands the result to the online-pay controller, then shows it on the step-three screen.
		BusinessOnlinePayControler.getInstanse().setBusinessResult(result);
		loadView(mAPAYBSIG_NCONFIRM_THREE, result);
	}

	/**
	 * 即期支付预登录
	 * 
	 * @param data
	 */
	private void httpSendApaySignPayPreLogin(Object data) {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(APAYSIGNPAYPRELOGIN);
		// The gateway response from httpSendApayRecvSignCallback is forwarded as-is; no
		// conversation ID is set, because one is requested only in the callback.
		body1.setParams((Map<String, Object>) data);

		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);

		requestData(false, "https://api.example/BII/api.do", "post",
				re, "httpSendApaySignPayPreLoginCallback",
				"requestErrorCallback");
	}

	public void httpSendApaySignPayPreLoginCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		// Marks the "02" path, so the login page is built with this pre-login response.
		isProcotolAndPay = true;
		mApaySignPreLogin = resBody.getResult();
		// Both pre-login callbacks join here: a conversation ID, then a random key, then the login
		// page.
		requestConversationIDLoginPre("getTokenForUserNameLogin", false);
		

	}
	
	public void getTokenForUserNameLogin(Object resultObject) {
		sendRequesttForUernameLoginRandomKey("randomKeyCallbackForNetlogin", null, false);
	}

	public void randomKeyCallbackForNetlogin(Object obj) {
		loadView(PROTOCAL_PAY_LOGIN_PAGE, null);
	}

	/**
	 * 网银用户名登录登录
	 * 
	 * @param data
	 */
	private void httpSendApayCSignLogin(Object data) {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(APAYCSIGNLOGIN);
		body1.setParams((Map<String, Object>) data);
		body1.setConversationId(DataCenter.getInstance().getmConversationID());

		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);

		requestData("https://api.example/BII/api.do",
				"post", re,
				"httpSendApayCSignLoginCallback", "requestErrorCallback");
	}

	public void httpSendApayCSignLoginCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);

		mApayCSignLogin = resBody.getResult();
		// Uses the phone number already taken from the gateway response as a guard. Only when that
		// is non-empty is it replaced by the formatted mobileNumber of the login response
		// (lower-case key); otherwise it is set to "".
		if (Utils.isObjectEmpty(phoneNumber) || "null".equals(phoneNumber)) {
			phoneNumber = "";
		} else {
			phoneNumber = ShowView
					.getPhoneNumber(((Map<String, Object>) mApayCSignLogin).get(
							"mobileNumber").toString());
		}

		setConversationID(mApayCSignLogin);

		sendRequesttForUernameLoginRandomKey("commonLogineRequestRandomKey", null);

		BusinessClientActivity.getInstance().setQuitButtonShow(1);
	}

	public void commonLogineRequestRandomKey(Object resultObj) {
		// Loads step one with CS_LOGINE, so loginType becomes 24 and steps two and three take the
		// username branches.
		loadView(mAPAYBSIG_NCONFIRM_ONE, CS_LOGINE);
	}

	/** 验证短信验证码 */
	private void requestVerifyQotpMobileCodeToProtocolpay(Object ob) {
		Map<String, Object> map = (Map<String, Object>) ob;
		// Requires the step-two map to contain customerSetQuotaStr; if it is missing, toString
		// throws before any request is built. The quota is kept for later steps.
		customerDayQuota  = map.get("customerSetQuotaStr").toString();
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(mVERIFYQOTPMOBILECODE);
		body1.setConversationId(DataCenter.getInstance().getmConversationID());
		Map<String, Object> data1 = new HashMap<String, Object>();
		// Only the SMS code from the form is sent; the other entries of the form map stay local.
		data1.put("qotpMobileCode", map.get("qotpMobileCode"));

		body1.setParams(data1);

		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);

		requestData(true, "https://api.example/BII/api.do",
				"post", re,
				"requestVerifyQotpMobileCodeToProtocolpayCallback01",
				"requestErrorCallback");
	}

	public void requestVerifyQotpMobileCodeToProtocolpayCallback01(Object resultObj) {
		// After the code is verified, a token and then a random key are fetched before the
		// step-two screen loads with a null activeType.
		requestForToken("requestForTokenToProtocolCommonCallBack");
	}

	public void requestForTokenToProtocolCommonCallBack(Object resultObj) {
		sendRequesttForUernameLoginRandomKey("protocolPayGetRandomCallback", null);
	}

	public void protocolPayGetRandomCallback(Object resultObj) {
		loadView(mAPAYBSIG_NCONFIRM_TWO, null);
	}

	/**
	 * 提交，完成用户名证书登录的一系列操作
	 * 
	 * @param data
	 */
	private void sendReqForCommonProtocolComfirm(Object data) {
		// The caller's map is modified in place to carry the token, so it must be mutable; the
		// same map is then sent as the request parameters.
		Map<String, String> data1 = (Map<String, String>) data;
		data1.put("token", DataCenter.getInstance().getToken());

		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(mAPAYCSIGNSUBMIT);
		body1.setParams((Map<String, Object>) data);
		body1.setConversationId(DataCenter.getInstance().getmConversationID());

		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);

		requestData("https://api.example/BII/api.do",
				"post", re,
				"sendReqForCommonProtocolComfirmCallback",
				"requestErrorCallback");
	}

	public void sendReqForCommonProtocolComfirmCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);

		Object businessResult = resBody.getResult();

		// Like the BS submit, the result is shared with the online-pay controller before the
		// result screen loads.
		BusinessOnlinePayControler.getInstanse().setBusinessResult(businessResult);

		loadView(mAPAYBSIG_NCONFIRM_THREE, businessResult);
	}

	/** 请求短信验证码 */
	private void requestPheneMSGToProtocolpay(Object ob) {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(REQUESTPHOENMSGTOPR);
		body1.setConversationId(DataCenter.getInstance().getmConversationID());
		// The SMS request carries no parameters; the conversation ID identifies the session.
		body1.setParams(null);

		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);

		requestData("https://api.example/BII/api.do",
				"post", re, "requestPhoneMsgToProtocolpayCallback", "requestErrorCallback");
	}

	public void requestPhoneMsgToProtocolpayCallback(Object reslutObj) {
		// Shows the number stored by the gateway or username-login callback, which may be "".
		ProtocolAndPay.getInstance().showIsGetPhoneMessage(phoneNumber);
	}

    /** 用于展示的手机号码 */
    String phoneNumber = "";

	private void httpSendApayRecvSign(Object data) {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(APAYRECVSIGN);
		body1.setParams((Map<String, Object>) data);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);

		// Unlike the other requests, this one goes to the payment-gateway URL and sets no
		// conversation ID.
		requestData(true, "https://gateway.example/PGWPortal/api.do",
				"post", re, "httpSendApayRecvSignCallback","requestErrorCallback");
	}

	public void httpSendApayRecvSignCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		BiiResponseBody resBody = res.getResponse().get(0);
		Object result = resBody.getResult();
		// Concatenation turns a missing MobileNumber into the text "null", which the next check
		// treats as empty.
		phoneNumber = ((Map<String, Object>) result).get("MobileNumber") + "";
		if (Utils.isObjectEmpty(phoneNumber)|| "null".equals(phoneNumber)) {
			phoneNumber = "";
		} else {
			phoneNumber = ShowView
					.getPhoneNumber(((Map<String, Object>) result).get(
							"MobileNumber").toString());
		}
		// businessInfo must be the Map given to getData at step one.
		String tranType = ((Map<String,String>)businessInfo).get("tranType");
		if (!Utils.isObjectEmpty(tranType)) {
			// For example "01" parses to 1 and "02" to 2. An empty tranType leaves
			// protocol_payType unchanged, and a non-numeric one throws NumberFormatException.
			protocol_payType = Integer.parseInt(tranType);
		}
		// 中间进行业务的分转
		if ("01".equals(tranType)) {
			httpSendApaySignPreLogin(result);
		} else if ("02".equals(tranType)) {
			httpSendApaySignPayPreLogin(result);
		}
	}

	/**
	 * 协议支付预登录
	 * 
	 * @param data
	 */
	private void httpSendApaySignPreLogin(Object data) {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(APAYSIGNPRELOGIN);
		body1.setParams((Map<String, Object>) data);

		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);

		requestData(false,"https://api.example/BII/api.do",
					"post", re, 
					"httpSendApaySignPreLoginCallback", "requestErrorCallback");
	}

	public void httpSendApaySignPreLoginCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		// Marks the "01" path, so the login page is loaded without the pre-login response, even
		// though that response is stored for the merchant name.
		isProcotolAndPay  = false;
		mApaySignPreLogin = resBody.getResult();
		requestConversationIDLoginPre("getTokenForUserNameLogin", false);
	}
}
