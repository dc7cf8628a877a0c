/* Stand-in server (see StubServer): the OnlineBank methods - the mobile-banking login of an order
 * (BpayOrderLogin), paying it from an account opened for online payment (BpayOrderConfirm,
 * BpayOrderSubmit), and opening online payment for chosen cards with a daily quota
 * (PsnCommonQueryAllChinaBankAccount, PsnEpayQueryEpayQuota, PsnEpayOpenOnlineServiceFull(Pre)). */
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

class OnlineBank {
	static final Bank bank = StubServer.bank;

	/** The accounts a user pays from online: those opened for it, or all of an opened user's. */
	static JSONArray payAccounts(JSONObject user) {
		JSONArray opened = user.getJSONArray("onlineAccounts");
		return "1".equals(user.getString("onlineOpen")) ? (opened != null ? opened : user.getJSONArray("accounts"))
				: new JSONArray();
	}

	/** The user's card with this accountId, among the account numbers given. */
	static JSONObject card(JSONArray accounts, String accountId) {
		for (int i = 0; i < accounts.size(); i++) {
			JSONObject card = bank.cards.get(accounts.getString(i));
			if (card != null && card.getString("accountId").equals(accountId)) {
				return card;
			}
		}
		return null;
	}

	/** What the user has paid online today. */
	static BigDecimal paidToday(JSONObject user) throws Fail {
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		if (!today.equals(user.getString("paidDay"))) {
			user.put("paidDay", today);
			user.put("dayPaid", "0.00");
		}
		return Bank.money(user.getString("dayPaid"));
	}

	/** Why the account cannot pay the amount now, or null when it can. */
	static String refusal(JSONObject user, JSONObject card, BigDecimal amount) throws Fail {
		if (amount.compareTo(Bank.money(card.getString("balance"))) > 0) {
			return "账户余额不足";
		}
		if (amount.compareTo(Bank.money(bank.seed.getJSONObject("bank").getString("perMax"))) > 0) {
			return "超过银行单笔支付限额";
		}
		if (paidToday(user).add(amount).compareTo(Bank.money(user.getString("quota"))) > 0) {
			return "超过网上支付每日累计限额";
		}
		return null;
	}

	/** The session's order, checked against the order number and amount the client sends. */
	static JSONObject order(Call c) throws Fail {
		JSONObject order = OrderIntake.order(c);
		if (!order.getString("orderNo").equals(c.p("orderNo"))
				|| Bank.money(order.getString("orderAmount")).compareTo(Bank.money(c.p("orderAmount"))) != 0) {
			throw new Fail("epay.order.mismatch", "订单信息不一致");
		}
		return order;
	}

	static void register() {
		StubServer.bii.put("BpayOrderLogin", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				OrderIntake.order(c);
				JSONObject user = Common.login(c, conv);
				List<Map<String, Object>> payActList = Common.payActList(payAccounts(user));
				Map<String, Object> out = new HashMap<String, Object>();
				out.put("conversationId", conv.get("id"));
				out.put("resultFlag", "1".equals(user.getString("onlineOpen")) ? "0" : "1");
				out.put("name", user.getString("name"));
				out.put("loginHint", user.getString("loginHint"));
				out.put("payActList", payActList);
				return out;
			}
		});
		StubServer.bii.put("BpayOrderConfirm", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				JSONObject user = Common.user(c);
				JSONObject card = card(payAccounts(user), c.p("accountId"));
				if (card == null) {
					throw new Fail("epay.account.invalid", "该账户未开通网上支付");
				}
				String refusal = refusal(user, card, Bank.money(order(c).getString("orderAmount")));
				if (refusal != null) {
					throw new Fail("epay.account.refused", refusal);
				}
				conv.put("payAccount", card.getString("accountNumber"));
				return bank.factors(conv, user);
			}
		});
		StubServer.bii.put("BpayOrderSubmit", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				JSONObject user = Common.user(c);
				bank.useToken(conv, c.p("token"));
				bank.checkFactor(conv, c);
				JSONObject card = bank.cards.get(conv.get("payAccount"));
				if (card == null || !card.getString("accountId").equals(c.p("accountId"))) {
					throw new Fail("epay.account.invalid", "付款账户与确认的不一致");
				}
				JSONObject order = order(c);
				BigDecimal amount = Bank.money(order.getString("orderAmount"));
				Map<String, Object> out = new HashMap<String, Object>();
				String refusal = "1".equals(order.getString("status")) ? "该订单已支付" : refusal(user, card, amount);
				if (refusal != null) {
					out.put("orderStatus", "0");
					out.put("errorMessage", refusal);
					return out;
				}
				card.put("balance", Bank.money(card.getString("balance")).subtract(amount).toPlainString());
				user.put("dayPaid", paidToday(user).add(amount).toPlainString());
				String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				order.put("status", "1");
				order.put("payAccount", card.getString("accountNumber"));
				order.put("remark", c.p("remark"));
				order.put("payTime", time);
				out.put("orderStatus", "1");
				out.put("merchantNo", order.getString("merchantNo"));
				out.put("orderNo", order.getString("orderNo"));
				out.put("orderAmount", amount.toPlainString());
				out.put("payTime", time);
				return out;
			}
		});
		StubServer.bii.put("PsnCommonQueryAllChinaBankAccount", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				JSONArray types = c.params == null ? null : c.params.getJSONArray("accountType");
				JSONArray accounts = Common.user(c).getJSONArray("accounts");
				List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < accounts.size(); i++) {
					JSONObject card = bank.cards.get(accounts.getString(i));
					if (types == null || types.contains(card.getString("accountType"))) {
						Map<String, Object> act = new HashMap<String, Object>();
						act.put("accountId", card.getInteger("accountId"));
						act.put("accountNumber", card.getString("accountNumber"));
						act.put("accountType", card.getString("accountType"));
						act.put("nickName", card.getString("nickname"));
						act.put("cardDescriptionCode", card.getString("cardDescriptionCode"));
						out.add(act);
					}
				}
				return out;
			}
		});
		StubServer.bii.put("PsnEpayQueryEpayQuota", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Common.user(c);
				JSONObject limits = bank.seed.getJSONObject("bank");
				Map<String, Object> out = new HashMap<String, Object>();
				out.put("serviceId", c.p("serviceId"));
				out.put("dayMax", limits.getString("dayMax"));
				out.put("perMax", limits.getString("perMax"));
				return out;
			}
		});
		StubServer.bii.put("PsnEpayOpenOnlineServiceFullPre", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				JSONObject user = Common.user(c);
				BigDecimal quota = Bank.money(c.p("quota"));
				if (quota.signum() <= 0
						|| quota.compareTo(Bank.money(bank.seed.getJSONObject("bank").getString("dayMax"))) > 0) {
					throw new Fail("epay.quota.invalid", "自设每日累计限额超过可设置的最高限额");
				}
				conv.put("openQuota", quota.toPlainString());
				return bank.factors(conv, user);
			}
		});
		StubServer.bii.put("PsnEpayOpenOnlineServiceFull", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				JSONObject user = Common.user(c);
				bank.useToken(conv, c.p("token"));
				bank.checkFactor(conv, c);
				if (conv.get("openQuota") == null || Bank.money(c.p("quota")).compareTo(Bank.money(conv.get("openQuota"))) != 0) {
					throw new Fail("epay.quota.invalid", "自设每日累计限额与确认的不一致");
				}
				JSONArray ids = c.params.getJSONArray("checkedAccts");
				JSONArray opened = new JSONArray();
				for (int i = 0; ids != null && i < ids.size(); i++) {
					JSONObject card = card(user.getJSONArray("accounts"), ids.getString(i));
					if (card == null) {
						throw new Fail("epay.account.invalid", "所选银行卡不属于当前客户");
					}
					opened.add(card.getString("accountNumber"));
				}
				if (opened.isEmpty()) {
					throw new Fail("epay.account.invalid", "请选择需开通支付功能的银行卡");
				}
				user.put("onlineOpen", "1");
				user.put("onlineAccounts", opened);
				user.put("quota", conv.remove("openQuota"));
				user.put("loginHint", c.p("loginHint"));
				Map<String, Object> out = new HashMap<String, Object>();
				out.put("quota", user.getString("quota"));
				out.put("checkedAccts", opened.size());
				return out;
			}
		});
	}
}
