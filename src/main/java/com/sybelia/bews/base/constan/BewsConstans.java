/*
 * Gathers the constants the SDK uses to talk to its server: endpoint URLs, request type codes,
 * payment-way codes, status codes, a timeout and a content type. Each ProtocolName URL is
 * SERVER_URL followed by an endpoint path. A screen passes the URL with its matching ProtocolType
 * code to HttpManager.requestBews, and doSucess later receives that code as its method argument to
 * switch on. The inner classes are final and hold only static final fields, so every value is a
 * compile-time constant that can serve as a switch case label.
 */
package com.sybelia.bews.base.constan;

/**
 * SDK使用常数类
 */
public class BewsConstans {
	/**this is socket time out*/
	public static final int TIMEOUT = 60 * 1000;

	/**
	 * 接口地址
	 */
	public final class ProtocolName {

		// 退出
		public static final String LOGOUT = BewsConstans.SERVER_URL
				+ "Logout.do";
		// 获取最新的版本信息
		public static final String VERSION = BewsConstans.SERVER_URL
				+ "LatestVersion.do";
		// 获取验证码
		public static final String IMAGE_CODE = BewsConstans.SERVER_URL
				+ "ImageCode.do";
		// 重置支付密码
		public static final String RESET_PAY_PASSWORD_VERIFY = BewsConstans.SERVER_URL
				+ "ResetPayPasswordVerify.do";
		// 重置支付密码结果
		public static final String RESET_PAY_PASSWORD_RESULT = BewsConstans.SERVER_URL
				+ "ResetPayPasswordResult.do";
		// 查询所有安全问题
		public static final String QUERY_ALL_QUESTIONS = BewsConstans.SERVER_URL
				+ "QueryAllQuestions.do";
		// 修改安全问题验证
		public static final String MODIFY_SAFETY_QUESTION_VERIFY = BewsConstans.SERVER_URL
				+ "ModifySafetyQuestionVerify.do";
		// 修改安全问题验证结果
		public static final String MODIFY_SAFETY_QUESTION_RESULT = BewsConstans.SERVER_URL
				+ "ModifySafetyQuestionResult.do";
		/**
		 * SERVER_URL is a constant string, so each of these concatenations is itself a
		 * compile-time constant. This is why SERVER_URL can be declared lower down in the outer
		 * class without causing an ordering problem. This entry pairs with NICKNAME_VERIFY_DO,
		 * code 13.
		 */
		public static final String NICKNAME_VERIFY = BewsConstans.SERVER_URL
				+ "NicknameVerify.do";
		// 获取手机验证码
		public static final String GETMOBILECODE = BewsConstans.SERVER_URL
				+ "GetMobileCode.do";
		/**
		 * Pairs with BOC_PAY_NOTIFY_DO, code 29.
		 */
		public static final String BOC_PAY_NOTIFY = BewsConstans.SERVER_URL
				+ "BocPayNotify.do";
		// 重置支付密码申请
		public static final String RESET_PAY_PSD_GET_PERMATION = BewsConstans.SERVER_URL
				+ "ResetPayPsdGetPermation.do";
		// 修改支付密码
		public static final String MODIFY_PAY_PASSWORD = BewsConstans.SERVER_URL
				+ "ModifyPayPassword.do";
		// 登陆
		public static final String LOGIN = BewsConstans.SERVER_URL + "Login.do";
		// 注册用户申请
		public static final String REGISTERGETPERMATION = BewsConstans.SERVER_URL
				+ "RegisterGetPermation.do";
		// 注册手机验证
		public static final String REGISTERMOBILECODEVERIFY = BewsConstans.SERVER_URL
				+ "RegisterMobileCodeVerify.do";
		// 注册(完善用户信息)
		public static final String REGISTER_COMPLETE_INFO = BewsConstans.SERVER_URL
				+ "RegisterCompleteInfo.do";
		// 《《《《《《《《《《《《《《《《帐户信息
		// 查询用户帐户信息
		public static final String QueryAccountInfo = BewsConstans.SERVER_URL
				+ "QueryAccountInfo.do";
		// 账户余额
		public static final String QUERY_BALANCE = BewsConstans.SERVER_URL
				+ "QueryBalance.do";
		// 历史收支
		public static final String QUERY_INCOME_AND_EXPENSES = BewsConstans.SERVER_URL
				+ "QueryIncomeAndExpenses.do";
		// 账单查询
		public static final String QUERYBILLS = BewsConstans.SERVER_URL
				+ "QueryBills.do";
		/**
		 * Pairs with QUERY_BILL_DETAILS_DO, code 12.
		 */
		public static final String QUERY_BILL_DETAILS = BewsConstans.SERVER_URL
				+ "QueryBillDetails.do";
		// 充值
		public static final String RECHARGE = BewsConstans.SERVER_URL
				+ "Recharge.do";
		// 支付验证
		public static final String PAY_VERIFY = BewsConstans.SERVER_URL
				+ "PayVerify.do";
		// 支付密码验证
		public static final String PAY_PASSWORD_VERIFY = BewsConstans.SERVER_URL
				+ "PayPasswordVerify.do";

		/**
		 * Pairs with PAY_CONFIRM_DO, code 25.
		 */
		public static final String PAY_CONFIRM = BewsConstans.SERVER_URL
				+ "PayConfirm.do";
		/**
		 * Pairs with ORDER_VERIFY_DO, code 26.
		 */
		public static final String ORDER_VERIFY = BewsConstans.SERVER_URL
				+ "OrderVerify.do";
		// 获取系统时间
		public static final String GET_SYSTEM_TIME = BewsConstans.SERVER_URL
				+ "GetSystemTime.do";
		/**
		 * Pairs with QUEY_CONSUMER_REMARKS_DO, code 28.
		 */
		public static final String QUEY_CONSUMER_REMARKS = BewsConstans.SERVER_URL
				+ "QueryConsumerRemarks.do";
		// 转账验证
		public static final String TRANSFER_VERIFY = BewsConstans.SERVER_URL
				+ "TransferVerify.do";
		/**
		 * Pairs with TRANSFER_CONFIRM_DO, code 23.
		 */
		public static final String TRANSFER_CONFIRM = BewsConstans.SERVER_URL
				+ "TransferConfirm.do";
	}

	/**
	 * These codes are declared out of order, but the 30 values are all distinct and cover 0 to 29
	 * with no gaps. This matters because a callback switch on them needs unique case labels, so a
	 * new code must not reuse any of 0 to 29. IMAGE_CODE is the only ProtocolName URL with no code
	 * here.
	 */
	public final class ProtocolType {

		// 退出
		public static final int LOGOUT_DO = 6;
		// 获取最新的版本信息
		public static final int VERSION_DO = 1;
		// 重置支付密码
		public static final int RESET_PAY_PASSWORD_VERIFY_DO = 15;
		// 重置支付密码结果
		public static final int RESET_PAY_PASSWORD_RESULT_DO = 16;
		// 修改安全问题
		public static final int MODIFY_SAFETY_QUESTION_VERIFY_DO = 10;
		// 安全问题结果
		public static final int MODIFY_SAFETY_QUESTION_RESULT_DO = 11;
		// 安全问题(所有的安全问题列表）
		public static final int QUERY_ALL_QUESTIONS_DO = 14;
		// 修改昵称
		public static final int NICKNAME_VERIFY_DO = 13;
		// 获取手机验证码
		public static final int GETMOBILECODE_DO = 3;
		// 支付
		public static final int BOC_PAY_NOTIFY_DO = 29;
		// 重置支付密码申请
		public static final int RESET_PAY_PSD_GET_PERMATION_DO = 24;
		// 修改支付密码
		public static final int MODIFY_PAY_PASSWORD_DO = 17;
		// 登录
		public static final int LOGIN_DO = 0;
		// 注册用户申请
		public static final int REGISTERGETPERMATION_DO = 2;
		// 注册手机验证
		public static final int REGISTERMOBILECODEVERIFY_DO = 4;
		// 注册(完善用户信息)
		public static final int REGISTER_COMPLETE_INFO_DO = 21;
		// 查询用户账户信息
		public static final int QueryAccountInfo_DO = 5;
		// 账户余额
		public static final int QUERY_BALANCE_DO = 20;
		// 历史收支
		public static final int QUERY_INCOME_AND_EXPENSES_DO = 7;
		// 账单查询
		public static final int QUERYBILLS_DO = 8;
		// 账单详情查询
		public static final int QUERY_BILL_DETAILS_DO = 12;
		// 充值操作
		public static final int RECHARGE_DO = 9;
		// 支付验证
		public static final int PAY_VERIFY_DO = 18;
		// 支付密码验证
		public static final int PAY_PASSWORD_VERIFY_DO = 19;
		// 获取系统时间
		public static final int GET_SYSTEM_TIME_DO = 27;
		// 获取消费备注
		public static final int QUEY_CONSUMER_REMARKS_DO = 28;

		// 订单验证
		public static final int ORDER_VERIFY_DO = 26;
		// 转账验证
		public static final int TRANSFER_VERIFY_DO = 22;
		// 转账确认
		public static final int TRANSFER_CONFIRM_DO = 23;
		// 支付确认
		public static final int PAY_CONFIRM_DO = 25;

	}

	/**
	 * Two-digit payment-channel codes are kept as strings so the leading zero survives; "01"
	 * stored as an int would become 1.
	 */
	public final class PayWay {
		// bews支付
		public static final String PAY_BEWS = "01";
		// 中国银行手机版支付
		public static final String PAY_CHINABANK = "02";
		// 银联支付
		public static final String PAY_UNICOMBANK = "03";
	}

	/**
	 * Status codes are separate from ProtocolType, so the same number can mean different things: 2
	 * is a system error here and the register-apply request there. STATUS_NORMAL, 0, marks
	 * success.
	 */
	public final class StatusCode {

		// 验证码错误
		public static final int ERROR_VERIFY = 1;
		// 系统异常
		public static final int ERROR_SYSTERM = 2;
		// 登录失败
		public static final int NO_LOGIN = 2001;
		// 正常
		public static final int STATUS_NORMAL = 0;

	}

	/** 服务器地址 */
	public static final String SERVER_URL = "https://server.example:8443/bews-bps/";

	/** json格式内容类型 */
	public static final String CONTENT_TYPE = "application/json;charset=utf-8";

}
