/*
 * Runs the multi-step flow for changing an existing payment protocol and its daily quota, chaining
 * server requests and callbacks until each ModiFyProtocol or ProtocolPayLogin screen is shown.
 * getData starts a step, and each private sender posts one request body. Each public callback
 * takes the first response body, stores it in a field, then fires the next request or calls
 * loadView. The ApayRecvModify and ApayModifyPreLogin pair must run first, because both login
 * callbacks and the security-factor step read DayQuota, Currency and MerchantName from
 * mApayModifyPreLogin. loginType, set by the login cases of getData, picks the card branch
 * (ApayBModify methods) or the no-card branch (SMS code, then ApayCModifySubmit); both end in step
 * three with mSubmitResult.
 */
package com.brinolin.electronicpayment.controler;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.brinolin.electronicpayment.globle.LogGloble;
import com.brinolin.electronicpayment.globle.Utils;
import com.brinolin.electronicpayment.httpConnection.bii.BiiHeader;
import com.brinolin.electronicpayment.httpConnection.bii.BiiRequest;
import com.brinolin.electronicpayment.httpConnection.bii.BiiRequestBody;
import com.brinolin.electronicpayment.httpConnection.bii.BiiResponse;
import com.brinolin.electronicpayment.httpConnection.bii.BiiResponseBody;
import com.sybelia.brinolin.utils.StringUtil;
import com.brinolin.electronicpayment.view.ShowView;
import com.brinolin.electronicpayment.view.business.protocol.ModiFyProtocol;
import com.brinolin.electronicpayment.view.business.protocol.ProtocolPayLogin;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 协议修改专用 修改的Controller类
 *
 */
public class BusinessModiFyProtocolControler extends BaseControler {
	
	/**
	 * Single shared instance. Every field lives on it, so values from one run of the flow
	 * (loginType, safeInfo, securityFactor, phoneNumber) stay until the next run overwrites them.
	 */
	private static BusinessModiFyProtocolControler m_Self = null;
	/**
	 * View and step ids share one number space with the cases 4, 21 and 22 in getData, so
	 * new ids must not reuse those values.
	 */
	public final static int mAPAYRECVMODIFY = 28;//A-Pay无卡修改步骤1，用户输入插入卡的卡号、手机号
	public final static int mMODIFYPROTOCOLLOGIN = 29;//修改协议  .
	public final static int mPROTOCOL_MODIFY01 = 25;//修改协议 01
	public final static int mPROTOCOL_MODIFY02 = 26;//修改协议 02
	public final static int mPROTOCOL_MODIFY03 = 27;//修改协议 03
	public final static int mQUICK_PAY_FIXPRE_GETMESSAGE = 30;// 有卡修改获取验证码
	public final static String APAYRECVMODIFY = "ApayRecvModify";
	public final static String APAYMODIFYPRELOGIN = "ApayModifyPreLogin";
	public final static String APAYBMODIFYLOGIN = "ApayBModifyLogin";
	public final static String APAYCMODIFYLOGIN = "ApayCModifyLogin";
	public final static String ISMODIFY = "isModify";
	/**
	 * Stays -1 until getData receives one of the two login ids. A value of -1 takes the else
	 * branch in both checks: the no-card request path in getData step one and the BS_LOGINE view
	 * in loadView.
	 */
	int loginType =-1;
	/**
	 * Form values for the current step. getData replaces it with the caller's map in step one
	 * (card) or step two (no-card), and requestSecurityFactorCallBack adds keys to it in place.
	 */
	Map<String, String> safeInfo = null;
	
	/**
	 * Result of ApayModifyPreLogin, read as a Map for DayQuota, Currency and MerchantName. Those
	 * reads call toString, so a missing key throws NullPointerException.
	 */
	Object mApayModifyPreLogin = null;
	/**
	 * Copied from the pre-login result by either login callback and handed to the step-one view.
	 */
	String DayQuota = "";
	/**
	 * Result of the card login, kept so loadViewFromModifyUserLogin can pass it to step one once
	 * the password-choice request returns.
	 */
	Object reusltObj = null;
	/**
	 * Set by requestSecurityFactorCallBack. Until then it is empty, and that empty value is what
	 * requestModifyProtocol02Net would send.
	 */
	private String currency = "";
	private String merchantName = "";
	public BusinessModiFyProtocolControler(){};
	
	/**
	 * Creates the instance on the first call and returns the same one on every later call.
	 */
	public static BusinessModiFyProtocolControler getInstance() {
		if (m_Self == null) {
			m_Self = new BusinessModiFyProtocolControler();
		}
		return m_Self;
	}

	@Override
	public void responseUIChange(View view) {
		
	}

	/**
	 * 界面跳转。
	 * 
	 * @param viewId
	 *            :需要跳转界面的标示
	 * @param param
	 *            :需要跳转界面的数据
	 */
	@Override
	public void loadView(int viewId, Object param) {
		isBusinessClient=true;
		View view = null;
		// Each case builds the view for one step. An id not listed leaves view null, and null is
		// still passed to setView below.
		switch (viewId) {
		case mPROTOCOL_MODIFY01:
			//步骤一
			if(loginType == BusinessProtocolPayControler.LOGIN_USERNAME_LOGIN){
				view = ModiFyProtocol.getInstance().modifyOneLoadView(DayQuota, param, mApayModifyPreLogin, BusinessProtocolPayControler.CS_LOGINE);
			}else{
				view = ModiFyProtocol.getInstance().modifyOneLoadView(DayQuota, param, mApayModifyPreLogin, BusinessProtocolPayControler.BS_LOGINE);
			}
			break;
		case mPROTOCOL_MODIFY02:
			//步骤二
			view = ModiFyProtocol.getInstance().modifyTWOLoadView(securityFactor);
			break;
		case mPROTOCOL_MODIFY03:
			//步骤三
			view = ModiFyProtocol.getInstance().modifyThreeLoadView(mApayModifyPreLogin, mSubmitResult);
			break;
		case mMODIFYPROTOCOLLOGIN:
			//无卡步骤
			view = ProtocolPayLogin.getInstance().loadView(ISMODIFY);
			// The login screen needs a captcha, which getRequestImg fetches on a background
			// thread.
			getRequestImg("ImageValidationNew/validation.gif");
			break;
		
		}
		showHttpDialog(false);
		BusinessClientActivity.getInstance().setView(view);
	}
	
	/**
	 * 请求数据接口
	 * 
	 * @param viewId
	 *            修改查询各种判断
	 * 
	 */
	@Override
	public void getData(int viewId, Object param) {
		isBusinessClient=true;
		switch (viewId) {
		case mPROTOCOL_MODIFY01://修改查询第一步开始
			// Card path: the form map becomes safeInfo, then the PB202 security-factor request
			// leads through ApayBModifyConfirm, a token and a random key to step two. The no-card
			// path skips the confirm and goes straight to the token and random key.
			if (loginType == BusinessProtocolPayControler.LOGIN_NORMAL_LOGIN) {//有卡登录的
				safeInfo = (Map<String, String>) param;
				// 如果是登录的修改，提交事便第一次请求安全因子验证
				requestForSecurityFactor("requestSecurityFactorCallBack","PB202", true);
			} else {//无卡登录
				requestForToken("requestModifyProtocolCallBack", "",
						true);
			}
			break;
		case mPROTOCOL_MODIFY02://修改查询第二步
			if (loginType == BusinessProtocolPayControler.LOGIN_NORMAL_LOGIN) {//有卡
				/**
				 * 用来保存有卡登录时，先随机数后登录的标示
				 */
				isQuickPayToken = true;
				requestModifyProtocol02Net(param);
			} else {//无卡修改获取短信验证码
				safeInfo = (Map<String, String>) param;
				requestQotpMobileCodeToModifyProtocol(null);
			}
			break;
		// Entry to the whole flow. It ends on the protocol login screen after the pre-login,
		// conversation-id and random-key callbacks.
		case mAPAYRECVMODIFY://修改无卡查询第一步
			sendRequestApayRecvModify(param);
			break;
		case mQUICK_PAY_FIXPRE_GETMESSAGE:
			requestPhoneToModifyProtocol(param);
			break;
		case BusinessLoginControler.HTTP_IMG:
			getRequestImg("ImageValidationNew/validation.gif");
			break;
		case BusinessProtocolPayControler.LOGIN_NORMAL_LOGIN://修改登录 有卡修改
			loginType = BusinessProtocolPayControler.LOGIN_NORMAL_LOGIN;
			sendRequestApayBModifyLogin(param);
			// Kept for showIsGetPhoneMessage. param must be a Map holding loginName. The no-card
			// login instead sets phoneNumber from the response's mobileNumber.
			phoneNumber = ShowView.getPhoneNumber(((Map<String, String>) param ).get("loginName"));
			break;
		case BusinessProtocolPayControler.LOGIN_USERNAME_LOGIN://修改登录 无卡
			loginType = BusinessProtocolPayControler.LOGIN_USERNAME_LOGIN;
			sendRequestApayCModifyLogin(param);
			break;
		}
	}
	  /**
	   * 修改无卡登录第一步接口
	   */
	private void sendRequestApayRecvModify(Object param){
		BiiHeader head = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		// Every request carries the conversation id from DataCenter; the login callbacks pass
		// their result to setConversationID before any later step builds a request.
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		body.setMethod(APAYRECVMODIFY);
		body.setParams((Map<String, String>)param);
		List<BiiRequestBody>bodyList= new ArrayList<BiiRequestBody>();
		bodyList.add(body);
		request.setRequest(bodyList);  
		// This is the only request sent to the payment portal endpoint; every other request here
		// goes to the BII endpoint.
		requestData(true, "https://pay.bank.example/PGWPortal/api.do", "post",request, "sendRequestApayRecvModifyCallback", "requestErrorCallback");
		
	}
	  /**
	   * 修改无卡登录第一步回调
	   */
	@SuppressWarnings("unchecked")
	public void sendRequestApayRecvModifyCallback(Object resultObj){
		BiiResponse response = (BiiResponse) resultObj;
		// The result of the first response body is forwarded unchanged as the parameters of
		// ApayModifyPreLogin, so it must be a Map.
		BiiResponseBody resBody = response.getResponse().get(0);
		Object result = resBody.getResult();
		sendRequestApayModifyPreLogin(result);
	}
	
	
	  /**
	   * A-Pay修改上送用户登录信息接口
	   */
	private void sendRequestApayModifyPreLogin(Object param) {
		BiiHeader head = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		body.setMethod(APAYMODIFYPRELOGIN);
		body.setParams((Map<String, String>)param);
		List<BiiRequestBody>bodyList= new ArrayList<BiiRequestBody>();
		bodyList.add(body);
		request.setRequest(bodyList);  
		requestData(false, "https://service.bank.example/BII/api.do", "post",request, "sendRequestApayModifyPreLoginCallback", "requestErrorCallback");
	}
	/**
	 * Callbacks in this class are named by the string literals passed to requestData, so a rename
	 * must change the matching literal too.
	 */
	public void sendRequestApayModifyPreLoginCallback(Object resultObj){
		BiiResponse response = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = response.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		// Stored for the later login and step-one code. The conversation-id and random-key
		// requests that follow end in randomKeyCallbackForNetlogin, which shows the login screen.
		mApayModifyPreLogin = resBody.getResult();
		requestConversationIDLoginPre("getTokenForUserNameLogin",false);
	}
	
	public void getTokenForUserNameLogin(Object resultObject) {
		sendRequesttForUernameLoginRandomKey("randomKeyCallbackForNetlogin",
				null,false);
	}
	
	public void randomKeyCallbackForNetlogin(Object resultObj) {
		loadView(mMODIFYPROTOCOLLOGIN,null);
	}
		
	private void sendRequestApayBModifyLogin(Object param){
		BiiHeader head = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		body.setMethod(APAYBMODIFYLOGIN);
		body.setParams((Map<String, String>)param);
		List<BiiRequestBody>bodyList= new ArrayList<BiiRequestBody>();
		bodyList.add(body);
		request.setRequest(bodyList);  
		requestData("https://service.bank.example/BII/api.do", "post",request, "sendRequestApayBModifyLoginCallback", "requestErrorCallback");
	}
	
	public void sendRequestApayBModifyLoginCallback(Object resultObj){
		BiiResponse response = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = response.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		reusltObj = resBody.getResult();
		setConversationID(reusltObj);
		// Reads the pre-login result, so this callback works only after the ApayRecvModify chain
		// has run.
		DayQuota  = ((Map<String, Object>) mApayModifyPreLogin).get("DayQuota").toString();
		// The password-choice request ends in loadViewFromModifyUserLogin, which opens step one
		// with reusltObj.
		sendRequestSVRPasswordChoose(null, "loadViewFromModifyUserLogin",false);
		BusinessClientActivity.getInstance().setQuitButtonShow(1);
	}
	
	/**
	 * 去修改界面的时候首先判断要不要添加密码
	 * 
	 */
	public void loadViewFromModifyUserLogin(Object obj) {
		loadView(mPROTOCOL_MODIFY01, reusltObj);
	}
	
	/**
	 * 安全因子验证
	 */
	Object securityFactor = null;
	public void requestSecurityFactorCallBack(Object resultObj) {
		// safeInfo must already hold the step-one form map from getData. The three added keys go
		// into that same map. The _combinId concatenation gives the text "null" when
		// getSecurityFactor returns null.
		Map<String, Object> map = (Map<String, Object>) mApayModifyPreLogin;
		currency = map.get("Currency").toString();//货币代码
		merchantName = map.get("MerchantName").toString();//获取商户名
		safeInfo.put("_combinId", DataCenter.getInstance().getSecurityFactor()+"");
		safeInfo.put("currency", currency);
		safeInfo.put("merchantName", merchantName);
		BiiHeader head = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		body.setMethod(mAPAYBMODIFYCONFIRM);
		body.setParams(safeInfo);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body);
		request.setRequest(bodyList);
		requestData(false, "https://service.bank.example/BII/api.do", "post", request,
				"sendSecurityFactorIDCallBack", "requestErrorCallback");	
	}

	public void sendSecurityFactorIDCallBack(Object resultObj) {
		BiiResponse response = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = response.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		// Kept for the step-two view. The token and random-key requests that follow end in
		// modifyProtocolPayGetRandomCallback, which loads step two.
		securityFactor = resBody.getResult();
		Log.i("securityFactor-------------------------", ""+securityFactor);
		requestForToken("requestModifyProtocolCallBack");
	}

	/**
	 * 修改协议
	 * 
	 * @param resultObject
	 *            加载界面数据传递
	 */
	public final String mAPAYBMODIFYCONFIRM = "ApayBModifyConfirm";
	/**
	 * Shared by both step-one branches: the card path reaches it through the confirm chain, and
	 * the no-card path reaches it directly from requestForToken.
	 */
	public void requestModifyProtocolCallBack(Object resultObject) {
		sendRequesttForUernameLoginRandomKey("modifyProtocolPayGetRandomCallback",
				null, false);
	}
	
	public void modifyProtocolPayGetRandomCallback(
			Object resultObj) {
		loadView(mPROTOCOL_MODIFY02, null);
	}
	private void requestModifyProtocol02Net(Object param) {
		// Adds keys to the caller's map itself. currency and merchantName come from
		// requestSecurityFactorCallBack, and the token is read from DataCenter after step one's
		// token request.
		Map<String, String> params = (Map<String, String>) param;
		params.put("currency", currency);
		params.put("merchantName", merchantName);
		params.put("token", DataCenter.getInstance().getToken());
		BiiHeader head = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		body.setMethod(mAPAYBMODIFYSUBMIT);
		body.setParams(params);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body);
		request.setRequest(bodyList);
		requestData(true, "https://service.bank.example/BII/api.do", "post", request,
				"requestModifyProtocol02CardCallBack", "requestErrorCallback");
	}

	
	public final String mAPAYBMODIFYSUBMIT = "ApayBModifySubmit";
	Object mSubmitResult = null;
	/**
	 * Both submits end here, card ApayBModifySubmit and no-card ApayCModifySubmit. The result is
	 * handed to BusinessOnlinePayControler and shown by step three.
	 */
	public void requestModifyProtocol02CardCallBack(Object resultObj) {
		BiiResponse response = (BiiResponse) resultObj;
		BiiResponseBody resBody = response.getResponse().get(0);
		mSubmitResult = resBody.getResult();
		BusinessOnlinePayControler.getInstanse().setBusinessResult(mSubmitResult);
		loadView(mPROTOCOL_MODIFY03, null);
	}
	String customerSetStr = null;
	/**
	 * 修改 无卡注册获取手机号码
	 * 
	 */
	String phoneNumber = "";
	private final String REQUESTPHOENMSGTOPR = "GetQotpMobileCode";
	private void requestPhoneToModifyProtocol(Object param) {
		BiiHeader head = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod(REQUESTPHOENMSGTOPR);
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		Map<String, String> paramMap = new HashMap<String, String>();
		// The concatenation turns a null param into the text "null".
		paramMap.put("customerDayQuota", param+"");
		body.setParams(paramMap);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body);
		request.setRequest(bodyList);
		requestData("https://service.bank.example/BII/api.do", "post", request,
				"requestPhoneMsgToProtocolpayCallback", "requestErrorCallback");
	}


	public void requestPhoneMsgToProtocolpayCallback(Object resultObj) {
		// phoneNumber was set by the login step and is still the empty string if neither login
		// branch has run.
		ModiFyProtocol.getInstance().showIsGetPhoneMessage(phoneNumber);
	}
	/**
	 * 修改 无卡 短信验证码
	 */
	private final String mVERIFYQOTPMOBILECODE = "VerifyQotpMobileCode";
	private void requestQotpMobileCodeToModifyProtocol(Object resultObject) {
		BiiHeader head = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		body.setMethod(mVERIFYQOTPMOBILECODE);
		Map<String, String> params = new HashMap<String,String>();
		// Only the SMS code is sent here; the rest of safeInfo is used afterwards by
		// requestModifyProtocol02Card.
		params.put("qotpMobileCode", safeInfo.get("qotpMobileCode"));
		body.setParams(params);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body);
		request.setRequest(bodyList);
		requestData(true, "https://service.bank.example/BII/api.do", "post",request,"requestQotpMobileCodeToModifyProtocolCallBack" , "requestErrorCallback");
	}
	
	public void requestQotpMobileCodeToModifyProtocolCallBack(Object resultObject) {
		isQuickPayToken = true;
		requestModifyProtocol02Card( null);
	}
	
	/**
	 * 户户通修改无卡04
	 * @param resultObject
	 */
	public final String mAPAYCMODIFYSUBMIT = "ApayCModifySubmit";
	private void requestModifyProtocol02Card( Object resultObject) {
		Map<String, String> params = new HashMap<String, String>();
		// An empty atmPassword selects the CVV2 route (CVV2, its _RC value and expiry date);
		// otherwise only the ATM password pair is sent. Both routes add the new day quota and the
		// token.
		if (Utils.isObjectEmpty(safeInfo.get("atmPassword"))) {
			params.put("cvv2Value", safeInfo.get("cvv2Value"));
			params.put("cvv2Value_RC", safeInfo.get("cvv2Value_RC"));
			params.put("cardExpireDate", safeInfo.get("cardExpireDate"));
		} else {
			params.put("atmPassword", safeInfo.get("atmPassword"));
			params.put("atmPassword_RC", safeInfo.get("atmPassword_RC"));
		}
		params.put("newDayQuota", safeInfo.get("newDayQuota")); //新限额
		params.put("token", DataCenter.getInstance().getToken());
		// The int addition happens before the string concatenation, so the sum is sent as decimal
		// digits, not as hex text.
		params.put("state", 0x02800000 + 00 + "");
		params.put("activ", "68617");
		BiiHeader head = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(head);
		BiiRequestBody body = new BiiRequestBody();
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		body.setMethod(mAPAYCMODIFYSUBMIT);
		body.setParams(params);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body);
		request.setRequest(bodyList);
		requestData(false, "https://service.bank.example/BII/api.do", "post",request,"requestModifyProtocol02CardCallBack" , "requestErrorCallback");
		
		
	}
		private void sendRequestApayCModifyLogin(Object param){
			BiiHeader head = new BiiHeader();
			BiiRequest request = new BiiRequest();
			request.setHeader(head);
			BiiRequestBody body = new BiiRequestBody();
			body.setConversationId(DataCenter.getInstance().getmConversationID());
			body.setMethod(APAYCMODIFYLOGIN);
			body.setParams((Map<String,String>) param);
			List<BiiRequestBody>bodyList= new ArrayList<BiiRequestBody>();
			bodyList.add(body);
			request.setRequest(bodyList);
			requestData(true, "https://service.bank.example/BII/api.do", "post",request,"sendRequestApayCModifyLoginCallback" , "requestErrorCallback");
		}
		public void sendRequestApayCModifyLoginCallback(Object resultObj){
			BiiResponse response = (BiiResponse) resultObj;
			BiiResponseBody resBody = response.getResponse().get(0);
			Object result = resBody.getResult();
			setConversationID(result);
			BusinessClientActivity.getInstance().setQuitButtonShow(1);
			// The result must contain mobileNumber; toString on a missing key throws before the
			// view loads.
			phoneNumber = ShowView.getPhoneNumber(((Map<String, Object>)result).get("mobileNumber").toString());
			DayQuota  = ((Map<String, Object>) mApayModifyPreLogin).get("DayQuota").toString();
			loadView(mPROTOCOL_MODIFY01, result);
		}
		
		/** The captcha retry after a wrong code refreshes the protocol login's captcha. */
		@Override
		public void getRequestImg(String urlPath, int type) {
			getRequestImg(IMG_URL);
		}

		/**
		 * Network access is not allowed on Android's main thread, so the fetch runs on a new
		 * thread. The image is then posted back through act.runOnUiThread, because views may be
		 * changed only on the UI thread.
		 */
		public void getRequestImg(final String urlPath){
			new Thread(new Runnable() {
				
				public void run() {
					try {
						URL url = new URL("https://service.bank.example/BII/"+urlPath);
						HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
						urlCon.setRequestMethod("GET");
						String MULTIPART_FORM_DATA = "multipart/form-data";
						urlCon.setRequestProperty("Accept-Encoding", "default");
						urlCon.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.5");
						urlCon.setRequestProperty("CONNECT", "Keep-Alive");
						urlCon.setRequestProperty("Accept-Charset", "utf-8");
						urlCon.setRequestProperty("Accept", "*/*");
						urlCon.setRequestProperty("Content-Type", MULTIPART_FORM_DATA);
						urlCon.setRequestProperty("Login-Type", "user");
						urlCon.setRequestProperty("User-Agent",
						"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0;"
								+ " .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30;"
								+ " .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
						// 500 * 1000 ms gives 500 seconds for each timeout.
						urlCon.setReadTimeout(500 * 1000);
						urlCon.setConnectTimeout(500 * 1000);
						urlCon.setDoOutput(true);
						urlCon.setDoInput(true);
						urlCon.setUseCaches(false);
						// The cookie held by BaseControler is attached when present, tying the
						// captcha request to that session.
						String cookie = BaseControler.getCookie();
						if (!StringUtil.isNullOrEmpty(cookie)) {
							LogGloble.i("Cookie", "Cookie: set");
							urlCon.setRequestProperty("Cookie", cookie);
						}
						final Drawable image;
						// The finally block disconnects whether decoding succeeds or throws.
						try {
							image = Drawable.createFromStream(urlCon.getInputStream(), "src");
						} finally {
							urlCon.disconnect();
						}
						act.runOnUiThread(new Runnable() {
							public void run() {
								ProtocolPayLogin.getInstance().setImg(image);
							}
						});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			}).start();
			
		}
}
