/* Stand-in server (see StubServer): the Wallet methods - the wallet pay (OrderVerify, consumer
 * remarks, PayVerify, PayConfirm) on the wallet session the pay login starts, the balance and the
 * recharge (Recharge, BocPayNotify), and the registration on the picture code's session (BEWSREG). */
package stub;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer.Call;
import stub.StubServer.Fail;

/**
 * Handlers are registered by name in the wallet table of StubServer, and they read and change the
 * shared Bank orders and wallets plus the caller's cookie session, so their order of calls
 * matters. A wallet pay runs in three steps: OrderVerify checks the order's amount and signature
 * and stamps a 20-digit trade number on it; PayVerify checks the login name and the SHA-256 pay
 * password and puts the wallet and the token with the trade number in the session; PayConfirm
 * accepts only that same pair, takes the amount off the balance and marks the order paid.
 * Registration also runs in order, and each step needs what the step before it left in the
 * session: the picture code, then the phone, then the SMS code, then the token. The last step
 * makes a wallet holding 0.00. Recharge stores a signed unpaid order for the seed merchant and
 * keeps its key in the session, and BocPayNotify credits the wallet only once that stored order
 * has status "1".
 */
class Wallet {
	static final Bank bank = StubServer.bank;
	/** The most a wallet may hold, and the seed merchant that sells its recharges. */
	static final BigDecimal LIMIT = new BigDecimal("1000.00");
	static final String RECHARGE_MERCHANT = "104110000009";

	/** A pay password as the client sends it: SHA-256 of the digits, upper-case hex. */
	static String password(String digits) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(digits.getBytes("UTF-8"))) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The unpaid order a wallet trade number was given to by OrderVerify. */
	static JSONObject trade(String transNumber) throws Fail {
		for (JSONObject order : bank.orders.values()) {
			if (transNumber != null && transNumber.equals(order.getString("transNumber"))) {
				if (!"0".equals(order.getString("status"))) {
					throw new Fail("1001", "订单不存在或已支付");
				}
				return order;
			}
		}
		throw new Fail("1001", "订单不存在或已支付");
	}

	/** The wallet user logged in on this cookie session. */
	static JSONObject user(Call c) throws Fail {
		JSONObject wallet = bank.wallets.get(c.session.get("wallet"));
		if (wallet == null) {
			throw new Fail("2001", "登录已失效，请重新登录");
		}
		return wallet;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> out = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			out.put((String) kv[i], kv[i + 1]);
		}
		return out;
	}

	static void register() {
		StubServer.bews.put("OrderVerify", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				JSONObject order = c.params == null ? null : bank.orders.get(c.p("merchantNo") + "/" + c.p("orderNo"));
				if (order == null || !"0".equals(order.getString("status"))) {
					throw new Fail("1001", "订单不存在或已支付");
				}
				if (Bank.money(c.p("orderAmount")).compareTo(Bank.money(order.getString("orderAmount"))) != 0
						|| !order.getString("signature").equals(c.p("signData"))) {
					throw new Fail("1001", "订单信息校验失败");
				}
				String transNumber = Bank.digits(20);
				order.put("transNumber", transNumber);
				return map("transNumber", transNumber, "merchantName",
						bank.merchants.get(order.getString("merchantNo")).getString("name"));
			}
		});
		StubServer.bews.put("QueryConsumerRemarks", new StubServer.Method() {
			public Object call(Call c) {
				List<Object> datas = new ArrayList<Object>();
				for (Object r : bank.seed.getJSONArray("remarks")) {
					datas.add(Collections.singletonMap("name", ((JSONObject) r).getString("remark")));
				}
				return Collections.singletonMap("datas", datas);
			}
		});
		StubServer.bews.put("PayVerify", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				String name = c.p("loginName");
				if (name == null || (name.length() != 11 && name.length() != 16 && name.length() != 19)) {
					throw new Fail("1002", "请输入正确的手机号或预付卡卡号");
				}
				JSONObject wallet = bank.wallets.get(name);
				if (wallet == null || !hash(wallet).equals(c.p("payPassword"))) {
					throw new Fail("1003", "用户名或支付密码错误");
				}
				JSONObject order = trade(c.p("transNumber"));
				BigDecimal balance = Bank.money(wallet.getString("balance"));
				String token = Bank.randomCode("0123456789abcdef", 20);
				order.put("consumerRemark", c.p("consumerRemark"));
				c.session.put("wallet", name);
				c.session.put("walletToken", token + "/" + c.p("transNumber"));
				return map("balance", balance.toPlainString(), "token", token);
			}
		});
		StubServer.bews.put("PayConfirm", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				JSONObject wallet = user(c);
				if (!(c.p("token") + "/" + c.p("transNumber")).equals(c.session.get("walletToken"))) {
					throw new Fail("2001", "交易已失效，请重新登录");
				}
				JSONObject order = trade(c.p("transNumber"));
				BigDecimal amount = Bank.money(order.getString("orderAmount"));
				BigDecimal balance = Bank.money(wallet.getString("balance")).subtract(amount);
				if (balance.signum() < 0) {
					throw new Fail("1004", "钱包余额不足");
				}
				c.session.remove("walletToken");
				wallet.put("balance", balance.toPlainString());
				order.put("status", "1");
				System.out.println("[stub] wallet " + wallet.getString("loginName") + " paid " + amount + ", balance " + balance);
				Map<String, Object> notify = map("merchantNo", order.getString("merchantNo"), "orderNo",
						order.getString("orderNo"), "orderAmount", amount.toPlainString(), "curCode",
						order.getString("curCode"), "transNumber", c.p("transNumber"), "orderStatus", "1", "payTime",
						new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
				return map("balance", balance.toPlainString(), "notify", notify);
			}
		});
		registerAccount();
	}

	static void registerAccount() {
		StubServer.bews.put("RegisterGetPermation", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				String phone = c.p("loginName");
				if (phone == null || !phone.matches("1\\d{10}")) {
					throw new Fail("1002", "请输入正确的11位手机号码");
				}
				if (!"1".equals(c.p("agreement"))) {
					throw new Fail("1005", "请先阅读并同意注册协议");
				}
				Object code = c.session.remove("imagecode");
				if (code == null || !String.valueOf(code).equalsIgnoreCase(c.p("imageCode"))) {
					throw new Fail("1006", "图片验证码输入错误，请点击图片刷新后重新输入");
				}
				if (bank.wallets.containsKey(phone)) {
					throw new Fail("1007", "该手机号码已注册电子钱包");
				}
				c.session.put("regPhone", phone);
				return map();
			}
		});
		StubServer.bews.put("GetMobileCode", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Object phone = c.session.get("regPhone");
				if (phone == null) {
					throw new Fail("1008", "请先填写注册手机号码");
				}
				String code = Bank.digits(6);
				c.session.put("mobilecode", code);
				StubServer.send("mobilecode", String.valueOf(phone), code);
				return map();
			}
		});
		StubServer.bews.put("RegisterMobileCodeVerify", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Object code = c.session.get("mobilecode");
				if (code == null || !code.equals(c.p("mobileCode"))) {
					throw new Fail("1009", "短信验证码输入错误");
				}
				c.session.remove("mobilecode");
				String token = Bank.randomCode("0123456789abcdef", 20);
				c.session.put("regToken", token);
				return map("token", token);
			}
		});
		StubServer.bews.put("RegisterCompleteInfo", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Object phone = c.session.get("regPhone");
				if (phone == null || c.p("token") == null || !c.p("token").equals(c.session.get("regToken"))) {
					throw new Fail("1010", "注册信息已失效，请重新注册");
				}
				String pwd = c.p("payPassword");
				if (pwd == null || !pwd.matches("[0-9A-F]{64}") || !pwd.equals(c.p("confirmPayPassword"))) {
					throw new Fail("1011", "两次输入的支付密码不一致");
				}
				if (bank.wallets.containsKey(phone)) {
					throw new Fail("1007", "该手机号码已注册电子钱包");
				}
				c.session.remove("regToken");
				JSONObject wallet = new JSONObject();
				wallet.put("loginName", phone);
				wallet.put("payPassword", pwd);
				wallet.put("balance", "0.00");
				bank.wallets.put((String) phone, wallet);
				System.out.println("[stub] wallet " + phone + " registered");
				return map();
			}
		});
		StubServer.bews.put("QueryBalance", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				return map("balance", Bank.money(user(c).getString("balance")).toPlainString());
			}
		});
		StubServer.bews.put("Recharge", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				JSONObject wallet = user(c);
				String payWay = c.p("payWay");
				if (!"02".equals(payWay) && !"03".equals(payWay)) {
					throw new Fail("1012", "请选择充值方式");
				}
				if (c.p("amount") == null || !c.p("amount").matches("\\d+(\\.\\d{1,2})?")) {
					throw new Fail("1013", "充值金额格式不正确，小数点后最多两位");
				}
				BigDecimal amount = Bank.money(c.p("amount"));
				BigDecimal room = LIMIT.subtract(Bank.money(wallet.getString("balance")));
				if (amount.signum() <= 0 || amount.compareTo(room) > 0) {
					throw new Fail("1014", "账户限额1000元，还能充值" + room.toPlainString() + "元");
				}
				JSONObject merchant = bank.merchants.get(RECHARGE_MERCHANT);
				Map<String, Object> order = map("merchantNo", RECHARGE_MERCHANT, "curCode", "001", "orderAmount",
						amount.toPlainString(), "orderTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()),
						"orderNote", "电子钱包充值", "orderUrl", "https://wallet.example/bews-bps/BocPayNotify.do",
						"transNumber", Bank.digits(20), "payWay", payWay);
				order.put("orderNo", "CZ" + order.get("orderTime") + Bank.digits(4));
				try {
					order.put("signData", OrderIntake.sign(RECHARGE_MERCHANT, (String) order.get("orderNo"), "001",
							amount.toPlainString(), (String) order.get("orderTime"), merchant.getString("key")));
				} catch (Exception e) {
					throw new Fail("9999", "充值订单签名失败");
				}
				// kept as EpayRecvOrder keeps a merchant's order, so the bank client can take it in
				JSONObject stored = new JSONObject(new HashMap<String, Object>(order));
				stored.put("signature", order.get("signData"));
				stored.put("status", "0");
				bank.orders.put(RECHARGE_MERCHANT + "/" + order.get("orderNo"), stored);
				c.session.put("recharge", RECHARGE_MERCHANT + "/" + order.get("orderNo"));
				System.out.println("[stub] wallet " + wallet.getString("loginName") + " recharge " + amount + " by " + payWay);
				return order;
			}
		});
		StubServer.bews.put("BocPayNotify", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				JSONObject wallet = user(c);
				Object key = c.session.get("recharge");
				JSONObject order = key == null ? null : bank.orders.get(key);
				if (order == null || !"1".equals(order.getString("status")) || !"1".equals(c.p("orderStatus"))) {
					throw new Fail("1015", "充值订单未支付");
				}
				c.session.remove("recharge");
				BigDecimal balance = Bank.money(wallet.getString("balance")).add(Bank.money(order.getString("orderAmount")));
				wallet.put("balance", balance.toPlainString());
				System.out.println("[stub] wallet " + wallet.getString("loginName") + " recharged, balance " + balance);
				return map("balance", balance.toPlainString());
			}
		});
	}

	/** The pay password a wallet user has: set at registration, or the seed's digits. */
	static String hash(JSONObject wallet) {
		String set = wallet.getString("payPassword");
		return set != null ? set : password(wallet.getString("password"));
	}

	/** A UnionPay test trade number. */
	static String tn() {
		return Bank.digits(21);
	}
}
