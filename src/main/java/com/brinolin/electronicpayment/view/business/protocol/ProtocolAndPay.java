/*
 * Runs a three-page signing flow, either signing alone or signing and paying an order: page one
 * takes the account and a self-set daily quota, page two takes verification input, and page three
 * shows the result and returns to the merchant. One shared instance holds all state in fields, and
 * each page reads what the page before stored. So protocolOrPayOneLoadView must run before
 * protocolOrPayTwoLoadView, and that before protocolOrPayThreeLoadView. Page listeners validate
 * input, then hand it to BusinessProtocolPayControler.getData with a step constant. m_View always
 * holds the page on screen, and the shared title header view is moved from page to page.
 */
package com.brinolin.electronicpayment.view.business.protocol;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;

import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.controler.BusinessOnlinePayControler;
import com.brinolin.electronicpayment.controler.BusinessProtocolPayControler;
import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.brinolin.electronicpayment.globle.Utils;
import com.brinolin.electronicpayment.regex.DayQuotaTextWatcherLimit;
import com.brinolin.electronicpayment.regex.RegexpBean;
import com.brinolin.electronicpayment.view.ShowView;
import com.brinolin.electronicpayment.view.business.online.OnlinePay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single instance (see getInstance) backs every page and listener, so a field set while one page
 * is showing is what later pages and listeners read.
 */
public class ProtocolAndPay extends ShowView {

	// 实例
	private static ProtocolAndPay m_Self = null;

	// /** Activity */
	Activity mAct = DataCenter.getInstance().getAct();
	// /** 视图 */
	LayoutInflater inflater = LayoutInflater.from(BusinessClientActivity
			.getInstance());
	// 用于保存签约页面上的特约商户商户姓名
	String jiaName = "";

	/**
	 * Label shown in front of the masked card number on page one; on the card path it is the card
	 * type name, and a spinner selection replaces it with that account's nickname entry.
	 */
	String nickname = "";

	// 保存跳转前的订单信息
	Map<String, Object> mapOrderInfo = null;

	/**
	 * Account data from the caller: the path with the account list reads name, payActList and the
	 * quotas, and the spinner writes the chosen accountNumber, accountId and accountType back into
	 * it for page two. The card path reads cardNo, cardType and holderName.
	 */
	Map<String, Object> mpAccout = null;

	// 一步签约的标志
	private int loginType = -1;
	// 用于区分签约支付和单独签约，2表示签约支付
	private int isProtocol = -1;

	// 用于保存第一次打开的view
	private View cacheView = null;

	// 勾选框
	CheckBox protocol_checkBox;
	// 我要签约时的账户选择下拉框
	Spinner sn_payaccout;
	// 借记卡或存折时
	TextView cardLoginNumber_et;
	// 特约商户名称
	TextView merchantName_tv, HolderMerId_tv;
	// 单笔额度和每日累计限额
	TextView bankSingleQuota_tv, bankDayQuota_tv;
	// 自设的每日累计限额
	EditText customerDayQuota_et;
	// 自设的每日累计限额显示
	TextView customerDayQuota_tv;
	/**
	 * Expiry-date row, made visible only for card types other than "119".
	 */
	private LinearLayout protocolCardValidateLay;
	// cv2安全码
	private SipBox protocolcv2NOLay_value;
	// 银行取款密码
	private LinearLayout protocolPwdLay;
	/**
	 * Looked up on page two for every card type, but only the "119" branch of isNoCriteCard shows
	 * its row and gives it the random key.
	 */
	private SipBox protocolPwdLay_value;
	// 银行卡cvv2行
	private LinearLayout protocolcv2NOLay;
	// 密码
	private EditText et_protocolPwdLay_value;
	// 银行卡cvv2输入框
	private EditText protocolCardValidateLay_value;
	// 定义布局
	LinearLayout layOtp, laySmc;

	// 预留信息布局
	LinearLayout layout_cardShow;

	// 以下为输入框
	/** 动态口令 */
	SipBox security_factor_et;
	// 给签约的手机交易码
	EditText modifyConfirm;
	// 用于签约信息的显示
	TextView accoutNumber_tv, oneQuota_tv;
	// 获取手机交易码按钮
	Button btn_phone_confirm;
	/**
	 * SMS-code box for the account-list path; bound only when the factor list passed to
	 * showOtpOrSmc contains an "Smc" entry.
	 */
	SipBox phone_confirm_et;

	/**
	 * Created on first use and then reused, so values such as customerSetQuotaStr carry over when
	 * a later flow opens the first page again.
	 */
	public static ProtocolAndPay getInstance() {
		if (m_Self == null) {
			m_Self = new ProtocolAndPay();
		}
		return m_Self;
	}

	@Override
	public View loadView(Object param) {
		// Pages are built only through the three protocolOrPay...LoadView methods; this base-class
		// entry point builds nothing.
		return null;
	}

	/**
	 * 
	 * 首次加载我要签约或者支付密码支付第一步showview 
	 * 两步支付是用的第一步
	 */
	public View protocolOrPayOneLoadView(Object param, Object objectAccout,
			int flag, int psLoginType) {

		// Both maps are cast without checks; the order map needs MerchantName and HolderMerId (and
		// the order fields when flag is 2), and the code calls toString on the account map's quota
		// entries, so missing keys throw.
		mapOrderInfo = (Map<String, Object>) param;
		mpAccout = (Map<String, Object>) objectAccout;
		loginType = psLoginType;
		// flag 2 means sign-and-pay; any other value builds the sign-only layout with no order
		// section.
		isProtocol = flag;
		// 一步加载的不同的view
		if (flag == 2) {
			m_View = inflater.inflate(R.layout.dia_pay_protocol_two, null);
			// Fills the order section and sets orderNumber, which the sign-and-pay result messages
			// on page three include.
			initOrderInfo02();

		} else {
			m_View = inflater.inflate(R.layout.dia_pay_protocol_two_protocol,
					null);
		}

		// This field is assigned again below from check_protocol, and that later view is the one
		// the next-step listener and the agree button use.
		protocol_checkBox = (CheckBox) m_View
				.findViewById(R.id.check_online_protocol);
		sn_payaccout = (Spinner) m_View.findViewById(R.id.sn_payaccout);
		// 银行账户
		cardLoginNumber_et = (TextView) m_View
				.findViewById(R.id.card_login_number);
		merchantName_tv = (TextView) m_View
				.findViewById(R.id.setsign_merchant_name);
		HolderMerId_tv = (TextView) m_View.findViewById(R.id.HolderMerId);
		bankDayQuota_tv = (TextView) m_View.findViewById(R.id.BankDayQuota);
		customerDayQuota_et = (EditText) m_View
				.findViewById(R.id.customerDayQuota);
		customerDayQuota_et.addTextChangedListener(new DayQuotaTextWatcherLimit(
				mAct, customerDayQuota_et, 14));
		// 手机验证码,是客户的账户才需要

		laySmc = (LinearLayout) m_View.findViewById(R.id.sjyzm);
		// 多少笔额度和累计额度
		bankSingleQuota_tv = (TextView) m_View
				.findViewById(R.id.bankSingleQuota_tv);

		// Kept in fields because protocolInfo shows them again on later pages and the next-step
		// listener checks the self-set quota against bankDialyQuota2.
		highSingle2 = mpAccout.get("bankSingleQuota").toString();
		bankDialyQuota2 = mpAccout.get("bankDailyQuota").toString();
		bankSingleQuota_tv.setText(getMoney(highSingle2));

		merchantName_tv.setText("" + mapOrderInfo.get("MerchantName"));
		HolderMerId_tv.setText("" + mapOrderInfo.get("HolderMerId"));
		bankDayQuota_tv.setText(getMoney(bankDialyQuota2));
		customerDayQuota_et.clearFocus();
		// customerSetQuotaStr survives on the shared instance, so the quota last submitted is
		// filled back in; otherwise the field shows only a hint.
		if (customerSetQuotaStr != null && !"".equals(customerSetQuotaStr)) {
			customerDayQuota_et.setText(customerSetQuotaStr);
		} else {
			customerDayQuota_et.setHint("请设定每日累计限额");
		}
		// 用不同的加载
		if (loginType == BusinessProtocolPayControler.BS_LOGINE) {
			// 初始化可供用户选择的账户
			initialSpinner();
		} else {
			// 将自动加载显示使用
			intialCardInfo();
		}
		// 勾选协议框
		protocol_checkBox = (CheckBox) m_View.findViewById(R.id.check_protocol);
		// 叉叉关闭
		m_View.findViewById(R.id.login_close).setOnClickListener(
				OnlinePay.getInstance().closePayClick);
		// 查看协议内容
		m_View.findViewById(R.id.reed_server_content).setOnClickListener(
				openTheServerContent);
		// 下一步监听器 检查协议的勾选和填写的额度是否正确
		m_View.findViewById(R.id.protocol_nextstep).setOnClickListener(
				protocolNextStepListener);
		// 存放公用布局
		cacheView = m_View;
		// Kept so the back button on page two can put this page back with the user's entries still
		// in place.
		return m_View;
	}

	/**
	 * 
	 * 第二层支付
	 */
	public View protocolOrPayTwoLoadView(Object param, int type) {

		// For sign-and-pay the title header (first child of page one's container) is moved into
		// page two. It is removed first because an Android view that already has a parent cannot
		// be added to another.
		if (type == 2) {
			// 一笔签约支付
			ViewGroup dia_protocol1_info_item = (ViewGroup) m_View
					.findViewById(R.id.dia_protocol1_info_item);
			View cacheTitleTopView = dia_protocol1_info_item
					.getChildAt(0);
			dia_protocol1_info_item.removeAllViews();
			m_View = inflater.inflate(R.layout.dia_pay_protocol_one, null);
			ViewGroup dia_protocol2_info_item = (ViewGroup) m_View
					.findViewById(R.id.dia_protocol2_info_item);
			dia_protocol2_info_item.addView(cacheTitleTopView);
		} else {
			// 单独签约
			m_View = inflater.inflate(R.layout.dia_pay_protocol_one_protocol,
					null);
		}

		// 2.的商户
		merchantName2 = mapOrderInfo.get("MerchantName").toString();

		// 2.1的账号,分审证和信用卡
		merchantNo2 = mapOrderInfo.get("HolderMerId").toString();
		// Account-list path: the account comes from the spinner choice stored in mpAccout, and
		// param carries the verification factors to show.
		if (loginType == BusinessProtocolPayControler.BS_LOGINE) {
			accoutNumber2 = getProCardName(mpAccout.get("accountType")
					.toString())
					+ getCardNumber(mpAccout.get("accountNumber").toString());

			// 显示验证码和动态口令
			showOtpOrSmc(param);

		} else {
			// 2.2的账号有两个输入框
			cardType = mpAccout.get("cardType").toString();
			// Card path: the card type decides whether page two asks for the ATM password ("119")
			// or for the CVV2 and expiry date.
			accoutNumber2 = getProCardName(mpAccout.get("cardType").toString())
					+ getCardNumber(mpAccout.get("cardNo").toString());
			// 通过卡类型来判断密码还是cvv是否显示
			isNoCriteCard(cardType);
			// Bound for every card type, so nextStepProtocolPayListener can read it on the "119"
			// path.
			protocolPwdLay_value = (SipBox) m_View
					.findViewById(R.id.protocolpay_pwd_val);
			protocolPwdLay_value
					.setSipDelegator((CFCASipDelegator) mAct);
			setPassworddRulesCard(protocolPwdLay_value);

		}
		// 签约日期
		protocolDate2 = mapOrderInfo.get("SignDate").toString();

		// 信息数据显示
		protocolInfo();

		// Each inflated page has new button views, so the listeners must be attached again here.
		m_View.findViewById(R.id.login_close).setOnClickListener(
				OnlinePay.getInstance().closePayClick);
		m_View.findViewById(R.id.protocol_beforestep).setOnClickListener(
				beforeStepProtocolPayListener);
		m_View.findViewById(R.id.protocol_confirmstep).setOnClickListener(
				nextStepProtocolPayListener);

		return m_View;
	}

	/**
	 * 
	 * 签约支付或者协议支付的结果页面 
	 */
	public View protocolOrPayThreeLoadView(Object param, int flag) {

		// 两个接口的返回值
		Map mapFinshResult = (Map) param;
		// finishSign and finishPay are compared to "0" (success) and "1" (failure).
		String finishSign = (String) mapFinshResult.get("finishSign");
		int imageId = -1;
		String resultMsg = null;
		// 一笔签约支付和单独签约的显示不同的界面
		if (flag == 2) {
			String finishPay = (String) mapFinshResult.get("finishPay");
			ViewGroup dia_protocol2_info_item = (ViewGroup) m_View
					.findViewById(R.id.dia_protocol2_info_item);
			View cacheTitleTopView = dia_protocol2_info_item
					.getChildAt(0);
			dia_protocol2_info_item.removeAllViews();

			m_View = inflater.inflate(R.layout.dia_pay_protocol_three, null);

			// Example: finishSign "0" with finishPay "1" picks fail_small and the
			// signed-but-payment-failed text. If either value is neither "0" nor "1", no branch
			// matches, so imageId stays -1 and resultMsg stays null.
			if ("0".equals(finishSign) && "0".equals(finishPay)) {
				imageId = R.drawable.success_small;
				resultMsg = "恭喜您，签约成功，订单" + orderNumber + "支付成功！" + "稍后将自动跳转回商户！";
			} else if ("0".equals(finishSign) && "1".equals(finishPay)) {
				imageId = R.drawable.fail_small;
				resultMsg = "恭喜您，签约成功，订单" + orderNumber + "支付失败！" + "稍后将自动跳转回商户！";
			} else if ("1".equals(finishSign) && "1".equals(finishPay)) {
				imageId = R.drawable.fail_small;
				resultMsg = "恭喜您，签约失败，订单" + orderNumber + "支付失败！" + "稍后将自动跳转回商户！";
			} else if ("1".equals(finishSign) && "0".equals(finishPay)) {
				imageId = R.drawable.fail_small;
				resultMsg = "恭喜您，签约失败，订单" + orderNumber + "支付成功！" + "稍后将自动跳转回商户！";
			}
			ImageView successImg = (ImageView) m_View
					.findViewById(R.id.isSuccessImg);
			successImg.setImageResource(imageId);
			TextView nextNotice = (TextView) m_View
					.findViewById(R.id.pro_sign_title03);
			nextNotice.setText(resultMsg);
			ViewGroup dia_protocol3_info_item = (ViewGroup) m_View
					.findViewById(R.id.dia_protocol3_info_item);

			// Second move of the title header, from page two's container into page three's.
			dia_protocol3_info_item.addView(cacheTitleTopView);
			// 签约支付的支付账户
			((TextView) m_View.findViewById(R.id.procotol_payAccout))
					.setText(accoutNumber2);
			// 签约支付的支付金额
			((TextView) m_View.findViewById(R.id.procotol_payMoney))
					.setText(getMoney(mapFinshResult.get("payAmount") + ""));

		} else {
			m_View = inflater.inflate(R.layout.dia_pay_protocol_three_protocol,
					null);
			// Only "1" counts as failure on the sign-only page; any other value, including a
			// missing one, shows success.
			if ("1".equals(finishSign)) {
				imageId = R.drawable.fail_small;
				resultMsg = "签约失败！稍后将自动跳转回商户！";
			} else {
				imageId = R.drawable.success_small;
				resultMsg = "签约成功！稍后将自动跳转回商户！";
			}
			// 结果图片的显示
			ImageView successImg = (ImageView) m_View
					.findViewById(R.id.payResultImg);
			successImg.setImageResource(imageId);
			// 显示结果信息
			TextView nextNotice = (TextView) m_View
					.findViewById(R.id.payResultMsg);
			nextNotice.setText(resultMsg);
		}

		// 信息数据显示
		protocolInfo();
		// 不同的view有相同的显示
		((TextView) m_View.findViewById(R.id.oneQuota)).setText(getDate(protocolDate2));
		// 3.4的渠道
		((TextView) m_View.findViewById(R.id.procotol_signChannel))
				.setText(getChannel(mapFinshResult.get("signChannel").toString()));
		// 3.5的协议编号
		((TextView) m_View.findViewById(R.id.procotol_agrmtNo))
				.setText(mapFinshResult.get("agrmtNo").toString());

		// Closing and finishing both leave this page; the finish button also sets mFinish so the
		// timed return below does nothing.
		m_View.findViewById(R.id.login_close).setOnClickListener(
				OnlinePay.getInstance().closePayClick);
		m_View.findViewById(R.id.finish_protocolpay).setOnClickListener(
				goToBusinessClientClick);
		// After 10 seconds this thread returns to the merchant on its own, unless the finish
		// button has already set mFinish or a later payment's client has started. It sleeps off
		// the UI thread so the result page stays responsive while it waits.
		mFinish = false;
		// Captured now so the delayed thread can tell whether a newer client has since replaced
		// this one.
		final BusinessClientActivity client = BusinessClientActivity.getInstance();
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						Thread.sleep(10000);
						// 判断用户是否点击了完成按钮
						if (!mFinish && client == BusinessClientActivity.getInstance()) {
							// This call runs on the background thread, not the UI thread.
							BusinessOnlinePayControler.getInstanse()
									.goToBusinessClient();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return m_View;
	}

	/**
	 * Each page inflates new views, so the shared TextView fields are bound again to the current
	 * m_View before being filled from values stored by earlier steps.
	 */
	private void protocolInfo() {
		merchantName_tv = (TextView) m_View
				.findViewById(R.id.setsign_merchant_name);
		HolderMerId_tv = (TextView) m_View.findViewById(R.id.HolderMerId);
		bankDayQuota_tv = (TextView) m_View.findViewById(R.id.BankDayQuota);

		customerDayQuota_tv = (TextView) m_View
				.findViewById(R.id.pro_custDayQuota_tv);
		accoutNumber_tv = (TextView) m_View.findViewById(R.id.pro_accoutNumber);
		bankSingleQuota_tv = (TextView) m_View
				.findViewById(R.id.bankSingleQuota_tv);
		// 商户名称
		merchantName_tv.setText(merchantName2);
		// 商户号
		HolderMerId_tv.setText(merchantNo2);
		// 签约人的姓名
		((TextView) m_View.findViewById(R.id.procotol_name)).setText(jiaName);
		// 银行单笔限额

		bankSingleQuota_tv.setText(getMoney(highSingle2));
		// 银行每日累计限额
		bankDayQuota_tv.setText(getMoney(bankDialyQuota2));
		// 自设每日累计限额
		customerDayQuota_tv.setText(getMoney(customerSetQuotaStr));
		// 签约账户
		accoutNumber_tv.setText(accoutNumber2);

	}

	// 判断如果是信用卡就显示信用卡有效期
	private void isNoCriteCard(String type) {
		// 需要取款密码的银行卡
		if ("119".equals(type)) {
			// Type "119" asks for the ATM password in a SipBox that uses the session random key
			// from DataCenter.
			protocolPwdLay = (LinearLayout) m_View
					.findViewById(R.id.protocolpay_pwd);
			protocolPwdLay.setVisibility(View.VISIBLE);
			// 密码用密码控件加密

			protocolPwdLay_value = (SipBox) m_View
					.findViewById(R.id.protocolpay_pwd_val);
			protocolPwdLay_value
					.setSipDelegator((CFCASipDelegator) mAct);
			setPassworddRulesCard(protocolPwdLay_value);
			protocolPwdLay_value.setRandomKey_S(DataCenter.getInstance()
					.getmRandomKey());
		}
		// 信用卡：显示有效期和cvv2
		else {

			// Every other card type shows both the expiry row and the CVV2 row.
			protocolCardValidateLay = (LinearLayout) m_View
					.findViewById(R.id.protocolpay_cardvalide);
			protocolcv2NOLay = (LinearLayout) m_View
					.findViewById(R.id.protocolpay_cv2_no);
			protocolCardValidateLay.setVisibility(View.VISIBLE);
			protocolcv2NOLay.setVisibility(View.VISIBLE);
			protocolcv2NOLay_value = (SipBox) m_View
					.findViewById(R.id.protocolpay_cv2_no_val);
			protocolcv2NOLay_value
					.setSipDelegator((CFCASipDelegator) mAct);
			setCvv2Rules(protocolcv2NOLay_value);
			protocolcv2NOLay_value.setRandomKey_S(DataCenter.getInstance()
					.getmRandomKey());
		}

	}

	/**
	 * 创建线上签约页面
	 * 
	 * @param act
	 */
	public void creatDialogForOnlineProtocol(final Activity act) {

		// Pushes the current page onto mFramViews before showing the agreement text. The back and
		// agree buttons each pop one entry, so opening the text and then choosing either one
		// leaves the stack as it was.
		final View oldView = m_View;
		if (mFramViews == null) {
			mFramViews = new ArrayList<View>();
		}

		mFramViews.add(oldView);
		m_View = getViewFormXML(act, R.layout.dia_onlinepay_server);
		((Button) m_View.findViewById(R.id.login_close)).setText("返回");
		// 特约商户名称
		((TextView) m_View.findViewById(R.id.jia_name)).setText(jiaName);

		((TextView) m_View.findViewById(R.id.server_title))
				.setText(R.string.protocol_server_title);

		((TextView) m_View.findViewById(R.id.server_content))
				.setText(R.string.protocol_content);
		initOnlineProtocolListener();
		// Without setView the new agreement page would not be shown, because m_View only holds the
		// reference.
		BusinessClientActivity.getInstance().setView(m_View);
	}

	/**
	 * 查看协议内容监听器
	 * 
	 */
	private View.OnClickListener openTheServerContent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Uses mAct, the Activity read from DataCenter when this instance was created.
			creatDialogForOnlineProtocol(mAct);

		}
	};

	/**
	 * 初始化子页面监听器
	 */
	private void initOnlineProtocolListener() {
		m_View.findViewById(R.id.login_close).setOnClickListener(backClick);
		m_View.findViewById(R.id.btn_onlinepay_agree).setOnClickListener(
				agreebackOnlineClick);
		m_View.findViewById(R.id.btn_onlinepay_noagree).setOnClickListener(
				disagreebackOnlineClick);
	}

	/**
	 * 返回监听器
	 * 
	 */
	public View.OnClickListener backClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Pops the page pushed in creatDialogForOnlineProtocol and shows it again.
			m_View = mFramViews
					.remove(mFramViews.size() - 1);
			BusinessClientActivity.getInstance().setView(m_View);
		}
	};

	/**
	 * 同意按钮监听器
	 */
	public View.OnClickListener agreebackOnlineClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			m_View = mFramViews
					.remove(mFramViews.size() - 1);
			// Agreeing ticks the checkbox on the restored page, so the user does not have to tick
			// it by hand.
			protocol_checkBox.setChecked(true);
			BusinessClientActivity.getInstance().setView(m_View);
		}
	};

	/**
	 * 初始化服务点弹出框--不同意
	 */
	public View.OnClickListener disagreebackOnlineClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Declining the agreement leaves the whole business flow instead of returning to page
			// one.
			OnlinePay.getInstance().businessExit();
		}
	};

	/**
	 * 下一步监听器
	 */
	public View.OnClickListener protocolNextStepListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 是否同意协议并验证
			if (!protocol_checkBox.isChecked()) {
				showDialog("请仔细阅读协议并勾选同意协议", mAct);
				return;
			}
			customerSetQuotaStr = customerDayQuota_et.getText().toString();
			if (customerSetQuotaStr.trim().length() <= 0) {
				showDialog("请输入自设每日累计限额", mAct);
				return;
			}
			// 不能为0
			if ("0".equals(customerSetQuotaStr.trim())) {
				showDialog("自设每日累计限额不能为0，请重新输入", mAct);
				customerDayQuota_et.setText("");
				return;
			}

			ArrayList<RegexpBean> lists = new ArrayList<RegexpBean>();
			RegexpBean customerPayment = new RegexpBean("自设每日累计限额",
					customerSetQuotaStr, "LimitAmount");
			lists.add(customerPayment);
			if (!regexpDateAndAlert(lists, mAct))
				return;

			// Compared as doubles: a quota of "5000" against a bank daily limit of "3000" is
			// rejected and cleared, while an equal value passes.
			if (Double.valueOf(customerSetQuotaStr) > Double
					.valueOf(bankDialyQuota2)) {
				showDialog("自设每日累计限额超过可设置的最高限额", mAct);
				customerDayQuota_et.setText("");
				return;
			}
			// Card path: modifyConfirm was bound by intialCardInfo's posted runnable. The quota
			// bean is still in lists, so both quota and SMS code are checked before the map is
			// sent.
			if (loginType == BusinessProtocolPayControler.CS_LOGINE) {
				if (modifyConfirm.getText().length() < 1) {
					showDialog("请输入短信中的手机交易码",
							mAct);
					return;
				}
				RegexpBean smc = new RegexpBean("", modifyConfirm.getText()
						.toString(), "smc");

				lists.add(smc);

				boolean isLogin = regexpDateAndAlert(lists, mAct);

				if (isLogin) {
					Map<String, Object> mtmp = new HashMap<String, Object>();
					mtmp.put("customerSetQuotaStr", customerSetQuotaStr);
					mtmp.put("qotpMobileCode", modifyConfirm.getText()
							.toString());
					BusinessProtocolPayControler.getInstanse().getData(
							BusinessProtocolPayControler.mAPAYBSIG_NCONFIRM_TWO, mtmp);
				}

			} else {
				// Account-list path: isChoiceAccout stays true until a real account is picked in
				// the spinner, and only the quota string is sent.
				if (isChoiceAccout) {
					showDialog("请选择需签约的银行卡账户", mAct);
					return;
				}
				BusinessProtocolPayControler.getInstanse().getData(
						BusinessProtocolPayControler.mAPAYBSIG_NCONFIRM_TWO, customerSetQuotaStr);

			}

		}
	};

	/**
	 * 协议支付和支付（都走第二层）
	 */
	public View.OnClickListener nextStepProtocolPayListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// setPassworldValues puts each secure-box value into this map under the given key and
			// returns false to stop the submit.
			HashMap<String, Object> requestPrams = new HashMap<String, Object>();
			if (loginType == BusinessProtocolPayControler.BS_LOGINE) {
				// 动态口令输入
				if (layOtp.getVisibility() == View.VISIBLE) {
					String otpStr = security_factor_et.getText().toString()
							.trim();
					if (Utils.isObjectEmpty(otpStr)) {
						showDialog("请输入动态口令牌上的6位数字", mAct);
						return;
					}
					if (!setPassworldValues(mAct, security_factor_et,
							requestPrams, "Otp"))
						return;

				}
				if (laySmc.getVisibility() == View.VISIBLE) {
					// 验证码输入
					String smcStr = phone_confirm_et.getText().toString()
							.trim();
					if (Utils.isObjectEmpty(smcStr)) {
						showDialog(
								"请输入短信中的手机交易码",
								mAct);
						return;
					}
					if (!setPassworldValues(mAct, phone_confirm_et,
							requestPrams, "Smc"))
						return;

				}
			} else {
				// 判断账户密码后者cvv不为空并验证
				ArrayList<RegexpBean> lists = new ArrayList<RegexpBean>();
				// newDayQuota is sent only on the card path.
				requestPrams.put("newDayQuota", customerSetQuotaStr);

				if ("119".equals(cardType)) {
					if (protocolPwdLay_value.getText().length() < 1) {
						showDialog("请输入银行卡取款密码（6位数字）", mAct);
						return;
					}
					if (!setPassworldValues(mAct, protocolPwdLay_value,
							requestPrams, "atmPassword"))
						return;

				} else {
					if (protocolcv2NOLay_value.getText().length() < 1) {
						showDialog("请输入信用卡签名栏末三位数字", mAct);
						return;
					}
					if (!setPassworldValues(mAct, protocolcv2NOLay_value,
							requestPrams, "cvv2Value"))
						return;
					// cv2时间判断
					String time = ((EditText) m_View.findViewById(R.id.mounth))
							.getText().toString()
							+ ((EditText) m_View.findViewById(R.id.year))
									.getText().toString();
					if (((EditText) m_View.findViewById(R.id.mounth))
							.getText().length() < 1) {
						showDialog("请输入信用卡有效期月份", mAct);
						return;
					}
					if (((EditText) m_View.findViewById(R.id.year)).getText()
							.length() < 1) {
						showDialog("请输入信用卡有效期年份", mAct);
						return;
					}

					// After this format check passes, the month text can be parsed below.
					RegexpBean bean2 = new RegexpBean("", time,
							"zxf_cvv2_cardexpiredate");
					lists.add(bean2);
					if (!regexpDateAndAlert(lists, mAct))
						return;
					// Months outside 1 to 12 are rejected: "13" fails the first check and "00" the
					// second, and each clears the month field.
					int month = Integer
							.parseInt(((EditText) m_View
									.findViewById(R.id.mounth)).getText()
									.toString());
					if (month > 12) {
						showDialog("信用卡有效期格式有误", mAct);
						((EditText) m_View.findViewById(R.id.mounth))
								.setText("");
						return;
					}
					if (month == 0) {
						showDialog("信用卡有效期格式有误字", mAct);
						((EditText) m_View.findViewById(R.id.mounth))
								.setText("");
						return;
					}
					requestPrams.put("cardExpireDate", time);

				}
				// On the "119" path lists is empty at this point, so this check passes.
				if (!regexpDateAndAlert(lists, mAct))
					return;

			}
			// Step three gets the map of encrypted values, plus the quota and expiry date on the
			// card path.
			BusinessProtocolPayControler.getInstanse().getData(BusinessProtocolPayControler.mAPAYBSIG_NCONFIRM_THREE,
					requestPrams);
		}
	};

	/**
	 * Needs OrderNo, OrderTime, CurCode and Amount in the order map; the note and merchant name
	 * are joined to "" instead, so a missing one shows as "null" text and does not throw.
	 */
	private void initOrderInfo02() {
		Map<String, Object> map = mapOrderInfo;
		orderNumber = map.get("OrderNo").toString();
		((TextView) m_View.findViewById(R.id.protocolshopidnum))
				.setText(orderNumber);
		((TextView) m_View.findViewById(R.id.protocoladatemes)).setText(getDate(map
				.get("OrderTime").toString()));
		((TextView) m_View.findViewById(R.id.goods_datial)).setText(""
				+ map.get("OrderNote"));
		((TextView) m_View.findViewById(R.id.order_style1)).setText(getCurCode(map
				.get("CurCode").toString()));
		// 调用getMoney保留两位有效小数点
		((TextView) m_View.findViewById(R.id.order_amount)).setText(getMoney(""
				+ map.get("Amount")));
		((TextView) m_View.findViewById(R.id.merchant_name)).setText(""
				+ map.get("MerchantName"));

	}

	/**
	 * 获取短信验证码和动态口令并设置显示标志
	 * 
	 */
	private void showOtpOrSmc(Object param) {
		// Both rows stay in their layout state unless a factor below makes them visible.
		layOtp = (LinearLayout) m_View.findViewById(R.id.dtkl);
		laySmc = (LinearLayout) m_View.findViewById(R.id.sjyzm);
		// 下拉列表中查找方案
		Map<String, Object> combinId = (Map<String, Object>) param;
		Map<String, String> safeMap;
		// 短信发送间隔
		if (!Utils.isObjectEmpty((String) combinId.get("smcTrigerInterval"))) {
			// smcTrigerInterval, when present, sets the countdown length in seconds that count()
			// uses; otherwise it stays 60.
			time = Integer.parseInt((String) combinId.get("smcTrigerInterval"));
		}
		List<Map<String, Object>> factorLists = (List<Map<String, Object>>) combinId
				.get("factorList");
		// Each entry holds a "field" map whose "name" picks the row: "Smc" shows the SMS code
		// input and its button, "Otp" shows the token input, and other names are ignored.
		for (int i = 0; i < factorLists.size(); i++) {
			Map<String, Object> map = factorLists.get(i);
			safeMap = (Map<String, String>) map.get("field");
			if (safeMap.get("name").equals("Smc")) {
				laySmc.setVisibility(View.VISIBLE);
				// 手机交易码
				phone_confirm_et = (SipBox) m_View
						.findViewById(R.id.et_phone_confirm);
				phone_confirm_et
						.setSipDelegator((CFCASipDelegator) mAct);
				setSmcRules(phone_confirm_et);
				phone_confirm_et.setRandomKey_S(DataCenter.getInstance()
						.getmRandomKey());
				// 获取验证码监听器
				btn_phone_confirm = (Button) m_View
						.findViewById(R.id.btn_phone_confirm);
				btn_phone_confirm.setOnClickListener(getPhoneConFirmmessage);
				// 是否支持动态口令
			} else if (safeMap.get("name").equals("Otp")) {
				layOtp.setVisibility(View.VISIBLE);
				security_factor_et = (SipBox) m_View
						.findViewById(R.id.et_security_factor);
				// 口令加密
				security_factor_et
						.setSipDelegator((CFCASipDelegator) mAct);
				setOtpRules(security_factor_et);
				security_factor_et.setRandomKey_S(DataCenter.getInstance()
						.getmRandomKey());
			}
		}
	}

	/**
	 * 密码支付返回
	 */
	public View.OnClickListener beforeStepProtocolPayListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Undoes the header move made for sign-and-pay on page two: the header leaves page
			// two's container and goes back into the cached page one, which is shown again without
			// rebuilding.
			if (modifyConfirm != null) {
				modifyConfirm.setText(null);// 清除输入框内容
			}
			if (customerDayQuota_et != null) {
				customerDayQuota_et.clearFocus();
			}
			ViewGroup dia_protocol1_info_item = (ViewGroup) m_View
					.findViewById(R.id.dia_protocol2_info_item);
			View cacheTitleTopView = dia_protocol1_info_item
					.getChildAt(0);
			dia_protocol1_info_item.removeAllViews();
			m_View = cacheView;
			ViewGroup dia_protocol2_info_item = (ViewGroup) m_View
					.findViewById(R.id.dia_protocol1_info_item);
			dia_protocol2_info_item.addView(cacheTitleTopView);
			BusinessClientActivity.getInstance().setView(cacheView);
		}
	};

	/**
	 * 返回商户
	 */
	private boolean mFinish = false;

	/**
	 * mFinish is set before the request so the delayed thread on the result page skips its own
	 * return.
	 */
	public View.OnClickListener goToBusinessClientClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mFinish = true;
			BusinessOnlinePayControler.getInstanse().getData(BusinessOnlinePayControler.GOTOBUSINESSCLIENT,
					null);
		}
	};

	// 一些中间变量
	// 选择的账户是否是选择帐号
	boolean isChoiceAccout = true;
	// 提交的限额
	private String customerSetQuotaStr;
	// 下面的商户
	private String merchantName2 = "";
	/**
	 * Merchant number read from HolderMerId on page two and shown by protocolInfo on later pages.
	 */
	private String merchantNo2 = "";
	// 证件号或卡
	private String accoutNumber2 = "";
	// 签约日期
	private String protocolDate2 = "";
	// 单笔额度
	private String highSingle2 = "";
	// 日累计
	private String bankDialyQuota2 = "";
	// 借记卡的卡类型
	String cardType = "";
	// 订单编号
	String orderNumber = "";

	// 短信验证码的时间控制
	private int time = 60;

	/**
	 * 倒计时计数
	 */
	private int countTime;

	/**
	 * Bound only in intialCardInfo, so the sent-message notice exists on the card path only.
	 */
	private TextView mTvSmcMessage;

	/**
	 * At most one countdown runs at a time, because count() cancels the previous one.
	 */
	private TimeCount timer;

	/**
	 * Counts the SMS button down once a second, showing the seconds left and keeping it
	 * unclickable, then makes it clickable again with a retry label.
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * 当前view
		 */
		private Button mClickView = null;

		/**
		 * Both values are in milliseconds; count() passes time * 1000 and 1000.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * When set, the countdown text and clickable state go to this button instead of
		 * btn_phone_confirm.
		 */
		public void setView(View pmView) {
			mClickView = (Button) pmView;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			if (mClickView == null) {
				btn_phone_confirm.setClickable(true);
				btn_phone_confirm.setBackgroundResource(R.drawable.smc_button);
				btn_phone_confirm.setText("重新获取");
			} else {
				mClickView.setClickable(true);
				btn_phone_confirm.setBackgroundResource(R.drawable.smc_button);
				btn_phone_confirm.setText("重新获取");
			}
			// Resets the counter so the next countdown starts from the full interval again.
			countTime = time;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The first tick lowers the count at once, so with time 60 the label starts at 59.
			countTime--;
			// Keeps the label from going below zero if ticks outnumber the starting count.
			if (countTime >= 0) {
				if (mClickView == null) {
					btn_phone_confirm
							.setBackgroundResource(R.drawable.button_click);
					btn_phone_confirm.setText(countTime + " 秒 ");
					btn_phone_confirm.setClickable(false);
				} else {
					btn_phone_confirm
							.setBackgroundResource(R.drawable.button_click);
					mClickView.setText(countTime + " 秒 ");
					mClickView.setClickable(false);
				}
			}
		}
	}

	/**
	 * 获取手机验证码按钮监听器 执行开始计时
	 */
	public View.OnClickListener getPhoneConFirmmessage = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The account-list SMS button only starts the countdown here; it makes no request from
			// this class.
			count();
		}
	};

	/**
	 * 调用接口，获取短信交易码
	 * 
	 */
	public View.OnClickListener getPhoneConFirmmessageToProtocopay = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// On the card path the SMS request goes out before the countdown starts.
			BusinessProtocolPayControler.getInstanse().getData(BusinessProtocolPayControler.mPROTOCOLREQUESTHONEMSG, null);

			count();
		}
	};
	/**
	 * 短信验证码倒计时
	 * 
	 */
	private void count(Object... pmObject) {
		// Cancelling the old timer stops two timers from lowering the shared countTime together.
		countTime = time;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// Example: time 60 gives a 60000 ms countdown ticking every 1000 ms.
		timer = new ProtocolAndPay.TimeCount(time * 1000, 1000);

		// With no arguments Java passes an empty array, not null; both callers pass none, so the
		// timer updates btn_phone_confirm.
		if (pmObject != null) {
			int mSize = pmObject.length;
			if (mSize > 0) {
				timer.setView((Button) pmObject[0]);
			}
		}
		timer.start();
	}

	/**
	 * 显示手机交易码已发送的提示
	 * 
	 */
	public void showIsGetPhoneMessage(String pmPhone) {
		// Called with the phone number to show after the code is sent.
		mTvSmcMessage.setText("已向您" + pmPhone
				+ "手机发送手机交易码，若60秒内未收到短信，请点击重新获取");
	}

	/**
	 * 初始化界面 显示手机监听器
	 */
	private void intialCardInfo() {
		// Reads the card fields now, but does the view work in a runnable posted to the current
		// thread's looper. That work runs after this load finishes, so modifyConfirm and the SMS
		// button are bound only then.
		final String cardNo = mpAccout.get("cardNo").toString();
		nickname = getProCardName(mpAccout.get("cardType").toString());
		jiaName = mpAccout.get("holderName").toString();

		Handler mH = new Handler();
		mH.post(new Runnable() {
			@Override
			public void run() {
				modifyConfirm = (EditText) m_View.findViewById(R.id.et_phone_confirm);
				sn_payaccout.setVisibility(View.GONE);
				cardLoginNumber_et.setVisibility(View.VISIBLE);
				cardLoginNumber_et.setText(nickname + getCardNumber(cardNo));
				laySmc.setVisibility(View.VISIBLE);
				btn_phone_confirm = (Button) m_View
						.findViewById(R.id.btn_phone_confirm);
				mTvSmcMessage = (TextView) m_View
						.findViewById(R.id.payment_phone_code_send);
				btn_phone_confirm
						.setOnClickListener(getPhoneConFirmmessageToProtocopay);
			}
		});
	}

	/**
	 * 初始化下拉列表 可选的银行卡账户
	 */
	private void initialSpinner() {

		// Index 0 of list is the placeholder entry. Each later entry is a display label mapped to
		// "type&id&number&nickname", and accounts whose type getCardName does not describe are
		// left out. Two accounts with the same label both appear, but both map to the one stored
		// last.
		final List<String> list = new ArrayList<String>();
		// 放置帐户选具体内容
		final HashMap<String, String> acccoutAndNicknameMap = new HashMap<String, String>();
		// 特约商户名称

		jiaName = mpAccout.get("name").toString();
		// 查询银行卡账户
		List<Map<String, String>> mPayActList = (List<Map<String, String>>) mpAccout
				.get("payActList");
		String cardDescription;
		String listName;
		String cardNo;
		String cardType;
		// 账户的加载list
		int count = mPayActList.size();
		list.add("请选择账户");
		for (int i = 0; i < count; i++) {
			Map<String, String> map = mPayActList.get(i);
			// 查询卡类型并转化为中文
			cardType = map.get("accountType");
			cardDescription = getCardName(cardType);
			if (cardDescription != null) {
				// 拼接名称
				cardNo = getCardNumber(map.get("accountNumber"));
				listName = (cardDescription) + cardNo;

				acccoutAndNicknameMap.put(listName, cardType + "&"
						+ map.get("accountId") + "&" + map.get("accountNumber")
						+ "&" + map.get("nickname"));
				list.add(listName);
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mAct,
				R.layout.zxf_spineer_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sn_payaccout.setAdapter(dataAdapter);
		// 监听器
		sn_payaccout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter position indexes the same list given to the ArrayAdapter.
				String info = list.get(position);
				// Picking the placeholder marks the account as unchosen, which the next-step
				// listener rejects.
				if ("请选择账户".equals(info)) {

					isChoiceAccout = true;
				} else {
					isChoiceAccout = false;
					// 判断借记卡和存折要分开
					String str = acccoutAndNicknameMap.get(info);
					// Example: "T&I&N&K" splits into type T, id I, number N and nickname K, and
					// these overwrite the account map for page two.
					String[] infoStr = str.split("&");
					String type = infoStr[0];
					mpAccout.put("accountNumber", infoStr[2]);
					mpAccout.put("accountId", infoStr[1]);
					mpAccout.put("accountType", infoStr[0]);

					nickname = infoStr[3];
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Having nothing selected also counts as no account chosen.
				isChoiceAccout = true;

			}
		});
	}

}
