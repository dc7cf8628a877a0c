/*
 * Builds and drives the quick-pay login screen. One shared instance inflates the layout, fills the
 * order fields from the pre-login map held by DataCenter, wires the click listeners and at once
 * asks BusinessLoginControler for an image captcha. The captcha result is expected back through
 * setImageValidation. On login, the three inputs are checked for emptiness and then for format by
 * the controller; they are stored in DataCenter with the chosen or typed remark and sent as the
 * quick-pay login request. A spinner lists stored remarks, with a custom entry added at the front
 * unless one with remarkId 999 already exists.
 */
package com.brinolin.electronicpayment.view.business;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.controler.BusinessLoginControler;
import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.brinolin.electronicpayment.regex.RegexpBean;
import com.brinolin.electronicpayment.regex.TextWatcherLimit;
import com.brinolin.electronicpayment.view.ShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快捷支付登录界面
 */

public class BusinessQuickPayLogin extends ShowView {
	/**
	 * Created on the first getInstance call and reused afterwards, so every loadView call rebuilds
	 * the widgets on this same object.
	 */
	private static BusinessQuickPayLogin instance;
	private View rootView;
	private EditText edt_cardNumber, edt_phone4, edt_validation,edit_memor;
	private ImageView img_validation;
	private TextView merchant_name, order_amount, protocolshopidnum,
			protocoladatemes, order_style1, goods_datial,text_order_fenqi;
	private Button btn_cancel, btn_login;
	private String cardNumber, phone4, imgValidation, strMerchantName,
			strOrderAmount, strOrderNo, strOrderDate, strOrderStyle,
			strOderDetail, planPayFlag,strOrderFenqi,remarkId_str,remark_str;
	private LinearLayout layout_order_fenqi,ll_custom_remark;
	private TextView text_imageValidation;
	private Spinner spinner_memor;
	/**
	 * Backs the remark spinner, so spinner positions index straight into it when reading the
	 * selected remarkId and remark.
	 */
	private ArrayList<HashMap> list_memory;

	private BusinessQuickPayLogin() {
	}

	public static BusinessQuickPayLogin getInstance() {
		if (instance == null) {
			instance = new BusinessQuickPayLogin();
		}
		return instance;
	}

	@Override
	public View loadView(Object obj) {
		initView();
		initData();
		initListener();
		BusinessLoginControler.getInstanse().getData(BusinessLoginControler.HTTP_IMG_QUICKPAY_VALIDATION, null);
		return rootView;
	}

	private void initView() {
		rootView = LayoutInflater.from(BusinessClientActivity.getInstance())
				.inflate(R.layout.phone_business_quickpay_login, null);
		merchant_name = (TextView) rootView.findViewById(R.id.merchant_name);
		order_amount = (TextView) rootView.findViewById(R.id.order_amount);
		protocolshopidnum = (TextView) rootView
				.findViewById(R.id.protocolshopidnum);
		protocoladatemes = (TextView) rootView
				.findViewById(R.id.protocoladatemes);
		order_style1 = (TextView) rootView.findViewById(R.id.order_style1);
		goods_datial = (TextView) rootView.findViewById(R.id.goods_datial);

		edt_cardNumber = (EditText) rootView
				.findViewById(R.id.business_quickpay_login_cardname);
		edt_phone4 = (EditText) rootView
				.findViewById(R.id.business_quickpay_login_phone4);
		edt_validation = (EditText) rootView
				.findViewById(R.id.business_quickpay_login_picture);
		img_validation = (ImageView) rootView
				.findViewById(R.id.imageValidation);

		btn_cancel = (Button) rootView.findViewById(R.id.top_cancle);
		btn_login = (Button) rootView
				.findViewById(R.id.business_quickpay_btn_login);
		layout_order_fenqi = (LinearLayout) rootView
				.findViewById(R.id.fenqi_qishu_visibal);
		text_order_fenqi = (TextView) rootView.findViewById(R.id.fenqi_qishu);
		text_imageValidation = (TextView) rootView
				.findViewById(R.id.text_imageValidation);
		// Runs here rather than in initData because it needs rootView to look up the remark
		// widgets.
		memoryInforProcess(BusinessClientActivity.getInstance());
	}

	private void initData() {
		Object objEpayOrderPreLogin = DataCenter.getInstance()
				.getmEpayOrderPreLogin();
		// Expects the pre-login data to be a Map with string values; every key below is read from
		// it with an unchecked cast.
		Map<String, Object> mapEpayOrderPreLogin = (Map<String, Object>) objEpayOrderPreLogin;
		strMerchantName = (String) mapEpayOrderPreLogin.get("MerchantName");
		strOrderAmount = (String) mapEpayOrderPreLogin.get("OrderAmount");
		strOrderNo = (String) mapEpayOrderPreLogin.get("OrderNo");
		strOrderDate = (String) mapEpayOrderPreLogin.get("OrderTime");
		strOrderStyle = (String) mapEpayOrderPreLogin.get("CurCode");
		strOderDetail = (String) mapEpayOrderPreLogin.get("OrderNote");
		planPayFlag = (String) mapEpayOrderPreLogin.get("PlanPayFlag");

		merchant_name.setText(strMerchantName);
		order_amount.setText(getMoney(strOrderAmount));
		protocolshopidnum.setText(strOrderNo);
		protocoladatemes.setText(formatDate(strOrderDate));
		order_style1.setText(getCurCode(strOrderStyle));
		goods_datial.setText(strOderDetail);
		// 是否分期
		if (planPayFlag.equals("0")) {
			strOrderFenqi = (String) mapEpayOrderPreLogin.get("PlanNumber");
			text_order_fenqi.setText(strOrderFenqi);
			layout_order_fenqi.setVisibility(LinearLayout.VISIBLE);
		}
	}

	private void initListener() {
		btn_cancel.setOnClickListener(cancleListener);
		btn_login.setOnClickListener(loginListener);
		img_validation.setOnClickListener(imageValidationListener);
		text_imageValidation.setOnClickListener(imageValidationListener);
		// The text starts out not clickable; only the failure branch of setImageValidation turns
		// tapping it into a retry.
		text_imageValidation.setClickable(false);
	}

	/**
	 * 设置图形验证码：文字提示、图片或获取失败提示
	 */
	public void setImageValidation(Object obj) {
		// A String is shown as plain text and leaves tapping disabled. A Drawable is shown as the
		// image. Anything else, null included, shows the failure message and enables a tap on the
		// text to fetch again.
		if (obj != null && obj instanceof String) {
			text_imageValidation.setVisibility(LinearLayout.VISIBLE);
			img_validation.setVisibility(LinearLayout.GONE);
			text_imageValidation.setText((String) obj);
		} else {
			if (obj != null && obj instanceof Drawable) {
				text_imageValidation.setVisibility(LinearLayout.GONE);
				img_validation.setVisibility(LinearLayout.VISIBLE);
				img_validation.setImageDrawable((Drawable) obj);
			} else {
				text_imageValidation.setVisibility(LinearLayout.VISIBLE);
				text_imageValidation
						.setText(DataCenter
								.getInstance()
								.getAct()
								.getResources()
								.getString(R.string.validation_getting_failure));
				text_imageValidation.setClickable(true);
				img_validation.setVisibility(LinearLayout.GONE);
			}
		}
	}

	/**
	 * 取消 监听
	 */
	View.OnClickListener cancleListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Cancel hands control back to the controller with BUSSINESS_LOGIN_FIRST and no data.
			BusinessLoginControler.getInstanse().loadView(BusinessLoginControler.BUSSINESS_LOGIN_FIRST, null);
		}
	};

	/**
	 * 验证图片 监听
	 */
	View.OnClickListener imageValidationListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Shows the fetching message and disables the text tap before sending the request, so
			// repeated taps cannot send more requests until setImageValidation handles the result.
			text_imageValidation.setVisibility(LinearLayout.VISIBLE);
			text_imageValidation.setClickable(false);
			text_imageValidation.setText(DataCenter.getInstance().getAct()
					.getResources()
					.getString(R.string.validation_getting));
			img_validation.setVisibility(LinearLayout.GONE);
			BusinessLoginControler.getInstanse().getData(BusinessLoginControler.HTTP_IMG_QUICKPAY_VALIDATION, null);
		}
	};

	/**
	 * 登录 监听
	 */
	View.OnClickListener loginListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			cardNumber = edt_cardNumber.getText().toString();
			phone4 = edt_phone4.getText().toString();
			imgValidation = edt_validation.getText().toString();

			// judgeNull shows a dialog for the first empty field and stops there, so only one
			// message appears per tap.
			boolean judgeNullFlg = judgeNull();

			if (judgeNullFlg) {
				HashMap<String, String> mPara = new HashMap<String, String>();
				ArrayList<RegexpBean> regexs = new ArrayList<RegexpBean>();
				// Each bean pairs a label, the entered value and a rule key; only a true result
				// from the controller's check of the whole list lets the login go ahead.
				RegexpBean r1 = new RegexpBean("", cardNumber,
	                    "lx_cardno_or_nickname");
				RegexpBean r2 = new RegexpBean("手机号后四位", phone4,
	                    "zxf_four_number");
				RegexpBean r3 = new RegexpBean("图片验证码", imgValidation,
						"zxf_four_word_or_number");
				regexs.add(r1);
				regexs.add(r2);
				regexs.add(r3);
		        boolean regexpDateAndAlert = BusinessLoginControler.getInstanse().regexpDateAndAlert(regexs);
		        if (regexpDateAndAlert) {
					mPara.put("cardNo", cardNumber);
					mPara.put("mobileL4", phone4);
					mPara.put("validationChar", imgValidation);
					DataCenter.getInstance().setmCpayOrderLogin(mPara);
					HashMap<String, String> map = new HashMap<String, String>();
					// The custom row is hidden only when a spinner position other than 0 is
					// selected. In that case the stored entry's id and text are used; otherwise
					// remarkId 999 is sent with the typed text. The row starts visible, so before
					// any selection the typed text is used.
					if(ll_custom_remark.getVisibility() != LinearLayout.VISIBLE){
						map.put("remarkId", remarkId_str);
						map.put("remark", remark_str);
						DataCenter.getInstance().setRemarks(map);
					}else{
						map.put("remarkId", "999");
						map.put("remark", edit_memor.getText().toString());
						DataCenter.getInstance().setRemarks(map);
					}
					
					// The same map that was just stored in DataCenter is also passed as the
					// request parameters.
					BusinessLoginControler.getInstanse().getData(BusinessLoginControler.HTTP_BUSINESS_QUICKPAY_LOGIN, mPara);
				}
			}
		}

		// Checks in a fixed order: card number, then the last four phone digits, then the captcha.
		private boolean judgeNull() {
			if (cardNumber == null || cardNumber.equals("")) {
				showDialog("请输入支付卡号或者支付卡别名", BusinessClientActivity.getInstance());
				return false;
			}
			if (phone4 == null || phone4.equals("")) {
				showDialog("请输入手机号码后四位", BusinessClientActivity.getInstance());
				return false;
			}
			if (imgValidation == null || imgValidation.equals("")) {
				showDialog("请输入图形验证码", BusinessClientActivity.getInstance());
				return false;
			}
			return true;
		}

	};
	private void memoryInforProcess(Activity act) {
		// The DataCenter activity feeds the input watcher, while the act parameter builds the
		// spinner adapter.
		Activity mAct = DataCenter.getInstance().getAct();
		ll_custom_remark = (LinearLayout) rootView.findViewById(R.id.linear_remark);
		ll_custom_remark.setVisibility(LinearLayout.VISIBLE);
		edit_memor = (EditText) rootView
				.findViewById(R.id.edit_remarks);
		// TextWatcherLimit is handed the remark field and the number 60.
		edit_memor.addTextChangedListener(new TextWatcherLimit(mAct,
				edit_memor, 60));
		// 备注查询记录
		spinner_memor = (Spinner) rootView
				.findViewById(R.id.spinner_remarks);
		spinner_memor.setVisibility(Spinner.VISIBLE);
		// A null list from DataCenter is replaced by an empty one, so the custom entry can still
		// be inserted and shown.
		list_memory = (ArrayList<HashMap>) DataCenter.getInstance()
				.getmQueryOrderRemarkList();
		if (list_memory == null) {
			list_memory = new ArrayList<HashMap>();
		}

		HashMap map = new HashMap();
		// Looks for an existing entry with remarkId 999. For example, stored entries [A, B] with
		// no such entry become [自定义, A, B], which makes position 0 the custom choice.
		boolean isHas = false;
		if (list_memory != null) {
			for (HashMap map1 : list_memory) {
				if ("999".equals(map1.get("remarkId"))) {
					isHas = true;
				}
			}
		}
		// 自定义备注项固定放在第一位
		if (!isHas) {
			map.put("remarkId", "999");
			map.put("remark", "自定义");
			list_memory.add(0, map);
		}
		ArrAdapter adapter_memory = new ArrAdapter(act,
				R.layout.cardnumber_item, list_memory);
		adapter_memory
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_memor.setAdapter(adapter_memory);
		spinner_memor
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					// Position 0 shows the custom remark row and every other position hides it.
					// The selected entry's remarkId and remark are then saved for the login
					// listener to read.
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						if (position == 0) {
							ll_custom_remark
									.setVisibility(LinearLayout.VISIBLE);
						} else {
							ll_custom_remark
									.setVisibility(LinearLayout.GONE);
						}
						remarkId_str = list_memory.get(position)
								.get("remarkId").toString();
						
						remark_str = (String) list_memory.get(position)
								.get("remark");
					}

					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}
	/**
	 * Returns the remark of the last spinner selection, or null before any selection. For the
	 * inserted custom entry this is its label 自定义, not the typed text.
	 */
	public String getRemark(){
		return remark_str;
	}
	/**
	 * Overrides getItem to return each map's remark value, so ArrayAdapter's default row view
	 * shows that text rather than the map's toString output.
	 */
	class ArrAdapter extends ArrayAdapter {
		ArrayList<HashMap> map;

		public ArrAdapter(Context context, int textViewResourceId,
				List<HashMap> objects) {
			super(context, textViewResourceId, objects);
			// Keeps a typed reference to the list passed to the adapter so getItem can read the
			// remark key by position.
			map = (ArrayList<HashMap>) objects;
		}

		@Override
		public Object getItem(int position) {
			return map.get(position).get("remark");
		}

	}
}
