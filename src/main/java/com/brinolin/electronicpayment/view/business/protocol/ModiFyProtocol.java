/*
 * Runs a three-page flow for changing the customer's self-set daily limit on a merchant payment
 * agreement, shown inside BusinessClientActivity. Page one shows the bank's daily and single
 * limits and takes the new daily limit; its next button checks the amount and passes the figures
 * to BusinessModiFyProtocolControler. Page two builds the verification inputs: token and SMS
 * fields chosen from a factor list for the BS_LOGINE login, or a card password or CVV2 and expiry
 * plus an SMS code otherwise. Its confirm button sends what was collected. Page three shows the
 * result and returns to the merchant client either on tap or after ten seconds. All pages share
 * one instance's fields, so page one must be loaded before the others, and a CountDownTimer locks
 * the SMS button for sixty seconds after each send.
 */
package com.brinolin.electronicpayment.view.business.protocol;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;

import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.controler.BusinessModiFyProtocolControler;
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

public class ModiFyProtocol extends ShowView {

	/**
	 * Created on the first getInstance call and never reset in this class, so field values from an
	 * earlier flow stay until a page overwrites them.
	 */
	private static ModiFyProtocol m_Self = null;

	/**
	 * Read once when the instance is built. It is later cast to CFCASipDelegator for every secure
	 * input box, so that activity must implement that interface or the cast throws.
	 */
	Activity mAct = DataCenter.getInstance().getAct();

	LayoutInflater inflater = LayoutInflater.from(BusinessClientActivity
			.getInstance());

	/**
	 * Account data from page one. The keys read are name or holderName, bankDailyQuota,
	 * bankSingleQuota, cardNo and cardType; a missing key throws on toString.
	 */
	Map<String, Object> mpAccout = null;

	Map mMerchantInfo = null;

	String jiaName = "";

	/**
	 * Stays -1 until modifyOneLoadView runs. Every branch compares it only against BS_LOGINE, so
	 * any other value takes the card-check path.
	 */
	int loginType = -1;

	TextView tv_paymentsethighcost_highcostperday,
			tv_paymentsethighcost_highcostpertime;

	EditText et_paymentsethighcost_sethighcost;

	/**
	 * Bank limits are kept as the strings received. etCustomerSetHigh is set only after page one's
	 * checks pass, and pages two and three read it.
	 */
	String tvhighcostperday, tvhighcostpertime, etCustomerSetHigh;

	SipBox phone_confirm_et, security_factor_et;

	LinearLayout layOtp, laySmc;

	Button btn_phone_confirm;

	TextView tv_pagetwo_sethighcostpertime;

	private LinearLayout protocolPwdLay, protocolCardValidateLay,
			protocolcv2NOLay;
	private EditText protocolCardValidateLay_value,et_protocolPwdLay_value;
	private SipBox protocolPwdLay_value, protocolcv2NOLay_value;

	/**
	 * dayQuota lets the back button on page two refill page one with the last accepted amount.
	 * cardType "119" selects the debit-card checks.
	 */
	String dayQuota = "", cardType = "";

	private TimeCount timer;

	public static ModiFyProtocol getInstance() {
		if (m_Self == null) {
			m_Self = new ModiFyProtocol();
		}
		return m_Self;
	}

	/**
	 * 电子协议加载页面
	 */
	@Override
	public View loadView(Object data) {
		return m_View;
	}

	/**
	 * 修改协议商户限额变更
	 * @param dayQuota 自设每日累计限额
	 * @param o accout信息
	 * @param b 商户信息
	 * @param mFlag 登录类型
	 */
	public View modifyOneLoadView(String dayQuota, Object o, Object b, int mFlag) {
		// Each call inflates a new layout and replaces m_View, so any view found earlier belongs
		// to the discarded layout and listeners are not stacked.
		m_View = inflater
				.inflate(R.layout.dia_padpayment_change_one_business, null);
		mpAccout = (Map) o;
		mMerchantInfo = (Map) b;
		loginType = mFlag;
		this.dayQuota = dayQuota;
		// The holder's name comes from a different key depending on the login type.
		if (mFlag == BusinessProtocolPayControler.BS_LOGINE) {
			jiaName = mpAccout.get("name").toString();
		} else {
			jiaName = mpAccout.get("holderName").toString();
		}

		et_paymentsethighcost_sethighcost = (EditText) m_View
				.findViewById(R.id.et_paymentsethighcost_sethighcost);
		et_paymentsethighcost_sethighcost.setText(dayQuota);
		et_paymentsethighcost_sethighcost.addTextChangedListener(new DayQuotaTextWatcherLimit(mAct,et_paymentsethighcost_sethighcost,14));
		// Both bank limits must be stored before initialInfo01, which formats them into the page.
		tvhighcostperday = mpAccout.get("bankDailyQuota").toString();
		tvhighcostpertime = mpAccout.get("bankSingleQuota").toString();
		initialInfo01();
		intialMerchantModifyPro();

		m_View.findViewById(R.id.btn_paymentsethighcost_stepone)
				.setOnClickListener(modifyProtocol01);// 限额变更下一步
		m_View.findViewById(R.id.top_back).setOnClickListener(
				OnlinePay.getInstance().closePayClick);
		return m_View;
	}

	/**
	 * 修改协议验证页面
	 * 
	 * @param o 安全因子信息
	 * @return View 验证信息输入页面
	 */
	public View modifyTWOLoadView(Object o) {
		// Depends on mpAccout, mMerchantInfo and etCustomerSetHigh, which are set while page one
		// is shown.
		m_View = inflater.inflate(R.layout.dia_padpayment_change_four, null);
		initialInfo();
		intialMerchantModifyPro();
		if (loginType == BusinessProtocolPayControler.BS_LOGINE) {
			showOtpOrSmc(o);
		} else {
			// For the other login type, the card type chooses between password and CVV2 checks,
			// and a separate SMS block is always shown.
			cardType = mpAccout.get("cardType").toString();
			isNoCriteCard(cardType);
			// This password box is set up for every card type here, but only the "119" branch of
			// isNoCriteCard makes its layout visible and gives it a random key.
			protocolPwdLay_value = (SipBox) m_View
					.findViewById(R.id.protocolpay_pwd_val);
			protocolPwdLay_value.setSipDelegator((CFCASipDelegator) mAct);
			setPassworddRulesCard(protocolPwdLay_value);
			laySmc = (LinearLayout) m_View.findViewById(R.id.sjyzm_nocfca);
			laySmc.setVisibility(View.VISIBLE);
			btn_phone_confirm = (Button) m_View
					.findViewById(R.id.btn_phone_confirm_nocfca);
			mTvSmcMessage = (TextView) m_View
					.findViewById(R.id.payment_phone_code_send1);
			// Uses the same send-SMS listener as the token login, so the countdown drives
			// whichever button was found last.
			btn_phone_confirm.setOnClickListener(getPhoneConFirmmessage);
		}
		m_View.findViewById(R.id.btn_pagetwo_last).setOnClickListener(
				modifyProtocol02BeforeStep);
		m_View.findViewById(R.id.btn_pagetwo_confirm).setOnClickListener(
				modifyProtocol02NextStep);
		m_View.findViewById(R.id.top_back).setOnClickListener(
				OnlinePay.getInstance().closePayClick);
		return m_View;
	}

	/**
	 * 显示商户信息
	 */
	private void intialMerchantModifyPro() {
		// Fills the merchant name, merchant id and card number on whichever page m_View currently
		// holds; both maps must already be set.
		TextView bussiness_name = (TextView) m_View
				.findViewById(R.id.bussiness_name);
		bussiness_name.setText(mMerchantInfo.get("MerchantName").toString());
		TextView bussiness_id = (TextView) m_View
				.findViewById(R.id.bussiness_id);
		bussiness_id.setText(mMerchantInfo.get("HolderMerId").toString());
		TextView sign_cardID = (TextView) m_View
				.findViewById(R.id.sign_cardID);
		sign_cardID.setText(getCardNumber(mpAccout.get("cardNo").toString()));
	}

	/**
	 * Shows the limit the customer chose on page one, then the two bank limits.
	 */
	private void initialInfo() {
		tv_pagetwo_sethighcostpertime = (TextView) m_View
				.findViewById(R.id.tv_pagetwo_sethighcostpertime);
		tv_pagetwo_sethighcostpertime.setText(getMoney((etCustomerSetHigh)));
		initialInfo01();
	}

	private void initialInfo01() {
		tv_paymentsethighcost_highcostperday = (TextView) m_View
				.findViewById(R.id.tv_paymentsethighcost_highcostperday);
		tv_paymentsethighcost_highcostpertime = (TextView) m_View
				.findViewById(R.id.tv_paymentsethighcost_highcostpertime);

		tv_paymentsethighcost_highcostperday.setText(getMoney(tvhighcostperday));
		tv_paymentsethighcost_highcostpertime.setText(getMoney(tvhighcostpertime));
	}

	/**
	 * Debit card "119" shows the withdrawal password box. Any other type shows the expiry fields
	 * and the CVV2 box. Each box shown gets the current random key from DataCenter.
	 */
	private void isNoCriteCard(String cardType) {
		if ("119".equals(cardType)) {
			protocolPwdLay = (LinearLayout) m_View
					.findViewById(R.id.protocolpay_pwd);
			protocolPwdLay.setVisibility(View.VISIBLE);
			protocolPwdLay_value = (SipBox) m_View
					.findViewById(R.id.protocolpay_pwd_val);
			protocolPwdLay_value.setSipDelegator((CFCASipDelegator) mAct);
			setPassworddRulesCard(protocolPwdLay_value);
			// 设置随机数
			protocolPwdLay_value.setRandomKey_S(DataCenter.getInstance()
					.getmRandomKey());
		} else {
			protocolCardValidateLay = (LinearLayout) m_View
					.findViewById(R.id.protocolpay_cardvalide);
			protocolcv2NOLay = (LinearLayout) m_View
					.findViewById(R.id.protocolpay_cv2_no);
			protocolCardValidateLay.setVisibility(View.VISIBLE);
			protocolcv2NOLay.setVisibility(View.VISIBLE);
			protocolcv2NOLay_value = (SipBox) m_View
					.findViewById(R.id.protocolpay_cv2_no_val);
			protocolcv2NOLay_value.setSipDelegator((CFCASipDelegator) mAct);
			setCvv2Rules(protocolcv2NOLay_value);
			// 设置随机数
			protocolcv2NOLay_value.setRandomKey_S(DataCenter.getInstance()
					.getmRandomKey());
		}
	}

	/**
	 * Each entry of factorList holds a field map whose name is checked. "Smc" reveals the SMS code
	 * box and its send button, "Otp" reveals the token box, and other names are ignored. Both can
	 * appear, and an entry without a name throws.
	 */
	private void showOtpOrSmc(Object o) {

		Map<String, Object> combinId = (Map) o;

		System.out.println(o);

		layOtp = (LinearLayout) m_View.findViewById(R.id.dtkl);
		laySmc = (LinearLayout) m_View.findViewById(R.id.sjyzm);

		List<Map<String, Object>> factorList01 = (List<Map<String, Object>>) combinId
				.get("factorList");
		for (int i = 0; i < factorList01.size(); i++) {
			Map<String, String> safeMap = (Map<String, String>) factorList01
					.get(i).get("field");
			if (safeMap.get("name").equals("Smc")) {
				laySmc.setVisibility(View.VISIBLE);
				phone_confirm_et = (SipBox) m_View
						.findViewById(R.id.et_phone_confirm);
				phone_confirm_et.setSipDelegator((CFCASipDelegator) mAct);
				setSmcRules(phone_confirm_et);
				// set random key
				phone_confirm_et.setRandomKey_S(DataCenter.getInstance()
						.getmRandomKey());
				mTvSmcMessage = (TextView) m_View
						.findViewById(R.id.payment_phone_code_send);
				btn_phone_confirm = (Button) m_View
						.findViewById(R.id.btn_phone_confirm);
				btn_phone_confirm.setOnClickListener(getPhoneConFirmmessage);
			} else if (safeMap.get("name").equals("Otp")) {
				layOtp.setVisibility(View.VISIBLE);
				security_factor_et = (SipBox) m_View
						.findViewById(R.id.et_security_factor);
				security_factor_et.setSipDelegator((CFCASipDelegator) mAct);
				setOtpRules(security_factor_et);
				// set random key
				security_factor_et.setRandomKey_S(DataCenter.getInstance()
						.getmRandomKey());

			}
		}
	}

	/**
	 * 修改协议页面短信回显提示
	 */
	private TextView mTvSmcMessage;

	/**
	 * 修改协议页面短信回显提示
	 * 
	 * @param mPhoneNumber
	 */
	public void showIsGetPhoneMessage(String mPhoneNumber) {
		// Writes into mTvSmcMessage, which is assigned only while page two is built, so this must
		// not run before that page exists.
		mTvSmcMessage.setText("已向您" + mPhoneNumber
				+ "手机发送手机交易码，若60秒内未收到短信，请点击重新获取");
	}

	/**
	 * 限额变更发送短信
	 */
	public OnClickListener getPhoneConFirmmessage = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Requests an SMS for the chosen limit, then starts the countdown with no button
			// argument, so the timer drives btn_phone_confirm.
			BusinessModiFyProtocolControler.getInstance().getData(BusinessModiFyProtocolControler.mQUICK_PAY_FIXPRE_GETMESSAGE,
					etCustomerSetHigh);
			count();
		}
	};

	/**
	 * 电子协议成功页面
	 * 
	 * @param o 商户信息
	 * @param b 协议信息
	 * @return 成功页面
	 */
	public View modifyThreeLoadView(Object o, Object b) {
		// Builds the result page from the merchant map o and the agreement map b, plus the account
		// and limits kept from page one.
		m_View = inflater.inflate(R.layout.dia_padpayment_change_three_msl,
				null);
		m_View.findViewById(R.id.business_modify3).setVisibility(View.GONE);
		((Button) m_View.findViewById(R.id.btn_padpayment_sethighcostconfirm))
				.setText("完成并返回商城");
		Map pro_info = (Map) b;
		Map m = (Map) o;
		TextView protocol_id = (TextView) m_View.findViewById(R.id.protocol_id);
		// The agreement map supplies agrmtNo, holderMerId and operateTime, while the merchant map
		// supplies MerchantName and SignDate.
		protocol_id.setText(pro_info.get("agrmtNo").toString());
		TextView bussiness_name = (TextView) m_View
				.findViewById(R.id.bussiness_name);
		bussiness_name.setText(m.get("MerchantName").toString());
		TextView bussiness_id = (TextView) m_View
				.findViewById(R.id.bussiness_id);
		bussiness_id.setText(pro_info.get("holderMerId").toString());
		TextView sign_cardID = (TextView) m_View
				.findViewById(R.id.sign_cardID);
		sign_cardID.setText(getCardNumber(mpAccout.get("cardNo").toString()));
		TextView sign_day = (TextView) m_View.findViewById(R.id.sign_day);
		sign_day.setText(getDate(m.get("SignDate").toString()));
		TextView update_day = (TextView) m_View.findViewById(R.id.update_day);
		update_day.setText(getDate(pro_info.get("operateTime").toString()));
		TextView maxNum_per_day_single = (TextView) m_View
				.findViewById(R.id.maxNum_per_day_single);
		maxNum_per_day_single
				.setText(getMoney(tvhighcostperday));
		TextView maxNum_per_day = (TextView) m_View
				.findViewById(R.id.maxNum_per_day);
		maxNum_per_day
				.setText(getMoney(tvhighcostpertime));
		TextView selfdaymax = (TextView) m_View
				.findViewById(R.id.tv_padpaymentchangethree_sethighcost);
		selfdaymax.setText(getMoney(etCustomerSetHigh));
		m_View.findViewById(R.id.btn_padpayment_sethighcostconfirm)
				.setOnClickListener(goToBusinessClientClick);
		m_View.findViewById(R.id.top_back).setOnClickListener(
				OnlinePay.getInstance().closePayClick);
		// Cleared so that a tap from an earlier result page does not cancel this page's automatic
		// return.
		mFinish = false;
		// Captured so the delayed thread can tell whether a newer client activity has replaced
		// this one.
		final BusinessClientActivity client = BusinessClientActivity.getInstance();
		try {
			// After 10 seconds the page returns to the merchant client by itself, unless the
			// finish button already set mFinish or a later payment's client has started.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(10000);
						// Runs on the spawned thread, not the UI thread.
						if (!mFinish && client == BusinessClientActivity.getInstance()) {
							BusinessOnlinePayControler.getInstanse()
									.goToBusinessClient();
						}
					} catch (Exception e) {
						// If the sleep is interrupted or the return throws, the trace is printed
						// and no return happens.
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m_View;
	}

	/** 是否已返回商城 */
	private boolean mFinish = false;

	/** 返回商城并刷新 */
	public OnClickListener goToBusinessClientClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Set before the request so the delayed thread skips its own return.
			mFinish = true;
			BusinessOnlinePayControler.getInstanse().getData(BusinessOnlinePayControler.GOTOBUSINESSCLIENT, null);
		}
	};

	/**
	 * 修改协议商户限额变更--参数校验等
	 */

	private OnClickListener modifyProtocol01 = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String custSetStr = et_paymentsethighcost_sethighcost.getText()
					.toString();
			// 自设定义每日累计限额
			if (custSetStr.trim().length() <= 0) {
				showDialog("请输入自设每日累计限额", mAct);
			} else {
				// Checks the amount's format with the LimitAmount rule; regexpDateAndAlert shows
				// its own alert when the check fails.
				ArrayList<RegexpBean> regexps = new ArrayList<RegexpBean>();
				RegexpBean bean1 = new RegexpBean("自设每日最高限额", custSetStr,
						"LimitAmount");
				regexps.add(bean1);
				boolean result = regexpDateAndAlert(regexps, mAct);
				if (result) {
					// Compared as doubles. For example, 5000 against a bank daily limit of 3000
					// gives 5000 > 3000, which shows the error, while an equal amount is accepted.
					// A non-numeric bank value throws NumberFormatException.
					if (Double.valueOf(custSetStr) > Double
							.valueOf(tvhighcostperday)) {
						showDialog("自设每日累计限额超过可设置的最高限额", mAct);
					} else {
						// Both fields take the accepted amount: etCustomerSetHigh feeds pages two
						// and three, and dayQuota refills page one if the user goes back.
						etCustomerSetHigh = custSetStr;
						dayQuota = custSetStr;
						Map<String, String> data = new HashMap<String, String>();
						data.put("customerDayQuota", etCustomerSetHigh);
						data.put("bankSingleQuota", tvhighcostpertime);
						data.put("bankDailyQuota", tvhighcostperday);
						BusinessModiFyProtocolControler.getInstance().getData(BusinessModiFyProtocolControler.mPROTOCOL_MODIFY01,
								data);
					}
				}
			}
		}
	};

	/**
	 * 修改协议商户限额第二步
	 */
	private OnClickListener modifyProtocol02NextStep = new OnClickListener() {

		@Override
		public void onClick(View v) {
			HashMap<String, Object> flagInfo = new HashMap<String, Object>();
			ArrayList<RegexpBean> regexps = new ArrayList<RegexpBean>();
			// Only layouts made visible by showOtpOrSmc are checked, so a factor absent from the
			// list adds nothing to flagInfo.
			if (loginType == BusinessProtocolPayControler.BS_LOGINE) {
				flagInfo.put("customerDayQuota", etCustomerSetHigh);
				flagInfo.put("bankDailyQuota", tvhighcostperday);
				flagInfo.put("bankSingleQuota", tvhighcostpertime);
				if (layOtp.getVisibility() == View.VISIBLE) {
					String otpStr = security_factor_et.getText().toString()
							.trim();
					if (Utils.isObjectEmpty(otpStr)) {
						showDialog("请输入动态口令牌上的6位数字", mAct);
						return;
					}
					// A false result from setPassworldValues stops the send.
					if (!setPassworldValues(mAct, security_factor_et, flagInfo,
							"Otp")) {
						return;
					}
				}
				if (laySmc.getVisibility() == View.VISIBLE) {
					String smcStr = phone_confirm_et.getText().toString()
							.trim();
					if (Utils.isObjectEmpty(smcStr)) {
						showDialog("请输入短信中的手机交易码", mAct);
						return;
					}
					if (!setPassworldValues(mAct, phone_confirm_et, flagInfo,
							"Smc")) {
						return;
					}
				}
			} else {
				// This login type sends the limit under newDayQuota instead of the three quota
				// keys.
				flagInfo.put("newDayQuota", etCustomerSetHigh);
				String dtkl = ((EditText) (m_View
						.findViewById(R.id.et_phone_confirm_nocfca))).getText()
						.toString().trim();
				// The SMS code's format is checked later through regexps, together with the expiry
				// rule for credit cards.
				RegexpBean bean3 = new RegexpBean("", dtkl,
						"smc");
				regexps.add(bean3);
				flagInfo.put("qotpMobileCode", dtkl);

				if (dtkl.length() < 1) {
					showDialog("请输入短信中的手机交易码", mAct);
					return;
				}

				// 借记卡校验取款密码，信用卡校验CVV2和有效期
				if ("119".equals(cardType)) {
					if (protocolPwdLay_value.getText().length() < 1) {
						showDialog("请输入银行卡取款密码（6位数字）", mAct);
						return;
					}
					if (!setPassworldValues(mAct, protocolPwdLay_value,
							flagInfo, "atmPassword")) {
						return;
					}
				} else {
					if (protocolcv2NOLay_value.getText().length() < 1) {
						showDialog("请输入信用卡签名栏末三位数字", mAct);
						return;
					}
					// The expiry is the month text followed by the year text, for example "07" and
					// "26" giving "0726".
					String time = ((EditText) (m_View.findViewById(R.id.mounth)))
							.getText().toString()
							+ ((EditText) (m_View.findViewById(R.id.year)))
									.getText().toString();
					if (((EditText) (m_View.findViewById(R.id.mounth)))
							.getText().length() < 1) {
						showDialog("请输入信用卡有效期月份", mAct);
						return;
					}
					if (((EditText) (m_View.findViewById(R.id.year)))
							.getText().length() < 1) {
						showDialog("请输入信用卡有效期年份", mAct);
						return;
					}
					RegexpBean bean1 = new RegexpBean("", time,
							"zxf_cvv2_cardexpiredate");  // cardExpireDate 格式校验
					regexps.add(bean1);
					// This first check covers both the SMS code and the expiry string, so the
					// format is known to be valid before the month is parsed.
					boolean result = regexpDateAndAlert(regexps, mAct);
					if (!result) {
						return;
					}
					// Only 1 to 12 passes. For example, 13 or 0 shows the error and clears the
					// month field.
					int mouth = Integer.parseInt(((EditText) (m_View
							.findViewById(R.id.mounth))).getText().toString());
					if (mouth > 12) {
						showDialog("信用卡有效期格式有误", mAct);
						((EditText) (m_View.findViewById(R.id.mounth)))
								.setText("");
						return;
					} else if (mouth == 0) {
						showDialog("信用卡有效期格式有误", mAct);
						((EditText) (m_View.findViewById(R.id.mounth)))
								.setText("");
						return;
					}
					flagInfo.put("cardExpireDate", time);
					if (!setPassworldValues(mAct, protocolcv2NOLay_value,
							flagInfo, "cvv2Value")) {
						return;
					}
				}
				// 判断是否合法
				boolean result = regexpDateAndAlert(regexps, mAct);
				if (!result) {
					return;
				}
			}
			// Sends whichever key set the branch filled in.
			BusinessModiFyProtocolControler.getInstance()
					.getData(BusinessModiFyProtocolControler.mPROTOCOL_MODIFY02, flagInfo);
		}
	};

	/**
	 * 返回到前一个页面
	 */
	private OnClickListener modifyProtocol02BeforeStep = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Rebuilds page one from the stored maps and login type, with the last accepted limit
			// prefilled.
			BusinessClientActivity.getInstance().setView(
					modifyOneLoadView(dayQuota, mpAccout, mMerchantInfo,
							loginType));

		}
	};

	// ==================================================定时器 秒重置手机交易码按钮
	/**
	 * 倒计时数字
	 */
	private int time = 60;

	/**
	 * Seconds left on the button. It is set to time when counting starts and when it finishes, and
	 * each tick lowers it by one.
	 */
	private int countTime;

	/** 等待时间 */
	private int waitTime;

	/**
	 * 计数
	 */
	private void count(Object... objects) {
		// 获取倒计时数字
		countTime = time;
		// 处理定时器
		if (timer != null) {
			// Cancels any running timer first so that two timers never lower countTime together.
			timer.cancel();
			timer = null;
		}
		// 60 × 1000 gives 60000 ms in total, with a tick every 1000 ms.
		timer = new TimeCount((time * 1000), 1000);
		// The only call shown passes no arguments, so the array is empty, mClickView stays null
		// and btn_phone_confirm is updated.
		if (objects != null) {
			int size = objects.length;
			if (size > 0) {
				timer.setView((Button) objects[0]);
			}
		}
		timer.start();
	}

	/**
	 * 手机交易码按钮倒计时
	 * 
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * 
		 * 
		 * 获取验证码按钮
		 */
		private Button mClickView = null;

		/**
		 * Takes the total length and the tick interval in milliseconds, as CountDownTimer expects.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * The argument is cast to Button, so it must be one.
		 */
		public void setView(View v) {
			mClickView = (Button) v;

		}

		/**
		 * 在计时结束时执行的代码
		 */
		@Override
		public void onFinish() {
			// Makes the button clickable again with its normal background and the retry label, and
			// resets countTime for the next send.
			if (mClickView == null) {
				btn_phone_confirm.setClickable(true);
				btn_phone_confirm.setBackgroundResource(R.drawable.smc_button);
				btn_phone_confirm.setText("重新获取");
			} else {
				mClickView.setClickable(true);
				btn_phone_confirm.setBackgroundResource(R.drawable.smc_button);
				btn_phone_confirm.setText("重新获取");
			}
			countTime = time;
		}

		/**
		 * 在计时过程中执行的代码
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// CountDownTimer ticks once as soon as it starts, so the button shows "59 秒" right
			// away. The >= 0 guard keeps negative numbers off the button if extra ticks arrive.
			countTime = countTime - 1;
			if (countTime >= 0) {
				if (mClickView == null) {
					btn_phone_confirm.setText(countTime + " 秒 ");// 计时显示
					btn_phone_confirm.setClickable(false);
				} else {
					mClickView.setText(countTime + " 秒 ");
					mClickView.setClickable(false);
				}
			}
		}
	}

}
