/*
 * Runs a four-step flow that turns on online payment for the bank cards a user picks, using one
 * shared instance and one current view held in m_View. Step one lists cards from the data passed
 * to loadView and lets each row be toggled. It then requires the protocol checkbox and at least
 * one card before sending OPEN_NETPAY01 through the controller. open02LoadView shows the chosen
 * cards, the bank limits and the reserved-message field, checks the self-set daily limit and sends
 * OPEN_NETPAY02. open03loadView shows OTP and/or SMS-code inputs from factorList and sends
 * OPEN_NETPAY03, and open04loadView shows the outcome. Each step reads fields set by the one
 * before (mCardScrollChecked, leaveMsgStr, customerDailyQuotaStr, bank limits, combinId), so the
 * steps must run in order.
 */
package com.brinolin.electronicpayment.view.business.online;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;

import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.controler.BusinessLoginControler;
import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.brinolin.electronicpayment.globle.CardBiz;
import com.brinolin.electronicpayment.globle.Utils;
import com.brinolin.electronicpayment.regex.DayQuotaTextWatcherLimit;
import com.brinolin.electronicpayment.regex.RegexpBean;
import com.brinolin.electronicpayment.regex.TextWatcherLimit;
import com.brinolin.electronicpayment.view.ShowView;
import com.brinolin.electronicpayment.widget.InnerScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: OpenOnlinePayOne
 * @Description: 网上支付开通类
 */
public class OpenOnlinePayOne extends ShowView {
	/**
	 * Lazily creates one shared instance on first call; later calls return the same object, so
	 * field state carries over from one flow to the next.
	 */
	public static OpenOnlinePayOne getInstance() {
		if (instance == null) {
			instance = new OpenOnlinePayOne();
		}
		return instance;
	}

	private static OpenOnlinePayOne instance;
	private Map map = null;
	/**
	 * Cards built in loadView; index i here matches flags, mviews and the row view id 800+i.
	 */
	private List<CardBiz> mCardList = null;
	/**
	 * Cards picked in step one; steps two to four and the final submit read this list.
	 */
	private List<CardBiz> mCardScrollChecked;

	private List<View> mviews = new ArrayList<View>();
	CheckBox online_checkBox;
	private Map<String, Object> payInfo = null;
	private List<Map<String, Object>> openAndPayCardInfo;
	TextView merchant_name, protocolshopidnum, protocoladatemes, goodsname,
			order_style1, order_amount;
	/**
	 * Selection state per card index, reset to all false by every setUpFirstClicks call.
	 */
	private ArrayList<Boolean> flags = null;
	List<Map<String, Object>> list = null;
	LayoutInflater inflater = LayoutInflater.from(BusinessClientActivity
			.getInstance());

	EditText leaveMag, customerDailyQuota;

	String leaveMsgStr = "";
	String firstLeaveMsgStr = "";
	private String bankDailyQuotaStr = "";
	private String bankSigleQuotaStr = "";
	private String customerDailyQuotaStr = "";

	Map mpAccout = null;
	LinearLayout layOtp, laySmc;// 动态口令和短信验证码
	SipBox security_factor_et;
	SipBox phone_confirm_et;
	Button btn_phone_confirm;
	TextView MerchantNo;

	private OnClickListener openOnlinePay3ComfirmStepListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sends the account ids of the cards chosen in step one, the limit from step two and
			// the current hint.
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < mCardScrollChecked.size(); i++) {
				list.add(mCardScrollChecked.get(i).getmAccountId() + "");
			}
			Map<String, Object> date = new HashMap<String, Object>();
			date.put("checkedAccts", list);
			date.put("quota", customerDailyQuotaStr + "");
			date.put("loginHint", leaveMsgStr);

			// initialPhoneOrActiveMsg returns true only after showing a dialog for an empty
			// visible factor field, so the request is sent only when no such field was empty.
			if (!initialPhoneOrActiveMsg(date)) {
				date.put("remarkId",
						DataCenter.getInstance().getRemarks().get("remarkId"));
				date.put("remark",
						DataCenter.getInstance().getRemarks().get("remark"));
				BusinessLoginControler.getInstanse().getData(BusinessLoginControler.OPEN_NETPAY03, date);
			}

		}
	};
	private OnClickListener openOnlinePay3BeforeStepListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Going back rebuilds step two from the account map stored when step two was first
			// shown.
			m_View = open02LoadView(mpAccout);
			BusinessClientActivity.getInstance().setView(m_View);
		}
	};
	private int countTime;
	private int waitTime;
	/**
	 * Countdown length in seconds for the SMS resend button, replaced by smcTrigerInterval when
	 * step three supplies it.
	 */
	private int time = 60;

	Map<String, Object> combinId = null;

	public View.OnClickListener getPhoneConFirmmessage = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Map<String, Object> temp = new HashMap<String, Object>();
			// No view is passed, so TimeCount updates btn_phone_confirm itself.
			count();
		}
	};

	private OnClickListener openOnlinePay1StepListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The protocol box must be ticked before any card selection is read.
			if (online_checkBox.isChecked()) {
				mCardScrollChecked = new ArrayList<CardBiz>();
				mCardScrollChecked.clear();
				int count = 0;
				// flags and mCardList are built from the same list, so index i refers to the same
				// card in both; for example flags [false, true, true] picks cards 1 and 2.
				for (int i = 0; i < flags.size(); i++) {
					if (flags.get(i)) {
						CardBiz mCardBiz = mCardList.get(i);
						mCardScrollChecked.add(mCardBiz);
					}
				}
				openAndPayCardInfo = new ArrayList<Map<String, Object>>();
				payInfo = new HashMap<String, Object>();
				count = mCardScrollChecked.size();
				if (count < 1) {
					showDialog("请选择需开通支付功能的银行卡",
							DataCenter.getInstance().getAct());
					return;
				}
				for (int i = 0; i < count; i++) {
					CardBiz mCardBiz = mCardScrollChecked.get(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("accountNumber", mCardBiz.getmCardNumber());
					map.put("accountType", mCardBiz.getmAaccountType());
					map.put("nickname", mCardBiz.getmNickName());
					map.put("cardDescriptionCode",
							mCardBiz.getmCardDescriptionCode());
					map.put("accountId", mCardBiz.getmAccountId());
					openAndPayCardInfo.add(map);
				}

				// payInfo is kept for getOpenAndPayCardInfo; only the card map list is sent with
				// OPEN_NETPAY01.
				payInfo.put("payActList", openAndPayCardInfo);
				payInfo.put("loginHint", leaveMsgStr);

				BusinessLoginControler.getInstanse().getData(BusinessLoginControler.OPEN_NETPAY01, openAndPayCardInfo);
			} else {
				showDialog("请仔细阅读协议并勾选同意协议",
						DataCenter.getInstance().getAct());
			}
		}
	};

	public Map<String, Object> getOpenAndPayCardInfo() {
		return payInfo;
	}

	@Override
	public View loadView(Object data) {


		// Order data shown by initOrderInfo here and again in step four.
		map = (Map) DataCenter.getInstance().getmEpayOrderPreLogin();
		m_View = null;
		m_View = inflater.inflate(R.layout.dia_onlinepay_openandpay1, null);

		online_checkBox = (CheckBox) m_View
				.findViewById(R.id.check_online_protocol);
		// Kept so that going back from step two can call loadView(list) again.
		list = (List<Map<String, Object>>) data;

		initOrderInfo(map);
		showRemark();

		Map mgetLoginHint = (Map) DataCenter.getInstance().getmBpayOrderLogin();
		// Both start from the stored hint; firstLeaveMsgStr keeps that first value so
		// initialSetQuota can choose between showing it and asking for one, while leaveMsgStr may
		// later be replaced by typed input.
		leaveMsgStr = (String) mgetLoginHint.get("loginHint");
		firstLeaveMsgStr = (String) mgetLoginHint.get("loginHint");

		// Order matters: getFirstValues fills mCardList, setUpFirstViews creates rows with ids
		// 800+i, and setUpFirstClicks looks up those ids to attach listeners.
		getFirstValues();
		setUpFirstViews(m_View);
		setUpFirstClicks(m_View);
		changeScrollView();

		m_View.findViewById(R.id.next_step_opennetpay).setOnClickListener(
				openOnlinePay1StepListener);
		TextView tv_latestMent = (TextView) m_View
				.findViewById(R.id.reed_server_content);

		tv_latestMent.setText("《华景手机银行支付服务协议》");
		m_View.findViewById(R.id.reed_server_content).setOnClickListener(
				openTheServerContent);
		m_View.findViewById(R.id.login_close).setOnClickListener(
				OnlinePay.getInstance().closePayClick);
		return m_View;
	}

	public View open02LoadView(Object account) {
		// Moves the order block from step one's container into step two's; removeAllViews detaches
		// it first, because Android refuses to add a view that still has a parent.
		ViewGroup vg = (ViewGroup) m_View
				.findViewById(R.id.dia_padpayment_open1_info_item);
		View v = vg.getChildAt(0);
		vg.removeAllViews();
		m_View = inflater.inflate(R.layout.dia_onlinepay_openandpay2, null);
		ViewGroup vg2 = (ViewGroup) m_View.findViewById(R.id.dia_padpayment_open2_info_item);
		vg2.addView(v);
		
		mpAccout = (Map) account;
		// A missing key gives the text "null", which Double.valueOf in the step-two check cannot
		// parse.
		bankDailyQuotaStr = "" + mpAccout.get("dayMax");
		bankSigleQuotaStr = "" + mpAccout.get("perMax");
		
		TextView tv_remarks = (TextView) m_View.findViewById(R.id.tv_remarks);
		tv_remarks.setText(DataCenter.getInstance().getRemarks().get("remark")
				+ "");
		
		customerDailyQuota = (EditText) m_View
				.findViewById(R.id.open_onlinepay_customerDailyQuota_et);
		// The watcher is given a length limit of 14 for the limit field.
		customerDailyQuota.addTextChangedListener(new DayQuotaTextWatcherLimit(
				DataCenter.getInstance().getAct(), customerDailyQuota, 14));
		
		// initialSetQuota also puts the earlier customerDailyQuotaStr back into the field, so a
		// limit entered before going back from step three is kept.
		initialSetQuota02(DataCenter.getInstance().getAct());
		initialSetQuota();
		changeScrollView();
		m_View.findViewById(R.id.comfirm_openonlinepay).setOnClickListener(
				openOnlinePay2ComfirmStepListener);
		m_View.findViewById(R.id.before_step_openonlinepay).setOnClickListener(
				openOnlinePay2BeforeStepListener);
		m_View.findViewById(R.id.login_close).setOnClickListener(
				OnlinePay.getInstance().closePayClick);
		return m_View;
	}

	public View open03loadView(String randomKey, Object combin) {
		// Same detach-and-move of the order block as in step two, this time from step two's
		// container.
		ViewGroup vg = (ViewGroup) m_View
				.findViewById(R.id.dia_padpayment_open2_info_item);
		View v = vg.getChildAt(0);
		vg.removeAllViews();
		m_View = inflater.inflate(R.layout.dia_onlinepay_openandpay3, null);
		ViewGroup vg2 = (ViewGroup) m_View.findViewById(R.id.dia_padpayment_open3_info_item);
		vg2.addView(v);
		// Must hold factorList; smcTrigerInterval is optional.
		combinId = (Map<String, Object>) combin;
		initialShowQuota();
		showOtpOrSmc(randomKey);
		changeScrollView();
		m_View.findViewById(R.id.comfirm_openonlinepay).setOnClickListener(
				openOnlinePay3ComfirmStepListener);
		m_View.findViewById(R.id.before_openonlinepay).setOnClickListener(
				openOnlinePay3BeforeStepListener);
		m_View.findViewById(R.id.login_close).setOnClickListener(
				OnlinePay.getInstance().closePayClick);
		return m_View;
	}

	public View open04loadView(Object data) {
		// A fresh layout is inflated, so the order block is rebuilt from the stored map rather
		// than moved.
		m_View = inflater.inflate(R.layout.dia_onlinepay_openandpay4, null);
		initOrderInfo(map);
		showRemark();
		initialShowQuota();
		m_View.findViewById(R.id.openonline_complete).setOnClickListener(null);
		m_View.findViewById(R.id.login_close).setOnClickListener(
				OnlinePay.getInstance().closePayClick);
		return m_View;
	}

	private OnClickListener openOnlinePay2ComfirmStepListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ArrayList<RegexpBean> regexps = new ArrayList<RegexpBean>();

			// The typed message is read only when the entry layout is visible, which
			// initialSetQuota does when no hint was stored; otherwise leaveMsgStr keeps the stored
			// hint.
			if (((LinearLayout) m_View
					.findViewById(R.id.layout_no_loginHint))
					.getVisibility() == View.VISIBLE) {
				leaveMsgStr = leaveMag.getText().toString();

				if (leaveMsgStr == null || leaveMsgStr.trim().equals("")) {
					showDialog("请输入预留信息",
							DataCenter.getInstance().getAct());
					return;
				} else {
					RegexpBean re2 = new RegexpBean("", leaveMsgStr,
							"zxf_special_char");
					regexps.add(re2);
				}
			}
			// Checks run in order: empty, the exact text "0", the LimitAmount pattern, then the
			// bank daily maximum; other forms of zero such as "00" get past the second check and
			// reach the pattern check.
			customerDailyQuotaStr = customerDailyQuota.getText().toString()
					.trim();
			if (customerDailyQuotaStr.length() < 1) {
				showDialog("请输入自设每日累计限额",
						DataCenter.getInstance().getAct());
				return;
			} else if ("0".equals(customerDailyQuotaStr)) {
				showDialog("自设每日累计限额不能为0，请重新输入",
						DataCenter.getInstance().getAct());
				customerDailyQuota.setText("");
				return;
			} else {
				RegexpBean re3 = new RegexpBean("自设每日累计限额",
						customerDailyQuotaStr, "LimitAmount");
				regexps.add(re3);
			}
			if (!regexpDateAndAlert(regexps, DataCenter.getInstance().getAct())) {
				return;
			}
			// For example, 5000 against a dayMax of 3000 is rejected and cleared; an amount equal
			// to dayMax passes because the test is strictly greater.
			if (Double.valueOf(customerDailyQuotaStr) > Double
					.valueOf(bankDailyQuotaStr)) {
				showDialog("自设每日累计限额超过可设置的最高限额",
						DataCenter.getInstance().getAct());
				customerDailyQuota.setText("");
				return;
			}
			// The hint is handed to OnlinePay before the step-two request is sent.
			OnlinePay.getInstance().setLoginHint(OpenOnlinePayOne.this.leaveMsgStr);
			BusinessLoginControler.getInstanse().getData(BusinessLoginControler.OPEN_NETPAY02, customerDailyQuotaStr);
		}
	};
	private OnClickListener openOnlinePay2BeforeStepListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Reloading step one rebuilds flags as all false, so earlier card selections are
			// dropped.
			mviews = new ArrayList<View>();
			BusinessClientActivity.getInstance().setView(loadView(list));
		}
	};

	private OnClickListener openTheServerContent = new OnClickListener() {
		public void onClick(View v) {
			creatDialogForOnlineProtocol(DataCenter.getInstance().getAct());
		}
	};

	/**
	 * @Description: 返回
	 */
	public OnClickListener backClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// creatDialogForOnlineProtocol pushes the current view onto mFramViews; each of these
			// three listeners pops it back, so every push needs exactly one pop.
			m_View = mFramViews.remove(mFramViews.size() - 1);
			BusinessClientActivity.getInstance().setView(m_View);
		}
	};

	/**
	 * @Description: 点击同意，返回到原界面并且设置checkbox为被勾选状态
	 */
	public OnClickListener agreebackOnlineClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			m_View = mFramViews.remove(mFramViews.size() - 1);
			// Agreeing ticks the protocol box on the restored step-one view; disagreeing below
			// clears it.
			online_checkBox.setChecked(true);
			BusinessClientActivity.getInstance().setView(m_View);
		}
	};
	/**
	 * @Description: 点击不同意，返回到原界面并且取消checkbox的勾选
	 */
	public OnClickListener disagreebackOnlineClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			m_View = mFramViews.remove(mFramViews.size() - 1);
			online_checkBox.setChecked(false);
			BusinessClientActivity.getInstance().setView(m_View);
		}
	};

	private boolean isYourLeaveMSG = false;
	private TextView tv_remark;

	private String planNumber = "";

	String accout_type = "";

	String accout_payAmout = "";

	String orderNumber = "12345";

	private void showOtpOrSmc(String randomKey) {
		layOtp = (LinearLayout) m_View.findViewById(R.id.dtkl);
		laySmc = (LinearLayout) m_View.findViewById(R.id.sjyzm);
		// The interval text is parsed as whole seconds; text that is not a number makes parseInt
		// throw.
		if (!Utils.isObjectEmpty((String) combinId.get("smcTrigerInterval"))) {
			time = Integer.parseInt((String) combinId
					.get("smcTrigerInterval"));
		}
		List<Map<String, Object>> factorList01 = (List<Map<String, Object>>) combinId
				.get("factorList");
		// The "name" in each factor's "field" map picks the input: "Smc" shows the SMS box and its
		// send button, "Otp" shows the token box, and other names are ignored. Both inputs may
		// appear, each given the same randomKey and the activity as delegator, so the activity
		// must implement CFCASipDelegator.
		for (int i = 0; i < factorList01.size(); i++) {
			Map<String, Object> date = factorList01.get(i);
			Map<String, String> safeMap = (Map) date.get("field");
			if (safeMap.get("name").equals("Smc")) {
				laySmc.setVisibility(View.VISIBLE);
				phone_confirm_et = (SipBox) m_View
						.findViewById(R.id.et_phone_confirm);
				phone_confirm_et.setSipDelegator((CFCASipDelegator) DataCenter
						.getInstance().getAct());
				setSmcRules(phone_confirm_et);
				phone_confirm_et.setRandomKey_S(randomKey);
				btn_phone_confirm = (Button) m_View
						.findViewById(R.id.btn_phone_confirm);
				btn_phone_confirm.setOnClickListener(getPhoneConFirmmessage);
			} else if (safeMap.get("name").equals("Otp")) {
				layOtp.setVisibility(View.VISIBLE);
				security_factor_et = (SipBox) m_View
						.findViewById(R.id.et_security_factor);
				security_factor_et.setSipDelegator((CFCASipDelegator) DataCenter
						.getInstance().getAct());
				setOtpRules(security_factor_et);
				security_factor_et.setRandomKey_S(randomKey);
			} 
		}
	}

	/**
	 * @Description: (初始化手机交易码,动态口令)
	 * @param date
	 *            --(提交的数据)
	 */
	@SuppressWarnings("unchecked")
	private boolean initialPhoneOrActiveMsg(Map<String, Object> date) {
		if (date == null) {
			date = new HashMap<String, Object>();
		}
		
		// OTP is checked before SMS; the first empty visible field stops submission. A false
		// result from setPassworldValues returns false at once, so the SMS field is then not
		// examined.
		if (layOtp.getVisibility() == View.VISIBLE) {
			String otpStr = security_factor_et.getText().toString().trim();
			if (Utils.isObjectEmpty(otpStr)) {
				showDialog("请输入动态口令牌上的6位数字",
						DataCenter.getInstance().getAct());
				return true;
			} else {
				boolean setPassworld = setPassworldValues(
						DataCenter.getInstance().getAct(), security_factor_et, date,
						"Otp");
				if (!setPassworld) {
					return false;
				}
			}
		}
		if (laySmc.getVisibility() == View.VISIBLE) {
			String smcStr = phone_confirm_et.getText().toString().trim();
			if (Utils.isObjectEmpty(smcStr)) {
				showDialog("请输入短信中的手机交易码",
						DataCenter.getInstance().getAct());
				return true;
			} else {
				boolean setPassworld = setPassworldValues(
						DataCenter.getInstance().getAct(), phone_confirm_et, date,
						"Smc");
				if (!setPassworld) {
					return false;
				}
			}
		}
		return false;

	}

	private TimeCount timer;

	/**
	 * @Description: (开启倒计时)
	 */
	private void count(Object... v) {
		// Any running timer is cancelled first so two countdowns never write to the button at
		// once.
		countTime = time;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// With time 60 the timer runs 60000 ms and ticks every 1000 ms.
		timer = new TimeCount(time * 1000, 1000);
		if (v != null) {
			if (v.length > 0) {
				timer.setView((Button) v[0]);
			}
		}
		timer.start();
	}

	class TimeCount extends CountDownTimer {
		private Button mClickView = null;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		public void setView(View v) {
			mClickView = (Button) v;
		}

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
			countTime = time;
		}

		public void onTick(long millisUntilFinished) {// 计时过程显示
			// countTime starts at time and drops by one per tick, so with 60 the label shows 59,
			// 58 and so on; the >= 0 guard keeps negative numbers off the button, and onFinish
			// makes it clickable again and resets countTime.
			countTime--;
			if (countTime >= 0) {
				if (mClickView == null) {
					btn_phone_confirm.setText(countTime + " 秒 ");
					btn_phone_confirm.setClickable(false);
				} else {
					mClickView.setText(countTime + " 秒 ");
					mClickView.setClickable(false);
				}
			}
		}
	}

	/**
	 * @Description: 弹出网上支付协议对话框
	 */
	@SuppressWarnings("unchecked")
	public void creatDialogForOnlineProtocol(Activity act) {
		Map<String, Object> result = (Map<String, Object>) DataCenter
				.getInstance().getmBpayOrderLogin();

		View v = m_View;
		// The current view is pushed so the protocol screen's buttons can restore it.
		if (mFramViews == null) {
			mFramViews = new ArrayList<View>();
		}
		mFramViews.add(v);
		m_View = getViewFormXML(act, R.layout.dia_onlinepay_server);
		((TextView) m_View.findViewById(R.id.jia_name)).setText(""
				+ result.get("name"));
		((TextView) m_View.findViewById(R.id.server_title))
				.setText(R.string.onlinepay_server);
		((TextView) m_View.findViewById(R.id.server_content))
				.setText(R.string.phone_content);
		initOnlineProtocolListener();
		BusinessClientActivity.getInstance().setView(m_View);
	}

	/**
	 * @Description: (阅读网上支付协议界面监听)
	 */
	private void initOnlineProtocolListener() {
		m_View.findViewById(R.id.login_close).setOnClickListener(backClick);
		m_View.findViewById(R.id.btn_onlinepay_agree).setOnClickListener(
				agreebackOnlineClick);
		m_View.findViewById(R.id.btn_onlinepay_noagree).setOnClickListener(
				disagreebackOnlineClick);
	}

	@SuppressWarnings("unchecked")
	private void getValues() {
		// Skips entries whose accountNumber is empty or the text "null", and keeps a card only if
		// its accountType, parsed as an integer, equals one of the listed codes; accountId must be
		// an Integer for the cast.
		mCardList = new ArrayList<CardBiz>();

		for (int i = 0; i < list.size(); i++) {
			CardBiz mCardBiz = new CardBiz();
			Map<String, Object> mymap = list.get(i);
			String accountNumber = (String) mymap.get("accountNumber");
			if (!Utils.isObjectEmpty(accountNumber) && !"null".equals(accountNumber)) {
				mCardBiz.setmCardNumber((String) mymap
						.get("accountNumber"));
				mCardBiz.setmAaccountType((String) mymap
						.get("accountType"));
				mCardBiz.setmNickName((String) mymap.get("nickName"));
				mCardBiz.setmCardDescriptionCode((String) mymap
						.get("cardDescriptionCode"));
				mCardBiz.setmAccountId(((Integer) mymap.get("accountId"))
						+ "");

				getCardNumber((String) mymap.get("accountNumber"));
				// 只保留以下账户类型的卡
				int[] in = { 103, 104, 106, 107, 108, 109, 119 };
				for (int j = 0; j < in.length; j++) {
					if (Integer.valueOf(mCardBiz.getmAaccountType()) == in[j]) {
						mCardList.add(mCardBiz);
						break;
					}
				}
			}
		}

	}
	/**
	 * 设置页面信息默认值
	 * @param act
	 */
	private void initialSetQuota02(Activity act) {
		LinearLayout mCardScroll = (LinearLayout) m_View
				.findViewById(R.id.ll_onlinepayopened_cardcontiner);
		mCardScroll.removeAllViews();
		for (int i = 0; i < mCardScrollChecked.size(); i++) {
			CardBiz mCardBiz = mCardScrollChecked.get(i);
			TextView tv = (TextView) getViewFormXML(act,
					R.layout.cardlist_item_business_open);
			// Card rows in steps two to four use ids 100+i, separate from step one's 800+i.
			tv.setId(100 + i);
			// A null description code is replaced by an empty string before the row text is built.
			if (mCardBiz.getmCardDescriptionCode() == null)
				mCardBiz.setmCardDescriptionCode("");
			// Row text is the formatted card name, a tab, then the formatted card number.
			String text = getCardName(mCardBiz.getmAaccountType()) + "\t"
					+ getCardNumber(mCardBiz.getmCardNumber());
			tv.setText(text);
			mCardScroll.addView(tv);
		}
	}

	/**
	 * 设置页面信息默认值
	 */
	private void initialSetQuota() {

		// A stored hint that is neither empty nor "null" is shown read-only with isYourLeaveMSG
		// false; otherwise an entry field limited to 60 is shown and isYourLeaveMSG becomes true
		// so later steps display the typed message.
		if (!Utils.isObjectEmpty(firstLeaveMsgStr)
				&& !"null".equals(firstLeaveMsgStr)) {
			isYourLeaveMSG = false;
			((LinearLayout) m_View.findViewById(R.id.layout_is_loginHint)).setVisibility(
					View.VISIBLE);
			((TextView) m_View.findViewById(R.id.is_loginHint))
					.setText(leaveMsgStr);
		} else {
			((LinearLayout) m_View.findViewById(R.id.layout_no_loginHint)).setVisibility(View.VISIBLE);
			leaveMag = (EditText) m_View
					.findViewById(R.id.open_onlinepay_leavemsg_et);
			leaveMag.addTextChangedListener(new TextWatcherLimit(DataCenter
					.getInstance().getAct(), leaveMag, 60));
			// As on the payment page, a hint of the text "null" is not put in the box.
			if (!"null".equals(leaveMsgStr)) {
				leaveMag.setText(leaveMsgStr);
			}
			isYourLeaveMSG = true;
		}
		((TextView) m_View.findViewById(R.id.open_onlinepay_bankDailyQuota_tv))
				.setText(getMoney(bankDailyQuotaStr));
		((TextView) m_View.findViewById(R.id.open_onlinepay_bankSingleQuota_tv))
				.setText(getMoney(bankSigleQuotaStr));
		// Puts back the limit entered earlier; on a first visit this is empty.
		customerDailyQuota.setText(customerDailyQuotaStr);
	}
	/**
	 * 设置页面信息默认值
	 */
	private void initialShowQuota() {

		initialSetQuota02(DataCenter.getInstance().getAct());

		((TextView) m_View.findViewById(R.id.openonlinepay_custdailyquota))
				.setText(getMoney(customerDailyQuotaStr));
		// The message row is shown in steps three and four only when the user typed the hint.
		if (isYourLeaveMSG) {
			m_View.findViewById(R.id.business_leave_message).setVisibility(
					View.VISIBLE);
			((TextView) m_View.findViewById(R.id.openonlinepay_leavemsg_tv))
					.setText(leaveMsgStr);
		}

		((TextView) m_View.findViewById(R.id.open_onlinepay_bankDailyQuota_tv))
				.setText(getMoney(bankDailyQuotaStr));
		((TextView) m_View.findViewById(R.id.open_onlinepay_bankSingleQuota_tv))
				.setText(getMoney(bankSigleQuotaStr));
	}

	private void initOrderInfo(Map<String, Object> mpOrder) {
		protocolshopidnum = (TextView) m_View
				.findViewById(R.id.protocolshopidnum);
		protocoladatemes = (TextView) m_View
				.findViewById(R.id.protocoladatemes);
		goodsname = (TextView) m_View.findViewById(R.id.goods_datial);
		order_style1 = (TextView) m_View.findViewById(R.id.order_style1);
		order_amount = (TextView) m_View.findViewById(R.id.order_amount);
		merchant_name = (TextView) m_View.findViewById(R.id.merchant_name);

		// A missing PlanNumber becomes the text "null", which the check treats as absent, so the
		// instalment row stays hidden.
		planNumber = mpOrder.get("PlanNumber") + "";
		if (!Utils.isObjectEmpty(planNumber) && !"null".equals(planNumber)) {
			((LinearLayout) m_View.findViewById(R.id.fenqi_qishu_visibal)).setVisibility(
					View.VISIBLE);
			((TextView) m_View.findViewById(R.id.fenqi_qishu))
					.setText(mpOrder.get("PlanNumber") + "");
		}
		// OrderNo, OrderTime and CurCode are read with toString, so they must be present; the
		// other fields use +"" and show "null" when missing.
		orderNumber = mpOrder.get("OrderNo").toString();
		protocolshopidnum.setText(orderNumber);
		protocoladatemes.setText(getDate(mpOrder.get("OrderTime").toString()));

		goodsname.setText(mpOrder.get("OrderNote") + "");
		order_style1.setText(getCurCode(mpOrder.get("CurCode").toString()));
		accout_payAmout = getMoney(mpOrder.get("OrderAmount") + "");
		order_amount.setText(accout_payAmout);
		merchant_name.setText(mpOrder.get("MerchantName") + "");
	}

	@SuppressWarnings("unchecked")
	private void getFirstValues() {

		mCardList = new ArrayList<CardBiz>();

		for (int i = 0; i < list.size(); i++) {
			CardBiz mCardBiz = new CardBiz();
			Map<String, Object> mymap = list.get(i);

			// Unlike getValues, every entry is kept without filtering; a missing accountId becomes
			// the text "null".
			mCardBiz.setmCardNumber((String) mymap.get("accountNumber"));
			mCardBiz.setmAaccountType((String) mymap.get("accountType"));
			mCardBiz.setmNickName((String) mymap.get("nickName"));
			mCardBiz.setmCardDescriptionCode((String) mymap
					.get("cardDescriptionCode"));
			mCardBiz.setmAccountId(((Integer) mymap.get("accountId"))
					+ "");

			mCardList.add(mCardBiz);

		}

	}

	private void setUpFirstViews(View v) {
		LinearLayout mCardScroll = (LinearLayout) v
				.findViewById(R.id.ll_onlinepayopened_cardcontiner);
		mCardScroll.removeAllViews();

		for (int i = 0; i < mCardList.size(); i++) {
			CardBiz mCardBiz = mCardList.get(i);
			RelativeLayout scrollview = (RelativeLayout) getViewFormXML(
					DataCenter.getInstance().getAct(),
					R.layout.business_cardview_item);

			// A 5-pixel transparent spacer follows each row, so the container's children alternate
			// between row and spacer and rows must be found by id, not by child index.
			TextView tv = new TextView(DataCenter.getInstance().getAct());
			tv.setHeight(5);
			tv.setBackgroundColor(Color.TRANSPARENT);
			// Id 800+i lets setUpFirstClicks and the click listener find row i.
			scrollview.setId(i + 800);
			((TextView) scrollview.findViewById(R.id.cardtype))
					.setText(getCardName(mCardBiz.getmAaccountType()));
			((TextView) scrollview.findViewById(R.id.cardNumber))
					.setText(getCardNumber(mCardBiz.getmCardNumber()));

			mCardScroll.addView(scrollview);
			mCardScroll.addView(tv);
		}
	}

	private void setUpFirstClicks(View v) {
		mviews.clear();
		flags = new ArrayList<Boolean>();
		mCardScrollChecked = new ArrayList<CardBiz>();

		for (int i = 0; i < mCardList.size(); i++) {
			flags.add(false);
			// Finds the row that setUpFirstViews created, so that method must run first or this
			// lookup returns null.
			View view = v.findViewById(i + 800);
			view.setOnClickListener(onlinepayopenCardOnclickListener);
			mviews.add(view);

		}
	}

	private OnClickListener onlinepayopenCardOnclickListener = new OnClickListener() {
		public void onClick(View v) {
			// Matches the clicked row to its index by id, then flips its flag, check icon and
			// background; clicking the row with id 802 flips flags[2].
			for (int i = 0; i < mCardList.size(); i++) {
				if (mviews.get(i).getId() == v.getId()) {
					if (flags.get(i)) {
						mviews.get(i).findViewById(R.id.iv_card_checked)
								.setVisibility(View.INVISIBLE);
						// findViewById on a view returns the view itself when its own id matches,
						// so this sets the row's own background.
						mviews.get(i)
								.findViewById(800 + i)
								.setBackgroundResource(
										R.drawable.bg_for_listview_item_write);
						flags.set(i, false);
					} else {
						mviews.get(i).findViewById(R.id.iv_card_checked)
								.setVisibility(View.VISIBLE);
						mviews.get(i)
								.findViewById(800 + i)
								.setBackgroundResource(
										R.drawable.bg_for_listview_item_half_black);
						flags.set(i, true);
					}
				}
			}
		}
	};

	/****
	 * 将外层scrollview关联到内层scrollview
	 */
	private void changeScrollView() {
		InnerScrollView inner = (InnerScrollView) m_View
				.findViewById(R.id.innerScrollView);
		ScrollView outer = (ScrollView) m_View
				.findViewById(R.id.outerScrollView);
		// Links the inner scroll view to the outer one, so each step's layout must contain both
		// ids.
		inner.outerScrollView = outer;
	}

	/** 交易说明 **/
	private void showRemark() {
		// A missing remark appears as the text "null".
		m_View.findViewById(R.id.ll_remark).setVisibility(View.VISIBLE);
		tv_remark = (TextView) m_View.findViewById(R.id.tv_memorandum);
		tv_remark
				.setText(DataCenter.getInstance().getRemarks().get("remark") + "");
	}
}
