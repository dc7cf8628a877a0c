/*
 * Runs a three-screen online payment flow as one reused singleton view: choosing a pay account,
 * confirming with an SMS code or dynamic token, and showing the result. The order map from
 * DataCenter fills the order section on the first and third screens. The account spinner's choice
 * leaves cardInfo, nickName and accountId in fields that the controller calls and later screens
 * read. Confirmation moves the first screen's dynamic child view into the second layout, and the
 * back button moves it back and restores cacheView as m_View. The result screen starts a
 * background thread that returns to the merchant after 10 seconds unless "完成" is pressed first.
 */
package com.brinolin.electronicpayment.view.business.online;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;

import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.controler.BusinessOnlinePayControler;
import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.brinolin.electronicpayment.globle.Utils;
import com.brinolin.electronicpayment.regex.TextWatcherLimit;
import com.brinolin.electronicpayment.view.ShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网上支付页面（选择账户、支付确认、支付完成）
 */
public class OnlinePay extends ShowView {
	//变量声明区
	private static OnlinePay m_Self = null;
	//订单数据
	private Map map = null;
	//预留信息
	private String loginHint = null;
	//预留信息输入框
	EditText leaveMsg;
	// view
	LayoutInflater inflater = LayoutInflater.from(BusinessClientActivity.getInstance());
	//第一个界面所有的数据
	Object loadSpinnerInfo =  null;
	//查看是否是开通并支付
	private String  resultFlag = null;
	Map<String, Object> mpOrderInfo = null;
	//客户名称
	private String nickName = "";
	/**
	 * Display text of the chosen spinner row (card description plus number), printed as the
	 * account on the confirm and result screens.
	 */
	private String cardInfo = "";
	/**
	 * Account id of the chosen row; the controller gets it when the first screen's next button is
	 * pressed.
	 */
	private String accountId = "";	
	//支付留言初始值
	private String firstLeaveMsgStr  = "";
	//视图
	private View cacheView = null;
	/**
	 * Set when "完成" is pressed; the auto-return thread in payCompleteLoadView reads it to skip its
	 * own return.
	 */
	private boolean mFinish = false;
	
	/**
	 * 返回自身对象
	 * @return
	 */
	public static OnlinePay getInstance(){
		// Created on first call and then reused, so every field keeps its value across calls on
		// the returned instance.
		if(m_Self == null){
			m_Self = new OnlinePay();
		}
		return m_Self;
	}
	/**
	 * 设置预留信息
	 * @param loginHint 预留信息
	 */
	public void setLoginHint(String loginHint) {
		this.loginHint = loginHint;
	}

	/**
	 * Builds the first screen from data, which must be a Map with "payActList" and may hold
	 * "loginHint". It also stores the screen in cacheView so the back button can restore it.
	 */
	@Override
	public View loadView(Object data) {
		///第一个界面的数据
		map = (Map) DataCenter.getInstance().getmEpayOrderPreLogin();
		if (m_View != null) {
			m_View = null;
		}
		// Each call inflates a fresh first-screen layout, so all later findViewById calls in this
		// pass target this new view.
		m_View = inflater.inflate(R.layout.dia_pay_padpayment_one, null);
		//设置开通并支付相关信息或者只是支付相关信息，在初始化订单信息前进行条件的判断
		 resultFlag = DataCenter.getInstance().getResultFlag().toString();
		// A flag of "1" selects the open-and-pay variant; any other value keeps the plain pay
		// layout and hides the open-success notice.
		if("1".equals(resultFlag)){
			
			m_View.findViewById(R.id.business_isopenandpay).setVisibility(View.VISIBLE);
			m_View.findViewById(R.id.business_ispay).setVisibility(View.GONE);
			m_View.findViewById(R.id.open_success_info).setVisibility(View.VISIBLE);
		}else{
			
			m_View.findViewById(R.id.open_success_info).setVisibility(View.GONE);
			
		}
		// Must run before loadSpinner: it sets planNumber, which loadSpinner uses to drop cards
		// for installment orders.
		initOrderInfo(map);
		showRemark();
		// ------订单信息区域结束------------------
		this.sn_payaccout = (Spinner) this.m_View.findViewById(R.id.sn_payaccout);
		//获取预留信息
		if (loginHint == null || "".equals(loginHint)) {
			// String concatenation turns a missing key into the text "null", which the check below
			// treats like an empty hint.
			loginHint = "" + ((Map) data).get("loginHint");
		}
		firstLeaveMsgStr = loginHint;
		//尊敬的姓名，并且判断预留信息是否为空
		Object customerName = ((Map)DataCenter.getInstance().getmBpayOrderLogin()).get("name");
		((TextView) m_View.findViewById(R.id.business_customer_leaveMSG)).setText("尊敬的" + customerName);
		
		// A usable stored hint is shown read-only; otherwise an input box is shown so the customer
		// can enter one.
		if(!Utils.isObjectEmpty(firstLeaveMsgStr) && !"null".equals(firstLeaveMsgStr) ){
			loginHint = firstLeaveMsgStr;
			
			((TextView) m_View.findViewById(R.id.customername_istv)).setText("您的预留信息：");
			//如果预留信息不为空，则显示信息
			((LinearLayout) m_View.findViewById(R.id.layout_is_loginHint)).setVisibility(View.VISIBLE);
			((TextView) m_View.findViewById(R.id.is_loginHint)).setText(loginHint);
		}else{
			
			((LinearLayout) m_View.findViewById(R.id.layout_no_loginHint)).setVisibility(View.VISIBLE);
			// 如果预留信息为空，则显示输入预留信息框
			((TextView) m_View.findViewById(R.id.customername_ised)).setText("预留信息：");
			// 预留信息输入框
			leaveMsg = (EditText) m_View.findViewById(R.id.open_onlinepay_leavemsg_et);
			// The watcher is given the box and a limit of 60 for the customer's typed hint.
			leaveMsg.addTextChangedListener(new TextWatcherLimit(
					DataCenter.getInstance().getAct(), leaveMsg,
					60));
			
			// Here loginHint is either "" or "null", so only the empty case is written to the hint
			// text view.
			if (!"null".equals(loginHint)) {
				((TextView) m_View.findViewById(R.id.is_loginHint)).setText(loginHint);
			}
		}

		// The raw data is kept before the spinner is filled so the whole first-screen input stays
		// reachable from the instance.
		loadSpinnerInfo = data;
		loadSpinner((Map) data);
		m_View.findViewById(R.id.next_step_netpay).setOnClickListener(nextStepNetPayClickOne);
		m_View.findViewById(R.id.login_close).setOnClickListener(closePayClick);
		cacheView = m_View;
		return m_View;
	}
	/**
	 * 取消按钮
	 */
	public View.OnClickListener closePayClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			businessExit();
		}
	};
	/**
	 * Stops the payment through the activity with a null argument; both close listeners reach the
	 * same stopPay call.
	 */
	public void businessExit() {
		BusinessClientActivity.getInstance().stopPay(null);
	}

	/**
	 *  判断用户选择账户
	 *  
	 */
	boolean isChoiceAccout = true;
	public View.OnClickListener nextStepNetPayClickOne = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            // isChoiceAccout starts true and the spinner's placeholder row also sets it true, so
            // the controller is called only after a real account row is picked.
            if(isChoiceAccout) {
            	 showDialog("请选择支付帐号",DataCenter.getInstance().getAct());
            }else {
            	BusinessOnlinePayControler.getInstanse().getData(BusinessOnlinePayControler.NETPAY_NEXTSTEP_ONE,accountId);
            }
			
		}
	};
	/**
	 * Order's installment count as text; "" or "null" means a normal payment. It is set in
	 * initOrderInfo.
	 */
	private String planNumber = "";
	/**
	 * 确认支付
	 */
	public View.OnClickListener nextStepNetPayClickTwoComplete = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HashMap<String, Object> flagInfo = new HashMap<String, Object>();;
			// The remark fields are added only when the OTP/SMC check passes; on any failed check
			// nothing is sent to the controller.
			if(initialPhoneOrActiveMsg(flagInfo)){
				flagInfo.put("remarkId", DataCenter.getInstance().getRemarks().get("remarkId"));
				flagInfo.put("remark", DataCenter.getInstance().getRemarks().get("remark"));
				BusinessOnlinePayControler.getInstanse().getData(BusinessOnlinePayControler.NETPAY_NEXTSTEP_TWO,flagInfo);
			}
			
		}
	};
	/**
	 * 上一步
	 */
	public View.OnClickListener netPayClickBeforeStep = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//获取第二个界面的第一个child
			 ViewGroup vg = (ViewGroup) m_View.findViewById(R.id.dia_padpayment_two_info_item);
			 // Reverses the move done in payComfirmLoadView: the dynamic child leaves the second
			 // screen and goes back into the cached first screen's container.
			 View v1 = vg.getChildAt(0);
			 vg.removeAllViews();
			// 则第一个界面的控件添加到第二个控件.
			 ViewGroup vgOne = (ViewGroup) cacheView.findViewById(R.id.dia_padpayment_one_info_item);
			 // Restoring m_View matters because payComfirmLoadView looks up the first screen's
			 // container through m_View on the next confirm.
			 vgOne.addView(v1);
			 //便于下一步界面切换的时候使用
			 m_View = cacheView;
			 //切换界面
			BusinessClientActivity.getInstance().setView(cacheView);
		}

	};
	/**
	 * 完成
	 */
	public View.OnClickListener goToBusinessClientClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Marking finish before the controller call stops the 10-second thread from sending a
			// second return to the merchant.
			mFinish = true;
				BusinessOnlinePayControler.getInstanse().getData(BusinessOnlinePayControler.GOTOBUSINESSCLIENT,null);
		}
	};
	/**
	 * 停止支付
	 */
	public View.OnClickListener closePay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BusinessClientActivity.getInstance().stopPay(null);
		}
	};
	/**
	 * 显示第二个页面（支付确认）
	 * @param data 安全因子信息
	 */
	public View payComfirmLoadView(Object data) {
		//支付确认时候先把第一个页面的动态部分移除
		 ViewGroup vg = (ViewGroup) m_View.findViewById(R.id.dia_padpayment_one_info_item);
		 // Precondition: m_View must be the first screen (from loadView or the back button).
		 // Otherwise the container lookup finds nothing and the cast view is null.
		 View v = vg.getChildAt(0);
		 vg.removeAllViews();
		//第二个页面添加到m_view中
		m_View = inflater.inflate(R.layout.dia_pay_padpayment_two, null);
		//开通并支付的界面
		if("1".equals(resultFlag)){
			m_View.findViewById(R.id.business_isopenandpay).setVisibility(View.VISIBLE);
			m_View.findViewById(R.id.business_ispay).setVisibility(View.GONE);
		}
		// remark的显示
		showRemark();
		 //把v添加到第二个页面的动态部分
		 ViewGroup vgTwo = (ViewGroup) m_View.findViewById(R.id.dia_padpayment_two_info_item);
		 // The child view is detached above before it is added here, since a view can only have
		 // one parent.
		 vgTwo.addView(v);
        // Shows cardInfo and accout_payAmout, both set while the first screen was in use.
        initialNickName();
        // data must be a Map holding "factorList" and may hold "smcTrigerInterval"; it decides
        // which verification inputs appear.
        showOtpOrSmc((Map<String, Object>) data);
		m_View.findViewById(R.id.netpay_brfore).setOnClickListener(netPayClickBeforeStep);
		m_View.findViewById(R.id.netpay_confirm).setOnClickListener(nextStepNetPayClickTwoComplete);
		m_View.findViewById(R.id.login_close).setOnClickListener(closePayClick);
		return m_View;
	}

	/**
	 * Builds the result screen when orderStatus is "1". Any other status shows a dialog whose
	 * button stops the payment and returns null, so no third screen is shown.
	 */
	public View payCompleteLoadView(Object data) {
		Map orderIsPlanMap = (Map) data;
		// orderStatus must be present, and errorMessage must be present on failure, because
		// toString is called on both.
		if(!"1".equals(orderIsPlanMap.get("orderStatus").toString())){
			String errorMessage = orderIsPlanMap.get("errorMessage").toString();
			//供在订单支付确认的时候提示支付失败使用
			showDialogSureAndClose(errorMessage,DataCenter.getInstance().getAct(),closePay);
			// Returning null leaves the current screen as it is under the error dialog.
			return null;
		}
		//第三个页面添加到m_view中
		m_View = LayoutInflater.from(DataCenter.getInstance().getAct()).inflate(R.layout.dia_pay_padpayment_three, null);
		//订单的详细信息显示
		initOrderInfo(map);
		// remark的显示
		showRemark();
        //初始化账户信息
        initialNickName();
        ((TextView) m_View.findViewById(R.id.onlinepaysuccess_head)).setText("恭喜您，订单"+orderNumber+"已成功支付！稍后将自动跳转回商户！");
		m_View.findViewById(R.id.netpay_complete).setOnClickListener(goToBusinessClientClick);
		//分期付款金额显示
		planFirstAmountStr = ""+orderIsPlanMap.get("planFirstAmount");
		// Installment figures appear only when planFirstAmount exists; for example, a missing key
		// gives "null" and the block is skipped.
		if(!Utils.isObjectEmpty(planFirstAmountStr) && !"null".equals(planFirstAmountStr)){
			 planPerAmountStr = ""+orderIsPlanMap.get("planPerAmount");
			 planFeeStr = ""+orderIsPlanMap.get("planFee");
			 initOrderInfoIsPlan();
		}
		m_View.findViewById(R.id.login_close).setOnClickListener(closePayClick);
		try {
		// Waits off the UI thread. If "完成" has not been pressed within 10 s (10*1000 ms), it
		// returns to the merchant automatically, unless a later payment's client has started.
		mFinish = false;
		// Captures the current activity so a payment started later, with a different activity
		// instance, is not sent back by this thread.
		final BusinessClientActivity client = BusinessClientActivity.getInstance();
		new Thread(new Runnable() {
			public void run() {
				try {
					// 10*1000 ms is 10 seconds; the thread blocks only itself, not the UI thread.
					Thread.sleep(10*1000);
					//如果10秒后没有点击完成，则自动返回商户
					if(!mFinish && client == BusinessClientActivity.getInstance()){
						BusinessOnlinePayControler.getInstanse().goToBusinessClient();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}).start();}catch(Exception e){
			e.printStackTrace();
		}
		return m_View;
	}
	//创建订单变量
	Spinner sn_payaccout;
	String accout_type = "";
	String accout_payAmout = "";
	TextView accout_anthorname;
	String orderNumber = "12345";
	/**
	 * Fills the account spinner from payActList. Accounts are skipped if getCardName gives no
	 * description, if they are debit types in an installment order, or, in open-and-pay mode, if
	 * the merchant flags rule out their type.
	 */
	private void loadSpinner(Map<String, Object> mpAccout) {
		List<String> list = new ArrayList<String>();
		List<Map<String, String>> parentList = new ArrayList<Map<String, String>>();
		final HashMap<String, String> acccoutAndNicknameMap = new HashMap<String, String>();
		// payActList must be present: a null list would fail on size() before the "no account"
		// dialog could show.
		parentList = (List<Map<String, String>>) mpAccout.get("payActList");
		
		int length = parentList.size();
		// A placeholder row "请选择账户" always comes first, so the list has one more entry than the
		// accounts kept.
		if (length >= 1) {
			list.add("请选择账户");
			// These three flags are read from the field map before the loop, because inside the
			// loop the name map refers to each account entry instead.
			int CanBpayDC = Integer.parseInt(map.get("CanBpayDC").toString());
			int CanBpayQCC = Integer.parseInt(map.get("CanBpayQCC").toString());
			int CanBpayCC = Integer.parseInt(map.get("CanBpayCC").toString());
			for (int i = 0; i < length; i++) {
				// This local map hides the order-data field for the rest of the loop body.
				Map<String, String> map = parentList.get(i);
				// 根据卡种类型返回卡的描述
				String cardDescription = getCardName(map.get("accountType"));
				// Account types without a description are left out of the list entirely.
				if(cardDescription == null){
					continue;
				}
				
				//不是分期付款时所有卡种都可以
				if(Utils.isObjectEmpty(planNumber) || "null".equals(planNumber) ){
				}else if("119".equals(map.get("accountType"))||"110".equals(map.get("accountType"))
						){
					//分期付款时跳过借记卡
					continue;
				}
				//开通并支付时跳过商户不支持的卡种
				if("1".equals(resultFlag)){
					// In open-and-pay mode a flag value of 1 removes its card types. For example,
					// CanBpayDC=1 skips types 119 and 110, while a value of 0 keeps them.
					if(CanBpayDC == 1){
						if("119".equals(map.get("accountType"))||"110".equals(map.get("accountType"))
								){
							continue;
						}
					}if(CanBpayQCC == 1){
						if("104".equals(map.get("accountType"))||"109".equals(map.get("accountType"))
								){
							continue;
						}
					}if(CanBpayCC == 1){
						if("103".equals(map.get("accountType"))
							||"107".equals(map.get("accountType"))||"108".equals(map.get("accountType"))){
							continue;
						}
					}
				}
				
				
				// Holds only the description of the last account kept in the loop.
				accout_type = cardDescription;
				// 获取卡的号码
				String accountNumber = map.get("accountNumber");
				
				// getCardNumber reshapes the raw number before it becomes part of the display key
				// below.
				accountNumber = getCardNumber(accountNumber);
				
				// 卡描述加账号
				accountNumber = cardDescription + accountNumber;
				// The display text is the key for "nickname&accountId&accountType". Two accounts
				// with the same text share one key, so the later entry's value wins. A missing
				// nickname becomes the text "null".
				acccoutAndNicknameMap.put(
						accountNumber,
						map.get("nickname") + "&" + map.get("accountId") + "&"
								+ map.get("accountType"));
				// 添加列表显示
				list.add(accountNumber);
			}

			// A size under 2 means only the placeholder is left. The message depends on mode, and
			// its button stops the payment.
			if(list.size() < 2){
				if("1".equals(resultFlag)){
					showDialogSureAndClose("用户没有此商户支持支付服务帐号", DataCenter.getInstance().getAct(),closePay);
				}else{
					showDialogSureAndClose("用户没有可以进行分期支付的帐号",DataCenter.getInstance().getAct(),closePay);
				}
				
				
				return;
			}
			//声明适配器
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(DataCenter.getInstance().getAct(),
						R.layout.zxf_spineer_item, list);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			// Setting the adapter selects position 0, the placeholder, so onItemSelected first
			// runs with "请选择账户".
			sn_payaccout.setAdapter(adapter);
			// 记录初始默认选中的付款账户内容
			if (list.size() != 0) {
				// 默认第一个
				cardInfo = list.get(0);
			}

			// 选择付款账户下拉列表时监听
			sn_payaccout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				// 选择下拉列表时触发
				public void onItemSelected(
						AdapterView<?> parent, View view, int position, long id) {
					// 卡信息类型
					cardInfo = list.get(position);
					// Choosing the placeholder row disables the next button's controller call
					// again, even after a real account was picked.
					if ("请选择账户".equals(cardInfo)) {
						isChoiceAccout = true;
					}else{
						isChoiceAccout = false;
						// split("&") gives nickname at index 0 and accountId at index 1; for
						// example, "n1&A9&119" gives nickName "n1" and accountId "A9".
						String[] array = acccoutAndNicknameMap.get(cardInfo).split("&");
						// 获取nickName
						if (array[0] == null) {
							array[0] = "";
						}
						nickName = array[0];
						// 获取下个界面的accountId
						accountId = array[1];
					}
				}
				// 下拉列表不被选中触发
				public void onNothingSelected(AdapterView<?> parent) {
					// Losing the selection also requires a new choice before moving on.
					isChoiceAccout = true;
				}
			});
		}else{
			
			// An empty account list ends the flow at once through the dialog's close button.
			showDialogSureAndClose("用户没有可以进行支付的帐号",DataCenter.getInstance().getAct(),closePay);
			
		}
	}

	/**
	 * 商品名称-商品详情
	 */
	TextView goodsname;
	/**
	 * 币种-货币符号
	 */
	TextView order_style1;
	/**
	 * 交易金额-小计
	 */
	TextView order_amount;
	
	/**
	 * 订单信息展示
	 */
	TextView protocolshopidnum;  //订单号
	TextView protocoladatemes;   //订单时间
	
	
	/**
	 * Fills the order section of whichever screen m_View holds. OrderNo, OrderTime and CurCode
	 * must be present because toString is called on them. The other keys go through string
	 * concatenation and show "null" when absent.
	 */
	private void initOrderInfo(Map<String, Object> mpOrderInfo) {
		protocolshopidnum = (TextView) m_View.findViewById(R.id.protocolshopidnum);
		protocoladatemes = (TextView) m_View.findViewById(R.id.protocoladatemes);
		goodsname = (TextView) m_View.findViewById(R.id.goods_datial);
		order_style1 = (TextView) m_View.findViewById(R.id.order_style1);
		order_amount = (TextView) m_View.findViewById(R.id.order_amount);
		merchant_name = (TextView) m_View.findViewById(R.id.merchant_name);
		
		// Stored in the field so loadSpinner can filter cards; a missing key becomes "null" and
		// counts as a normal payment.
		planNumber = ""+mpOrderInfo.get("PlanNumber");
		if(!Utils.isObjectEmpty(planNumber) && !"null".equals(planNumber)){
			((LinearLayout) m_View.findViewById(R.id.fenqi_qishu_visibal)).setVisibility(View.VISIBLE);
			((TextView) m_View.findViewById(R.id.fenqi_qishu)).setText(""+mpOrderInfo.get("PlanNumber"));
		}
		// 订单号
		orderNumber = mpOrderInfo.get("OrderNo").toString();
		// orderNumber is reused in the result screen's success headline.
		protocolshopidnum.setText(orderNumber);

		// 订单时间
		protocoladatemes.setText(getDate(mpOrderInfo.get("OrderTime").toString()));

		// 商品名称-商品详情
		goodsname.setText(""+mpOrderInfo.get("OrderNote"));


		// 币种-货币符号
		order_style1.setText(getCurCode(mpOrderInfo.get("CurCode").toString()));

		// 交易金额-小计
		accout_payAmout = getMoney(""+mpOrderInfo.get("OrderAmount"));
		// The formatted amount is kept so initialNickName can repeat it on the confirm and result
		// screens.
		order_amount.setText(accout_payAmout);

		// 商户名称

		merchant_name.setText(""+mpOrderInfo.get("MerchantName"));


	}
	
	
	/**
	 * Needs the three plan strings set first; payCompleteLoadView sets them just before calling
	 * it.
	 */
	private void initOrderInfoIsPlan(){
		m_View.findViewById(R.id.common_per_info_ll).setVisibility(View.VISIBLE);
		
		((TextView) m_View.findViewById(R.id.planFirstAmount)).setText(getMoney(planFirstAmountStr));
		((TextView) m_View.findViewById(R.id.planPerAmount)).setText(getMoney(planPerAmountStr));
		((TextView) m_View.findViewById(R.id.planFee)).setText(getMoney(planFeeStr));
	}
	
	/**
	 * 分期的首付款
	 */
	private String planFirstAmountStr;
	/**
	 * 分期的每期金额
	 */
	private String planPerAmountStr;
	/**
	 * 分期手续费
	 */
	private String planFeeStr;
	
	/**
	 * 获取手机交易码按钮，点击后倒计时计数
	 */
	Button btn_phone_confirm;
	/**
	 * Length of the SMS-code countdown in seconds. It starts at 60, smcTrigerInterval replaces it,
	 * and count and onFinish copy it into countTime.
	 */
	private int time = 60;// 定义时间初始值
	/**
	 * Seconds left as shown on the button; it drops by one on each tick.
	 */
	private int countTime;// 计时
	private int waitTime;
	/**
	 * 动态令牌密码控件
	 */
	SipBox security_factor_et;
	private TextView tv_remark;
	SipBox phone_confirm_et;
    LinearLayout layOtp;
    LinearLayout laySmc;
	
	/**
	 * 根据安全因子显示短信验证码或动态口令控件并进行初始化
	 */
	private void showOtpOrSmc(Map<String, Object> combinId) {

		// For each factor, "Smc" shows the SMS-code box and its request button, and "Otp" shows
		// the token box. Both boxes get the activity as SIP delegator, their input rules and the
		// shared random key.
		layOtp = (LinearLayout) m_View.findViewById(R.id.dtkl);
		laySmc = (LinearLayout) m_View.findViewById(R.id.sjyzm);
		// 设置短信验证码有效时间，若有则使用，若没有则使用默认值
		if (!Utils.isObjectEmpty((String) combinId.get("smcTrigerInterval"))) {
			// Must be an integer string; for example, "90" makes the next countdown run 90
			// seconds.
			time = Integer.parseInt((String) combinId.get("smcTrigerInterval"));
		}

		
		//区分是smc还是otp
		List<Map<String, Object>> factorList01 = (List<Map<String, Object>>) combinId
				.get("factorList");

		// Each entry must hold a "field" map with a "name". Names other than "Smc" and "Otp" are
		// ignored, so both inputs can be shown.
		for (int i = 0; i < factorList01.size(); i++) {
			Map<String, String> safeMap = (Map<String, String>) factorList01.get(i).get("field");

			if (safeMap.get("name").equals("Smc")) {
				laySmc.setVisibility(View.VISIBLE);

				phone_confirm_et = (SipBox) m_View
						.findViewById(R.id.et_phone_confirm);
				phone_confirm_et
						.setSipDelegator((CFCASipDelegator) DataCenter
								.getInstance().getAct());
				// Rules are set before the random key, in the same order as for the token box
				// below.
				setSmcRules(phone_confirm_et);
				phone_confirm_et.setRandomKey_S(DataCenter.getInstance()
						.getmRandomKey());

				btn_phone_confirm = (Button) m_View
						.findViewById(R.id.btn_phone_confirm);

				// 获取手机交易码按钮
				btn_phone_confirm
						.setOnClickListener(getPhoneConFirmmessage);

			} else if (safeMap.get("name").equals("Otp")) {

				layOtp.setVisibility(View.VISIBLE);
				security_factor_et = (SipBox) m_View
						.findViewById(R.id.et_security_factor);
				security_factor_et
						.setSipDelegator((CFCASipDelegator) DataCenter
								.getInstance().getAct());
				setOtpRules(security_factor_et);
				security_factor_et.setRandomKey_S(DataCenter.getInstance()
						.getmRandomKey());
			}
		}
	}


	/**
	 * 手机验证码获取倒计时
	 */

	class TimeCount extends CountDownTimer {
		/**
		 * Counts down on the SMS-code button and turns it back into a "重新获取" button when time runs
		 * out.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		private Button mClickView = null;

		public void setView(View v) {
			mClickView = (Button) v;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Without a view from setView the class member btn_phone_confirm is used, which is the
			// case for the button's own click.
			if (mClickView == null) {
				btn_phone_confirm.setClickable(true);
				btn_phone_confirm
						.setBackgroundResource(R.drawable.smc_button);
				btn_phone_confirm.setText("重新获取");
			} else {
				mClickView.setClickable(true);
				btn_phone_confirm
						.setBackgroundResource(R.drawable.smc_button);
				btn_phone_confirm.setText("重新获取");
			}
			// Resetting here means the next count starts from the full length again.
			countTime = time;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Decrement first, then show: with time=60 the first tick shows "59 秒"; the check
			// keeps the label from going below zero.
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
	 * Only one countdown runs at a time; count cancels the old timer before making a new one.
	 */
	private TimeCount timer;

	/**
	 * 根据控件显示设置相应的数据
	 * 
	 * @param date
	 * @return true为输入正确，false为输入错误
	 */
	private boolean initialPhoneOrActiveMsg(Map<String, Object> date) {
		// Checks the visible verification inputs and stores their values in date through
		// setPassworldValues. It relies on showOtpOrSmc having set layOtp and laySmc, and returns
		// true only if every visible input is filled and accepted.
		if (date == null) {
			date = new HashMap<String, Object>();
		}

		//动态口令
		if (layOtp.getVisibility() == View.VISIBLE) {
			// An empty token box stops the submit with a prompt; the value is not checked further
			// here.
			if (security_factor_et.getText().length() <= 0) {
				showDialog("请输入动态口令牌上的6位数字", DataCenter.getInstance().getAct());
				return false;
			} else {
				// With an SMS code shown too, a good token goes on to the SMS code below.
				if (!setPassworldValues(DataCenter.getInstance().getAct(),
						security_factor_et, date, "Otp")) {
					return false;
				}
			}
		}

		// 手机验证码
		if (laySmc.getVisibility() == View.VISIBLE) {
			// When the SMS box is visible, its result alone decides the return value.
			if (phone_confirm_et.getText().length() <= 0) {
				showDialog("请输入短信中的手机交易码", DataCenter.getInstance().getAct());
				return false;
	
			}else{
				if(setPassworldValues(DataCenter.getInstance().getAct(), phone_confirm_et, date, "Smc")){
					return true;
				}
				return false;
			}
		}
		// Reached only with the SMC input hidden: true after a good OTP, false when neither input
		// is visible, so nothing is submitted.
		return layOtp.getVisibility() == View.VISIBLE;
	}

	/**
	 * 获取手机交易码按钮点击
	 */
	public View.OnClickListener getPhoneConFirmmessage = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Map<String, String> smcReqMap = new HashMap<String, String>();
			// Called with no arguments, so count gets an empty array and the timer uses
			// btn_phone_confirm.
			count();
		}
	};

	// 计时清零可重复使用
	private void count(Object... objects) {
		// Sets countTime to the full length before the timer starts, so the first tick shows one
		// second less.
		countTime = time;

		// Cancelling the old timer keeps two countdowns from writing to the same button.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new TimeCount(time * 1000, 1000);
		// Only a first argument, cast to Button, is taken as the view to update.
		if (objects != null) {
			if (objects.length > 0) {
				timer.setView((Button) objects[0]);
			}
		}
		// 开始计时
		timer.start();
	}

	// ----------------------订单信息，添加remark的信息----------------------------

	/**
	 * 显示账号和金额
	 */
	private void initialNickName() {
		// 账号
		TextView accout_numinfo = (TextView) m_View.findViewById(R.id.accout_numinfo);
		// cardInfo is the chosen row text, or the placeholder if nothing else was picked.
		accout_numinfo.setText(cardInfo);
		// 金额
		(((TextView) m_View.findViewById(R.id.accout_payAmout))).setText(accout_payAmout);
	}

	/**
	 * 出现remark选项的信息显示
	 */
	private void showRemark() {
		// The remark text comes from DataCenter; a missing "remark" shows as "null" because of the
		// concatenation.
		m_View.findViewById(R.id.ll_remark).setVisibility(View.VISIBLE);
		tv_remark = (TextView) m_View.findViewById(R.id.tv_memorandum);
		tv_remark.setText(DataCenter.getInstance().getRemarks().get("remark") +"");
	}

	TextView merchant_name;
	TextView MerchantNo;

}
