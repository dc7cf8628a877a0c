/*
 * Shows the phone-banking login page for a pending payment order and sends the login request when
 * the user confirms. loadView inflates the layout and builds the remark spinner first, because
 * both need m_View. It then fills in the order details read from DataCenter and pre-fills a
 * remembered login name. It also sets up the secure password box and requests the first image
 * code. The login handler checks the three inputs and validation rules, saves or clears the
 * remembered name, and stores the chosen remark in DataCenter before sending the request with the
 * collected map.
 */
package com.brinolin.electronicpayment.view.business;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cfca.mobile.sip.SipBox;

import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.controler.BusinessLoginControler;
import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.brinolin.electronicpayment.globle.Utils;
import com.brinolin.electronicpayment.regex.RegexpBean;
import com.brinolin.electronicpayment.regex.TextWatcherLimit;
import com.brinolin.electronicpayment.view.ShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessOnlineFirst extends ShowView {

	/**
	 * Created on the first getInstance call and returned on every later call, so all fields below
	 * keep their values across repeated loadView calls.
	 */
	private static BusinessOnlineFirst sharedInstance;
	public static BusinessOnlineFirst getInstance() {
		
		if (sharedInstance == null) {
			sharedInstance = new BusinessOnlineFirst();
			
		}
		return sharedInstance;
	}
	Button login_tele_btn;
	EditText ed_login_name;
	SipBox ed_password;
	EditText imagecode_edit_text;
	Activity mAct;
	
	/**
	 * Looked up once on the first loadView and reused afterwards.
	 */
	SharedPreferences sharedPreferences = null;
	/**
	 * The order of the payment, read again on each loadView.
	 */
	private Map map = (Map) DataCenter.getInstance().getmEpayOrderPreLogin();
	/**
	 * Holds the login name actually sent; when the field shows text with "*", this cached value is
	 * used instead of the field text.
	 */
	String loginNameCache= "";
	public View.OnClickListener closeClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closing replaces the whole view with BusinessFirst's page, built with a null
			// argument.
			BusinessClientActivity.getInstance().setView(
					BusinessFirst.getInstance().loadView(null));
		}
	};
	
	@Override
	public View loadView(Object o) {
		m_View = LayoutInflater.from(BusinessClientActivity.getInstance()).inflate(
				R.layout.dia_pad_login_phoneuser, null);
		memoryInforProcess(BusinessClientActivity.getInstance());
		BusinessClientActivity.getInstance().scrollView = (ScrollView) m_View
				.findViewById(R.id.sv_login);
		ed_login_name = (EditText) m_View.findViewById(R.id.ed_login_name);
		mAct = DataCenter.getInstance().getAct();
		// Read again here because the field initializer ran only once, when the singleton was
		// constructed.
		map = (Map) DataCenter.getInstance().getmEpayOrderPreLogin();
		initOrderInfo(map);
		if (sharedPreferences == null) {
			sharedPreferences = mAct.getSharedPreferences("config", android.content.Context.MODE_PRIVATE); 
        }
        // An empty stored value means no name is remembered, so the checkbox stays unchecked and
        // the field stays empty.
        loginNameCache = sharedPreferences.getString("NET_CARD_LOGIN_PAGE", "");
        if (!"".equals(loginNameCache)) {
        	((CheckBox)m_View.findViewById(R.id.checkBox1)).setChecked(true);
        	ed_login_name.setText(getPhoneNumber(loginNameCache));
        }
        ed_login_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to text containing "*" wipes the whole field. The prefill above runs
				// before this listener is attached, so it survives. Clearing to "" re-enters here
				// but holds no "*", so it does not loop.
				if(ed_login_name.getText().toString().contains("*")){
					ed_login_name.setText("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        ed_password = (SipBox) m_View.findViewById(R.id.ed_password);
        setPassworddRules(ed_password);
		ed_password.setSipDelegator(BusinessClientActivity.getInstance());
		// o must be non-null, since its string form becomes the SipBox random key.
		ed_password.setRandomKey_S(o.toString());
		imagecode_edit_text = (EditText) m_View
				.findViewById(R.id.imagecode_edit_text);
		// HTTP_IMG fetches the image code; tapping the image fetches a new one.
		BusinessLoginControler.getInstanse().getData(BusinessLoginControler.HTTP_IMG, null);
		
		img = (ImageView) m_View.findViewById(R.id.phoneusercode);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusinessLoginControler.getInstanse().getData(BusinessLoginControler.HTTP_IMG, null);
			}
		});

		login_tele_btn = (Button) m_View.findViewById(R.id.login_button_tele);
		login_tele_btn.setOnClickListener(logintelClick);
		m_View.findViewById(R.id.login_close).setOnClickListener(closeClick);
		return m_View;
	}

	private ImageView img;

	/**
	 * img is null until loadView has assigned it, so an image delivered earlier is dropped.
	 */
	public void setImg(Drawable d) {
		if (img != null) {
			img.setImageDrawable(d);
		}
	}

	private boolean passwordValid = false;
	public View.OnClickListener logintelClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String name = ed_login_name.getText().toString().trim();
			String password = ed_password.getText().toString().trim();
			String validation = imagecode_edit_text.getText().toString().trim();
			// Checks run in order: name, then password, then image code. The first empty one shows
			// its prompt and nothing is sent.
			if (!name.equals("") && name != null) {
				if (!password.equals("") && password != null) {
					if (!validation.equals("") && validation != null) {
						// Example: with a cached name and field text containing "*", postion is
						// not -1, so the cached name is kept. With no cache, or field text without
						// "*", the field text replaces the cache.
						int postion = ed_login_name.getText().toString().indexOf("*");
						if (Utils.isObjectEmpty(loginNameCache)) {
							loginNameCache = ed_login_name.getText().toString();
						} else if (postion == -1) {
							loginNameCache = ed_login_name.getText().toString();
						} 
						map.put("loginName", loginNameCache);
						map.put("validationChar", imagecode_edit_text.getText().toString());
						map.put("segment", "1");
						ArrayList<RegexpBean> regexps = new ArrayList<RegexpBean>();
						// The name is checked with the "login_phone_number" rule and the image
						// code with "zxf_four_word_or_number"; the request goes on only if
						// regexpDateAndAlert returns true.
						RegexpBean regex1 = new RegexpBean("", loginNameCache,"login_phone_number");
						regexps.add(regex1);
						RegexpBean regex2 = new RegexpBean("图形验证码",imagecode_edit_text.getText().toString(),"zxf_four_word_or_number");
						regexps.add(regex2);
						boolean inputValid = regexpDateAndAlert(regexps,mAct);
						if (inputValid) {
							boolean rememberName = ((CheckBox)m_View.findViewById(R.id.checkBox1)).isChecked();
							// Saving "" when unchecked makes the next loadView skip the pre-fill.
							if (rememberName) {
								sharedPreferences.edit().putString("NET_CARD_LOGIN_PAGE", loginNameCache).commit();
							} else {
								sharedPreferences.edit().putString("NET_CARD_LOGIN_PAGE", "").commit();
							}
							// The password goes into the map under "password"; the login request is sent
							// only when this returns true.
							passwordValid = setPassworldValues(mAct, ed_password, map, "password");
							if (passwordValid) {
								HashMap<String,String> map2 = new HashMap<String, String>();
								// A visible custom panel means spinner position 0 is selected, so
								// remarkId "999" is paired with the typed text; otherwise the
								// spinner's selected id and text are used.
								if(ll_custom_remark.getVisibility() != View.VISIBLE){
									map2.put("remarkId", remarkId_str);
									map2.put("remark", remark_str);
									DataCenter.getInstance().setRemarks(map2);
								}else {
									map2.put("remarkId", "999");
									map2.put("remark", edit_memor.getText().toString());
									DataCenter.getInstance().setRemarks(map2);
								}
								// The map now holds loginName, validationChar, segment "1" and the
								// password entry.
								BusinessLoginControler.getInstanse().getData(BusinessLoginControler.LOGIN_USERNAME_LOGIN, map);
							}
						}
					} else {
						showDialog("请输入图形验证码", mAct);
					}
				} else {
					showDialog("请输入手机银行密码", mAct);
				}
			} else {
				showDialog("请输入手机号码", mAct);
			}
		}
	};
	  /**
	   * OrderNo, OrderTime and CurCode are read with toString, so they must be present. The other
	   * fields use +"", which shows "null" for a missing key.
	   */
	  private void initOrderInfo(Map<String,Object> mpOrder) {
			String fenqiQishu =mpOrder.get("PlanNumber")+"";
			// A missing PlanNumber becomes the string "null" through +"", which is why it is
			// tested for as well as emptiness; in that case the instalment row is left as laid
			// out.
			if (!Utils.isObjectEmpty(fenqiQishu)&&!"null".equals(fenqiQishu)) {
				((LinearLayout) m_View.findViewById(R.id.fenqi_qishu_visibal)).setVisibility(View.VISIBLE);
				((TextView) m_View.findViewById(R.id.fenqi_qishu)).setText(mpOrder.get("PlanNumber")+"");
			} 
			((TextView) m_View.findViewById(R.id.protocolshopidnum)).setText(mpOrder.get("OrderNo").toString());
			((TextView) m_View.findViewById(R.id.protocoladatemes)).setText(getDate(mpOrder.get("OrderTime").toString()));
			((TextView) m_View.findViewById(R.id.goods_datial)).setText(mpOrder.get("OrderNote")+"");
			((TextView) m_View.findViewById(R.id.order_style1)).setText(getCurCode(mpOrder.get("CurCode").toString()));
			((TextView) m_View.findViewById(R.id.order_amount)).setText(getMoney(mpOrder.get("OrderAmount")+""));
			((TextView) m_View.findViewById(R.id.merchant_name)).setText(mpOrder.get("MerchantName")+"");
		}

	  	/** 消费备注 */
		private LinearLayout ll_custom_remark;
		/**
		 * The remark controls and the last spinner selection, which are read by the login handler.
		 */
		private EditText edit_memor;
		private Spinner spinner_memor;
		private ArrayList<HashMap> list_memory;
		private String remarkId_str;
		private String remark_str;
		// 处理标记
		private void memoryInforProcess(Activity act) {
			// Builds the remark dropdown. The custom-remark panel starts visible until the spinner
			// reports a selection.
			ll_custom_remark = (LinearLayout) m_View.findViewById(R.id.linear_remark);
			ll_custom_remark.setVisibility(View.VISIBLE);
			edit_memor = (EditText) m_View.findViewById(R.id.edit_remarks);
			// Attaches TextWatcherLimit with a limit value of 60 to the custom remark field.
			edit_memor.addTextChangedListener(new TextWatcherLimit(act, edit_memor, 60));
			// 标记下拉框
			spinner_memor = (Spinner) m_View.findViewById(R.id.spinner_remarks);
			spinner_memor.setVisibility(View.VISIBLE);
			// May be null when DataCenter has no remark list; a new list is then created below.
			list_memory = (ArrayList<HashMap>) DataCenter.getInstance().getmQueryOrderRemarkList();
			HashMap audit = new HashMap();
			boolean isHas = false;
			// Scans for any entry whose remarkId equals "999"; if none exists, a "自定义" entry with
			// that id is inserted at index 0.
			if (list_memory != null) {
				for (HashMap audit1 : list_memory) {
					if ("999".equals(audit1.get("remarkId"))) {
						isHas = true;
					} 
				}
			}
			if (!isHas) {
				if (list_memory == null) {
					list_memory = new ArrayList<HashMap>();
				}
				audit.put("remarkId", "999");
				audit.put("remark", "自定义");
				list_memory.add(0, audit);
			}
			ArrAdapter adapter = new ArrAdapter(act, R.layout.cardnumber_item, list_memory);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_memor.setAdapter(adapter);
			spinner_memor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Only position 0 shows the custom panel, whatever remarkId that entry holds.
					if (position == 0) {
						ll_custom_remark.setVisibility(View.VISIBLE);
					} else {
						ll_custom_remark.setVisibility(View.GONE);
					}
					
					// remarkId is converted with toString while remark is cast, so remark values
					// must be Strings.
					remarkId_str = list_memory.get(position).get("remarkId").toString();
					remark_str = (String) list_memory.get(position).get("remark"); 
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
		/**
		 * Returns null until the spinner has reported a selection.
		 */
		public String getRemark() {
			return remark_str;
		}
		/**
		 * Overrides getItem to return each entry's "remark" value, so the spinner rows show that
		 * text rather than the HashMap's toString.
		 */
		class ArrAdapter extends ArrayAdapter {
			ArrayList<HashMap> map;
			public ArrAdapter(Context context, int textViewResourceId,
				List<HashMap> objects) {
				super(context, textViewResourceId, objects);
				map = (ArrayList<HashMap>) objects;
			}
			@Override
			public Object getItem(int position) {
				return map.get(position).get("remark");
			}
		}
	}
