/*
 * Gathers the program's shared constants in one class: environment names with ENV choosing the
 * active one, HTTP scheme, port, timeout and pool sizes, status and trade codes, and string keys
 * for login, account, transfer, precious-metal, foreign-exchange and loan data. Each field set
 * from a literal or an expression of literals is a compile-time constant that javac copies into
 * the classes using it, so changing one, ENV included, takes effect only once those classes are
 * rebuilt. LOG_LEVER_MAP, cardType and the LOG_FLAG_* booleans are instead built at class load,
 * and LogGloble reads those booleans to decide what to log. REGULAR_EXPRESSION is the regex \S*,
 * which as a whole-string match accepts only text with no whitespace, the empty string included.
 */
package com.brinolin.electronicpayment.globle;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量文件
 * 
 */
public class ConstantGloble {

	/** 环境配置 DEV 开发 PPT 测试 PRD 生产 */
	public static final String ENV_DEV = "DEV";
	/** PPT测试 */
	public static final String ENV_PPT = "PPT";
	/** 生产 */
	public static final String ENV_PRD = "PRD";
	/** SIT环境 */
	public static final String ENV_SIT = "SIT";
	/** UAT环境 */
	public static final String ENV_UAT = "UAT";

	/** 配置 */
	public static final String ENV = ENV_DEV;

	/** 其它常量 */
	/** 协议类型 */
	public static final String HTTP = "http";
	public static final String HTTPS = "https";
	/** 协议端口 */
	public static final int HTTP_PORT = 80;
	/**
	 * 80 and 443 are the standard default ports of the http and https schemes named just above, so
	 * each port pairs with one scheme string.
	 */
	public static final int HTTPS_PORT = 443;
	/** get请求 */
	public static final String GO_METHOD_GET = "get";
	/** post请求 */
	public static final String GO_METHOD_POST = "post";
	/** 异步回调事件 */
	public static final String HTTP_CALLBACK_METHOD = "callBackMethod";
	public static final String HTTP_CALLBACK_OBJECT = "callBackObject";
	public static final String HTTP_OBSERVER = "observer";

	/** 回调函数常量 */
	public static final String REGISTER_VERIFY_CALLBACK_KEY = "registerVerifyCallBack";


	/** 发送数据阶段 */
	public static final int HTTP_STAGE_CONTENT = 1;
	/**
	 * The stage values 1, 2 and 10 are distinct, so code comparing against them can tell the three
	 * stages apart; a new stage needs a value none of them uses.
	 */
	public static final int HTTP_STAGE_CODE = 2;
	public static final int HTTP_STAGE_POLLING_CONTENT = 10;

	/** http结果数据结构 */
	/** http 返回码 */
	public static final String HTTP_RESULT_CODE = "httpResultCode";
	public static final String HTTP_RESULT_DATA = "resultData";
	/** 错误的时候默认的回调事件 */
	public static final String HTTP_ERROR_CODE_DEFAULT_CALLBACK = "commonHttpErrorCallBack";

	/** http 内部返回码 */
	public static final int HTTP_CODE = 301;
	public static final int HTTP_CONTENT = 300;

	/** 服务器返回码 */
	public static final String HTTP_RESPOSE_CONTENT = "content";
	public static final String HTTP_RESPOSE_CODE = "resposecode";

	/** 异步请求请求用默认字符编码 */
	public static final String DEFAULT_ENCODE = "UTF-8";
	/** 默认语言 */
	public static final String DEFAULT_LOCAL = "ZH_cn";

	/** 配置文件 */
	public static final String CONFIG_FILE = "com.android.brinolin.bocmbci.guide.config";

	public static final String SHARED_PREF_FILE_NAME = "local_shared_file";
	/**
	 * A prefix rather than a whole name: appending a suffix gives the full string, e.g.
	 * CLIENT_COOKIES_PREFIX + "abc" is "client_cookies_abc".
	 */
	public static final String CLIENT_COOKIES_PREFIX = "client_cookies_";
	public static final String CLIENT_COOKIES_FILE_NAME = "client_cookies_file";

	/** 平台标记信息 */
	public static final String APP_VERSION = "1.1.0";
	public static final String APP_OS = "Android";
	public static final String APP_USER_AGENT_PREFIX = "Q-ANDR";

	/** 轮询模态框消息 */
	public static final int POOLING_SLEEP_TIME = 1;

	/** 本地存储cookie name */
	public static final String COOKIE = "Cookie";
	/**
	 * Cookie and User-Agent are the standard HTTP header names; HTTP treats header names
	 * case-insensitively, but String.equals does not, so "cookie" would not equal COOKIE.
	 */
	public static final String USER_AGENT = "User-Agent";

	/** 设备标识 */
	public static final String IMEI = "IMEI";

	/** 回调统一 */
	public static final String APP_BIZ_DATA_MAP = "bizDataMap";
	public static final String APP_POLLING_DATA_MAP = "pollingDataMap";

	public static final String SET_SERVICEID = "CB020";

	/**
	 * 查询api
	 */
	/** 获取消息查询链接 */
	public static final String QRY_MESSAGE_CERCAL_URL = "";

	/** 消息已读标识 */
	public static final String IS_READ = "isRead";
	/**
	 * Read flags are two-character strings, so they must be compared with equals and with the
	 * leading zero: "01" matches IS_READ_TRUE, "1" does not.
	 */
	public static final String IS_READ_TRUE = "01";
	public static final String IS_READ_FALSE = "00";

	/**** 行内请求常量 ****/
	/** 加密 */
	public static final String PUBLIC_TOKEN = "token";
	/**
	 * Case matters here: PUBLIC_OTP is "Otp" with a capital O while PUBLIC_TOKEN is all lower
	 * case.
	 */
	public static final String PUBLIC_OTP = "Otp";

	/**
	 * 20000 ms is 20 seconds, the same span that SOCKET_TIME_OUT below reaches as 20 * 1000;
	 * SOCKET_BUFFER_SIZE there works out to 8 * 1024 = 8192.
	 */
	public final static int CONNECTION_TIME_OUT = 20000;
	public final static int MAX_TOTAL_CONNECTIONS = 20;
	public final static int CONN_PER_ROUTE_BEAN = 12;
	/** 默认socket buffer大小 */
	public static final int SOCKET_BUFFER_SIZE = 8 * 1024;
	/** 默认socket超时时间 20秒 */
	public static final int SOCKET_TIME_OUT = 20 * 1000;

	/**
	 * Java charset lookup ignores case, so "utf-8" here and DEFAULT_ENCODE's "UTF-8" name the same
	 * charset, though the two strings are not equal under String.equals.
	 */
	public static final String CONTENT_CHARSET = "utf-8";

	/** 日志等级 */
	public static final String LOG_LEVER = "verbose";
	/**
	 * Built by double-brace initialization: an anonymous HashMap subclass whose instance
	 * initializer runs the puts below; the map stays mutable and its lookups are case-sensitive,
	 * so "Verbose" is not a key.
	 */
	public static final Map<String, Integer> LOG_LEVER_MAP = new HashMap<String, Integer>() {
		{
			// The values are android.util.Log priorities, which rise from VERBOSE (2) through
			// DEBUG (3), INFO (4) and WARN (5) to ERROR (6).
			put("verbose", Log.VERBOSE);
			put("debug", Log.DEBUG);
			put("info", Log.INFO);
			put("warn", Log.WARN);
			put("error", Log.ERROR);
		}
	};
	/**
	 * A flag is true when its priority is at or above the chosen level's. Static fields initialize
	 * in textual order, so these flags must stay below LOG_LEVER_MAP; and LOG_LEVER must be one of
	 * its five keys, since a missing key returns null and unboxing it throws NullPointerException
	 * during class initialization.
	 */
	public static final boolean LOG_FLAG_VERBOSE = Log.VERBOSE >= LOG_LEVER_MAP
			.get(LOG_LEVER);

	/**
	 * Each flag is measured against the entry of LOG_LEVER. With "verbose" (2) all five flags are
	 * true; with "error" (6) only LOG_FLAG_ERROR is.
	 */
	public static final boolean LOG_FLAG_DEBUG = Log.DEBUG >= LOG_LEVER_MAP
			.get(LOG_LEVER);
	public static final boolean LOG_FLAG_INFO = Log.INFO >= LOG_LEVER_MAP
			.get(LOG_LEVER);
	public static final boolean LOG_FLAG_WARN = Log.WARN >= LOG_LEVER_MAP
			.get(LOG_LEVER);
	/**
	 * With LOG_LEVER set to "warn" (5), LOG_FLAG_WARN and LOG_FLAG_ERROR are true and the other
	 * three false, so LogGloble drops verbose, debug and info calls.
	 */
	public static final boolean LOG_FLAG_ERROR = Log.ERROR >= LOG_LEVER_MAP
			.get(LOG_LEVER);

	/**
	 * These are Strings, not booleans: test them with equals, or convert with
	 * Boolean.parseBoolean, which gives true for TRUE and false for FALSE.
	 */
	public static final String TRUE = "true";
	public static final String FALSE = "false";

	/**** 检查规则start ****/
	/** 标准字符串格式 不能含有空格 */
	public static final String REGULAR_EXPRESSION = "\\S*";
	/** 密码最大长度 */
	public static final int MAX_LENGTH = 20;
	/** 密码最小长度 */
	public static final int MIN_LENGTH = 6;
	/** 性别 */
	public static final String GENDER_MAN = "1";
	public static final String GENDER_WOMAN = "2";
	/**** 检查规则结束 ****/

	public static final int OUT_PUT_VALUE_TYPE = 1;

	/** 登录默认接口标示 */
	public static final String SYSTEM_0000B = "system_0000b";
	/**
	 * 重定向标识
	 */
	public static final String PRMS_DIRECT_TURNOVER = "1";
	public static final String PRMS_DIRECT_CONFIRM = "0";

	/**
	 * 是否首次贵金属交易
	 */
	public static final String PRMS_FIRST_TRADE = "ifFirstPrmsTrade";
	/** 币种代码 */
	public static final String PRMS_CODE_$ = "014";
	/**
	 * These codes are kept as Strings so their leading zeros survive; as ints, "001" would become
	 * 1 and "014" would become 14.
	 */
	public static final String PRMS_CODE_￥ = "001";
	public static final String PRMS_CURRENCYCODE_￥G = "035";
	public static final String PRMS_CURRENCYCODE_$G = "034";
	/** 账户属性 */
	public static final String PRMS_ACCSETTIN_INVTTYPE = "12";
	/** 贵金属交易次数 */
	public static final String PRMS_TRSDETIMES = "prmsTradeTimes";
	/** 交易状态 */
	public static final String STATUS_SUCCESS = "01";
	/**
	 * STATUS_SUCCESS has the same value "01" as IS_READ_TRUE, so an equals check cannot tell which
	 * of the two constants a value came from.
	 */
	public static final String STATUS_FAIL = "02";
	/** 贵金属交易买卖标识 */
	public static final String PRMS_TRADE_TRANSFLAG_BUY = "0";
	public static final String PRMS_TRADE_TRANSFLAG_SALE = "1";
	/** 涨跌标识 */
	public static final String PRMS_UPDOWNFLAG_NO = "0";
	public static final String PRMS_UPDOWNFLAG_UP = "1";
	public static final String PRMS_UPDOWNFLAG_DOWN = "2";
	/** 交易方式 */
	public static final String PRMS_TRADEMETHOD_WIN = "03";
	/**
	 * Trade method codes are two-digit strings with gaps (03, 04, 05, 07, 08), and an equals check
	 * needs the leading zero: "3" does not match PRMS_TRADEMETHOD_WIN.
	 */
	public static final String PRMS_TRADEMETHOD_LOSE = "04";
	public static final String PRMS_TRADEMETHOD_ONEINWTO = "05";
	public static final String PRMS_TRADEMETHOD_LIMIT = "07";
	public static final String PRMS_TRADEMETHOD_NOW = "08";
	public static final String PRMS_QUERY_TYPE_HISTORY = "14";
	/** 交易品种 金/银 */
	public static final String PRMS_TRADETYPE_GODE = "G";
	public static final String PRMS_TRADETYPE_SILVER = "S";
	/** 贵金属货币代码 */
	public static final String PRMS_CURRENCYCODE_$S = "036";
	public static final String PRMS_CURRENCYCODE_￥S = "068";

	/** 关闭应用广播 */
	public static final String ACTION_CLOSE_APP = "cn.boc.client.close_app";

	/* 转账中使用到的变量 */
	public static final String TRANS_QUERYALLCHINABANKACCOUNTLISTMAP = "commonQueryAllChinaBankAccountListMap";
	public static final String TRANS_QUERYPAYEERESULTLISTMAP = "queryPayeeResultListMap";
	public static final String TRANS_TRANSBOCTRANSFERVERIFYMAP = "transBocTransferVerifyMap";
	public static final String TRANS_TRANSBOCTRANSFERSUBMITMAP = "transBocTransferSubmitMap";
	public static final String TRANS_TRANSNATIONALTRANSFERSUBMITMAP = "transNationalTransferSubmitMap";
	public static final String TRANS_BOCTRANSECURITYFACTORLIST = "bocTranSecurityFactorList";
	public static final String TRANS_BOCNATIONALTRANSSECURITYFACTORLIST = "bocNationalTransSecurityFactorList";
	public static final String TRANS_CRCDFOREIGNPAYOFFLIST = "crcdForeignPayOffList";
	public static final String TRANS_CRCDFOREIGNPAYOFFRESULTMAP = "crcdForeignPayOffResultMap";
	public static final String TRANS_CRCDTRANSFERPAYOFFRESULTMAP = "crcdTransferPayOffResultMap";
	public static final String TRANS_CRCDTRANSFEREXTERNALCONFIRMLIST = "crcdTransferExternalConfirmList";
	public static final String TRANS_CRCDTRANSFEREXTERNALCONFIRMSECURFACTLIST = "crcdTransferExternalConfirmSecurFactList";
	public static final String TRANS_CRCDTRANSFEREXTERNALRESULTLIST = "crcdTransferExternalResultList";

	/** 登录中使用到的变量 */

	public static final String LOGIN_NAME = "loginName";
	public static final String LOGIN_TIMES = "loginTimes";
	/**
	 * The four activity codes 1 to 4 are distinct ints; a new one should take a value outside them
	 * so a comparison against one code cannot match another.
	 */
	public static final int ACTIVITY_RESULT_CODE = 1;
	public static final int ACTIVITY_REQUEST_LOGIN_CODE = 2;
	public static final int ACTIVITY_REQUEST_MANAGE_CODE = 3;
	public static final int ACTIVITY_REQUEST_SETPRMSACC_CODE = 4;
	// 设置账户管理中用到的一些变量
	/*
	 * 设置我的账户信息
	 */
	public static final String SHOT_CUT = "shotCut";
	public static final String ACC_ACCOUNT_TYPE = "acc_spinner1_position";
	public static final String ACC_ACCOUNT_IDENTITYTYPE = "acc_spinner2_position";
	public static final String SCREEN_TIME_OUT = "screentimeout";

	// 设备指纹
	public static final String MBSAPPTMFEDEVICEINFO = "devicePrint";
	// 签约账户
	public static final String ACC_RELEVANCEACCOUNT_TYPE = "acc_relevance_type";
	public static final String ACC_RELEVANCEACCOUNT_ACTNUM = "acc_relevance_actnum";
	public static final String ACC_RELEVANCEACCOUNT_IDENTITYTYPE = "acc_relevance_identitytype";
	public static final String ACC_RELEVANCEACCOUNT_IDENTITYACTNUM = "acc_relevance_identityactnum";

	public static final String ACC_RELEVANCEACCOUNT_RESULT = "accRelevanceAccountResult";

	public static final String ACC_RELEVANCEDEBIT_RESULT = "accDebitSuccessResult";

	public static final String ACC_RELEVANCEDEBIT_CHOOSE_LIST = "accDebitChooseList";
	/* 明细数据 */
	public static final String ACC_DETAILIST = "accountDetaiList";
	public static final String ACC_LOSSREPORT_MESSAGE = "accLossReport";
	public static final String ACC_LOSSREPORT_CONRESULT = "accLossConfirm";
	public static final String ACC_FINANCEIC_LIST = "accFinanceIcList";
	public static final String ACC_FINANCEIC_CHOOSE_ICSIGN = "accChooseIcSignMap";

	/* 银行数据 */
	public static final String ACC_BANKLIST = "accBankList";

	// 设置账户管理
	public final static String ACC_RELEVANCEIC_RESULT = "accRelevanceICResult";
	public final static String ACC_RELEVANCEIC_PHONEBANKPASSWORD = "phoneBankPassword";

	/**
	 * Single uppercase letters; equals is case-sensitive, so "y" does not match COMBINE_FLAG_Y.
	 */
	public final static String COMBINE_FLAG_Y = "Y";
	public final static String COMBINE_FLAG_N = "N";

	/** 换钞字段 */
	public static final String FOREX_BUYCODENODEAL_KEY = "buyCodeNoDeal";
	public static final String FOREX_RADIOBUTTON_KEY = "1";
	public static final String FOREX_SELLCODENODEAL_KEY = "sellCodeNoDeal";
	public static final String FOREX_BUYEDITTEXT_KEY = "buyCodeEditText";
	public static final String FOREX_COLUMONEY_KEY = "coluMoney";
	public static final String FOREX_SELLEDITTEXT_KEY = "sellCodeEditText";
	public static final String FOREX_SELLAMOUNT_KEY = "sellAmount";
	public static final String FOREX_CHANGETYPE_KEY = "changeType";
	public static final String FOREX_LIMITRATE_KEY = "limitRate";
	public static final String FOREX_BUYCODESP_KEY = "buyCodeSp";
	public static final String FOREX_ONLYSELLCODEDEALUSER_KEY = "onlySellCodeDealUser";
	public static final String FOREX_CASHNODEAL_KEY = "cashNoDeal";
	public static final String FOREX_SELLTRANSCODE_KEY = "sellTransCode";
	public static final String FOREX_CURRENTRATE_KEY = "rate";
	public static final String FOREX_SELLCODESP_KEY = "sellCodeSp";
	public static final String FOREX_ACTAVI_RESULT_KEY = "resultList";
	public static final String FOREX_TRADERESULT_KEY = "tradeResult";
	public static final String FOREX_TRADE_LIST_KEY = "tradeList";
	public static final String FOREX_TYPE = "type";
	public static final String FOREX_CURRENCYCODE = "currencyCode";
	public static final String FOREX_CASEREMIT = "cashRemit";
	/**
	 * Same string "rate" as FOREX_CURRENTRATE_KEY, so the two constants are interchangeable in any
	 * equals comparison or map lookup.
	 */
	public static final String FOREX_RATE_KEY = "rate";
	public static final String FOREX_ACCOUNTNUMBER = "accountNumber";
	public static final String FOREX_AVAILABLEBALANCE = "availableBalance";
	public static final String FOREX_NICKNAME = "nickName";

	/** 外汇买卖字段 */
	public static final String FOREX_ACCOUNTDETAILIST = "accountDetaiList";
	/**
	 * FOREX_ACCOUNTDETAILIST above holds "accountDetaiList", the same string as ACC_DETAILIST, so
	 * either constant reaches the same key.
	 */
	public static final String FOREX_ACCDETAIL_ACCOUNTID = "accountId";
	/**
	 * Equal to DEPT_ACCOUNTTYPE below; both are "accountType".
	 */
	public static final String FOREX_ACCOUNTTYPE = "accountType";

	/** 存款账户类型 */
	public static final String DEPT_ACCOUNTTYPE = "accountType";

	/** 贷款字段 */
	public static final String LOAN_REFRESH_FALSE = "false";
	/**
	 * LOAN_REFRESH_FALSE equals FALSE above, and the index and page-size numbers below are
	 * Strings, so arithmetic needs Integer.parseInt first, e.g. "10" gives 10.
	 */
	public static final String LOAN_CURRENTINDEX_VALUE = "10";
	public static final String LOAN_PAGESIZE_VALUE = "1";
	public static final String LOANREPAYCOUNT = "loanRepayCount";
	public static final String LOAN_ACCOUNTLIST = "loanAccountList";
	public static final String LOANREPAYFIRSTRESULT = "loanRepayFirstResult";

	public static final String ACC_POSITION = "accposition";// 账户下标

	/**
	 * final fixes only the array reference; the six code strings can still be reassigned through
	 * cardType[i], and every reader of the array then sees the new value.
	 */
	public static final String[] cardType = { "103", "104", "107", "108",
			"109", "119" };

	/** 分隔符 */
	public static final String SLASH = "|";
	/**
	 * SLASH above is the vertical bar "|"; String.split treats it as regex alternation, so
	 * splitting on it needs Pattern.quote(SLASH) or "\\|".
	 */
	public static final String TAB_STRING = "\t";
	public static final String _PAD = "";

	public static final int item = 0;
}
