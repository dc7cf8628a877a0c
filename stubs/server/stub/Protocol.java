/* Stand-in server (see StubServer): protocol signing. A merchant's sign request
 * (ApayRecvSign, tranType "01" sign only, "02" sign and pay) is checked and kept like an order; the
 * payer logs in by mobile banking (ApayBSign*) or by card (ApayCSign*, with the card SMS code of
 * Common), sets a daily quota within the bank's limits, and the
 * submit creates the agreement and, for "02", pays the order from the signed account. */
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer.Call;
import stub.StubServer.Fail;

class Protocol {
	static final Bank bank = StubServer.bank;

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Checks a merchant's sign request as EpayRecvOrder does an order; "02" is one (with its amount). */
	static JSONObject receive(Call c) throws Fail {
		String tranType = c.p("tranType");
		if (!"01".equals(tranType) && !"02".equals(tranType)) {
			throw new Fail("apay.trantype.invalid", "交易类型不正确");
		}
		if (c.p("holderMerId") == null || c.p("holderMerId").isEmpty()) {
			throw new Fail("epay.order.invalid", "商户客户号不能为空");
		}
		return OrderIntake.receive(c, "02".equals(tranType));
	}

	/**
	 * The stored request a pre-login names (tranType "01" for ApaySignPreLogin, "02" for
	 * ApaySignPayPreLogin), put on the cookie session as "order": merchant, holder, date; "02" the order.
	 */
	static Map<String, Object> preLogin(Call c, String tranType) throws Fail {
		JSONObject order = c.params == null ? null : bank.orders.get(c.p("merchantNo") + "/" + c.p("orderNo"));
		if (order == null || !"0".equals(order.getString("status")) || !tranType.equals(order.getString("tranType"))) {
			throw new Fail("epay.order.none", "签约请求不存在或已处理");
		}
		c.session.put("order", order);
		Map<String, Object> out = new HashMap<String, Object>();
		out.put("MerchantName", bank.merchants.get(order.getString("merchantNo")).getString("name"));
		out.put("HolderMerId", order.getString("holderMerId"));
		out.put("SignDate", now("yyyyMMddHHmmss"));
		if ("02".equals(tranType)) {
			out.put("OrderNo", order.getString("orderNo"));
			out.put("OrderTime", order.getString("orderTime"));
			out.put("OrderNote", order.getString("orderNote"));
			out.put("CurCode", order.getString("curCode"));
			out.put("Amount", Bank.money(order.getString("orderAmount")).toPlainString());
		}
		return out;
	}

	static Map<String, Object> limits(Map<String, Object> out) {
		out.put("bankSingleQuota", bank.seed.getJSONObject("bank").getString("bankSingleQuota"));
		out.put("bankDailyQuota", bank.seed.getJSONObject("bank").getString("bankDailyQuota"));
		return out;
	}

	/** A daily quota above zero and within the bank's daily limit. */
	static BigDecimal quota(String value) throws Fail {
		BigDecimal quota = Bank.money(value);
		if (quota.signum() <= 0 || quota.compareTo(Bank.money(bank.seed.getJSONObject("bank").getString("bankDailyQuota"))) > 0) {
			throw new Fail("apay.quota.invalid", "自设每日累计限额须大于0且不超过银行每日累计限额");
		}
		return quota;
	}

	/** What a card login returns: the card, its holder and phone, the bank's limits. */
	static Map<String, Object> cardInfo(Map<String, Object> conv, JSONObject card) {
		conv.put("card", card.getString("accountNumber"));
		conv.put("phone", card.getString("phone"));
		Map<String, Object> out = new HashMap<String, Object>();
		out.put("conversationId", conv.get("id"));
		out.put("mobileNumber", card.getString("phone"));
		out.put("cardNo", card.getString("accountNumber"));
		out.put("cardType", card.getString("accountType"));
		out.put("holderName", card.getString("holderName"));
		return limits(out);
	}

	/**
	 * Creates the agreement of the session's request for the account and quota; for "02" pays the
	 * order from the account when the amount fits the quota, the bank's single limit and the balance.
	 */
	static Map<String, Object> sign(Call c, String accountNumber, BigDecimal quota) throws Fail {
		JSONObject order = OrderIntake.order(c);
		if (!"0".equals(order.getString("status"))) {
			throw new Fail("epay.order.paid", "该请求已处理");
		}
		for (JSONObject a : bank.agreements.values()) {
			if (a.getString("merchantNo").equals(order.getString("merchantNo"))
					&& a.getString("holderMerId").equals(order.getString("holderMerId"))
					&& a.getString("accountNumber").equals(accountNumber)) {
				throw new Fail("apay.agreement.exists", "该账户已与此商户签约");
			}
		}
		String agrmtNo;
		int n = bank.agreements.size();
		do {
			agrmtNo = "AG" + now("yyyy") + String.format("%06d", ++n);
		} while (bank.agreements.containsKey(agrmtNo));
		JSONObject agreement = new JSONObject();
		agreement.put("agrmtNo", agrmtNo);
		agreement.put("merchantNo", order.getString("merchantNo"));
		agreement.put("holderMerId", order.getString("holderMerId"));
		agreement.put("accountNumber", accountNumber);
		agreement.put("dayQuota", quota.toPlainString());
		agreement.put("currency", order.getString("curCode") == null ? "001" : order.getString("curCode"));
		agreement.put("signDate", now("yyyyMMddHHmmss"));
		bank.agreements.put(agrmtNo, agreement);
		Map<String, Object> out = new HashMap<String, Object>();
		out.put("agrmtNo", agrmtNo);
		out.put("holderMerId", order.getString("holderMerId"));
		out.put("orderNo", order.getString("orderNo"));
		out.put("finishSign", "0");
		out.put("signChannel", "1");
		if ("02".equals(order.getString("tranType"))) {
			BigDecimal amount = Bank.money(order.getString("orderAmount"));
			JSONObject card = bank.cards.get(accountNumber);
			BigDecimal balance = Bank.money(card.getString("balance"));
			boolean paid = amount.compareTo(quota) <= 0 && balance.compareTo(amount) >= 0
					&& amount.compareTo(Bank.money(bank.seed.getJSONObject("bank").getString("bankSingleQuota"))) <= 0;
			if (paid) {
				card.put("balance", balance.subtract(amount).toPlainString());
				order.put("status", "1");
			}
			out.put("finishPay", paid ? "0" : "1");
			out.put("payAmount", amount.toPlainString());
		} else {
			order.put("status", "1");
		}
		return out;
	}

	static void register() {
		StubServer.bii.put("ApayRecvSign", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				JSONObject request = receive(c);
				Map<String, Object> out = new HashMap<String, Object>();
				out.put("merchantNo", request.getString("merchantNo"));
				out.put("orderNo", request.getString("orderNo"));
				if (request.getString("MobileNumber") != null) {
					out.put("MobileNumber", request.getString("MobileNumber"));
				}
				return out;
			}
		});
		StubServer.bii.put("ApaySignPreLogin", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				return preLogin(c, "01");
			}
		});
		StubServer.bii.put("ApaySignPayPreLogin", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				return preLogin(c, "02");
			}
		});
		StubServer.bii.put("ApayBSignLogin", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				OrderIntake.order(c);
				JSONObject user = Common.login(c, conv);
				List<Map<String, Object>> accounts = Common.payActList(user.getJSONArray("accounts"));
				Map<String, Object> out = new HashMap<String, Object>();
				out.put("conversationId", conv.get("id"));
				out.put("name", user.getString("name"));
				out.put("payActList", accounts);
				return limits(out);
			}
		});
		StubServer.bii.put("ApayBSignConfirm", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				JSONObject user = Common.user(c);
				String account = c.p("accountNumber");
				JSONObject card = account == null ? null : bank.cards.get(account);
				if (card == null || !user.getJSONArray("accounts").contains(account)
						|| !card.getString("accountId").equals(c.p("accountId"))) {
					throw new Fail("apay.account.invalid", "签约账户不存在");
				}
				conv.put("account", account);
				conv.put("quota", quota(c.p("customerDayQuota")));
				return bank.factors(conv, user);
			}
		});
		StubServer.bii.put("ApayBSignSubmit", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				Common.user(c);
				bank.useToken(conv, c.p("token"));
				if (conv.get("account") == null || !conv.get("account").equals(c.p("accountNumber"))
						|| Bank.money(c.p("customerDayQuota")).compareTo((BigDecimal) conv.get("quota")) != 0) {
					throw new Fail("apay.confirm.changed", "签约信息与确认时不一致，请重新签约");
				}
				bank.checkFactor(conv, c);
				return sign(c, (String) conv.remove("account"), (BigDecimal) conv.remove("quota"));
			}
		});
		StubServer.bii.put("ApayCSignLogin", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				OrderIntake.order(c);
				return cardInfo(c.conv(), Common.cardLogin(c));
			}
		});
		StubServer.bii.put("ApayCSignSubmit", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				bank.useToken(conv, c.p("token"));
				JSONObject card = Common.card(conv);
				BigDecimal quota = quota(c.p("newDayQuota"));
				Common.checkCard(conv, c, card);
				Common.useVerified(conv);
				return sign(c, card.getString("accountNumber"), quota);
			}
		});
	}
}
