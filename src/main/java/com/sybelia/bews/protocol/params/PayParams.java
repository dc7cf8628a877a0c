package com.sybelia.bews.protocol.params;

/**
 * RequestBody里面的request参数Key名的定义
 */
public class PayParams {

	// 传递跳转至钱包时的参数
	public static final String BEWS_PARAMS = "bewsParams";
	// 商户号
	public static final String MERCHANT_NO = "merchantNo";
	// 支付方式 0充值 1付款
	public static final String PAY_TYPE = "payType";
	// 交易的订单流水号
	public static final String ORDER_NO = "orderNo";
	// 交易的链接地址
	public static final String ORDER_URL = "orderUrl";
	// 交易金额
	public static final String ORDER_AMOUNT = "orderAmount";
	// 币种
	public static final String CUR_CODE = "curCode";
	// 订单的备注
	public static final String ORDER_NOTE = "orderNote";
	// 消费者备注
	public static final String CONSUMER_REMARKS = "consumerRemark";
	// 交易时间
	public static final String ORDER_TIME = "orderTime";
	// 用户标识
	public static final String TRANS_NUMBER = "transNumber";
	// 加密的签名
	public static final String SIGN_DATA = "signData";
	// 通知地址
	public static final String NOTIFY = "notify";
	// TOKEN
	public static final String TOKEN = "token";
	// 用户登陆名
	public static final String LOGIN_NAME = "loginName";
	// 商户名称
	public static final String MERCHANT_NAME = "merchantName";
	// 账户余额
	public static final String BALANCE = "balance";
}
