/*
 * Runs the screens for turning on quick pay for a card during a merchant payment: three numbered
 * steps plus a service-protocol screen. The controller gets the object through getInstance, which
 * reloads the order and card maps from DataCenter, then calls loadView with a view type. loadView
 * inflates that step's layout, fills it from the DataCenter maps and attaches the listeners, in
 * that order, because the later two use widgets the first assigns. Listeners check user input and
 * pass maps keyed by the public constants to BusinessQuickpayControler.responseOnclick. Step two
 * asks for a withdrawal password on card type "119" and for expiry and CVV2 on any other. A
 * TimeCount countdown locks the SMS code button after each request.
 */
package com.brinolin.electronicpayment.view.business.quickpay;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cfca.mobile.sip.SipBox;

import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.controler.BusinessQuickpayControler;
import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.brinolin.electronicpayment.regex.RegexpBean;
import com.brinolin.electronicpayment.regex.TextWatcherLimit;
import com.brinolin.electronicpayment.view.ShowView;
import com.brinolin.electronicpayment.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Only one object exists, made by getInstance. Its widget fields belong to whichever layout was
 * inflated last, so a field set by an earlier step may still point to views no longer on screen.
 */
public class BusinessQuickpayOpen extends ShowView {
	/**
	 * Key names for the request maps sent to the controller: nextListener uses CPAYHINTINFO and
	 * QOTPMOBILECODE, and confirmListener uses CVV2VALUE with CARDEXPIREDATE, or ATMPASSWORD.
	 */
	public static String SMC = "Smc";
	public static String CPAYHINTINFO = "cpayHintInfo";
	public static String QOTPMOBILECODE = "qotpMobileCode";
	public static String CVV2VALUE = "cvv2Value";
	public static String CARDEXPIREDATE = "cardExpireDate";
	public static String ATMPASSWORD = "atmPassword";

	private String strMerchantName;
	private String strOrderAmount;
	private String strOrderNo;
	private String strOrderDate;
	private String strOrderStyle;
	private String strOderDetail;
	private String strHintMessage;
	private String strTradeCode;
	private String strOrderFenqi;
	private String strFenqiqishu;
	private String strFenqijine;
	private String strShoufujine;
	private String strShouxufei;
	private String strAccount;
	private String strCardNumber;
	private String strPhone;
	private String strHolderName;
	private TextView merchant_name;
	private TextView order_amount;
	private TextView protocolshopidnum;
	private TextView protocoladatemes;
	private TextView order_style1;
	private TextView goods_datial;
	private TextView text_order_fenqi;
	private LinearLayout layout_order_fenqi;
	private TextView tv_remark;
	/**
	 * Static and refreshed from DataCenter on each getInstance call; initData reads the
	 * installment count from it when planPayFlag is "0".
	 */
	private static Map<String, Object> mapEpayOrderPreLogin;
	/**
	 * "0" turns on the installment count in the order summary and, for cards other than "119", the
	 * installment rows in step three.
	 */
	private static String planPayFlag;
	private static BusinessQuickpayOpen instance;

	private TextView text_open_one_card;
	private TextView text_open_one_phone;
	private TextView text_open_one_protocol;
	private CheckBox check_open_one_protocol;
	private TextView text_open_two_card;
	private TextView text_open_two_phone;
	private LinearLayout layout_open_two_time;
	private LinearLayout layout_open_two_cvv2;
	private EditText edt_open_one_hintMessage;
	private LinearLayout layout_open_two_password;
	private EditText edt_open_two_month;
	private EditText edt_open_two_year;
	private SipBox sip_open_two_cvv2;
	private SipBox sip_open_two_password;
	private TextView text_open_one_protocol_jia;
	private TextView text_open_three_information;
	private TextView text_open_three_card;
	private TextView text_open_three_account;
	private TextView text_open_three_holderName;
	private LinearLayout layout_open_three_credit;
	private TextView text_open_three_fenqiqishu;
	private TextView text_open_three_shouxufei;
	private TextView text_open_three_shoufujine;
	private TextView text_open_three_fenqijine;
	public TextView text_smc_information;
	/**
	 * Read in getInstance and again at the start of every initData, so card number, type, phone
	 * and holder name follow the current DataCenter data.
	 */
	private static Map<String, Object> mapCpayOrderLogin;
	/**
	 * Picks the step-two input path in initView and confirmListener, and whether step three shows
	 * installment rows. The value "119" asks for the withdrawal password.
	 */
	private static String strCardType;
	private Button btn_open_one_cancle;
	private Button btn_open_one_getCode;
	private EditText edt_open_one_tradeCode;
	private Button btn_open_one_next;
	private Button btn_open_one_protocol_disagree;
	private Button btn_open_one_protocol_agree;
	private Button btn_open_one_protocol_cancle;
	private Button btn_open_two_pre;
	private Button btn_open_two_confirm;
	private Button btn_open_two_cancle;
	private Button btn_open_three_cancle;
	private Button btn_open_three_complete;

	/**
	 * Used by the top cancel button of step one and the cancel button of step two; only the
	 * dialog's positive button ends the payment through stopPay(null).
	 */
	OnClickListener cancleListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			new CustomDialog(BusinessClientActivity.getInstance())
					.initCommonDialog()
					.setMessage("您是否要退出中行电子支付客户端？")
					.setPositiveButton("确定",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									BusinessClientActivity.getInstance().stopPay(
											null);
									
								}
							})
					.setNegativeButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					}).show();
		}
	};

	/**
	 * Requests the SMS code and starts the 60-second lock on the button that was tapped.
	 */
	OnClickListener tradeCodelistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// nextListener's judgeNull blocks submit until this is true; initData sets it back to
			// false each time step one is built, so the code must be requested again after a
			// reload.
			isClickCodeBtn = true;
			BusinessQuickpayControler.getInstance().responseOnclick(
					BusinessQuickpayControler.HTTP_BUSINESS_QUICKPAY_OPEN_ONE_GETSMC, null);
			// The tapped view becomes the timer's mClickView, so its label shows the seconds left.
			count(v);
		}
	};

	/**
	 * Opens the protocol screen on top of step one without going through loadView, so initData's
	 * holder-name fill for the protocol type does not run on this path.
	 */
	OnClickListener protocolListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Map<String, Object> map = (Map<String, Object>) DataCenter
					.getInstance().getmBpayOrderLogin();
			View openOne = m_View;
			if (mFramViews == null) {
				mFramViews = new ArrayList<View>();
			}
			// Pushed so agreeListener or closeListener can pop and show this same step-one view
			// again, keeping the typed text and the widget fields that point to it.
			mFramViews.add(openOne);
			m_View = getViewFormXML(BusinessClientActivity.getInstance(),
					R.layout.phone_business_quickpay_open_one_protocol);
			text_open_one_protocol_jia = (TextView) m_View
					.findViewById(R.id.text_business_qb_open_protocol_jia);
			btn_open_one_protocol_disagree = (Button) m_View
					.findViewById(R.id.btn_business_qb_open_protocol_disagree);
			btn_open_one_protocol_agree = (Button) m_View
					.findViewById(R.id.btn_business_qb_open_protocol_agree);
			btn_open_one_protocol_cancle = (Button) m_View
					.findViewById(R.id.btn_business_qb_open_protocol_cancle);
			btn_open_one_protocol_disagree.setOnClickListener(disagreeListener);
			btn_open_one_protocol_agree.setOnClickListener(agreeListener);
			btn_open_one_protocol_cancle.setOnClickListener(closeListener);
			BusinessClientActivity.getInstance().setView(m_View);
		}
	};

	/**
	 * Submits step one: snapshot the fields, check for empty input, check formats, require the
	 * protocol box to be ticked, then send the hint message and trade code.
	 */
	OnClickListener nextListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			getEdittext();
			if (judgeNull()) {
				Map<String, Object> map = new HashMap<String, Object>();
				ArrayList<RegexpBean> lists = new ArrayList<RegexpBean>();
				// The hint message is checked against rule "zxf_special_char" and the trade code
				// against rule "smc"; a false result from regexpDateAndAlert stops the submit.
				RegexpBean reBean = new RegexpBean("", strHintMessage, "zxf_special_char");
				RegexpBean reBean1 = new RegexpBean("", strTradeCode, "smc");
				lists.add(reBean);
				lists.add(reBean1);
				boolean result = BusinessQuickpayControler.getInstance().regexpDateAndAlert(lists);
				if (result) {
					// The protocol box is checked only after the format checks pass, so a format
					// problem is reported before the protocol prompt.
					if (!check_open_one_protocol.isChecked()) {
						showDialog("请阅读并同意《中银快付服务协议》,才能进行后续操作！",
								BusinessClientActivity.getInstance());
						return;
					}
					map.put(CPAYHINTINFO, strHintMessage);
					map.put(QOTPMOBILECODE, strTradeCode);
					BusinessQuickpayControler.getInstance().responseOnclick(
							BusinessQuickpayControler.HTTP_BUSINESS_QUICKPAY_OPEN_ONE_NEXT, map);
				}
			}

		}

		// Checks run in a fixed order and stop at the first failure: hint message, then whether
		// the code button was tapped, then the trade code. Because of trim, a hint of only spaces
		// such as "   " fails.
		private boolean judgeNull() {
			if (strHintMessage == null || strHintMessage.equals("")
					|| strHintMessage.trim().equals("")) {
				showDialog("请输入预留信息",
						BusinessClientActivity.getInstance());
				return false;
			}
			if (!isClickCodeBtn) {
				showDialog("请输入短信中的手机交易码",
						BusinessClientActivity.getInstance());
				return false;
			}
			
			if (strTradeCode == null || strTradeCode.equals("")
					|| strTradeCode.trim().equals("")) {
				showDialog("请先获取手机交易码",
						BusinessClientActivity.getInstance());
				return false;
			}
			return true;
		}
	};

	/**
	 * Unticks the box and ends the payment; step one is not shown again.
	 */
	OnClickListener disagreeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			check_open_one_protocol.setChecked(false);
			BusinessClientActivity.getInstance().stopPay(null);
		}
	};
	OnClickListener agreeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Pops the step-one view that protocolListener pushed and ticks the box as agreement.
			m_View = mFramViews.remove(mFramViews.size() - 1);
			check_open_one_protocol.setChecked(true);
			BusinessClientActivity.getInstance().setView(m_View);
		}
	};
	/**
	 * Goes back to step one and leaves the box as it was before the protocol screen closed. The
	 * setChecked(true) before setView is overwritten by the branch that follows it.
	 */
	OnClickListener closeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			boolean isCheck;
			if (check_open_one_protocol.isChecked()) {
				isCheck = true;
			} else {
				isCheck = false;
			}
			m_View = mFramViews.remove(mFramViews.size() - 1);
			check_open_one_protocol.setChecked(true);
			BusinessClientActivity.getInstance().setView(m_View);
			if (isCheck) {
				check_open_one_protocol.setChecked(true);
			} else {
				check_open_one_protocol.setChecked(false);
			}
		}
	};
	/**
	 * Returns to step one as OPEN_ONE_LAST. Unlike OPEN_ONE, this keeps strTradeCode in initView,
	 * though the code field itself is still cleared and a new code must be requested.
	 */
	OnClickListener preListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			BusinessQuickpayControler
					.getInstance()
					.loadView(
							BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_ONE_LAST, null);

		}
	};
	/**
	 * These fields keep the last values read, from one click to the next; judgeNull below reads
	 * them after onClick fills them.
	 */
	OnClickListener confirmListener = new OnClickListener() {
		String month = null;
		String year = null;
		String cvv2 = null;
		String date = null;
		String password = null;

		@Override
		public void onClick(View v) {
			if (!strCardType.equals("119")) {
				month = edt_open_two_month.getText().toString();
				year = edt_open_two_year.getText().toString();
				cvv2 = sip_open_two_cvv2.getText().toString();
				// The expiry sent is the month text followed by the year text, and the
				// zxf_cvv2_cardexpiredate rule checks that joined string.
				date = month + year;
				if (judgeNull()) {
					Map<String, Object> map = new HashMap<String, Object>();
					// The month must parse to 1..12: "13" or "00" clears the month field and shows
					// the format dialog, while "12" goes on to the regex check.
					int mon = Integer.parseInt(month);
					 if (mon > 12) {
						 showDialog("信用卡有效期格式有误",
							BusinessClientActivity.getInstance());
						edt_open_two_month.setText("");
						return;
					} else
						if (mon == 0) {
						showDialog("信用卡有效期格式有误",
								BusinessClientActivity.getInstance());
						edt_open_two_month.setText("");
						return;
					} 
					 
					ArrayList<RegexpBean> regexList = new ArrayList<RegexpBean>();
					final RegexpBean _reg = new RegexpBean("", date, "zxf_cvv2_cardexpiredate");
					regexList.add(_reg);
					final boolean valueResult = BusinessQuickpayControler.getInstance().regexpDateAndAlert(regexList);
					if (valueResult) {
						// setPassworldValues is given the CVV2 box, the map and the key CVV2VALUE;
						// the expiry, the remarks and the request are added only when it returns
						// true.
						boolean cvv2Result = setPassworldValues(BusinessClientActivity.getInstance(), sip_open_two_cvv2, map, CVV2VALUE);
						if (cvv2Result) {
							map.put(CARDEXPIREDATE, date);
							// The same remark id and text that showRemark displays go with the
							// confirm request on both card paths.
							map.put("remarkId", DataCenter
								.getInstance().getRemarks().get("remarkId"));
							map.put("remark", DataCenter
								.getInstance().getRemarks().get("remark"));
							BusinessQuickpayControler.getInstance()
							.responseOnclick(BusinessQuickpayControler.HTTP_BUSINESS_QUICKPAY_OPEN_TWO_CONFIRM, map);
						}
					}
				}
			} else {
				// Card type "119" path: only the withdrawal password box is read, and an empty
				// value stops with a prompt.
				password = sip_open_two_password.getText().toString();
				if (password == null || password.equals("")){
					showDialog("请输入银行卡取款密码（6位数字）", BusinessClientActivity.getInstance());
					return;
				}
				Map<String, Object> map = new HashMap<String ,Object>();
				boolean r = setPassworldValues(BusinessClientActivity.getInstance(), sip_open_two_password, map, ATMPASSWORD);
				if (r) {
					/* 设置备注 */
					map.put("remarkId", DataCenter
							.getInstance().getRemarks().get("remarkId"));
					map.put("remark", DataCenter
							.getInstance().getRemarks().get("remark"));
					BusinessQuickpayControler.getInstance().responseOnclick(BusinessQuickpayControler.HTTP_BUSINESS_QUICKPAY_OPEN_TWO_CONFIRM, map);
				}
			}
		}

		// Used only on the non-"119" path. It checks month, then year, then CVV2, and shows a
		// prompt for the first one that is empty.
		private boolean judgeNull() {
			if (month == null || month.equals("")) {
				showDialog("请输入信用卡有效期月份",
						BusinessClientActivity.getInstance());
				return false;
			}
			if (year == null || year.equals("")) {
				showDialog("请输入信用卡有效期年份",
						BusinessClientActivity.getInstance());
				return false;
			}

			if (cvv2 == null || cvv2.equals("")) {
				showDialog("请输入信用卡签名栏末三位数字",
						BusinessClientActivity.getInstance());
				return false;
			}
			return true;
		}
	};
	/**
	 * Set on both step-three buttons. It sets isClickCompleteButton, which initView sets back to
	 * false each time step three is built, then asks the controller to return to the merchant.
	 */
	OnClickListener completeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			isClickCompleteButton = true;
			BusinessQuickpayControler.getInstance().responseOnclick(BusinessQuickpayControler.HTTP_BUSINESS_QUICKPAY_GOTO_BUSINESS, null);
		}
	};
	/**
	 * Length of the code-button lock in seconds; count sets countTime to this value and each timer
	 * tick lowers it by one.
	 */
	private int time = 60;
	private TimeCount timer;
	private int countTime;
	public boolean isClickCompleteButton = false;
	private boolean isClickCodeBtn = false;

	/**
	 * 单例模式
	 */
	private BusinessQuickpayOpen() {
	}

	/**
	 * Makes the single object the first time, and on every call reloads the pre-login and
	 * card-login maps from DataCenter. Both maps must already be set, since PlanPayFlag and
	 * cardType are read from them.
	 */
	public static BusinessQuickpayOpen getInstance() {
		if (instance == null) {
			instance = new BusinessQuickpayOpen();
		}
		mapEpayOrderPreLogin = (Map<String, Object>) DataCenter.getInstance()
				.getmEpayOrderPreLogin();
		planPayFlag = (String) mapEpayOrderPreLogin.get("PlanPayFlag");

		mapCpayOrderLogin = (Map<String, Object>) DataCenter
				.getInstance().getmCpayOrderLogin();
		strCardType = (String) mapCpayOrderLogin.get("cardType");
		return instance;
	}

	@Override
	public View loadView(Object object) {
		// object must be a boxed int view type from BusinessQuickpayControler; the three init
		// calls must run in this order.
		int type = (int) object;
		initView(type);
		initData(type);
		initListener(type);
		return m_View;
	}

	/**
	 * Inflates the layout for type and stores its widgets in fields. An unknown type keeps the
	 * previous m_View, and the summary lookups at the end then run against that view.
	 */
	private void initView(int type) {
		LayoutInflater mInflater = LayoutInflater
				.from(BusinessClientActivity.getInstance());
		switch (type) {
		// Falls through into the next case (65) on purpose: type 0 builds the same step-one screen but first
		// clears the stored trade code.
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_ONE:
			strTradeCode = "";
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_ONE_LAST:// 开通步骤1
			m_View = mInflater.inflate(
					R.layout.phone_business_quickpay_open_one, null);
			text_open_one_card = (TextView) m_View
					.findViewById(R.id.text_business_qb_open_one_card);
			text_open_one_phone = (TextView) m_View
					.findViewById(R.id.text_business_qb_open_one_phone);
			text_smc_information = (TextView) m_View.findViewById(R.id.text_smc_information);
			text_open_one_protocol = (TextView) m_View
					.findViewById(R.id.text_business_qb_open_one_protocol);
			check_open_one_protocol = (CheckBox) m_View
					.findViewById(R.id.check_business_qb_open_one_protocol);
			edt_open_one_hintMessage = (EditText) m_View
					.findViewById(R.id.edt_business_qb_open_one_hintMessage);
			edt_open_one_hintMessage.addTextChangedListener(new TextWatcherLimit(BusinessClientActivity.getInstance(),
					edt_open_one_hintMessage, 60));
			edt_open_one_tradeCode = (EditText) m_View
					.findViewById(R.id.edt_business_qb_open_one_smc);
			// Clears the code field each time step one is built, including when coming back from
			// step two.
			edt_open_one_tradeCode.setText("");
			btn_open_one_cancle = (Button) m_View
					.findViewById(R.id.top_cancle);
			btn_open_one_getCode = (Button) m_View
					.findViewById(R.id.btn_business_qb_open_one_getSmc);
			// Puts back the normal drawable, since a countdown from an earlier load may have left
			// the gray one.
			btn_open_one_getCode.setBackgroundResource(R.drawable.smc_button);
			btn_open_one_next = (Button) m_View
					.findViewById(R.id.btn_business_qb_open_one_next);
			showRemark();
			break;
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_TWO:// 开通步骤2

			m_View = mInflater.inflate(
					R.layout.phone_business_quickpay_open_two, null);
			text_open_two_card = (TextView) m_View
					.findViewById(R.id.text_business_qb_open_two_card);
			text_open_two_phone = (TextView) m_View
					.findViewById(R.id.text_business_qb_open_two_phone);
			text_open_three_holderName = (TextView) m_View
					.findViewById(R.id.text_business_qb_open_username);
			showRemark();
			
			// Non-"119" cards show the expiry and CVV2 rows; "119" shows only the password row.
			// Each SipBox gets the activity as its delegator and its input rules.
			if (!strCardType.equals("119")) {
				layout_open_two_time = (LinearLayout) m_View
						.findViewById(R.id.layout_business_qb_open_two_time);
				layout_open_two_cvv2 = (LinearLayout) m_View
						.findViewById(R.id.layout_business_qb_open_two_cvv2);
				layout_open_two_time.setVisibility(View.VISIBLE);
				layout_open_two_cvv2.setVisibility(View.VISIBLE);
				edt_open_two_month = (EditText) m_View
						.findViewById(R.id.edt_business_qb_open_two_month);
				edt_open_two_year = (EditText) m_View
						.findViewById(R.id.edt_business_qb_open_two_year);
				sip_open_two_cvv2 = (SipBox) m_View
						.findViewById(R.id.sip_business_qb_open_two_cvv2);
				sip_open_two_cvv2.setSipDelegator(BusinessClientActivity.getInstance());
				setCvv2Rules(sip_open_two_cvv2);
			} else {
				layout_open_two_password = (LinearLayout) m_View
						.findViewById(R.id.layout_business_qb_open_two_password);
				layout_open_two_password.setVisibility(View.VISIBLE);
				sip_open_two_password = (SipBox) m_View
						.findViewById(R.id.sip_business_qb_open_two_password);
				sip_open_two_password.setSipDelegator(BusinessClientActivity.getInstance());
				setPassworddRulesCard(sip_open_two_password);
			}
			btn_open_two_pre = (Button) m_View
					.findViewById(R.id.btn_business_qb_open_two_pre);
			btn_open_two_confirm = (Button) m_View
					.findViewById(R.id.btn_business_qb_open_two_confirm);
			btn_open_two_cancle = (Button) m_View
					.findViewById(R.id.btn_business_qb_open_two_btncancle);
			break;
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_THREE:// 开通步骤3
			// Step three starts with the complete flag false, so it only turns true after the user
			// taps a button on this screen.
			isClickCompleteButton = false;
			m_View = mInflater.inflate(
					R.layout.phone_business_quickpay_open_three, null);
			text_open_three_information = (TextView) m_View
					.findViewById(R.id.text_business_qb_open_three_information);
			text_open_three_holderName = (TextView) m_View
					.findViewById(R.id.text_business_qb_open_three_holderName);
			text_open_three_card = (TextView) m_View
					.findViewById(R.id.text_business_qb_open_three_card);
			text_open_three_account = (TextView) m_View
					.findViewById(R.id.text_business_qb_open_three_account);
			showRemark();
			if (!strCardType.equals("119")) {
				// The installment rows are looked up only for non-"119" cards with planPayFlag
				// "0", the same test initData uses before filling them.
				if (planPayFlag.equals("0")) {
					layout_open_three_credit = (LinearLayout) m_View
							.findViewById(R.id.layout_business_qb_open_three_credit);
					layout_open_three_credit.setVisibility(View.VISIBLE);
					text_open_three_fenqiqishu = (TextView) m_View
							.findViewById(R.id.text_business_qb_open_three_fenqiqishu);
					text_open_three_shouxufei = (TextView) m_View
							.findViewById(R.id.text_business_qb_open_three_shouxufei);
					text_open_three_shoufujine = (TextView) m_View
							.findViewById(R.id.text_business_qb_open_three_shoufujine);
					text_open_three_fenqijine = (TextView) m_View
							.findViewById(R.id.text_business_qb_open_three_fenqijine);
				}
			}
			btn_open_three_cancle = (Button) m_View
					.findViewById(R.id.btn_business_qb_open_three_cancle);
			btn_open_three_complete = (Button) m_View
					.findViewById(R.id.btn_business_qb_open_three_complete);
			break;

		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_ONE_PROTOCOL:// 用户协议
			m_View = mInflater.inflate(
					R.layout.phone_business_quickpay_open_one_protocol, null);
			text_open_one_protocol_jia = (TextView) m_View
					.findViewById(R.id.text_business_qb_open_protocol_jia);
			btn_open_one_protocol_disagree = (Button) m_View
					.findViewById(R.id.btn_business_qb_open_protocol_disagree);
			btn_open_one_protocol_agree = (Button) m_View
					.findViewById(R.id.btn_business_qb_open_protocol_agree);
			btn_open_one_protocol_cancle = (Button) m_View
					.findViewById(R.id.btn_business_qb_open_protocol_cancle);
			break;
		default:
			break;
		}
		// The order summary ids are looked up after every case; the protocol type never calls
		// initOrderInfomationData, so these lookups go unused there.
		merchant_name = (TextView) m_View
				.findViewById(R.id.merchant_name);
		order_amount = (TextView) m_View
				.findViewById(R.id.order_amount);
		protocolshopidnum = (TextView) m_View
				.findViewById(R.id.protocolshopidnum);
		protocoladatemes = (TextView) m_View
				.findViewById(R.id.protocoladatemes);
		order_style1 = (TextView) m_View
				.findViewById(R.id.order_style1);
		goods_datial = (TextView) m_View
				.findViewById(R.id.goods_datial);
		layout_order_fenqi = (LinearLayout) m_View
				.findViewById(R.id.fenqi_qishu_visibal);
		text_order_fenqi = (TextView) m_View
				.findViewById(R.id.fenqi_qishu);
	}

	/**
	 * Shows the remark row with DataCenter's "remark" value. String.valueOf turns a missing remark
	 * into the text "null".
	 */
	private void showRemark() {

		m_View.findViewById(R.id.ll_remark).setVisibility(View.VISIBLE);
		tv_remark = (TextView) m_View.findViewById(R.id.tv_memorandum);
		tv_remark.setText(String.valueOf(DataCenter.getInstance().getRemarks().get("remark")));
		
	}

	/**
	 * Fills the inflated step from DataCenter; it must run after initView because it writes into
	 * the widgets initView stored.
	 */
	private void initData(int type) {
		mapCpayOrderLogin = (Map<String, Object>) DataCenter
				.getInstance().getmCpayOrderLogin();
		switch (type) {
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_ONE:
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_ONE_LAST:
			initOrderInfomationData();
			// Forces a new code request before step one can be submitted again.
			isClickCodeBtn = false;
			strCardNumber = (String) mapCpayOrderLogin
					.get("cardNo");
			strCardType = (String) mapCpayOrderLogin
					.get("cardType");
			strPhone = (String) mapCpayOrderLogin
					.get("mobileNumber");
			// The card cell holds two lines, the name from getCardName and the number from
			// getCardNumber.
			text_open_one_card
					.setText(getCardName(strCardType) + "\n"
							+ getCardNumber(strCardNumber));
			text_open_one_phone.setText(getPhoneNumber(strPhone));
			break;
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_TWO:
			initOrderInfomationData();
			strCardNumber = (String) mapCpayOrderLogin
					.get("cardNo");
			strCardType = (String) mapCpayOrderLogin
					.get("cardType");
			strPhone = (String) mapCpayOrderLogin
					.get("mobileNumber");
			strHolderName = (String) mapCpayOrderLogin
					.get("holderName");
			text_open_three_holderName.setText(strHolderName);
			text_open_two_card
					.setText(getCardName(strCardType) + "\n"
							+ getCardNumber(strCardNumber));
			text_open_two_phone.setText(getPhoneNumber(strPhone));
			break;
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_THREE:
			initOrderInfomationData();
			Map<String, Object> mapCpayFirstOrderSubmit = (Map<String, Object>) DataCenter
					.getInstance().getmCpayFirstOrderSubmit();
			// strOrderNo was set by the initOrderInfomationData call just above, so that call has
			// to come first.
			text_open_three_information.setText("订单号" + strOrderNo + "已成功支付!" + "稍后将自动跳转回商户!");
			strHolderName = (String) mapCpayOrderLogin
					.get("holderName");
			// The amount shown in step three is payAmount from the first-order-submit map, not the
			// order amount.
			strAccount = (String) mapCpayFirstOrderSubmit
					.get("payAmount");
			text_open_three_holderName.setText(strHolderName);
			// strCardNumber is not reread in this case; it holds the value set when step one or
			// two was loaded.
			text_open_three_card.setText(getCardName(strCardType) + "\n"
					+ getCardNumber(strCardNumber));
			text_open_three_account.setText(getMoney(strAccount));
			// "0" means the order is paid in installments. The four installment views exist, and
			// are filled, only when initView also saw "0" and a card type other than "119".
			if (planPayFlag.equals("0") && !strCardType.equals("119")) {
				strFenqiqishu = (String) mapEpayOrderPreLogin
						.get("PlanNumber");
				strShouxufei = (String) mapCpayFirstOrderSubmit
						.get("planFee");
				strShoufujine = (String) mapCpayFirstOrderSubmit
						.get("planFirstAmount");
				strFenqijine = (String) mapCpayFirstOrderSubmit
						.get("planPerAmount");
				text_open_three_fenqiqishu.setText(strFenqiqishu);
				text_open_three_shouxufei.setText(strShouxufei);
				text_open_three_shoufujine.setText(strShoufujine);
				text_open_three_fenqijine.setText(strFenqijine);
			}
			break;
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_ONE_PROTOCOL:
			strHolderName = (String) mapCpayOrderLogin
					.get("holderName");
			text_open_one_protocol_jia.setText(strHolderName);

			break;

		default:
			break;
		}
		// Runs for every type: when planPayFlag is "0", the summary shows the installment count
		// row.
		if (planPayFlag.equals("0")) {
			strOrderFenqi = (String) mapEpayOrderPreLogin
					.get("PlanNumber");
			text_order_fenqi.setText(strOrderFenqi);
			layout_order_fenqi.setVisibility(View.VISIBLE);
		}

	}

	// 注册监听事件
	private void initListener(int type) {
		// Wiring follows the view type; step three sends both of its buttons to completeListener.
		switch (type) {
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_ONE:
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_ONE_LAST:
			btn_open_one_cancle.setOnClickListener(cancleListener);
			btn_open_one_getCode.setOnClickListener(tradeCodelistener);
			btn_open_one_next.setOnClickListener(nextListener);
			text_open_one_protocol.setOnClickListener(protocolListener);
			break;
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_TWO:
			btn_open_two_pre.setOnClickListener(preListener);
			btn_open_two_confirm.setOnClickListener(confirmListener);
			btn_open_two_cancle.setOnClickListener(cancleListener);
			break;
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_THREE:
			btn_open_three_cancle.setOnClickListener(completeListener);
			btn_open_three_complete.setOnClickListener(completeListener);
			break;

		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_OPEN_ONE_PROTOCOL:
			btn_open_one_protocol_disagree.setOnClickListener(disagreeListener);
			btn_open_one_protocol_agree.setOnClickListener(agreeListener);
			btn_open_one_protocol_cancle.setOnClickListener(closeListener);
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads the pre-login map into a local that hides the static field, stores the order values
	 * and writes them into the summary views, formatted by getMoney, formatDate and getCurCode.
	 */
	private void initOrderInfomationData() {
		Map<String, Object> mapEpayOrderPreLogin = (Map<String, Object>) DataCenter
				.getInstance().getmEpayOrderPreLogin();
		strMerchantName = (String) mapEpayOrderPreLogin
				.get("MerchantName");
		strOrderAmount = (String) mapEpayOrderPreLogin
				.get("OrderAmount");
		strOrderNo = (String) mapEpayOrderPreLogin
				.get("OrderNo");
		strOrderDate = (String) mapEpayOrderPreLogin
				.get("OrderTime");
		strOrderStyle = (String) mapEpayOrderPreLogin
				.get("CurCode");
		strOderDetail = (String) mapEpayOrderPreLogin
				.get("OrderNote");

		merchant_name.setText(strMerchantName);
		order_amount.setText(getMoney(strOrderAmount));
		protocolshopidnum.setText(strOrderNo);
		protocoladatemes.setText(formatDate(strOrderDate));
		order_style1.setText(getCurCode(strOrderStyle));
		goods_datial.setText(strOderDetail);
	}

	/**
	 * Takes a snapshot of both step-one fields before judgeNull and the regex checks read them.
	 */
	private void getEdittext() {
		strHintMessage = edt_open_one_hintMessage.getText().toString();
		strTradeCode = edt_open_one_tradeCode.getText().toString();
	}

	/**
	 * Resets countTime to 60 and starts a 60000 ms timer that ticks every 1000 ms; the first
	 * argument, when given, is the button the timer updates.
	 */
	private void count(Object... params) {
		countTime = time;
		// The earlier CountDownTimer is cancelled before it is replaced, so only one counts down.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new TimeCount(time * 1000, 1000);
		if (params != null) {
			if (params.length > 0) {
				timer.setView((Button) params[0]);
			}
		}
		timer.start();
	}

	/**
	 * Counts down on the code button: each tick lowers countTime and shows "N 秒" while the button
	 * is unclickable, and the finish step makes it clickable again with a retry label.
	 */
	class TimeCount extends CountDownTimer {
		private Button mClickView = null;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Takes a View but keeps it as a Button, so only Button views can be passed.
		 */
		public void setView(View view) {
			mClickView = (Button) view;
		}

		@Override
		public void onFinish() {
			// The finish step always puts btn_open_one_getCode back to white text and the normal
			// drawable, then re-enables whichever view is registered.
			btn_open_one_getCode.setBackgroundResource(R.drawable.smc_button);
			btn_open_one_getCode.setTextColor(BusinessClientActivity.getInstance()
					.getResources().getColor(R.color.white));
			if (mClickView == null) {
				btn_open_one_getCode.setClickable(true);
				btn_open_one_getCode.setText("重新获取");
				btn_open_one_getCode.setBackgroundResource(R.drawable.smc_button);
			} else {
				mClickView.setClickable(true);
				mClickView.setText("重新获取");
				btn_open_one_getCode.setBackgroundResource(R.drawable.smc_button);
			}
			// Resets the counter so the next count starts from 60 again.
			countTime = time;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// CountDownTimer calls onTick right after start, so the first label reads 59 and each
			// later tick takes one more off.
			countTime--;
			// Keeps the label from going below 0 if more ticks arrive than countTime allows.
			if (countTime >= 0) {
				btn_open_one_getCode.setBackgroundResource(R.drawable.smc_button_normal);
				btn_open_one_getCode.setTextColor(BusinessClientActivity.getInstance()
						.getResources().getColor(R.color.gray));
				if (mClickView == null) {
					btn_open_one_getCode.setText(countTime + " 秒 ");
					btn_open_one_getCode.setClickable(false);
				} else {
					mClickView.setText(countTime + " 秒 ");
					mClickView.setClickable(false);
				}
			}
		}
	}

	/**
	 * Hands the server random key to the secure input boxes step two created. Both get it, since
	 * a box from an earlier load of the other card type may still be set. Before step two is
	 * built, both are null and the key is dropped.
	 */
	public void setRandomKeyForMsg(String randomKey) {
		if (sip_open_two_cvv2 != null) {
			sip_open_two_cvv2.setRandomKey_S(randomKey);
		}
		if (sip_open_two_password != null) {
			sip_open_two_password.setRandomKey_S(randomKey);
		}
		
	}
}
