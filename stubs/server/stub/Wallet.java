/* Stand-in server (see StubServer): the Wallet methods - the wallet pay (OrderVerify, consumer
 * remarks, PayVerify, PayConfirm) on the wallet session the pay login starts. */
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

class Wallet {
	static final Bank bank = StubServer.bank;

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
				if (balance.compareTo(Bank.money(order.getString("orderAmount"))) < 0) {
					throw new Fail("1004", "钱包余额不足");
				}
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
				if (!(c.p("token") + "/" + c.p("transNumber")).equals(c.session.remove("walletToken"))) {
					throw new Fail("2001", "交易已失效，请重新登录");
				}
				JSONObject order = trade(c.p("transNumber"));
				BigDecimal amount = Bank.money(order.getString("orderAmount"));
				BigDecimal balance = Bank.money(wallet.getString("balance")).subtract(amount);
				if (balance.signum() < 0) {
					throw new Fail("1004", "钱包余额不足");
				}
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
