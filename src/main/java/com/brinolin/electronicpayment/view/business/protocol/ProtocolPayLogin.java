/*
 * Builds the protocol-payment login dialog, which has two panels: phone-number login (login name,
 * SipBox password, image code) and card login (card number, last four phone digits, image code).
 * loadView inflates the layout and stacks both panels in one container, card first and hidden. The
 * two tab listeners swap which child of that container is visible. Each login button checks its
 * fields and builds a request map, which goes to the modify controller or the protocol-pay
 * controller depending on isModify. setImg puts the same image-code picture into both panels.
 */
package com.brinolin.electronicpayment.view.business.protocol;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;

import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.controler.BusinessLoginControler;
import com.brinolin.electronicpayment.controler.BusinessModiFyProtocolControler;
import com.brinolin.electronicpayment.controler.BusinessProtocolPayControler;
import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.brinolin.electronicpayment.globle.Utils;
import com.brinolin.electronicpayment.regex.RegexpBean;
import com.brinolin.electronicpayment.view.ShowView;
import com.brinolin.electronicpayment.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance is reused for every load, so fields such as str1 and passwordSet carry over from
 * one loadView call to the next; isModify is set only by a load with "isModify" and cleared by any other.
 */
public class ProtocolPayLogin extends ShowView {
	/**
	 * Created on the first getInstance call and kept after that, so every load reuses the same
	 * fields and listeners.
	 */
	private static ProtocolPayLogin m_Self = null;
	EditText ed_login_card;
	EditText ed_card_phoneno;
	EditText card_code_et;
	EditText ed_login_name;
	SipBox ed_password;
	EditText imagecode_edit_text;
	private ImageView img;
	/**
	 * Read once, when the single instance is built, so later loads keep the activity that was
	 * current at that moment.
	 */
	Activity mAct = DataCenter.getInstance().getAct();
	private Map map = (Map) DataCenter.getInstance().getmEpayOrderPreLogin();
	List<Map<String, Object>> list = null;
	LayoutInflater inflater = LayoutInflater.from(BusinessClientActivity
			.getInstance());
	/**
	 * Opened lazily by loadView; logintelClick writes to it, so loadView must run before the phone
	 * login button can work.
	 */
	SharedPreferences sharedPreferences = null;
	private ImageView secodeTab = null;
	Button login_normal_btn;
	Button login_tele_btn;
	/**
	 * Holds "isModify" only after a load with that string; both login buttons compare against it
	 * to pick their controller.
	 */
	String isModify = null;
	/**设置登录名phoneno*/
	String str1 = "";

	/**
	 * 获取ProtocolPayLogin实例
	 * 
	 * @return ProtocolPayLogin
	 */
	public static ProtocolPayLogin getInstance() {
		if (m_Self == null) {
			m_Self = new ProtocolPayLogin();
		}
		return m_Self;
	}

	@Override
	public View loadView(Object obj) {
		// A non-null object other than the string "isModify" is taken to be the order map and
		// fills the order summary layout of a sign login. Null or "isModify" selects the plain
		// login layout. Only a load with "isModify" is a quota-change login; any other clears it.
		isModify = null;
		if (obj != null && !"isModify".equals(obj)) {
			m_View = inflater.inflate(R.layout.dia_pay_login, null);
			initOrderInfo02((Map)obj);
		} else {
			if(null != obj){
				isModify = obj.toString();
			}
			m_View = inflater.inflate(R.layout.dia_padd_login, null);
		}
		ViewGroup contentView = (ViewGroup) m_View
				.findViewById(R.id.dialong_pad_main_ll_content);
		// Clears the container so it ends up holding exactly the card panel at index 0 and the
		// phone panel at index 1, which teleClick and normalClick rely on.
		contentView.removeAllViews();
		View content = getViewFormXML(mAct,
				R.layout.dia_pad_login_phoneuser_protocol);
		login_tele_btn = (Button) m_View.findViewById(R.id.login_tele);
		login_normal_btn = (Button) m_View.findViewById(R.id.login_normal);
		// The phone tab is drawn as selected because the phone panel is the one left visible
		// below.
		login_tele_btn
				.setBackgroundResource(R.drawable.login_title_btn_left);

		ed_login_name = (EditText) content.findViewById(R.id.ed_login_name);
		if (sharedPreferences == null) {
			sharedPreferences = mAct.getSharedPreferences("config",
					Activity.MODE_PRIVATE);
		}
		// An empty string means no name was remembered. Otherwise the checkbox starts ticked and
		// the field is prefilled from the stored name.
		str1 = sharedPreferences.getString("PROTOCAL_PAY_LOGIN_PAGE", "");
		if (!"".equals(str1)) {
			CheckBox checkBox1 = (CheckBox) content.findViewById(R.id.checkBox1);
			checkBox1.setChecked(true);
			ed_login_name.setText(getPhoneNumber(str1));
		}

		// The watcher is attached after the prefill, so filling the field does not clear it.
		ed_login_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit to text containing "*" empties the whole field. The setText("") call
				// triggers this again, but the empty text has no "*", so it stops there.
				if (ed_login_name.getText().toString()
						.contains("*")) {
					ed_login_name.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		ed_password = (SipBox) content.findViewById(R.id.ed_password);
		//初始化图片
		img = (ImageView) content.findViewById(R.id.phoneusercode);
		//添加图片点击监听
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BusinessModiFyProtocolControler.getInstance()
						.getData(BusinessLoginControler.HTTP_IMG, null);
			}
		});

		// The activity must implement CFCASipDelegator, or this cast throws ClassCastException.
		ed_password.setSipDelegator((CFCASipDelegator) mAct);
		setPassworddRules(ed_password);
		// The SipBox gets the random key held in DataCenter at load time; it is not refreshed
		// until the next load.
		ed_password.setRandomKey_S(DataCenter.getInstance().getmRandomKey());
		imagecode_edit_text = (EditText) content
				.findViewById(R.id.imagecode_edit_text);
		View contentTwo = getViewFormXML(mAct, R.layout.dia_pad_login_carduser);
		ed_login_card = (EditText) contentTwo.findViewById(R.id.ed_login_card);
		ed_card_phoneno = (EditText) contentTwo
				.findViewById(R.id.ed_card_phoneno);
		card_code_et = (EditText) contentTwo.findViewById(R.id.card_code_et);

		//初始化图片
		secodeTab = (ImageView) contentTwo.findViewById(R.id.cardusercode);
		// The card panel shows the image-code picture and hides its text alternative.
		secodeTab.setVisibility(View.VISIBLE);
		contentTwo.findViewById(R.id.cardusercode_tv).setVisibility(
				View.GONE);
		//添加图片点击监听

		secodeTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BusinessModiFyProtocolControler.getInstance()
						.getData(BusinessLoginControler.HTTP_IMG, null);
			}
		});
		// The card panel is added first, making it child 0, and starts hidden; the phone panel
		// becomes child 1 and stays visible.
		if (contentTwo != null) {
			contentTwo.setVisibility(View.GONE);
			contentView.addView(contentTwo);
		}
		if(content!=null){
			contentView.addView(content);
		}
		//监听
		initOnclickListener();
		return m_View;
	}

	/**
	 * 监听
	 */
	public void initOnclickListener() {
		m_View.findViewById(R.id.login_tele).setOnClickListener(teleClick);
		m_View.findViewById(R.id.login_normal).setOnClickListener(
				normalClick);
		m_View.findViewById(R.id.login_close)
				.setOnClickListener(closeClick);
		// A login button may be missing from the inflated layout, so each one is bound only if it
		// is found.
		View v = m_View.findViewById(R.id.login_button_normal);
		if (v != null)
			v.setOnClickListener(loginNormalClick);
		v = m_View.findViewById(R.id.login_button_tele);
		if (v != null)
			v.setOnClickListener(logintelClick);
	}

	/**
	 * 输入信息是否合法
	 */
	public OnClickListener loginNormalClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The fields are checked in order (card number, last four phone digits, image code).
			// The first empty one shows a dialog and stops the click.
			ArrayList<RegexpBean> regexps = new ArrayList<RegexpBean>();
			String bean1Value = ed_login_card.getText().toString();
			String bean2Value = ed_card_phoneno.getText().toString();
			String bean3Value = card_code_et.getText().toString();
			if (bean1Value.trim() == null
					|| bean1Value.trim().length() <= 0) {
				showDialog("请输入银行卡号", mAct);
				return;
			}

			if (bean2Value.trim() == null
					|| bean2Value.trim().length() <= 0) {
				showDialog("请输入手机号码后四位", mAct);
				return;
			}

			if (bean3Value.trim() == null
					|| bean3Value.trim().length() <= 0) {
				showDialog("请输入图形验证码", mAct);
				return;
			}

			// Emptiness is judged on trimmed text, but the untrimmed text is what gets checked by
			// pattern and sent in the map.
			RegexpBean bean1 = new RegexpBean("", bean1Value, "card_number");
			RegexpBean bean2 = new RegexpBean("手机号后四位", bean2Value,
					"zxf_four_number");
			RegexpBean bean3 = new RegexpBean("图形验证码", bean3Value,
					"zxf_four_word_or_number");
			regexps.add(bean1);
			regexps.add(bean2);
			regexps.add(bean3);
			// Only a true result from the pattern checks lets the request go out.
			boolean result = regexpDateAndAlert(regexps, mAct);
			if (result) {
				// 将卡号登录数据添加至HashMap中
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("cardNo", bean1Value);
				map.put("mobileL4", bean2Value);
				map.put("validationChar", bean3Value);
				// Request code 22 is card login. It goes to the modify controller only when the
				// view was last loaded with "isModify".
				if ("isModify".equals(isModify)) {
					BusinessModiFyProtocolControler.getInstance()
							.getData(BusinessProtocolPayControler.LOGIN_USERNAME_LOGIN, map);
				} else {
					BusinessProtocolPayControler.getInstanse().getData(BusinessProtocolPayControler.LOGIN_USERNAME_LOGIN, map);
				}
			}

		}
	};

	/** 密码已经设置实现成功 */
	private boolean passwordSet = false;

	public OnClickListener logintelClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The password text is read only to test for emptiness; the real value enters the map
			// later through setPassworldValues.
			String name = ed_login_name.getText().toString().trim();
			String password = ed_password.getText().toString().trim();
			String validation = imagecode_edit_text.getText().toString()
					.trim();
			if (name.equals("") || name == null) {
				showDialog("请输入手机号码", mAct);
				return;
			}

			if (password.equals("") || password == null) {
				showDialog("请输入手机银行密码", mAct);
				return;
			}
			if (validation.equals("") || validation == null) {
				showDialog("请输入图形验证码", mAct);
				return;
			}

			HashMap<String, Object> map = new HashMap<String, Object>();
			// If the shown name has no "*" or nothing was remembered, str1 takes the typed text.
			// Otherwise the remembered name is sent in place of the shown one. Example: with a
			// remembered "13800001234" and a field showing text with "*", loginName is
			// "13800001234".
			int index = ed_login_name.getText().toString().indexOf("*");
			if (Utils.isObjectEmpty(str1) || index == -1) {
				str1 = ed_login_name.getText().toString();
			}
			map.put("loginName", str1);
			map.put("validationChar", imagecode_edit_text.getText().toString());
			map.put("segment", "1");

			// 输入正则判断
			ArrayList<RegexpBean> regexps = new ArrayList<RegexpBean>();
			// The name is pattern-checked as str1, the value actually sent, not the text shown in
			// the field.
			RegexpBean bean1 = new RegexpBean("", str1, "login_phone_number");
			regexps.add(bean1);
			RegexpBean bean3 = new RegexpBean("图形验证码",  imagecode_edit_text.getText().toString(),
					"zxf_four_word_or_number");
			regexps.add(bean3);
			boolean result = regexpDateAndAlert(regexps, mAct);
			if (result) {
				CheckBox checkBox1 = (CheckBox) m_View
						.findViewById(R.id.checkBox1);
				// The remembered name is saved or cleared before the password step, so it changes
				// even when that step then fails.
				boolean check = checkBox1.isChecked();
				if(check){
					sharedPreferences.edit()
							.putString("PROTOCAL_PAY_LOGIN_PAGE",str1).commit();
				}else{
					sharedPreferences.edit()
							.putString("PROTOCAL_PAY_LOGIN_PAGE","").commit();
				}
				// 密码键盘的值添加至HashMap中
				passwordSet = setPassworldValues(mAct, ed_password, map,
						"password");
				if (passwordSet) {
					if ("isModify".equals(isModify)) {
						BusinessModiFyProtocolControler.getInstance().getData(
								BusinessProtocolPayControler.LOGIN_NORMAL_LOGIN, map);
					} else {
						BusinessProtocolPayControler.getInstanse().getData(BusinessProtocolPayControler.LOGIN_NORMAL_LOGIN,
								map);
					}

				}
			}
		}
	};

	/**
	 * 切换至手机号登录界面
	 */
	public OnClickListener teleClick = new OnClickListener() {
		public void onClick(View v) {
			// Selects the phone tab: highlights it, dims the card tab, hides child 0 (card panel)
			// and shows child 1 (phone panel).
			v.setBackgroundResource(R.drawable.login_title_btn_left);
			((Button) v).setTextColor(Color.WHITE);
			if (login_normal_btn != null) {
				login_normal_btn
						.setBackgroundResource(R.drawable.login_title_btn_right_down);
				login_normal_btn.setTextColor(Color.BLACK);
			}

			ViewGroup contentView = (ViewGroup) m_View
					.findViewById(R.id.dialong_pad_main_ll_content);
			contentView.getChildAt(0).setVisibility(View.GONE);
			contentView.getChildAt(1).setVisibility(View.VISIBLE);
		}
	};

	public OnClickListener normalClick = new OnClickListener() {
		public void onClick(View v) {
			// Selects the card tab, the mirror of teleClick: child 0 (card panel) is shown and
			// child 1 (phone panel) is hidden.
			v.setBackgroundResource(R.drawable.login_title_btn_right);
			((Button) v).setTextColor(Color.WHITE);
			if (login_tele_btn != null) {
				login_tele_btn
						.setBackgroundResource(R.drawable.login_title_btn_left_down);
				login_tele_btn.setTextColor(Color.BLACK);
			}
			ViewGroup contentView = (ViewGroup) m_View
					.findViewById(R.id.dialong_pad_main_ll_content);
			contentView.getChildAt(0).setVisibility(View.VISIBLE);
			contentView.getChildAt(1).setVisibility(View.GONE);
		}
	};

	/**
	 * 关闭
	 */
	public OnClickListener closeClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Asks for confirmation first; only the positive button calls stopPay, and the
			// negative button does nothing.
			new CustomDialog(mAct).initCommonDialog()
					.setMessage("您是否要退出中行电子支付客户端？")
					.setPositiveButton("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							BusinessClientActivity.getInstance().stopPay(null);
						}
					})
					.setNegativeButton("取消", new OnClickListener() {
						public void onClick(View v) {
						}
					}).show();
		}
	};

	/**
	 * 对登陆渲染
	 * 
	 * @param mpOrder
	 */
	private void initOrderInfo02(Map mpOrder) {
		// 商户订单号
		((TextView) m_View.findViewById(R.id.protocolshopidnum)).setText(mpOrder.get("OrderNo").toString());
		// 订单日期
		((TextView) m_View.findViewById(R.id.protocoladatemes)).setText(getDate(mpOrder.get("OrderTime").toString()));
		// 商品明细
		((TextView) m_View.findViewById(R.id.goods_datial)).setText(mpOrder.get("OrderNote")+"");
		// 交易币种
		((TextView) m_View.findViewById(R.id.order_style1)).setText(getCurCode(mpOrder.get("CurCode").toString()));
		// 交易金额
		((TextView) m_View.findViewById(R.id.order_amount)).setText(getMoney(mpOrder.get("Amount")+""));
		// 商户名称
		((TextView) m_View.findViewById(R.id.merchant_name)).setText(mpOrder.get("MerchantName")+"");
	}

	public void setImg(Drawable d) {
		// Both image-code views get the same drawable, so either panel shows the newest image. The
		// null checks cover a call made before loadView has found the views.
		if(img!=null)img.setImageDrawable(d);
		if(secodeTab!=null)secodeTab.setImageDrawable(d);
	}
}
