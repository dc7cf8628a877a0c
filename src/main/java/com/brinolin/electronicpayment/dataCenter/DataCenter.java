/*
 * Keeps one shared store of session values and stored results that other classes read and write
 * through paired getters and setters. The single instance comes from getInstance, so a value set
 * in one place is seen by every later reader until it is overwritten. Most results are held as raw
 * Object or Map, so readers must cast them to the type the writer used. Most accessors only store
 * and return a reference. The plugin-start flag also changes two other calls: it pushes the cached
 * cookie into BaseControler and forces the online-login flag to true.
 */
package com.brinolin.electronicpayment.dataCenter;

import android.app.Activity;

import com.brinolin.electronicpayment.controler.BaseControler;
import com.brinolin.electronicpayment.globle.LogGloble;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataCenter {
	
	/**
	 * The single shared instance. It is null until the first getInstance call, and every later
	 * call returns the same object, so all fields below act as process-wide state while the class
	 * stays loaded.
	 */
	private static DataCenter mSelf = null;
	
	/**
	 * Kept apart from allCards below: getmAllCards/setmAllCards use this field and
	 * getAllCards/setAllCards use the other, so a value written through one pair is not seen
	 * through the other.
	 */
	private Object mAllCards = null;
	
	private Object allCards;
	private Object queryAllChinaBankAccount = null;
	private Object bewsPay;
	private Object resultFlag;
	/**
	 * Raw Map with no key or value types; the setter keeps the caller's map reference, so later
	 * changes the caller makes to that map show up here.
	 */
	private Map loginInfo;
	private Object mPhoneLogin;
	private Map ProModifyAgreementPayConfirm;
	private Map ProQuota;
	private Map ProSignDetailInfo;
	private Object mLimitPrivate;
	private String proLogTime;
	/**
	 * Starts false. Written only through setOnlineLogin, which ignores its argument and stores
	 * true whenever isPluginStart is set.
	 */
	private boolean onlineLogin = false;
	private HashMap<String, String> remarks;
	private Map mhttp_quickpay_login_verify;
	
	private Object mEpayOrderPreLogin = null;
	private Object mCpayOrderLogin;
	private Object mCpayOrderSubmit;
	private Object mCpayFirstOrderSubmit;
	
	private String systemDate;
	/**
	 * The key, tokens, security factor and conversation ID stay null until their setters run.
	 * clearConversation resets only mConversationID and leaves the rest as they are.
	 */
	private String mRandomKey = null;
	private String token = null;
	private String tokenAfterLogin = null;
	private String securityFactor = null;
	private String mConversationID = null;
	/**
	 * Holds whatever Activity reference was last passed to setAct; nothing here clears it.
	 */
	private Activity act;
	private Object mCPayCardPaymentVerify;
	private Object mGetOpenOnlineServiceAccount;
	private Object QueryEpayQuotaOpened;
	private Object mPsnEpaySetEpayQuotaPre;
	private Object mPsnEpaySetOnlinePaymentAccountPre;
	private Object mOpenOnlineServiceFullPreResult;
	private Object mCPayOpenEdittextCache;
	/**
	 * Starts at -1, which marks that setProLogin has not been called yet; any later value replaces
	 * it.
	 */
	private int proLogin = -1;
	private Object mCPayTransQuerySubmit;
	private Object mCPayDetailQuerySubmit;
	private Object mPsnEpayQueryOnlinePaymentRecord;
	private Map securityFactorMap;
	private List<?> mQueryOrderRemarkList;
	private Object mEpayRecvOrder;
	private Object mPsnEpayQueryPaymentDetail;
	private Object mBpayOrderLogin;
	
	
	private Object combinList = null;
	private String mAcctNoForProtocol = null;
	private Object mAPayCardVerify = null;
	private Map mApayCardTransQueryListMap = null;
	/**
	 * Stored by setCookie. It reaches BaseControler only when isPluginStart() is called while the
	 * plugin flag is true.
	 */
	private String cookie = null;
	/**
	 * Changes the behaviour of both isPluginStart() and setOnlineLogin, so set it before either of
	 * those is called.
	 */
	private boolean isPluginStart = false;
	private boolean isAgree = false;

	public Object getQueryAllChinaBankAccount() {
		return queryAllChinaBankAccount;
	}

	public void setQueryAllChinaBankAccount(Object queryAllChinaBankAccount) {
		this.queryAllChinaBankAccount = queryAllChinaBankAccount;
	}

	/**
	 * Private, so the only way to get an instance is getInstance.
	 */
	private DataCenter() {}
	
	/**
	 * Creates the instance on the first call and returns the cached one on every later call.
	 */
	public static DataCenter getInstance() {
		if(mSelf == null)
			mSelf = new DataCenter();
		return mSelf;
	}
	
	public Object getBewsPay() {
		return bewsPay;
	}

	public void setBewsPay(Object bewsPay) {
		this.bewsPay = bewsPay;
	}
	
	public Object getResultFlag() {
		return resultFlag;
	}

	public void setResultFlag(Object resultFlag) {
		this.resultFlag = resultFlag;
	}
	
	 
	public int getProLogin() {
		return proLogin;
	}

	/**
	 * Besides storing the state, each call writes the new value to the debug log, so repeated
	 * calls produce repeated log lines.
	 */
	public void setProLogin(int proLogin) {
		this.proLogin = proLogin;
		LogGloble.d("TAG","login state is set "+proLogin);
	}
	
	 
	public Object getmAllCards() {
		return mAllCards;
	}

	public void setmAllCards(Object mAllCards) {
		this.mAllCards = mAllCards;
	}
	
	public Map getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(Map loginInfo) {
		this.loginInfo = loginInfo;
	}
	
	
	public String getCookie() {
		return cookie;
	}

	/**
	 * Only caches the value. Forwarding it to BaseControler happens later, in isPluginStart().
	 */
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public boolean getIsAgree() {
		return isAgree;
	}

	public void setIsAgree(boolean flag) {
		this.isAgree = flag;
	}
	
	public Map getProModifyAgreementPayConfirm() {
		return ProModifyAgreementPayConfirm;
	}

	public void setProModifyAgreementPayConfirm(
			Map proModifyAgreementPayConfirm) {
		ProModifyAgreementPayConfirm = proModifyAgreementPayConfirm;
	}
	
	public Map getSecurityFactorMap() {
		return securityFactorMap;
	}

	public void setSecurityFactorMap(Map securityFactorMap) {
		this.securityFactorMap = securityFactorMap;
	}
	
	public Map getProQuota() {
		return ProQuota;
	}
	
	public void setProQuota(Map proQuota) {
		ProQuota = proQuota;
	}

	public Map getProSignDetailInfo() {
		return ProSignDetailInfo;
	}

	public void setProSignDetailInfo(Map proSignDetailInfo) {
		ProSignDetailInfo = proSignDetailInfo;
	}

	
	public String getProLogTime() {
		return proLogTime;
	}

	public void setProLogTime(String proLogTime) {
		this.proLogTime = proLogTime;
	}

	public Map getmApayCardTransQueryListMap() {
		return mApayCardTransQueryListMap;
	}

	public void setmApayCardTransQueryListMap(Map mApayCardTransQueryListMap) {
		this.mApayCardTransQueryListMap = mApayCardTransQueryListMap;
	}

	public Object getmAPayCardVerify() {
		return mAPayCardVerify;
	}

	public void setmAPayCardVerify(Object mAPayCardVerify) {
		this.mAPayCardVerify = mAPayCardVerify;
	}

	public String getmAcctNoForProtocol() {
		return mAcctNoForProtocol;
	}

	public void setmAcctNoForProtocol(String mAcctNoForProtocol) {
		this.mAcctNoForProtocol = mAcctNoForProtocol;
	}

	public Object getCombinList() {
		return combinList;
	}

	public void setCombinList(Object combinList) {
		this.combinList = combinList;
	}
	

	/**
	 * isPluginStart的Getter方法；插件启动时同时把缓存的cookie交给BaseControler
	 *
	 * @return 返回 isPluginStart的值
	 */
	public boolean isPluginStart() {
		// A side effect inside a getter: while the flag is true, every call pushes the current
		// cookie into BaseControler, including a null one if setCookie was never called. When the
		// flag is false, BaseControler is left unchanged.
		if(isPluginStart){
			BaseControler.setCookie(this.cookie);
		}
		return isPluginStart;
	}

	/**
	 * Reads the same flag as isPluginStart() but never touches BaseControler, so use it when only
	 * the value is needed.
	 */
	public boolean getPluginStart(){
		return this.isPluginStart;
	}
	/**
	 * isPluginStart的Setter方法
	 *
	 * @param isPluginStart 设置 isPluginStart的值
	 */
	public void setPluginStart(boolean isPluginStart) {
		// Does not change onlineLogin that is already stored and does not push the cookie; it only
		// affects later calls to setOnlineLogin and isPluginStart().
		this.isPluginStart = isPluginStart;
	}
	

	/**
	 * Drops only the conversation ID. Token, tokenAfterLogin, random key, cookie and login data
	 * survive, so they need their own setters if they must be reset.
	 */
	public void clearConversation(){
		mConversationID = null;
	}
	
	public String getTokenAfterLogin() {
		return tokenAfterLogin;
	}

	public void setTokenAfterLogin(String tokenAfterLogin) {
		this.tokenAfterLogin = tokenAfterLogin;
	}

	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecurityFactor() {
		return securityFactor;
	}

	public void setSecurityFactor(String securityFactor) {
		this.securityFactor = securityFactor;
	}
	
	public String getmRandomKey() {
		return mRandomKey;
	}

	public void setmRandomKey(String mRandomKey) {
		this.mRandomKey = mRandomKey;
	}

	public String getmConversationID() {
		return mConversationID;
	}

	public void setmConversationID(String mConversationID) {
		this.mConversationID = mConversationID;
	}

	public Object getmEpayOrderPreLogin() {
		return mEpayOrderPreLogin;
	}
	
	public void setmEpayOrderPreLogin(Object object) {
		this.mEpayOrderPreLogin = object;
	}

	/**
	 * @return 返回 onlineLogin.
	 */
	public boolean isOnlineLogin() {
		return onlineLogin;
	}

	/**
	 * @param onlineLogin 要设置的 onlineLogin.
	 */
	public void setOnlineLogin(boolean onlineLogin) {
		// While the plugin flag is on, the argument is ignored. For example, after
		// setPluginStart(true), a call to setOnlineLogin(false) still leaves isOnlineLogin()
		// returning true. Only when the flag is off is the given value stored.
		if(isPluginStart){
			this.onlineLogin = true;
		}else{
			this.onlineLogin = onlineLogin;	
		}
			
	}

	public Activity getAct() {
		return act;
	}

	/**
	 * Stores the reference as given; a null argument clears it.
	 */
	public void setAct(Activity act) {
		this.act = act;
	}

	public Object getmCPayCardPaymentVerify() {
		return mCPayCardPaymentVerify;
	}

	public Object getmBpayOrderLogin() {
		return mBpayOrderLogin;
	}
	
	public void setmBpayOrderLogin(Object mBpayOrderLogin) {
		this.mBpayOrderLogin = mBpayOrderLogin;
	}

	public void setmCPayCardPaymentVerify(Object mCPayCardPaymentVerify) {
		this.mCPayCardPaymentVerify = mCPayCardPaymentVerify;
	}

	public Object getmCPayOpenEdittextCache() {
		return mCPayOpenEdittextCache;
	}

	public void setmCPayOpenEdittextCache(Object mCPayOpenEdittextCache) {
		this.mCPayOpenEdittextCache = mCPayOpenEdittextCache;
	}

	public Object getmGetOpenOnlineServiceAccount() {
		return mGetOpenOnlineServiceAccount;
	}

	public void setmGetOpenOnlineServiceAccount(Object mGetOpenOnlineServiceAccount) {
		this.mGetOpenOnlineServiceAccount = mGetOpenOnlineServiceAccount;
	}

	public Object getQueryEpayQuotaOpened() {
		return QueryEpayQuotaOpened;
	}

	public void setQueryEpayQuotaOpened(Object queryEpayQuotaOpened) {
		QueryEpayQuotaOpened = queryEpayQuotaOpened;
	}

	public Object getmLimitPrivate() {
		return mLimitPrivate;
	}

	public void setmLimitPrivate(Object mLimitPrivate) {
		this.mLimitPrivate = mLimitPrivate;
	}

	public Object getmPhoneLogin() {
		return mPhoneLogin;
	}

	public void setmPhoneLogin(Object mPhoneLogin) {
		this.mPhoneLogin = mPhoneLogin;
	}

	public Object getmCpayOrderLogin() {
		return mCpayOrderLogin;
	}

	public void setmCpayOrderLogin(Object mCpayOrderLogin) {
		this.mCpayOrderLogin = mCpayOrderLogin;
	}

	public Object getmCpayOrderSubmit() {
		return mCpayOrderSubmit;
	}

	public void setmCpayOrderSubmit(Object mCpayOrderSubmit) {
		this.mCpayOrderSubmit = mCpayOrderSubmit;
	}

	public Object getmCpayFirstOrderSubmit() {
		return mCpayFirstOrderSubmit;
	}

	public void setmCpayFirstOrderSubmit(Object mCpayFirstOrderSubmit) {
		this.mCpayFirstOrderSubmit = mCpayFirstOrderSubmit;
	}

	public String getSystemDate() {
		return systemDate;
	}

	public void setSystemDate(String systemDate) {
		this.systemDate = systemDate;
	}
	public Object getmCPayTransQuerySubmit() {
		return mCPayTransQuerySubmit;
	}

	public void setmCPayTransQuerySubmit(Object mCPayTransQuerySubmit) {
		this.mCPayTransQuerySubmit = mCPayTransQuerySubmit;
	}

	public Object getmCPayDetailQuerySubmit() {
		return mCPayDetailQuerySubmit;
	}

	public void setmCPayDetailQuerySubmit(Object mCPayDetailQuerySubmit) {
		this.mCPayDetailQuerySubmit = mCPayDetailQuerySubmit;
	}

	public Object getmOpenOnlineServiceFullPreResult() {
		return mOpenOnlineServiceFullPreResult;
	}

	public Object getmPsnEpayQueryPaymentDetail() {
		return mPsnEpayQueryPaymentDetail;
	}

	public void setmPsnEpayQueryPaymentDetail(Object mPsnEpayQueryPaymentDetail) {
		this.mPsnEpayQueryPaymentDetail = mPsnEpayQueryPaymentDetail;
	}

	public void setmOpenOnlineServiceFullPreResult(Object mOpenOnlineServiceFullPreResult) {
		this.mOpenOnlineServiceFullPreResult = mOpenOnlineServiceFullPreResult;
	}

	public Object getmPsnEpaySetEpayQuotaPre() {
		return mPsnEpaySetEpayQuotaPre;
	}
	
	public Object getmPsnEpaySetOnlinePaymentAccountPre() {
		return mPsnEpaySetOnlinePaymentAccountPre;
	}
	
	public void setmPsnEpaySetOnlinePaymentAccountPre(Object mPsnEpaySetOnlinePaymentAccountPre) {
		this.mPsnEpaySetOnlinePaymentAccountPre = mPsnEpaySetOnlinePaymentAccountPre;
	}
	
	public void setmPsnEpaySetEpayQuotaPre(Object mPsnEpaySetEpayQuotaPre) {
		this.mPsnEpaySetEpayQuotaPre = mPsnEpaySetEpayQuotaPre;
	}

	public Object getmPsnEpayQueryOnlinePaymentRecord() {
		return mPsnEpayQueryOnlinePaymentRecord;
	}

	public void setmPsnEpayQueryOnlinePaymentRecord(Object mPsnEpayQueryOnlinePaymentRecord) {
		this.mPsnEpayQueryOnlinePaymentRecord = mPsnEpayQueryOnlinePaymentRecord;
	}

	public Map getMhttp_quickpay_login_verify() {
		return mhttp_quickpay_login_verify;
	}

	public void setMhttp_quickpay_login_verify(Map mhttp_quickpay_login_verify) {
		this.mhttp_quickpay_login_verify = mhttp_quickpay_login_verify;
	}

	/**
	 * Returns allCards, not mAllCards, because the two fields are stored separately.
	 */
	public Object getAllCards() {
		return allCards;
	}

	public void setAllCards(Object allCards) {
		this.allCards = allCards;
	}

	public Object getmEpayRecvOrder() {
		return mEpayRecvOrder;
	}

	public void setmEpayRecvOrder(Object mEpayRecvOrder) {
		this.mEpayRecvOrder = mEpayRecvOrder;
	}

	/**
	 * Wildcard element type, so callers must know and cast the element type that
	 * setmQueryOrderRemarkList received.
	 */
	public List<?> getmQueryOrderRemarkList() {
		return mQueryOrderRemarkList;
	}

	public void setmQueryOrderRemarkList(List<?> mQueryOrderRemarkList) {
		this.mQueryOrderRemarkList = mQueryOrderRemarkList;
	}
	
	/**
	 * Keeps the caller's HashMap itself rather than a copy, so entries the caller adds or removes
	 * later are seen through getRemarks.
	 */
	public void setRemarks(HashMap<String, String> remarks){
		this.remarks = remarks;
	}
	
	public HashMap<String, String> getRemarks(){
		return this.remarks;
	}
	
}
