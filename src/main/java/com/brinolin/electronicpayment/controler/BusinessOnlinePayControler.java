/*
 * Drives a multi-step online payment for a business client as a chain of server requests, where
 * each reply handler starts the next request. Step one stores the chosen account, fetches security
 * factors, and sends an order confirmation built from the pre-login order held in DataCenter.
 * After a random key and then a token are fetched, it shows the confirm page from the saved
 * confirmation. Step two submits the order with the page's fields, the token and the remarks, and
 * keeps the submit result for the completion page and for handing back to the business client.
 * Every request carries the conversation id from DataCenter.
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
import com.brinolin.electronicpayment.view.business.online.OnlinePay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BusinessOnlinePayControler extends BaseControler {
	private static BaseControler mSelf = null;
	/**
	 * Lazily creates one shared instance; mSelf is declared as BaseControler, so the return needs
	 * the cast.
	 */
	public static BusinessOnlinePayControler getInstanse(){
		if( mSelf == null ) {
			mSelf = new BusinessOnlinePayControler();
		}
		return (BusinessOnlinePayControler) mSelf;
	}
	
	/**
	 * Account chosen in step one; kept here because both the confirm request and the submit
	 * request add it to their parameters.
	 */
	private String accountId = "";
	
	/**
	 * getData and loadView switch on these same flags, so one flag starts a request in getData and
	 * builds a page in loadView.
	 */
	public static final int NETPAY_NEXTSTEP_ONE = 12;

	public static final int NETPAY_NEXTSTEP_TWO = 13;
	
	public static final int NETPAY_NEXTSTEP_THREE = 14;
	
	public static final int GOTOBUSINESSCLIENT = 15;
	
	public static final int EPAYLOGOUT = 16;
	
	/** 登出方法*/
	public final String mEPAYLOGOUT = "EpayLogout";

	/**
	 * Result of the order submit; goToBusinessClient reads it as a map with string keys, and
	 * setBusinessResult can replace it.
	 */
	private Object businessResult = null;
	
	
	@Override
	public void loadView(int viewFlag, Object result) {
		isBusinessClient = true;
		View view = null;
		// Only the three step flags build a page; for any other flag view stays null and is still
		// passed to setView.
		switch (viewFlag) {
		case NETPAY_NEXTSTEP_ONE:
			view = OnlinePay.getInstance().loadView(result);
			break;
		case NETPAY_NEXTSTEP_TWO:
			// The confirm page ignores result and uses the confirmation saved by
			// sendRequestForNetpayConfirmTypeCallback, so this case must only run after that
			// reply.
			view = OnlinePay.getInstance().payComfirmLoadView(mBpayOrderPrepareConfirm);
			break;
		case NETPAY_NEXTSTEP_THREE:
			view = OnlinePay.getInstance().payCompleteLoadView(result);
			break;
		case GOTOBUSINESSCLIENT:

			break;
		default:
			break;
		}
		showHttpDialog(false);
		BusinessClientActivity.getInstance().setView(view);

	}

	@Override
	public void getData(int viewFlag, Object result) {
		isBusinessClient = true;
		switch (viewFlag) {
		case NETPAY_NEXTSTEP_ONE:
			// Here result is the chosen account; it is stored before any request so that later
			// steps in the chain can read it.
			accountId = result.toString();
			sendRequestForNetpayNextStep(null);
			break;
		case NETPAY_NEXTSTEP_TWO:
			isQuickPayToken = true;
			// Here result is the map of fields from the confirm page, which
			// sendRequestForNetpayComfirm extends in place.
			sendRequestForNetpayComfirm(result);
			break;
		case GOTOBUSINESSCLIENT:
			// Logs out first, then sends the stored result back to the business client.
			logout();
			goToBusinessClient();
			break;
		// After ePayLoginOut, control falls into default, which does nothing.
		case EPAYLOGOUT:
			ePayLoginOut();
		default:
			break;
		}
	}

	@Override
	public void responseUIChange(View view) {

	}
	
	/**登出接口*/
	private void ePayLoginOut() {

		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody body = new BiiRequestBody();
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		body.setMethod(mEPAYLOGOUT);
		body.setParams(null);
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		list.add(body);
		request.setRequest(list);
		// The last two strings name the reply handler and the error handler, so
		// mEpayLogoutCallBack below must keep exactly that name.
		requestData("https://ebsnew.boc.cn/BII/api.do", "post", request,
				"mEpayLogoutCallBack", "requestErrorCallback");
	}
	
	/**
	 * 登出回调函数
	 * @param objFResult  :接口返回的信息
	 */
	public void mEpayLogoutCallBack(Object objFResult) {
		// 退出EPAY登录
		logout();
		responseOnclick(403,null);	
	}
	
	
	public void setBusinessResult(Object result) {
		businessResult = result;
	}
	
	public void goToBusinessClient() {
		// Joins key=value pairs with '&' in the map's iteration order. For example, entries
		// orderNo=7 and amount=5 give 'orderNo=7&amount=5&', and dropping the last character gives
		// 'orderNo=7&amount=5'.
		StringBuffer sBuffer = new StringBuffer();
		Map<String, Object> orderInfomation = (Map<String, Object>) businessResult;
		if (orderInfomation != null) {
			Iterator<Map.Entry<String, Object>> iter = orderInfomation.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Object> entry = iter.next();
				String keyName = entry.getKey().toString();
				// Concatenating with an empty string turns a null value into the text null instead
				// of throwing.
				String keyValue = "" + entry.getValue();
				sBuffer.append(keyName + "=" + keyValue + "&");
			}
			String result = sBuffer.toString();
			result = result.substring(0, result.length() - 1);
			BusinessClientActivity.getInstance().stopPay(result);
		}
	}
	
	/**获取安全因子方法*/
	private final String PSNGETSECURITYFACTOR = "PsnGetSecurityFactor";
	
	/**网上缴费下一步：请求安全因子*/
	private void sendRequestForNetpayNextStep(Object result){
		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod(PSNGETSECURITYFACTOR);
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("serviceId", "PB200");
		body.setParams(map);
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		list.add(body);
		request.setRequest(list);	
		// The reply goes to sendRequestForPsnGetSecurityFactorCallback01, which continues the
		// chain.
		requestData(true,"https://ebsnew.boc.cn/BII/api.do", "post", request,
				"sendRequestForPsnGetSecurityFactorCallback01", "requestErrorCallback");
	}
	
	/**安全因子返回后发送订单确认请求*/
	@SuppressWarnings("unchecked")
	public void sendRequestForPsnGetSecurityFactorCallback01(Object resultObj){
		BiiResponse res = (BiiResponse)resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		// Collects the id of each entry in _combinList that has one and skips entries without it;
		// only the first collected id is sent, so an empty list makes get(0) throw.
		List<Map<String, Object>> m = (List<Map<String, Object>>) result.get("_combinList");
		List<String> id = new ArrayList<String>();
		for( int i = 0; i < m.size(); i++) {
			if( m.get(i).containsKey("id")) {
				id.add( m.get(i).get("id").toString());
			}
		}
		
		// Order fields are copied from the pre-login order in DataCenter and renamed from its
		// capitalised keys to the names the confirm method takes, for example OrderNo becomes
		// orderNo and CurCode becomes currency.
		Map<String, Object> mEpayOrderPreLoginMap = (Map<String, Object>) DataCenter.getInstance().getmEpayOrderPreLogin();
		Map<String, Object> mBpayOrderLogin = (Map<String, Object>)DataCenter.getInstance().getmBpayOrderLogin();
	
		Map<String, Object> data1 = new HashMap<String, Object>();
		data1.put("accountId", accountId);
		data1.put("_combinId", id.get(0));
		data1.put("orderTime", mEpayOrderPreLoginMap.get("OrderTime"));
		data1.put("orderNo", mEpayOrderPreLoginMap.get("OrderNo"));
		data1.put("merchantName", mEpayOrderPreLoginMap.get("MerchantName"));
		data1.put("currency", mEpayOrderPreLoginMap.get("CurCode"));
		data1.put("orderAmount", mEpayOrderPreLoginMap.get("OrderAmount"));
		
		sendRequestForNetpayConfirmType(data1);
	}
	
	private final String mBPAYORDERCONFIRM = "BpayOrderConfirm";
	private Object mBpayOrderPrepareConfirm = null;
	
	private void sendRequestForNetpayConfirmType(Object result){
		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod(mBPAYORDERCONFIRM);
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) result;
		
		body.setParams(map);
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		list.add(body);
		request.setRequest(list);	
		requestData(false,"https://ebsnew.boc.cn/BII/api.do", "post", request,
				"sendRequestForNetpayConfirmTypeCallback", "requestErrorCallback");
	}
	
	
	public void sendRequestForNetpayConfirmTypeCallback(Object resultObj){
		BiiResponse res = (BiiResponse)resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		// Only the first response body is read; its result is kept for the confirm page.
		mBpayOrderPrepareConfirm = resBody.getResult();
		
		// Next come the random key and then the token (requestNetPayRandomKeyCallback, then
		// getTokenNETPayCommitCallBack), and only after both is the confirm page loaded.
		sendRequesttForUernameLoginRandomKey("requestNetPayRandomKeyCallback", null, false);
	}
	
	public void requestNetPayRandomKeyCallback(Object resultObj){
		requestForToken("getTokenNETPayCommitCallBack", null, false);
	}
	
	
	public void getTokenNETPayCommitCallBack( Object params){
		// Passes null because the NETPAY_NEXTSTEP_TWO case reads the saved confirmation instead of
		// result.
		loadView(NETPAY_NEXTSTEP_TWO, null);
	}
	
	private final String mBPAYORDERSUBMIT = "BpayOrderSubmit";
	
	private void sendRequestForNetpayComfirm(Object result){
		BiiHeader header = new BiiHeader();
		BiiRequest request = new BiiRequest();
		request.setHeader(header);
		BiiRequestBody body = new BiiRequestBody();
		body.setMethod(mBPAYORDERSUBMIT);
		
		Map<String, Object> mEpayOrderPreLoginMap = (Map<String, Object>) DataCenter.getInstance().getmEpayOrderPreLogin();
		Map<String, Object> mBpayOrderLogin = (Map<String, Object>)DataCenter.getInstance().getmBpayOrderLogin();

		// Adds to the caller's map in place, so any page field with the same key is overwritten by
		// the order, account, token and remark values.
		Map<String, Object> data1 = (Map<String, Object>) result;
		data1.put("accountId", accountId);
		data1.put("orderTime", mEpayOrderPreLoginMap.get("OrderTime"));
		data1.put("orderNo", mEpayOrderPreLoginMap.get("OrderNo"));
		data1.put("merchantName", mEpayOrderPreLoginMap.get("MerchantName"));
		data1.put("currency", mEpayOrderPreLoginMap.get("CurCode"));
		data1.put("orderAmount", mEpayOrderPreLoginMap.get("OrderAmount"));
		// Token fetched by requestForToken at the end of step one.
		data1.put("token", DataCenter.getInstance().getToken());
		data1.put("remarkId", DataCenter.getInstance().getRemarks().get("remarkId"));
		data1.put("remark", DataCenter.getInstance().getRemarks().get("remark"));

		
		body.setConversationId(DataCenter.getInstance().getmConversationID());
		body.setParams(data1);
		List<BiiRequestBody> list = new ArrayList<BiiRequestBody>();
		list.add(body);
		request.setRequest(list);	
		requestData(true,"https://ebsnew.boc.cn/BII/api.do", "post", request,
				"sendRequestForPsnGetNetpayConfirmCallback", "requestErrorCallback");
	}
	
	
	public void sendRequestForPsnGetNetpayConfirmCallback(Object resultObj){
		BiiResponse res = (BiiResponse)resultObj;

		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		// Kept so that the GOTOBUSINESSCLIENT flag can later return the submit result to the
		// business client.
		businessResult = resBody.getResult();
		loadView(NETPAY_NEXTSTEP_THREE, businessResult);
		
	}
}
