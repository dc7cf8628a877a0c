/*
 * Runs the two screens of a quick payment with an already bound card. The first screen collects
 * the card expiry, the CVV2 and an SMS trade code. The second confirms the payment and shows its
 * amounts. getInstance reloads the shared order and card data from DataCenter on every call, then
 * returns the single shared instance. loadView takes an integer mode and, in this order, inflates
 * that screen's layout, fills it from the loaded maps and attaches click listeners. The listeners
 * pass request codes to BusinessQuickpayControler. A CountDownTimer subclass keeps the get-code
 * button disabled for 60 seconds after each request.
 */
package com.brinolin.electronicpayment.view.business.quickpay;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cfca.mobile.sip.SipBox;

import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.controler.BusinessQuickpayControler;
import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.brinolin.electronicpayment.globle.LogGloble;
import com.brinolin.electronicpayment.regex.RegexpBean;
import com.brinolin.electronicpayment.view.ShowView;
import com.brinolin.electronicpayment.view.business.online.OnlinePay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusinessQuickpaySubmit extends ShowView {

	private static final String TAG = "BusinessQuickpaySubmit";
	/**
	 * Single shared instance; getInstance creates it once and the private constructor keeps other
	 * code from making more.
	 */
	private static BusinessQuickpaySubmit instance;

	/** 第一步 已绑定账户快捷支付——提交 */
	private TextView merchant_name;
	private TextView order_amount;
	private TextView protocolshopidnum;
	private TextView protocoladatemes;
	private TextView order_style1;
	private TextView goods_datial;
	private TextView text_one_holderName;
	private TextView text_one_cardNumber;
	private TextView text_telephone_number;
	private TextView text_one_message;
	private LinearLayout layout_one_time;
	private LinearLayout layout_one_cvv2;
	private EditText edt_one_month;
	private EditText edt_one_year;
	public SipBox sipCvv2;
	public SipBox sipTradeCode;
	public TextView text_smc_information;
	private Button btn_one_getCode;
	private Button btn_one_next;
	public static String CVV2VALUE = "cvv2Value";
	public static String CARDEXPIREDATE = "cardExpireDate";
	public static String SMC = "Smc";
	private Button btn_one_cancle;

	/** 第二步 提交——信息确认 */
	private LinearLayout layout_two_credit;
	private TextView text_two_holderName;
	private TextView text_two_cardNumber;
	private TextView text_two_account;
	private TextView text_two_information;
	private Button btn_two_cancle;
	private Button btn_two_complete;
	/**
	 * 分期期数
	 */
	private TextView text_two_fenqiqishu;
	/**
	 * 手续费
	 */
	private TextView text_two_shouxufei;
	/**
	 * 首付金额
	 */
	private TextView text_two_shoufujine;
	/**
	 * 分期金额
	 */
	private TextView text_two_fenqijine;
	/**
	 * 分期标志
	 */
	private static String planPayFlag;
	/**
	 * Both maps are static and are replaced on every getInstance call, so a reused instance always
	 * sees the DataCenter state current at that call.
	 */
	private static Map<String, Object> mapEpayOrderPreLogin;
	private static Map<String, Object> mapCpayOrderLogin;
	private String strOderDetail;
	private String strOrderStyle;
	private String strOrderDate;
	private String strOrderAmount;
	private String strMerchantName;
	private String strOrderNo;
	private String strHolderName;
	private String strCardNumber;
	private static String strTelephone;
	private String strHintMessage;
	private static String strCardType;
	private String strAccount2;
	private String month;
	private String year;
	private String strCvv2;
	private String strTradeCode;
	private String strOrderFenqi; // 分期期数
	private TextView text_order_fenqi;
	private LinearLayout layout_order_fenqi;
	private String fenqiqishu;
	private String shouxufei;
	private String shoufujine;
	private String fenqijine;
	private TextView tv_remark;

	private BusinessQuickpaySubmit() {
	}

	/**
	 * The maps, planPayFlag and strCardType are refreshed before the null check, so even a later
	 * call updates them. DataCenter must already hold the pre-login and login maps, because their
	 * values are read straight away.
	 */
	public static BusinessQuickpaySubmit getInstance() {
		mapEpayOrderPreLogin = (Map<String, Object>) DataCenter.getInstance()
				.getmEpayOrderPreLogin();
		planPayFlag = (String) mapEpayOrderPreLogin.get("PlanPayFlag");
		mapCpayOrderLogin = (Map<String, Object>) DataCenter.getInstance()
				.getmCpayOrderLogin();
		strCardType = (String) mapCpayOrderLogin.get("cardType");
		if (instance == null) {
			instance = new BusinessQuickpaySubmit();
		}

		return instance;
	}

	@Override
	public View loadView(Object param) {
		// The param must be an Integer holding one of the controller's view modes. initView has to
		// run first, because initData and initListener write into the views it looks up.
		int mode = (Integer) param;
		// 初始化界面
		initView(mode);
		// 初始化数据
		initData(mode);
		// 初始化监听
		initListener(mode);
		return m_View;
	}

	private void initView(int mode) {
		LayoutInflater mInflater = LayoutInflater.from(BusinessClientActivity
				.getInstance());
		switch (mode) {
		// 已绑定账户快捷支付——提交
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_SUBMIT_ONE:
			m_View = mInflater.inflate(
					R.layout.phone_business_quickpay_submit_one, null);
			text_one_holderName = (TextView) m_View
					.findViewById(R.id.text_business_qb_commit_holderName);
			text_one_cardNumber = (TextView) m_View
					.findViewById(R.id.text_business_qb_commit_cardNumber);
			text_telephone_number = (TextView) m_View
					.findViewById(R.id.tv_telephone_number);
			text_one_message = (TextView) m_View
					.findViewById(R.id.text_business_qb_commit_message);
			text_smc_information = (TextView) m_View
					.findViewById(R.id.text_smc_information);
			layout_one_time = (LinearLayout) m_View
					.findViewById(R.id.layout_business_qb_submit_credit_time);
			layout_one_cvv2 = (LinearLayout) m_View
					.findViewById(R.id.layout_business_qb_submit_credit_cvv2);
			// showRemark searches inside m_View, so it can only run after the layout has been
			// inflated.
			showRemark();
			// For card type "119" the expiry and CVV2 rows are hidden, and edt_one_month,
			// edt_one_year and sipCvv2 are not looked up in this load. nextListener and judgeNull
			// test the same type before reading them.
			if (strCardType.equals("119")) {
				layout_one_time.setVisibility(View.GONE);
				layout_one_cvv2.setVisibility(View.GONE);
			} else {
				edt_one_month = (EditText) m_View
						.findViewById(R.id.edt_business_qb_commit_month);
				edt_one_year = (EditText) m_View
						.findViewById(R.id.edt_business_qb_commit_year);
				sipCvv2 = (SipBox) m_View
						.findViewById(R.id.sip_business_qb_commit_cvv2);
				sipCvv2.setSipDelegator(BusinessClientActivity.getInstance());
				setCvv2Rules(sipCvv2);
				layout_one_time.setVisibility(View.VISIBLE);
				layout_one_cvv2.setVisibility(View.VISIBLE);
			}
			sipTradeCode = (SipBox) m_View
					.findViewById(R.id.sip_business_qb_commit_tradeCode);
			// Clears any trade code left over, so each load of screen one starts with an empty
			// box.
			sipTradeCode.setText("");
			btn_one_cancle = (Button) m_View.findViewById(R.id.top_cancle);
			// 倒计时存在的情况下取消倒计时
			if (timer != null) {
				timer.cancel();
				timer.onFinish();
				timer = null;
			}
			btn_one_getCode = (Button) m_View
					.findViewById(R.id.btn_business_qb_commit_getCode);
			btn_one_getCode.setBackgroundResource(R.drawable.smc_button);
			btn_one_next = (Button) m_View
					.findViewById(R.id.btn_business_qb_commit_next);
			sipTradeCode.setSipDelegator(BusinessClientActivity.getInstance());
			setSmcRules(sipTradeCode);
			break;
		// 提交——信息确认
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_SUBMIT_TWO:
			// Each load of the confirmation screen starts with the completion flag cleared;
			// closeListener and completeListener set it again.
			isClickCompleteButton = false;
			m_View = mInflater.inflate(
					R.layout.phone_business_quickpay_submit_two, null);
			text_two_holderName = (TextView) m_View
					.findViewById(R.id.text_business_qb_commit_holderName_2);
			text_two_cardNumber = (TextView) m_View
					.findViewById(R.id.text_business_qb_commit_cardNumber_2);
			text_two_account = (TextView) m_View
					.findViewById(R.id.text_business_qb_commit_account_2);
			showRemark();

			// A planPayFlag of "0" marks an installment payment and shows the installment block
			// instead of the plain pay-account row. Any other value shows the pay-account row.
			if (planPayFlag.equals("0")) {
				// 分期
				layout_two_credit = (LinearLayout) m_View
						.findViewById(R.id.common_per_info_ll);
				layout_two_credit.setVisibility(View.VISIBLE);
				m_View.findViewById(R.id.per_payaccount_ll).setVisibility(
						View.GONE);
				text_two_fenqiqishu = (TextView) m_View
						.findViewById(R.id.fenqi_qishu);
				text_two_shouxufei = (TextView) m_View
						.findViewById(R.id.planFee);
				text_two_shoufujine = (TextView) m_View
						.findViewById(R.id.planFirstAmount);
				text_two_fenqijine = (TextView) m_View
						.findViewById(R.id.planPerAmount);

			} else {
				layout_two_credit = (LinearLayout) m_View
						.findViewById(R.id.common_per_info_ll);
				layout_two_credit.setVisibility(View.GONE);
				// 正常银行卡支付
				m_View.findViewById(R.id.per_payaccount_ll).setVisibility(
						View.VISIBLE);
			}
			text_two_information = (TextView) m_View
					.findViewById(R.id.text_business_qb_submit_success);
			btn_two_cancle = (Button) m_View
					.findViewById(R.id.btn_business_qb_commit_cancle_2);
			btn_two_complete = (Button) m_View
					.findViewById(R.id.btn_business_qb_commit_complete_2);
			break;
		}
		// These order-summary views are looked up in both modes, so each layout must contain these
		// ids.
		merchant_name = (TextView) m_View.findViewById(R.id.merchant_name);
		order_amount = (TextView) m_View.findViewById(R.id.order_amount);
		protocolshopidnum = (TextView) m_View
				.findViewById(R.id.protocolshopidnum);
		protocoladatemes = (TextView) m_View.findViewById(R.id.protocoladatemes);

		order_style1 = (TextView) m_View.findViewById(R.id.order_style1);

		goods_datial = (TextView) m_View.findViewById(R.id.goods_datial);

		layout_order_fenqi = (LinearLayout) m_View
				.findViewById(R.id.fenqi_qishu_visibal);
		// This is the same view id as text_two_fenqiqishu, so in mode two both fields refer to one
		// view.
		text_order_fenqi = (TextView) m_View.findViewById(R.id.fenqi_qishu);

	}

	private void initData(int mode) {
		// 订单信息
		initOrderInfomationData();
		// The installment count is filled in for both modes, and its row is shown only in the "0"
		// case.
		if (planPayFlag.equals("0")) {
			// 分期期数
			strOrderFenqi = (String) mapEpayOrderPreLogin.get("PlanNumber");
			text_order_fenqi.setText(strOrderFenqi);
			layout_order_fenqi.setVisibility(View.VISIBLE);

		}
		switch (mode) {

		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_SUBMIT_ONE:
			// Card holder, number, phone and hint text come from the login map loaded by
			// getInstance.
			strHolderName = (String) mapCpayOrderLogin.get("holderName");
			strCardNumber = (String) mapCpayOrderLogin.get("cardNo");
			strTelephone = (String) mapCpayOrderLogin.get("mobileNumber");
			strHintMessage = (String) mapCpayOrderLogin.get("cpayHintInfo");
			text_one_holderName.setText(strHolderName);
			// The card line combines getCardName of the stored card type with getCardNumber of the
			// number, separated by a newline.
			text_one_cardNumber.setText(getCardName(strCardType) + "\n"
					+ getCardNumber(strCardNumber));
			text_telephone_number.setText(getPhoneNumber(strTelephone));
			text_one_message.setText(strHintMessage);

			break;
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_SUBMIT_TWO:
			Map<String, Object> mapCpayOrderSubmit = (Map<String, Object>) DataCenter
					.getInstance().getmCpayOrderSubmit();
			strHolderName = (String) mapCpayOrderLogin.get("holderName");
			strCardNumber = (String) mapCpayOrderLogin.get("cardNo");
			// The paid amount comes from the submit response map, not from the order's own amount.
			strAccount2 = (String) mapCpayOrderSubmit.get("payAmount");

			if (planPayFlag.equals("0")) {
				// The installment values are read only when planPayFlag is "0"; the four
				// installment views are looked up only in that case.
				fenqiqishu = (String) ((Map<String, Object>) DataCenter
						.getInstance().getmEpayOrderPreLogin()).get("PlanNumber");
				shouxufei = (String) mapCpayOrderSubmit.get("planFee");
				shoufujine = (String) mapCpayOrderSubmit.get("planFirstAmount");
				fenqijine = (String) mapCpayOrderSubmit.get("planPerAmount");

				text_two_fenqiqishu.setText(fenqiqishu);
				text_two_shouxufei.setText(shouxufei);
				text_two_shoufujine.setText(shoufujine);
				text_two_fenqijine.setText(fenqijine);

			}

			// strOrderNo was set a moment earlier by initOrderInfomationData at the start of
			// initData.
			text_two_information.setText("订单号" + strOrderNo
					+ "已成功支付!稍后将自动跳转回商户!");
			text_two_holderName.setText(strHolderName);
			text_two_cardNumber.setText(getCardName(strCardType) + "\n"
					+ getCardNumber(strCardNumber));

			text_two_account.setText(getMoney(strAccount2));
			break;
		}
	}

	private void initListener(int mode) {
		switch (mode) {

		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_SUBMIT_ONE:
			// Resetting the flag means a trade code must be requested again every time screen one
			// is loaded before Next is accepted.
			isClickCodeBtn = false;
			btn_one_cancle.setOnClickListener(closeListener);
			btn_one_getCode.setOnClickListener(getCodeListener);
			btn_one_next.setOnClickListener(nextListener);
			break;
		case BusinessQuickpayControler.VIEW_BUSINESS_QUICKPAY_SUBMIT_TWO:
			btn_two_cancle.setOnClickListener(completeListener);
			btn_two_complete.setOnClickListener(completeListener);
			break;

		}
	}

	/**
	 * Length of the countdown in seconds; count() multiplies it by 1000 for the timer.
	 */
	private int time = 60;
	private TimeCount timer;
	/** 是否点击或跳过完成按钮 */
	public boolean isClickCompleteButton = false;

	/**
	 * 初始化订单信息的数据
	 */
	private void initOrderInfomationData() {
		// This local map hides the static field of the same name but reads the same DataCenter
		// pre-login map.
		Map<String, Object> mapEpayOrderPreLogin = (Map<String, Object>) DataCenter
				.getInstance().getmEpayOrderPreLogin();
		strMerchantName = (String) mapEpayOrderPreLogin.get("MerchantName");
		strOrderAmount = (String) mapEpayOrderPreLogin.get("OrderAmount");
		strOrderNo = (String) mapEpayOrderPreLogin.get("OrderNo");
		strOrderDate = (String) mapEpayOrderPreLogin.get("OrderTime");
		strOrderStyle = (String) mapEpayOrderPreLogin.get("CurCode");
		strOderDetail = (String) mapEpayOrderPreLogin.get("OrderNote");

		merchant_name.setText(strMerchantName);
		order_amount.setText(getMoney(strOrderAmount));
		protocolshopidnum.setText(strOrderNo);
		// The order time and currency code go through the formatDate and getCurCode helpers before
		// they are shown.
		protocoladatemes.setText(formatDate(strOrderDate));

		order_style1.setText(this.getCurCode(strOrderStyle));

		goods_datial.setText(strOderDetail);

	}

	/*
	 * 退出支付
	 */
	View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The flag is set before businessExit so it already holds when the exit runs.
			isClickCompleteButton = true;
			OnlinePay.getInstance().businessExit();
		}
	};

	/*
	 * 更新验证码
	 */
	View.OnClickListener getCodeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isClickCodeBtn = true;
			// Asks the controller to request an SMS code and then starts the countdown on the
			// clicked button. isClickCodeBtn records the request for judgeNull.
			BusinessQuickpayControler.getInstance().responseOnclick(BusinessQuickpayControler.HTTP_BUSINESS_QUICKPAY_SUBMIT_ONE_GETSMC, null);
			count(v);
		}
	};

	private boolean isClickCodeBtn = false;
	/*
	 * 提交下一步
	 */
	View.OnClickListener nextListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The controller's business status is set as soon as Next is pressed, even if the
			// later checks fail.
			BusinessQuickpayControler.getInstance().setBusinessStatusTrue();
			Map<String, Object> paramsmap = null;
			String cardExpireDate = null;
			// For every card type except "119", the expiry is built by plain concatenation, for
			// example month "05" and year "27" give "0527".
			if (!strCardType.equals("119")) {
				// 借记卡 没有有效期和CVV2码
				month = edt_one_month.getText().toString();
				year = edt_one_year.getText().toString();
				strCvv2 = sipCvv2.getText().toString();
				cardExpireDate = month + year;
			}
			strTradeCode = sipTradeCode.getText().toString();
						
			// judgeNull shows its own dialog for the first problem it finds. The warning logged
			// here only marks that submission stopped.
			if (judgeNull()) {
				paramsmap = new HashMap<String, Object>();
				// 借记卡 没有有效期和CVV2码 DEBIT
				if (!strCardType.equals("119")) {
					// The month must be between 1 and 12: "13" parses to 13 and "00" to 0, and
					// both show the format dialog and clear the month field.
					int temp = Integer.parseInt(month);
					if(temp > 12){
						showDialog("信用卡有效期格式有误", BusinessClientActivity.getInstance());
						edt_one_month.setText("");
						return;
					}else if(temp == 0){
						showDialog("信用卡有效期格式有误", BusinessClientActivity.getInstance());
						edt_one_month.setText("");
						return;
					}
					// The expiry string is also checked by the controller's regexpDateAndAlert
					// under the rule key "zxf_cvv2_cardexpiredate". A false result ends the
					// submission.
					ArrayList<RegexpBean> lists = new ArrayList<RegexpBean>();
					RegexpBean re = new RegexpBean("", cardExpireDate,
							"zxf_cvv2_cardexpiredate");
					lists.add(re);
					if (!BusinessQuickpayControler.getInstance()
							.regexpDateAndAlert(lists))
						return;
					// setPassworldValues fills paramsmap from the SipBox under the given key. Its
					// false result stops the submission before any request is sent.
					if (!setPassworldValues(BusinessClientActivity
							.getInstance(), sipCvv2, paramsmap, CVV2VALUE))
						return;
					paramsmap.put(CARDEXPIREDATE, cardExpireDate);
				}
				// The trade code is added under SMC for every card type. Only if that succeeds are
				// the remark fields added and the Next request sent.
				if (setPassworldValues(BusinessClientActivity.getInstance(),
						sipTradeCode, paramsmap, SMC)) {
					paramsmap
							.put("remarkId", DataCenter.getInstance()
									.getRemarks().get("remarkId"));
					paramsmap.put("remark", DataCenter.getInstance()
							.getRemarks().get("remark"));
					BusinessQuickpayControler.getInstance().responseOnclick(
							BusinessQuickpayControler.HTTP_BUSINESS_QUICKPAY_SUBMIT_ONE_NEX, paramsmap);
				}
			} else {
				LogGloble.w(TAG, "some input box is empty");
			}
		}

		// Checks month, year and CVV2 in that order (skipped for type "119") and returns at the
		// first empty one. Then it requires that the code button was pressed and that a trade code
		// was typed. At most one dialog is shown per call.
		private boolean judgeNull() {
			boolean flag = false;
			if (!strCardType.equals("119")) {
				// 借记卡 没有有效期和CVV2码
				if (null == month || month.equals("")) {
					showDialog("请输入信用卡有效期月份",
							BusinessClientActivity.getInstance());
					return flag;
				} else if (null == year || year.equals("")) {
					showDialog("请输入信用卡有效期年份",
							BusinessClientActivity.getInstance());
					return flag;
				} else if (null == strCvv2 || strCvv2.equals("")) {
					showDialog("请输入信用卡签名栏末三位数字",
							BusinessClientActivity.getInstance());
					return flag;
				} else {
					flag = true;
				}
			} else {
				flag = true;
			}
			if (!isClickCodeBtn) {
				showDialog("请先获取手机交易码",
						BusinessClientActivity.getInstance());
				flag = false;
			} else {
				if (null == strTradeCode || strTradeCode.equals("")) {
					showDialog("请输入短信中的手机交易码",
							BusinessClientActivity.getInstance());
					flag = false;
				}
			}
			return flag;
		}
	};

	/*
	 * 完成或取消
	 */
	View.OnClickListener completeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both buttons on screen two share this listener, so cancel and complete send the same
			// controller request.
			isClickCompleteButton = true;
			BusinessQuickpayControler.getInstance().responseOnclick(BusinessQuickpayControler.HTTP_BUSINESS_QUICKPAY_GOTO_BUSINESS, null);
		}
	};

	private int countTime;

	/**
	 * 按钮倒计时
	 * 
	 */
	private void count(Object... param) {
		// Restarts the visible count at 60 seconds; onTick lowers it by one each second.
		countTime = time;
		if (timer != null) {
			timer = null;
		}

		// A 60000 ms timer with 1000 ms ticks. The first tick shows "59 秒 ", and the last tick can
		// leave the count at or above 0.
		timer = new TimeCount(time * 1000, 1000);
		// The clicked view, if one is passed, becomes the button whose text and clickability the
		// timer changes.
		if (param != null) {
			if (param.length > 0) {
				timer.setView((Button) param[0]);
			}
		}

		timer.start();

	}

	/**
	 * Inner countdown that changes the get-code button, or the view given to setView, on each tick
	 * and at the end.
	 */
	class TimeCount extends CountDownTimer {
		private Button mClickView = null;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void setView(View view) {
			this.mClickView = (Button) view;
		}

		@Override
		public void onFinish() {// 计时完毕时触发

			// The background and white text are always reset on btn_one_getCode. Text and
			// clickability go to mClickView when one was set.
			btn_one_getCode.setBackgroundResource(R.drawable.smc_button);
			btn_one_getCode.setTextColor(BusinessClientActivity.getInstance()
					.getResources().getColor(R.color.white));

			if (null == mClickView) {
				btn_one_getCode.setClickable(true);
				btn_one_getCode.setText("重新获取");
				btn_one_getCode.setBackgroundResource(R.drawable.smc_button);

			} else {
				mClickView.setClickable(true);
				btn_one_getCode.setBackgroundResource(R.drawable.smc_button);
				mClickView.setText("重新获取");
			}
			// Restores the count so the next count() or tick starts from the full length.
			countTime = time;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时进行中
			countTime--;
			// The guard stops the label from showing a negative number if a tick arrives after the
			// count reaches zero.
			if (countTime >= 0) {
				btn_one_getCode.setBackgroundResource(R.drawable.smc_button_normal);
				btn_one_getCode.setTextColor(BusinessClientActivity.getInstance()
						.getResources().getColor(R.color.gray));
				if (null == mClickView) {
					btn_one_getCode.setText(countTime + " 秒 ");
					btn_one_getCode.setClickable(false);
				} else {
					mClickView.setText(countTime + " 秒 ");
					mClickView.setClickable(false);
				}
			}
		}
	}

	/**
	 * Always shows the remark row and fills it by string concatenation from DataCenter's remarks
	 * map, so the value shown is its string form.
	 */
	private void showRemark() {
		m_View.findViewById(R.id.ll_remark).setVisibility(View.VISIBLE);
		tv_remark = (TextView) m_View.findViewById(R.id.tv_memorandum);
		tv_remark.setText(""
				+ DataCenter.getInstance().getRemarks().get("remark"));

	}

	/**
	 * Passes the same random key to both secure input boxes, skipping any box that has not been
	 * created yet, such as sipCvv2 before a non-"119" card is shown.
	 */
	public void setRandomKeyForMsg(String randomKey) {
		if (null != sipCvv2) {
			sipCvv2.setRandomKey_S(randomKey);
		}
		if (null != sipTradeCode) {
			sipTradeCode.setRandomKey_S(randomKey);
		}
	}
}
