/*
 * Payment login screen. The user enters a login name of 11, 16 or 19 characters, a 6-digit pay
 * password typed on CCBKeyboard, and a remark that is either picked from a spinner or typed by
 * hand. initData needs the views from initView and also requests the remark options; their reply
 * fills the spinner. Login posts the login name, the transformed password, transNumber and the
 * remark. The PAY_VERIFY_DO reply starts PayConfirmActicvity with the balance, token and entered
 * values, then closes this screen.
 */
package com.sybelia.bews.payplug;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.sybelia.bews.BaseActivity;
import com.sybelia.bews.accountmanage.activity.RegisterMainActivity;
import com.sybelia.bews.base.constan.BewsConstans;
import com.sybelia.bews.base.utils.BaseCryptUtil;
import com.sybelia.bews.base.utils.RegularCheckUtil;
import com.sybelia.bews.base.utils.StringUtils;
import com.sybelia.brinolin.dialog.DialogManager;
import com.sybelia.brinolin.http.HttpManager;
import com.sybelia.brinolin.utils.EditTextUtils;
import com.sybelia.brinolin.utils.StringUtil;
import com.sybelia.brinolin.widget.CCBKeyboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付登录界面 
 */
public class PayLoginActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener{
	private Button btnRegister,btnLogin;
	private EditText etUserName,etPassword,etRemarks;
	private Intent intent;
	private CCBKeyboard keyboard1;
	private Spinner spin;
	private ArrayAdapter<String> adapter;
	/**
	 * Holds the raw remark entries from the server reply; their "name" values are copied into
	 * spinData.
	 */
	private List<Map<String, String>> data;
	/**
	 * Labels shown by the spinner. Index 0 is the fixed custom entry, so server names start at
	 * index 1, one place after their index in data.
	 */
	private List<String> spinData;
	private final int REQUEST_REGISTER_CODE = 100;
	/**
	 * userNameStr and remarkStr are kept in fields because doSucess forwards them to the confirm
	 * screen once verification succeeds.
	 */
	private String transNumber,merchantName,userNameStr,remarkStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bew_pay_login);
		initView();
		// initData runs after initView because it configures etPassword, spin and etRemarks, which
		// initView looks up.
		initData();
		initListener();
	}

	@Override
	public boolean doSucess(Object result, int method) {
		Log.i("infoq", "method"+method);
		DialogManager.getInstance().dissMissProgressDialog();
		switch (method) {
		case BewsConstans.ProtocolType.PAY_VERIFY_DO:
			Map<String, String> map = (Map<String, String>) result;
			intent = new Intent();
			intent.setClass(this, PayConfirmActicvity.class);
			intent.putExtra("balance", map.get("balance"));
			intent.putExtra("transNumber", transNumber);
			intent.putExtra("merchantName", merchantName);
			intent.putExtra("loginName", userNameStr);
			intent.putExtra("consumerRemark", remarkStr);
			intent.putExtra("token", map.get("token"));
			// Only an 11-character login name shows the recharge link on the confirm screen; 16-
			// and 19-character names hide it.
			if(userNameStr.length() == 11){
				intent.putExtra("isShow", true);
			}else{
				intent.putExtra("isShow", false);
			}
			startActivity(intent);
			// This screen is finished, so going back from the confirm screen does not return to
			// the login form.
			finish();
			break;

		case BewsConstans.ProtocolType.QUEY_CONSUMER_REMARKS_DO:
			Map<String, List<Map<String, String>>> returnData = (Map<String, List<Map<String, String>>>) result;
			List<Map<String, String>> list = returnData.get("datas");
			// Server names are added after the custom entry. The adapter was built on spinData
			// itself, so notifyDataSetChanged is enough to show them.
			data.addAll(list);
			int length = data.size();
			for(int i = 0 ; i < length ; i++){
				spinData.add(data.get(i).get("name"));
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// Returns false without calling BaseActivity's doSucess, unlike doFailure, which passes
		// through to super.
		return false;
	}

	@Override
	public boolean doFailure(Throwable t, int errorNo, String strMsg, int Method) {
		return super.doFailure(t, errorNo, strMsg, Method);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	public void initView() {
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etRemarks = (EditText) findViewById(R.id.etRemarks);
		spin = (Spinner) findViewById(R.id.spin);
	}

	@Override
	public void initListener() {
		btnRegister.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		spin.setOnItemSelectedListener(this);
	}

	@Override
	public void initData() {
		setBackBtnVisible();
		transNumber = getIntent().getStringExtra("transNumber");
		merchantName = getIntent().getStringExtra("merchantName");
		((TextView) findViewById(R.id.tvTitleName)).setText(getResources().getString(R.string.bew_login));
		intent = this.getIntent();
		// The 6-character length filter matches the 6-character limit given to the keyboard on the
		// next lines.
		etPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		keyboard1 = new CCBKeyboard(this, R.id.loginLayout);
		keyboard1.setUITextField(etPassword, 6, true);
		data = new ArrayList<Map<String,String>>();
		spinData = new ArrayList<String>();
		// Position 0 stands for a typed remark, and onItemSelected shows the text field when it is
		// selected.
		spinData.add("自定义");
		adapter = new ArrayAdapter<String>(this, R.layout.bew_array_adapter_tv, spinData);
		adapter.setDropDownViewResource(R.layout.bew_sipnner_item);
		spin.setAdapter(adapter);
		EditTextUtils.setLengthMatcher(this, etRemarks, 60);
		// The remark options are requested as soon as the screen loads; the progress dialog shown
		// there is dismissed in doSucess.
		getRemarksData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//注册
		case R.id.btnRegister:
			intent = new Intent();
			intent.setClass(this,RegisterMainActivity.class);
			// The register result comes back under REQUEST_REGISTER_CODE, and onActivityResult
			// does nothing with it.
			startActivityForResult(intent, REQUEST_REGISTER_CODE);
			break;
		//登录
		case R.id.btnLogin:
			loginDispose();
			break;
		default:
			break;
		}
	}

	/**客户登录时的逻辑处理*/
	private void loginDispose() {
		String pwdStr;
		userNameStr = etUserName.getText().toString().trim();
		int userNameLength = userNameStr.length();
		// Only the length is checked here: a 12-character entry is rejected, while any 11-, 16- or
		// 19-character text passes on to the password check.
		if(userNameLength != 11 && userNameLength != 16 && userNameLength != 19){
			DialogManager.getInstance().showMessageDialogWithSingleButton(this, "请输入正确的手机号或预付卡卡号", null);
			return;
		}else{
			pwdStr = etPassword.getText().toString().trim();
			if(!RegularCheckUtil.checkMessageNumberLength(pwdStr)){
				DialogManager.getInstance().showMessageDialogWithSingleButton(this, "支付密码为6位数字", null);
				return;
			}
			// The raw password is passed through BaseCryptUtil.crypt and StringUtils.getPassword,
			// and only that output is sent.
			pwdStr = StringUtils.getPassword(BaseCryptUtil.crypt(pwdStr.getBytes()));
			// The text field is visible only when the custom entry is selected, and an empty typed
			// remark is then rejected. Otherwise remarkStr keeps the spinner label that
			// onItemSelected stored.
			if(etRemarks.getVisibility() == View.VISIBLE){
				remarkStr  = etRemarks.getText().toString().trim();
				if(StringUtil.isNull(remarkStr)){
					DialogManager.getInstance().showMessageDialogWithSingleButton(this, "请输入备注信息", null);
					return;
				}
			}
			Map<String, String> para = new HashMap<String, String>();
			para.put("loginName", userNameStr);
			para.put("payPassword", pwdStr);
			para.put("transNumber", transNumber);
			para.put("consumerRemark", remarkStr);
			DialogManager.getInstance().showProgressDialog(PayLoginActivity.this);
			// doSucess handles the reply under PAY_VERIFY_DO.
			HttpManager.requestBews("https://pay.example:8443/bews-bps/PayVerify.do", para, BewsConstans.ProtocolType.PAY_VERIFY_DO, PayLoginActivity.this);
		}
	}

	@Override
	public boolean httpCallBackPreFilter(Object result, int method) {
		return super.httpCallBackPreFilter(result, method);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_REGISTER_CODE:
			break;
		}
	}
	/**
	 * 界面加载的时候，调用接口获取下拉框的内容。
	 */
	private void getRemarksData(){
		DialogManager.getInstance().showProgressDialog(this);
		Map<String,String> para = new HashMap<String, String>();
		// The request is sent with an empty parameter map; the reply is handled under
		// QUEY_CONSUMER_REMARKS_DO.
		HttpManager.requestBews("https://pay.example:8443/bews-bps/QueryConsumerRemarks.do", para, BewsConstans.ProtocolType.QUEY_CONSUMER_REMARKS_DO, this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 shows the remark field for typing. Any other position hides it with
		// INVISIBLE, which keeps its layout space, and uses that spinner label as the remark.
		if(position == 0){
			etRemarks.setVisibility(View.VISIBLE);
		}else{
			etRemarks.setVisibility(View.INVISIBLE);
			remarkStr = spinData.get(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
}
