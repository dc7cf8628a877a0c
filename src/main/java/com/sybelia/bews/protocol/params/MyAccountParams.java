package com.sybelia.bews.protocol.params;

/**
 * 返回数据的参数Key名
 */
public class MyAccountParams {

	// 用户登陆名
	public static final String LOGIN_NAME = "loginName";

	// 用户中文名称
	public static final String NICKNAME = "nickname";

	// 最近一次成功输入mpin时间
	public static final String LAST_LOGIN_TIME = "lastLoginTime";

	// 支持的币种数组
	public static final String DATAS = "datas";

	// 往账返回数据-加密的签名
	public static final String SIGN_DATA = "signData";

	// 返回商户号
	public static final String MERCHANT_NO = "merchantNo";
	// 商户流水号
	public static final String TRANS_NUMBER = "transNumber";
	// 币种
	public static final String CUR_CODE = "curCode";
	// 交易金额
	public static final String AMOUNT = "amount";
	// 交易的链接地址
	public static final String ORDER_URL = "orderUrl";
	// 交易的备注
	public static final String ORDER_NOTE = "orderNote";
	// 交易的订单号
	public static final String ORDER_NO = "orderNo";
	// 交易的时间
	public static final String ORDER_TIME = "orderTime";
	// 交易金额
	public static final String ORDER_AMOUNT = "orderAmount";
	// 充值的账户
	public static final String PAY_WAY = "payWay";
	// 分页查询的总数
	public static final String TOTAL_SIZE = "totalSize";
	// 账户余额
	public static final String BALANCE = "balance";
}
