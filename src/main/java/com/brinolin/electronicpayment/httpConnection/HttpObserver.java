/*
 * Callback contract for HTTP calls: pre and after hooks for business error codes and for results,
 * plus a network-failure hook.
 */
package com.brinolin.electronicpayment.httpConnection;

public interface HttpObserver {
	public boolean httpCodeErrorCallBackAfter(String bizCode);

	public boolean httpCodeErrorCallBackPre(String bizCode);

	public boolean httpRequestCallBackAfter(Object resultObj);

	public boolean httpRequestCallBackPre(Object resultObj);

	/**
	 * 网络请求异常回调
	 */
	public void commonHttpErrorCallBack(String method);

}
