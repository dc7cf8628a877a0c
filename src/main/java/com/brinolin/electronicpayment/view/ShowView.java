/*
 * Shared base for screens: inflates layouts at full size, turns backend codes (account and product
 * types, channels, terminals, ID types, currencies, payment states) into Chinese display labels,
 * masks card and phone numbers, and formats amounts and timestamps. Subclasses build their page in
 * loadView and keep a stack of frame views in mFramViews, which manageViews pushes to or resets
 * and getLastView pops for back navigation. For secure input, a set*Rules method first gives a
 * SipBox its length and regex limits; setPassworldValues later reads the encrypted result into a
 * request map, or shows a CustomDialog with a field-specific message when reading fails.
 */
package com.brinolin.electronicpayment.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import cfca.mobile.sip.SipBox;
import cfca.mobile.sip.SipResult;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.controler.BaseControler;
import com.brinolin.electronicpayment.controler.ControlerObserver;
import com.brinolin.electronicpayment.globle.LogGloble;
import com.brinolin.electronicpayment.globle.TimeCount;
import com.brinolin.electronicpayment.globle.Utils;
import com.brinolin.electronicpayment.regex.RegexpBean;
import com.brinolin.electronicpayment.regex.RegexpUtils;
import com.brinolin.electronicpayment.widget.CustomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 类说明 显示视图的获得
 */
public abstract class ShowView {
	public static final int DIALOG_CLOSE = 403;
	public static final int DIALOG_CLOSE_EXIT = 1111;
	/**
	 * Flags read only by manageViews: CLEAR_SELF (700) empties the given ViewGroup, SAVE (701)
	 * pushes onto the stack, CLEAR_ALL (702) drops the stack, CLEAR_OTERS (703) resets it to the
	 * given view alone.
	 */
	public static final int MANAGE_VIEW_CLEAR_ALL = 702;
	public static final int MANAGE_VIEW_CLEAR_OTERS = 703;
	public static final int MANAGE_VIEW_CLEAR_SELF = 700;
	public static final int MANAGE_VIEW_SAVE = 701;
	/** 日志标签 */
	private static final String TAG = ShowView.class.getSimpleName();
	/** 回调函数 */
	protected ControlerObserver mOb = null;
	protected View m_View = null;
	/** 右侧框架 */
	protected ArrayList<View> mFramViews = null;
	// rule
	/** 正则表达式信用卡密码6位数字 */
	private final String mRegularExpressionCard = "^\\d{6}$";
	/** 正则表达式otp6位数字 */
	private final String mRegularExpressionOtp = "^\\d{6}$";
	/** 正则表达式smc6位 ([0-9a-zA-Z]) */
	private final String mRegularExpressionSmc = "^([0-9a-zA-Z]{6})$";
	/** 正则表达式cvv2三位例如420 */
	private final String mRegularExpressionCVV2 = "^\\d{3}$";

	/**
	 * 获得袖口的页面
	 * 
	 * @param act
	 *            act
	 * @param id
	 *            id
	 * @return res
	 */
	public View getViewFormXML(Activity act, int id) {
		// Inflating with a null root discards the XML root's own layout params, so the next line
		// sets FILL_PARENT in both directions before the view is attached anywhere.
		View contView = LayoutInflater.from(act).inflate(id, null);
		contView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		return contView;
	}

	// **************************************************************************************
	// 打印方法区
	// **************************************************************************************

	/**
	 * 装饰为日期格式字符串
	 * 
	 * @param pMonth
	 *            月份
	 * @return res
	 */
	public boolean takeMonth(String pMonth) {
		// Only 1 to 12 return true. Non-numeric input throws NumberFormatException.
		if (12 >= Integer.parseInt(pMonth) && Integer.parseInt(pMonth) >= 1) {
			return true;
		}
		return false;
	}

	/**
	 * 获取账户类型名称
	 * 
	 * @return res
	 */
	public String getCardName(String userActType) {
		// Null, or the text "null" in any case with surrounding spaces, yields null. Any other
		// input must parse as an int or Integer.valueOf throws NumberFormatException; the trim
		// applies only to that check, so " 4" still fails to parse.
		String useracttypename = null;
		if (null != userActType && !"null".equalsIgnoreCase(userActType.trim())) {
			int userActTypeInt = Integer.valueOf(userActType);
			// Example: "188" gives 活期一本通 and "-1" gives 他行, while an unlisted code such as "999"
			// reaches the default branch and comes back as "999".
			switch (userActTypeInt) {
			case 0:
				useracttypename = "对公账户";
				break;
			case 1:
				useracttypename = "对公虚拟账户";
				break;
			case 2:
				useracttypename = "对公定期";
				break;
			case 3:
				useracttypename = "对公通知存款";
				break;
			case 4:
				useracttypename = "对私账户";
				break;
			case 140:
				useracttypename = "存本取息";
				break;
			case 150:
				useracttypename = "零存整取";
				break;
			case 152:
				useracttypename = "教育储蓄";
				break;
			case 170:
				useracttypename = "定期一本通";
				break;
			case 188:
				useracttypename = "活期一本通";
				break;
			case 101:
				useracttypename = "普通活期";
				break;
			case 190:
				useracttypename = "网上专属理财账户";
				break;
			case 6:
				useracttypename = "托管账户";
				break;
			case 5:
				useracttypename = "现金管理虚拟账户";
				break;
			case 7:
				useracttypename = "虚拟子账户自定义账号";
				break;
			case -1:
				useracttypename = "他行";
				break;
			case -2:
				useracttypename = "全部";
				break;
			case 201:
				useracttypename = "活期";
				break;
			case 202:
				useracttypename = "定期";
				break;
			case 300:
				useracttypename = "电子现金账户";
				break;
			case 203:
				useracttypename = "支票";
				break;
			case 204:
				useracttypename = "贷款";
				break;
			case 205:
				useracttypename = "保证金";
				break;
			case 206:
				useracttypename = "二十四小时通知账户";
				break;
			case 207:
				useracttypename = "现金管理账户";
				break;
			case 208:
				useracttypename = "7天通知账户";
				break;
			case 209:
				useracttypename = "30天通知账户";
				break;
			case 103:
				useracttypename = "中银系列信用卡";
				break;
			case 106:
				useracttypename = "长城人民币信用卡(分行)";
				break;
			case 107:
				useracttypename = "单外币信用卡";
				break;
			case 108:
				useracttypename = "贷记虚拟卡";
				break;
			case 104:
				useracttypename = "长城人民币信用卡";
				break;
			case 109:
				useracttypename = "准贷记虚拟卡";
				break;
			case 119:
				useracttypename = "长城电子借记卡";
				break;
			default:
				// 未知类型原样返回
				return userActType;
			}
		} else {
			useracttypename = null;
		}
		return useracttypename;
	}

	/**
	 * 获取产品类型名称
	 * 
	 * @return res
	 */
	public String getProCardName(String userActType) {
		String useracttypename = null;
		// Callers must pass a numeric string: null or non-numeric text throws
		// NumberFormatException. Unlike getCardName, codes that are not listed fall through a
		// switch with no default and return null.
		int userActTypeInt = Integer.valueOf(userActType);
		switch (userActTypeInt) {
		case 4:
			useracttypename = "中行中银卡";
			break;
		case 1:
			useracttypename = "中行借记卡";
			break;
		case 2:
			useracttypename = "中行信用卡";
			break;
		case 107:
			useracttypename = "单外币信用卡";
			break;
		case 108:
			useracttypename = "贷记虚拟卡";
			break;
		case 119:
			useracttypename = "长城电子借记卡";
			break;
		case 103:
			useracttypename = "中银信用卡";
			break;
		case 109:
			useracttypename = "准贷记虚拟卡";
			break;
		case 104:
			useracttypename = "长城人民币信用卡";
			break;
		}
		return useracttypename;
	}

	/**
	 * 获取卡号显示(从左往右前4位到*消)
	 * 
	 * @return res
	 */
	public static String getCardNumber(String cardNumberString) {
		// Keeps the first four and last four characters with six asterisks between, whatever the
		// real length: "6217000012345678" becomes "6217******5678". Fewer than four characters
		// throws StringIndexOutOfBoundsException, and 4 to 7 characters repeat the overlapping
		// ones, so "123456" gives "1234******3456".
		String cardNumberStringTemp = null;
		if (null != cardNumberString
				&& !"null".equalsIgnoreCase(cardNumberString.trim())) {
			StringBuffer sb = new StringBuffer();
			sb.append(cardNumberString.substring(0, 4));
			sb.append("******");
			sb.append(cardNumberString.substring(
					cardNumberString.length() - 4, cardNumberString.length()));
			cardNumberStringTemp = sb.toString();
		}
		return cardNumberStringTemp;
	}

	/**
	 * 获取手机号前三位后4位显示
	 * 
	 * @return res
	 */
	public static String getPhoneNumber(String phoneNumberString) {
		// Keeps the first three and last four characters around four asterisks: "13812345678"
		// gives "138****5678". The argument must be non-null and at least four characters long, or
		// substring throws.
		StringBuffer sb = new StringBuffer();
		sb.append(phoneNumberString.substring(0, 3));
		sb.append("****");
		sb.append(phoneNumberString.substring(
				phoneNumberString.length() - 4, phoneNumberString.length()));
		return sb.toString();
	}

	/**
	 * 获取金额格式 2位
	 * 
	 * @param 原有金额
	 * @return 金额
	 */
	public static String getMoney(String money) {
		String returnMoney = null;
		// money must be non-null because trim() is called on it first; the text "null" in any case
		// returns null rather than "0.00".
		if ("null".equalsIgnoreCase(money.trim())) {
			return returnMoney;
		}
		// Anything Utils.isObjectEmpty accepts, or exactly "0", short-circuits to "0.00" without
		// the grouping below.
		if (Utils.isObjectEmpty(money) || "0".equals(money)
				|| "null".equals(money)) {
			return "0.00";
		}
		// Leading zeros are stripped only for values of at least 1, so "00123.5" becomes "123.5"
		// while "0.5" keeps its zero. Non-numeric text makes parseFloat throw
		// NumberFormatException.
		if (Float.parseFloat(money) >= 1 && money.startsWith("0")) {
			money = money.replaceFirst("0+", "");
		}

		// Removes at most one trailing zero from a decimal, so "12.50" becomes "12.5" and "12.500"
		// becomes "12.50"; the overload below pads back to two places where needed.
		if (money.indexOf(".") != -1 && money.endsWith("0")) {
			money = money.substring(0, money.length() - 1);
		}
		// ".5" (which is below 1 and so skipped the zero stripping) becomes "0.5", so the integer
		// part handed on is never empty.
		if (money.startsWith(".")) {
			money = "0" + money;
		}
		returnMoney = money;
		// Full trace: "1234567.5" is padded to "1234567.50" and grouped to "1,234,567.50".
		return getMoney(returnMoney, 3);
	}

	/**
	 * 获取金额格式
	 * 
	 * @return 金额
	 */
	private static String getMoney(String money, int groupSize) {
		// No dot appends ".00" and a single decimal digit appends one "0"; three or more decimals
		// are left as they are, so "1.234" stays "1.234".
		int pos = money.indexOf(".");
		if (pos == -1) {
			money = money + ".00";
		} else if (pos == money.length() - 2) {
			money = money + "0";
		}
		int index = money.indexOf(".");
		int len = money.length();
		final String num = money.substring(0, index);
		final String point = money.substring(index, len);
		StringBuffer sb = new StringBuffer(num);
		// commaPosition is the size of the leading group before the first comma: "1234567" has 7 %
		// 3 = 1, so commas go in at index 1 and then 5, giving "1,234,567".
		int commaPosition = num.length() % groupSize;
		if (commaPosition == 0) {
			commaPosition += groupSize;
		}
		// The step is groupSize + 1 because each inserted comma shifts the remaining digits right by
		// one. When the length is a multiple of three, the first comma goes after three digits, so
		// "123456" becomes "123,456".
		for (; commaPosition < sb.length(); commaPosition = commaPosition + groupSize + 1) {
			sb.insert(commaPosition, ",");
		}
		return sb.toString() + point;
	}

	/**
	 * 装换渠道类型
	 * 
	 * @param 原有类型
	 * @return 渠道类型
	 */
	public String getChannel(String no, String... isAuthen) {
		// isAuthen is read only for code 4, and then its first element must exist: calling with
		// "4" and no extra argument throws ArrayIndexOutOfBoundsException. Passing null or blank
		// there yields plain 商户.
		String channel = null;
		if (null != no && !"null".equalsIgnoreCase(no.trim())) {
			switch (Integer.parseInt(no)) {
			case 1:
				channel = "电子银行";
				break;
			case 2:
				channel = "柜台端";
				break;
			case 4:
				if (isAuthen[0] == null || "".equals(isAuthen[0].trim())) {
					channel = "商户";
				} else {
					// A non-blank authentication flag must parse as an int; 1 and 2 add the kind
					// of identity check in brackets, and any other number falls back to plain 商户.
					switch (Integer.parseInt(isAuthen[0])) {
					case 1:
						channel = "商户(电子银行身份认证)";
						break;
					case 2:
						channel = "商户(持卡人身份认证)";
						break;
					default:
						channel = "商户";
					}
				}
				break;
			case 8:
				channel = "批量端";
				break;
			// Codes other than 1, 2, 4 and 8 leave channel null.
			default:

			}
		} else {
			channel = null;
		}

		return channel;
	}

	/**
	 * 装换渠道类型
	 * 
	 * @param 原有类型
	 * @return 渠道类型
	 */
	public String getTerminal(String no) {
		// Matching is exact and case-sensitive. Null or the exact text "null" yields an empty
		// string, while an unrecognized code yields null, so callers can get two different empty
		// results.
		String channel = null;
		if (null == no || no.equals("null")) {
			channel = "";
		} else if (no.equals("Q-IPAD")) {
			channel = "IPAD支付客户端";
		} else if (no.equals("WEB15")) {
			channel = "经典风格网银";
		} else if (no.equals("Q-APAD")) {
			channel = "Android PAD支付客户端";
		} else if (no.equals("Q-IOS")) {
			channel = "Iphone支付客户端";
		} else if (no.equals("Q-ANDR")) {
			channel = "Android支付客户端";
		} else if (no.equals("Q-WPAD")) {
			channel = "win8 PAD支付客户端";
		} else if (no.equals("Q-WIN8")) {
			channel = "win8支付客户端";
		} else if (no.equals("IPAD")) {
			channel = "IPAD银行客户端";
		} else if (no.equals("M-WAP")) {
			channel = "移动WAP网页";
		} else if (no.equals("M-ANDR")) {
			channel = "手机银行Android客户端";
		} else if (no.equals("M-IOS")) {
			channel = "手机银行Iphone客户端";
		} else if (no.equals("M-WP7")) {
			channel = "手机银行win7客户端";
		} else if (no.equals("WEB20")) {
			channel = "个性风格网银";
		} else if (no.equals("H-TV")) {
			channel = "家居电视银行";
		} else if (no.equals("APAD")) {
			channel = "Android PAD银行客户端";
		}
		return channel;
	}

	/**
	 * 装换证件类型
	 * 
	 * @param 原有类型
	 * @return 证件类型
	 */
	public String getidentityType(String no) {
		String channel = null;
		// no must be a non-null numeric string. Codes outside the listed set return null, and 47
		// and 48 share one label.
		switch (Integer.parseInt(no)) {
		case 0:
			channel = "请选择";
			break;
		case 1:
			channel = "身份证";
			break;
		case 2:
			channel = "临时居民身份证";
			break;
		case 3:
			channel = "户口簿";
			break;
		case 4:
			channel = "军人身份证";
			break;
		case 5:
			channel = "武装警察身份证";
			break;
		case 6:
			channel = "港澳居民通行证";
			break;
		case 7:
			channel = "台湾居民通行证";
			break;
		case 8:
			channel = "护照";
			break;
		case 9:
			channel = "其他证件";
			break;
		case 10:
			channel = "港澳台居民往来内地通行证";
			break;
		case 11:
			channel = "外交人员身份证";
			break;
		case 12:
			channel = "外国人居留许可证";
			break;
		case 13:
			channel = "边民出入境通行证";
			break;
		case 47:
		case 48:
			channel = "港澳居民来往内地通行证";
			break;
		case 49:
			channel = "台湾居民来往大陆通行证";
			break;
		}
		return channel;
	}

	/**
	 * 支付渠道
	 * 
	 * @param 原有类型
	 * @return 支付渠道
	 */
	public String getPayChannel(String no) {
		String channel = null;
		// Null or "null" returns null, and so does any number outside 0 to 4; other text must be
		// numeric or parseInt throws.
		if (null != no && !"null".equalsIgnoreCase(no.trim())) {
			switch (Integer.parseInt(no)) {
			case 0:
				channel = "全渠道";
				break;
			case 1:
				channel = "网银渠道";
				break;
			case 2:
				channel = "手机渠道";
				break;
			case 3:
				channel = "电话渠道";
				break;
			case 4:
				channel = "家居渠道";
				break;
			}
		} else {
			channel = null;
		}
		return channel;
	}

	/**
	 * 支付状态
	 * 
	 * @param 原有
	 * @return 支付状态
	 */
	public String getPayState(String no) {
		String channel = null;
		if (null != no && !"null".equalsIgnoreCase(no.trim())) {
			// Codes 4 and 5 both map to 支付失败; anything outside 0 to 5 returns null.
			switch (Integer.parseInt(no)) {
			case 0:
				channel = "未支付";
				break;
			case 1:
				channel = "支付成功";
				break;
			case 2:
				channel = "已撤销";
				break;
			case 3:
				channel = "已退货";
				break;
			case 4:
			case 5:
				channel = "支付失败";
				break;
			}
		} else {
			channel = null;
		}
		return channel;
	}

	/**
	 * 转换支付明细状态
	 * 
	 * @param 原有
	 * @return 支付明细状态
	 */
	public String getStatePayForDetail(String no) {
		String state = null;
		// Same guard as getPayState; codes 0 to 3 map to detail states and every other number to
		// null.
		if (null != no && !"null".equalsIgnoreCase(no.trim())) {
			switch (Integer.parseInt(no)) {
			case 0:
				state = "未处理";
				break;
			case 1:
				state = "成功";
				break;
			case 2:
				state = "失败";
				break;
			case 3:
				state = "未明";
				break;
			}
		} else {
			state = null;
		}
		return state;
	}

	/**
	 * Turns an all-digit yyyyMMddHHmmss timestamp into yyyy/MM/dd HH:mm:ss. Text with any
	 * non-digit comes back unchanged, and digits that fail to parse are printed as a stack trace
	 * and also returned unchanged; an empty string matches [0-9]*, fails to parse and is returned
	 * as is.
	 */
	public String getDate(String strDate) {
		if (null == strDate || "null".equalsIgnoreCase(strDate.trim())) {
			return null;
		}
		if (strDate.matches("[0-9]*")) {
			final SimpleDateFormat format = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			Date date = null;
			try {
				date = format.parse(strDate);
				final SimpleDateFormat format2 = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				strDate = format2.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return strDate;
	}

	/**
	 * 电子账户状态
	 * 
	 * @param 原有
	 * @return 状态
	 */
	public static String getState(String state) {
		// Exact, case-sensitive match on "V", "D" or "0"; other codes return null. The argument
		// must be non-null because equals is called on it.
		String channel = null;
		if (state.equals("V")) {
			channel = "有效";
		} else if (state.equals("D")) {
			channel = "已解约";
		} else if (state.equals("0")) {
			channel = "初始状态";
		}
		return channel;
	}

	/**
	 * 判断币种名称
	 * 
	 * @return res
	 */
	public String getCurCode(String cureCode) {
		if (null == cureCode || "null".equalsIgnoreCase(cureCode.trim())) {
			return null;
		}
		// Numeric codes and the letter codes CNY and GBP are recognized. Empty, "undefined" and
		// "000" all map to 不可选择, "-1" maps to 通配, and an unlisted code returns null.
		String curname = null;

		if (cureCode.equals("")) {
			curname = "不可选择";
		} else if (cureCode.equals("undefined")) {
			curname = "不可选择";
		} else if (cureCode.equals("000")) {
			curname = "不可选择";
		} else if (cureCode.equals("001")) {
			curname = "人民币元";
		} else if (cureCode.equals("CNY")) {
			curname = "人民币元";
		} else if (cureCode.equals("012")) {
			curname = "英镑";
		} else if (cureCode.equals("GBP")) {
			curname = "英镑";
		} else if (cureCode.equals("013")) {
			curname = "港元";
		} else if (cureCode.equals("014")) {
			curname = "美元";
		} else if (cureCode.equals("015")) {
			curname = "瑞士法郎";
		} else if (cureCode.equals("016")) {
			curname = "德国马克";
		} else if (cureCode.equals("017")) {
			curname = "法国法郎";
		} else if (cureCode.equals("018")) {
			curname = "新加坡元";
		} else if (cureCode.equals("020")) {
			curname = "荷兰盾";
		} else if (cureCode.equals("021")) {
			curname = "瑞典克郎";
		} else if (cureCode.equals("022")) {
			curname = "丹麦克郎";
		} else if (cureCode.equals("023")) {
			curname = "挪威克郎";
		} else if (cureCode.equals("024")) {
			curname = "奥地利先令";
		} else if (cureCode.equals("025")) {
			curname = "比利时法郎";
		} else if (cureCode.equals("026")) {
			curname = "意大利里拉";
		} else if (cureCode.equals("027")) {
			curname = "日元";
		} else if (cureCode.equals("028")) {
			curname = "加拿大元";
		} else if (cureCode.equals("029")) {
			curname = "澳大利亚元";
		} else if (cureCode.equals("034")) {
			curname = "美元金";
		} else if (cureCode.equals("035")) {
			curname = "人民币金";
		} else if (cureCode.equals("038")) {
			curname = "欧元";
		} else if (cureCode.equals("042")) {
			curname = "芬兰马克";
		} else if (cureCode.equals("081")) {
			curname = "澳门元";
		} else if (cureCode.equals("082")) {
			curname = "菲律宾比索";
		} else if (cureCode.equals("084")) {
			curname = "泰国铢";
		} else if (cureCode.equals("087")) {
			curname = "新西兰元";
		} else if (cureCode.equals("088")) {
			curname = "韩元";
		} else if (cureCode.equals("094")) {
			curname = "记账美元";
		} else if (cureCode.equals("095")) {
			curname = "清算瑞士法郎";
		} else if (cureCode.equals("068")) {
			curname = "人民币银";
		} else if (cureCode.equals("036")) {
			curname = "美元银";
		} else if (cureCode.equals("056")) {
			curname = "印尼盾";
		} else if (cureCode.equals("064")) {
			curname = "越南盾";
		} else if (cureCode.equals("777")) {
			curname = "阿联酋迪拉姆";
		} else if (cureCode.equals("126")) {
			curname = "阿根廷比索";
		} else if (cureCode.equals("134")) {
			curname = "巴西雷亚尔";
		} else if (cureCode.equals("053")) {
			curname = "埃及镑";
		} else if (cureCode.equals("085")) {
			curname = "印度卢比";
		} else if (cureCode.equals("057")) {
			curname = "约旦第纳尔";
		} else if (cureCode.equals("179")) {
			curname = "蒙古图格里克";
		} else if (cureCode.equals("032")) {
			curname = "马拉西亚林吉特";
		} else if (cureCode.equals("076")) {
			curname = "尼日尼亚奈拉";
		} else if (cureCode.equals("062")) {
			curname = "罗马尼亚列伊";
		} else if (cureCode.equals("093")) {
			curname = "土耳其里拉";
		} else if (cureCode.equals("246")) {
			curname = "乌克兰格里夫纳";
		} else if (cureCode.equals("070")) {
			curname = "南非兰特";
		} else if (cureCode.equals("101")) {
			curname = "哈萨克斯坦坚戈";
		} else if (cureCode.equals("080")) {
			curname = "赞比亚克瓦查";
		} else if (cureCode.equals("065")) {
			curname = "匈牙利福林";
		} else if (cureCode.equals("032")) {
			curname = "马币";
		} else if (cureCode.equals("072")) {
			curname = "卢布";
		} else if (cureCode.equals("-1")) {
			curname = "通配";
		} else if (cureCode.equals("096")) {
			curname = "美元指数";
		}
		return curname;
	}

	/**
	 * 判断币种名称,支付结果
	 * 
	 * @return res
	 */
	public String getPayCurrency() {
		return null;
	}

	/**
	 * 转换状态
	 * 
	 * @param state
	 * @return
	 */
	public String getOnlinePayState(String state) {
		if (null == state || "null".equalsIgnoreCase(state.trim())) {
			return null;
		}
		// Only A, B and K are translated; any other non-null code is returned unchanged.
		String state1 = state;
		if (state.equals("A")) {
			state1 = "成功";
		} else if (state.equals("B")) {
			state1 = "失败";
		} else if (state.equals("K")) {
			state1 = "未明";
		}
		return state1;
	}

	/**
	 * 转化计划编号
	 * 
	 * @param plannumber
	 * @return
	 */
	public String getPlanNumber(String plannumber) {
		// Only null or the exact lowercase text "null" means one-off full payment; an empty string
		// passes through unchanged.
		if (null == plannumber || "null".equals(plannumber)) {
			return "一次性全额支付";
		}
		return plannumber;
	}

	/**
	 * 获取安全因子
	 * 
	 * @param b
	 * @return
	 */
	public HashMap<String, String> getSafeFactor(Object b) {
		// b must be a JSONObject holding a factorList array whose entries are maps with a field
		// map carrying name; if factorList is absent, jna is null and size() throws. Factors other
		// than Smc and Otp are ignored.
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jso = (JSONObject) b;
		JSONArray jna = (JSONArray) jso.get("factorList");
		for (int i = 0; i < jna.size(); i++) {
			Map m = (Map) jna.get(i);
			Map<String, String> m1 = (Map) m.get("field");
			if ("Smc".equals(m1.get("name"))) {
				// Presence is marked with the string "true" and absent factors get no key at all;
				// for Smc, smcTrigerInterval is copied from the top-level object, not from the
				// factor entry.
				map.put("Smc", "true");
				map.put("smcTrigerInterval",
						(String) jso.get("smcTrigerInterval"));
			} else if ("Otp".equals(m1.get("name"))) {
				map.put("Otp", "true");
			}
		}
		return map;

	}

	/**
	 * 记录显示的view
	 * 
	 * @param v
	 */
	public void manageViews(View v, int flag) {
		// CLEAR_SELF casts v to ViewGroup and empties it without touching the stack. Flags other
		// than the four constants do nothing.
		if (MANAGE_VIEW_CLEAR_SELF == flag) {
			((ViewGroup) v).removeAllViews();
		} else if (MANAGE_VIEW_SAVE == flag) {
			if (null == mFramViews) {
				mFramViews = new ArrayList<View>();
			}
			mFramViews.add(v);
		} else if (MANAGE_VIEW_CLEAR_ALL == flag) {
			// CLEAR_ALL needs a list created by an earlier SAVE or CLEAR_OTERS, since clear() is
			// called before the field is set to null.
			mFramViews.clear();
			mFramViews = null;
		} else if (MANAGE_VIEW_CLEAR_OTERS == flag) {
			if (null == mFramViews) {
				mFramViews = new ArrayList<View>();
			}
			// CLEAR_OTERS leaves v as the only entry, so it becomes the bottom of the stack that
			// getLastView walks back through.
			mFramViews.clear();
			mFramViews.add(v);
		}
	}

	/**
	 * 获取上一次页面的view
	 */
	public View getLastView() {
		// Pops the current view and returns the one beneath it without removing it, so that view
		// is the new top: stack [A, B, C] becomes [A, B] and B is returned. With zero or one entry
		// nothing is removed and null is returned.
		if (null != mFramViews && mFramViews.size() > 1) {
			mFramViews.remove(mFramViews.size() - 1);
			return mFramViews.get(mFramViews.size() - 1);
		}
		return null;
	}

	/**
	 * 绘制有布局的页面
	 */
	public abstract View loadView(Object b);

	/**
	 * 仅仅弹出提示框，不带返回按钮
	 * 
	 * @param content
	 */
	public static void showDialog(String content, final Activity act) {
		boolean flag = false;
		// flag is true only when the container exists and has no children; a missing container
		// leaves it false.
		ViewGroup v = (ViewGroup) act.findViewById(R.id.container);
		if (null != v) {
			int count = v.getChildCount();
			if (count == 0) {
				flag = true;
			}
		}
		// 容器为空时，非商户客户端点击确定后关闭当前页面
		final boolean flagForAlert = flag;
		new CustomDialog(act).initSingleButtonDialog().setMessage(content)
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both conditions are fixed when the dialog is built: the activity
						// finishes only if isBusinessClient is false and the container was empty
						// at that moment, whatever it holds when the button is pressed.
						if (!BaseControler.isBusinessClient && flagForAlert) {
							act.finish();
						}
					}
				}).show();

	}

	/**
	 * 仅仅弹出提示框，不带返回按钮,带确定取消按钮
	 * 
	 * @param content
	 */
	public static void showDialogSureOrCancle(String content,
			final Activity act, View.OnClickListener sure, View.OnClickListener cancle) {
		new CustomDialog(act).initCommonDialog().setMessage(content)
				.setPositiveButton("确定", sure).setNegativeButton("取消", cancle)
				.show();
	}

	/**
	 * 仅仅弹出提示框，不带返回按钮,带确定按钮
	 * 
	 * @param content
	 */
	public static void showDialogSureAndClose(String content,
			final Activity act, View.OnClickListener sure) {
		// Like showDialogSureOrCancle but with only the positive button; the caller's listener is
		// passed through unchanged.
		new CustomDialog(act).initCommonDialog().setMessage(content)
				.setPositiveButton("确定", sure).show();
	}

	/**
	 * 从SipBox获取密码相关信息
	 * 
	 * @param lable
	 * @param map
	 * @param key
	 */
	public Boolean setPassworldValues(Activity act, SipBox lable,
			Map<String, Object> map, String key) {
		SipResult sipResult = null;
		boolean flag = true;
		// Any exception from getValue, or a null result, takes the failure branch in finally.
		try {
			sipResult = lable.getValue();
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			if (flag && null != sipResult) {
				// Stores the encrypted value under key and its random number under key + "_RC", so
				// key "Otp" fills Otp and Otp_RC, plus fixed state and activ entries written by
				// every successful field.
				map.put(key, sipResult.getEncryptPassword());
				map.put(key + "_RC", sipResult.getEncryptRandomNum());
				map.put("state", "41943040");
				map.put("activ", "66817");
				return true;
			} else {
				flag = false;
				// The message defaults to the key itself when it is not one of the known field
				// names below.
				String content = key;
				if ("Otp".equals(key))
					content = "动态口令由6位数字组成";
				else if ("Smc".equals(key))
					content = "手机交易码由6位数字组成";
				else if ("password".equals(key))
					content = "手机银行密码格式有误，请重新输入";
				else if ("atmPassword".equals(key))
					content = "银行卡密码格式有误，应为6位数字";
				else if ("cvv2Value".equals(key))
					content = "信用卡签名栏末三位数字格式有误，应为三位数字";
				else if ("oldPass".equals(key))
					content = "旧密码格式有误";
				else if ("newPass".equals(key))
					content = "新密码格式有误，请重新输入";
				else if ("newPass2".equals(key))
					content = "新密码与确认密码不一致，请重新输入";
				else if ("qotpMobileCode".equals(key))
					content = "手机交易码由6位数字或字符组成";
				new CustomDialog(act).initSingleButtonDialog()
						.setMessage(content)
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
				// On false the map gets nothing for this key; callers check the result before
				// sending the request.
				return false;
			}
		}
	}

	/**
	 * 一级密码属性设置
	 * 
	 * @param lable
	 */
	public void setPassworddRules(SipBox lable) {
		// [\s\S] matches any character including whitespace, so any 6 to 20 characters pass.
		// Output type 1 differs from the digit-only fields below, which all use 2.
		String mRegularExpression = "[\\s\\S]{6,20}";
		lable.setPasswordRegularExpression(mRegularExpression);// 密码的正则表达式
		lable.setOutputValueType(1);
		lable.setPasswordMaxLength(20);// SIP控件提高确认密码长度
		lable.setPasswordMinLength(6);
	}

	/**
	 * 重置密码属性设置
	 * 
	 * @param lable
	 */
	public void setNewPassworddRules(SipBox lable) {
		// Same as setPassworddRules except the minimum is 8 characters in both the regex and
		// setPasswordMinLength.
		String mRegularExpression = "[\\s\\S]{8,20}";
		lable.setPasswordRegularExpression(mRegularExpression);// 密码的正则表达式
		lable.setOutputValueType(1);
		lable.setPasswordMaxLength(20);// SIP控件提高确认密码长度
		lable.setPasswordMinLength(8);
	}

	/**
	 * 一卡通属性设置
	 * 
	 * @param lable
	 */
	public void setPassworddRulesCard(SipBox lable) {
		// Exactly six digits; the min and max length of 6 match the regex.
		lable.setPasswordRegularExpression(mRegularExpressionCard);
		lable.setOutputValueType(2);
		lable.setPasswordMaxLength(6);
		lable.setPasswordMinLength(6);
	}

	/**
	 * cvv2属性设置
	 * 
	 * @param lable
	 */
	public void setCvv2Rules(SipBox lable) {
		// Exactly three digits, with both length limits at 3.
		lable.setPasswordRegularExpression(mRegularExpressionCVV2);
		lable.setOutputValueType(2);
		lable.setPasswordMaxLength(3);
		lable.setPasswordMinLength(3);
	}

	/**
	 * 动态口令设置
	 * 
	 * @param lable
	 */
	public void setOtpRules(SipBox lable) {
		// Same six-digit rule and limits as the card PIN.
		lable.setPasswordRegularExpression(mRegularExpressionOtp);
		lable.setOutputValueType(2);
		lable.setPasswordMaxLength(6);
		lable.setPasswordMinLength(6);
	}

	/**
	 * 短信验证码
	 * 
	 * @param lable
	 */
	public void setSmcRules(SipBox lable) {
		// Accepts six digits only, from a literal pattern; the alphanumeric mRegularExpressionSmc
		// field is not applied here.
		lable.setPasswordRegularExpression("^\\d{6}$");
		lable.setOutputValueType(2);
		lable.setPasswordMaxLength(6);
		lable.setPasswordMinLength(6);
	}

	/**
	 * 验证账号和数据
	 * 
	 * @param regexps
	 */
	public boolean regexpDateAndAlert(ArrayList<RegexpBean> regexps,
			Activity act) {
		// A String result is taken as the error text and shown through showDialog, which may also
		// finish the activity when the container is empty; any other result, null included, counts
		// as passing.
		Object returnObject = RegexpUtils.regexpDate(regexps, act);
		if (returnObject instanceof String) {
			showDialog((String) returnObject, act);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 日期补全格式
	 * 
	 * @param date
	 * @return
	 */
	public String formatDate(String date) {
		// Needs at least 12 characters in yyyyMMddHHmm order, else substring throws; everything
		// from index 12 on becomes the seconds part. No parsing or checking is done, and date and
		// time are joined by two spaces, unlike getDate.
		String year = date.substring(0, 4);
		String month = date.substring(4, 6);
		String day = date.substring(6, 8);
		String hour = date.substring(8, 10);
		String minut = date.substring(10, 12);
		String second = date.substring(12);
		return year + "/" + month + "/" + day + "  " + hour + ":" + minut + ":"
				+ second;
	}

	/**
	 * 修改button按钮的样式
	 * 
	 * @param context
	 * @param smcButton
	 * @param timeCount
	 */
	protected void initGetSmsButton(Context context, Button smcButton,
			TimeCount timeCount) {
		// The countdown is cancelled before the button is reset to the smc_button background and
		// clickGet text.
		if (timeCount != null) {
			timeCount.cancel();
		}
		if (context != null && smcButton != null) {
			smcButton.setBackgroundResource(R.drawable.smc_button);
			smcButton.setText(context.getResources()
					.getString(R.string.clickGet));
		} else {
			// A null context or button skips the reset and only logs, though the timer above was
			// still cancelled.
			LogGloble.i(TAG, "init the get phone number button failure");
		}
	}

	
	/**
	 * 获取支付方式
	 * @param key
	 * @return
	 */
	protected String getPayMethod(String key){
		// equals is called on the literals, so a null key is accepted; unknown or null keys return
		// an empty string.
		if("1".equals(key)){
			//电子支付
			return "电子支付";
		}else if("2".equals(key)){
			//中银快付
			return "中银快付";
		}else if("4".equals(key)){
			//协议支付
			return "协议支付";
		}else if("3".equals(key)){
			//理财直付
			return "理财直付";
		}
		return "";
	}
	
}
