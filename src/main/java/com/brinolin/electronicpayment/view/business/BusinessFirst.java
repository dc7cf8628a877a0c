/*
 * Renders the order summary and payment-method choices for the pre-login order held in DataCenter,
 * and starts the flow the user picks. loadView inflates the layout, hides methods the order does
 * not allow, and wires the quick-pay, net-bank, BEWS and close buttons. It then fills the order
 * fields from the same pre-login map. The BEWS button runs requestBewOrderVerify, which posts a
 * signed verify request through requestBews. A zero status code opens PayLoginActivity with the
 * returned transaction number and merchant name, and any other code shows the server message.
 */
package com.brinolin.electronicpayment.view.business;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinolin.electronicpayment.BusinessClientActivity;
import com.alibaba.fastjson.JSON;
import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.controler.BusinessLoginControler;
import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.brinolin.electronicpayment.view.ShowView;
import com.brinolin.electronicpayment.widget.CustomDialog;
import com.sybelia.bews.base.constan.BewsConstans;
import com.sybelia.bews.myaccount.dataCenter.BiiInfoBean;
import com.sybelia.bews.payplug.PayLoginActivity;
import com.sybelia.bews.protocol.model.BewsRequest;
import com.sybelia.bews.protocol.model.BewsRequestBody;
import com.sybelia.bews.protocol.model.BewsRequestHeader;
import com.sybelia.bews.protocol.model.BewsResponse;
import com.sybelia.brinolin.dialog.DialogManager;
import com.brinolin.electronicpayment.globle.LogGloble;
import com.sybelia.brinolin.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Random;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.entity.StringEntity;

public class BusinessFirst extends ShowView {

	/**
	 * Created lazily by getInstance and reused afterwards, so the view fields below point at the
	 * views from the most recent loadView call.
	 */
	private static BusinessFirst bf;
	private String strMerchantName;

	private String strOrderAmount;

	private String strOrderNo;

	private String strOrderDate;

	private String strOrderStyle;

	private String strOderDetail;

	private String planPayFlag;

	private String strOrderFenqi;

	private TextView merchant_name;

	private TextView order_amount;

	private TextView protocolshopidnum;

	private TextView protocoladatemes;

	private TextView order_style1;

	private TextView goods_datial;

	private LinearLayout layout_order_fenqi;

	private TextView text_order_fenqi;

	public static BusinessFirst getInstance() {
		if (bf == null) {
			bf = new BusinessFirst();
		}
		return bf;
	}

	@Override
	public View loadView(Object obj) {
		LayoutInflater inflater = LayoutInflater.from(BusinessClientActivity
				.getInstance());
		View v = inflater.inflate(R.layout.phone_business_pay_type, null);
		// ArrayPayCatalog is a comma-separated list of method codes; for example "1,2" enables
		// both net-bank and quick pay, while "2" enables quick pay only.
		String ArrayPayCatalog = ((Map<String, Object>) DataCenter.getInstance().getmEpayOrderPreLogin()).get("ArrayPayCatalog").toString();
		// When the catalog string is empty this array keeps its three null entries, none of which
		// equals "1" or "2", so both methods end up hidden.
		String[] sourceStrArray = new String[3];
		if (ArrayPayCatalog != null && !"".equals(ArrayPayCatalog)) {
			sourceStrArray = ArrayPayCatalog.split(",");
		}
		boolean isQuickPay = false;
		boolean isNetPay = false;
		for (int i = 0; i < sourceStrArray.length; i++) {
			if ("1".equals(sourceStrArray[i])) {
				isNetPay = true;
			} else if ("2".equals(sourceStrArray[i])) {
				isQuickPay = true;
			}
		}
		// A disallowed method loses both its button and its caption, so no empty label is left on
		// screen.
		if (!isQuickPay) {
			v.findViewById(R.id.business_quick_pay).setVisibility(View.GONE);
			v.findViewById(R.id.business_quick_pay_text).setVisibility(View.GONE);
		}
		if (!isNetPay) {
			v.findViewById(R.id.business_net_pay).setVisibility(View.GONE);
			v.findViewById(R.id.business_net_pay_text).setVisibility(View.GONE);
		}
		v.findViewById(R.id.business_quick_pay).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Quick pay switches the controller to its first quick-pay view, while
						// net-bank below goes through getData with a conversation request instead
						// of loading a view directly.
						BusinessLoginControler.getInstanse().loadView(BusinessLoginControler.BUSSINESS_QUICK_PAY_FIRST, null);
					}
				});
		v.findViewById(R.id.business_net_pay).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BusinessLoginControler.getInstanse().getData(BusinessLoginControler.BUSINESS_SEND_CONVERSATION, null);
					}
				});
		// The BEWS entry stays as the layout defines it unless the flag is exactly "1", in which
		// case it is shown and given its listener.
		String mType = (String) DataCenter.getInstance().getBewsPay();
		if ("1".equals(mType)) {
			v.findViewById(R.id.bews_pay_text).setVisibility(View.VISIBLE);
			v.findViewById(R.id.bews_pay).setVisibility(View.VISIBLE);
			v.findViewById(R.id.bews_pay).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestBewOrderVerify();
						}
					});
		}
		v.findViewById(R.id.top_cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CustomDialog dialog = new CustomDialog(BusinessClientActivity
								.getInstance());
						dialog
								.initCommonDialog()
								.setMessage("您是否要退出中行电子支付客户端？")
								.setPositiveButton(
										"确定",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												BusinessClientActivity.getInstance().stopPay(null);
											}
										})
								.setNegativeButton("取消",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {

											}
										}).show();

					}
				});
		// These lookups must come before initOrderInfomationData, which writes into these fields
		// and would otherwise hit unassigned references.
		merchant_name = (TextView) v.findViewById(R.id.merchant_name);
		order_amount = (TextView) v.findViewById(R.id.order_amount);
		protocolshopidnum = (TextView) v.findViewById(R.id.protocolshopidnum);
		protocoladatemes = (TextView) v.findViewById(R.id.protocoladatemes);
		order_style1 = (TextView) v.findViewById(R.id.order_style1);
		goods_datial = (TextView) v.findViewById(R.id.goods_datial);
		layout_order_fenqi = (LinearLayout) v
				.findViewById(R.id.fenqi_qishu_visibal);
		text_order_fenqi = (TextView) v.findViewById(R.id.fenqi_qishu);
		this.initOrderInfomationData();
		return v;
	}

	/**
	 * Reads the order values from the pre-login map into fields and onto the screen; amount, date
	 * and currency go through getMoney, formatDate and getCurCode before display, and the other
	 * values are shown as stored.
	 */
	private void initOrderInfomationData() {
		Object initData = DataCenter.getInstance().getmEpayOrderPreLogin();
		Map<String, Object> map = (Map<String, Object>) initData;
		// 商户名称
		strMerchantName = (String) map.get("MerchantName");
		// 订单金额
		strOrderAmount = (String) map.get("OrderAmount");
		// 订单号
		strOrderNo = (String) map.get("OrderNo");
		// 订单日期
		strOrderDate = (String) map.get("OrderTime");
		// 币种
		strOrderStyle = (String) map.get("CurCode");
		// 商品订单及描述
		strOderDetail = (String) map.get("OrderNote");
		// 分期标志
		planPayFlag = (String) map.get("PlanPayFlag");
		merchant_name.setText(strMerchantName);
		order_amount.setText(getMoney(strOrderAmount));
		protocolshopidnum.setText(strOrderNo);
		protocoladatemes.setText(formatDate(strOrderDate));
		order_style1.setText(getCurCode(strOrderStyle));
		goods_datial.setText(strOderDetail);
		// A PlanPayFlag of "0" marks an instalment order: its PlanNumber is shown and the
		// instalment row is made visible, while for other values the row keeps its layout
		// visibility.
		if (planPayFlag.equals("0")) {
			strOrderFenqi = (String) map.get("PlanNumber");
			text_order_fenqi.setText(strOrderFenqi);
			layout_order_fenqi.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 发起bews订单校验请求.
	 */
	private void requestBewOrderVerify() {
		// The progress dialog stays up until the response handler dismisses it on an error status,
		// an empty body or a transport failure.
		DialogManager.getInstance().showProgressDialog(
				BusinessClientActivity.getInstance());
		Map<String, String> map = BiiInfoBean.getOrderVerifyInstance();
		String sign = map.get("signature");
		// The signature value is copied under the key signData as well, so the request carries it
		// under both names.
		map.put("signData", sign);
		requestBews("https://pay.example:8443/bews-bps/OrderVerify.do", map,
				BewsConstans.ProtocolType.ORDER_VERIFY_DO);
	}

	/**
	 * 和bews接口交互.
	 * 
	 * @param url
	 * @param map
	 * @param callFlag
	 */
	private void requestBews(final String url, Map<String, String> map,
			int callFlag) {
		BewsRequestBody requstBody = new BewsRequestBody();
		// The request id is a random integer from 0 to 999999999, sent as its decimal string.
		int randomId = new Random().nextInt(1000000000);
		requstBody.setId(String.valueOf(randomId));
		requstBody.setParams(map);
		BewsRequestHeader header = new BewsRequestHeader();
		BewsRequest request = new BewsRequest();
		request.setHeader(header);
		request.setRequest(requstBody);
		FinalHttp fh = new FinalHttp();
		StringEntity entity = null;
		try {
			// The body is the whole request, an empty header plus id and params, serialised to
			// JSON and encoded as UTF-8.
			entity = new StringEntity(JSON.toJSONString(request), "UTF-8");
			LogGloble.d("httpManage", url + "  --request----    "
					+ JSON.toJSONString(request));
			fh.addHeader("Content-Type", "application/json;charset=utf-8");
			fh.post(url, entity, "application/json;charset=utf-8",
					new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							LogGloble.d("httpManage", url
									+ "  --response----    " + t);
							// A null or empty response body only clears the progress dialog.
							if (!StringUtil.isNullOrEmpty(t)) {
								BewsResponse response = JSON.parseObject(t,
										BewsResponse.class);
								Object obj = response.getResult();
								Map<String, String> rspMap = (Map<String, String>) obj;
								String code = response.getStatus().getCode();
								String msg = response.getStatus().getMsg();
								// A missing or empty status code stays -1 and takes the error
								// path; for example code "0" opens the login screen, while code
								// "1001" shows msg in a single-button dialog.
								int resultCode = -1;
								if (!StringUtil.isNullOrEmpty(code)) {
									resultCode = Integer.parseInt(code);
								}
								if (resultCode != 0) {
									DialogManager
											.getInstance()
											.showMessageDialogWithSingleButton(
													BusinessClientActivity
															.getInstance(),
													msg,
													new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {

														}
													});
									DialogManager.getInstance()
											.dissMissProgressDialog();
								} else {
									// Passes transNumber and merchantName from the result map on
									// as extras of the same names.
									Intent intent = new Intent(
											BusinessClientActivity.getInstance(),
											PayLoginActivity.class);
									intent.putExtra("transNumber",
											rspMap.get("transNumber"));
									intent.putExtra("merchantName",
											rspMap.get("merchantName"));
									BusinessClientActivity.getInstance().startActivity(
											intent);
								}
							} else {
								DialogManager.getInstance().dissMissProgressDialog();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							// A network or HTTP failure only dismisses the progress dialog,
							// without showing any message.
							super.onFailure(t, errorNo, strMsg);
							DialogManager.getInstance()
									.dissMissProgressDialog();
						}
					});

		} catch (UnsupportedEncodingException e) {
			// If UTF-8 encoding is rejected, the exception is only logged and no request is sent.
			LogGloble.exceptionPrint(e);
		}

	}
}
