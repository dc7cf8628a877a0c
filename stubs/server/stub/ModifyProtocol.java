/* Stand-in server (see StubServer): changing an agreement's daily quota. The merchant's
 * change request (ApayRecvModify) names an agreement of its own; the payer logs in by mobile banking
 * (ApayBModify*) or by the signed card (ApayCModify*, with the card SMS code of Common), and the submit sets the new quota within the bank's limits. */
package stub;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import stub.StubServer.Call;
import stub.StubServer.Fail;

class ModifyProtocol {
	static final Bank bank = StubServer.bank;

	/** The agreement the session's change request names. */
	static JSONObject agreement(Call c) throws Fail {
		JSONObject request = OrderIntake.order(c);
		if (!"0".equals(request.getString("status"))) {
			throw new Fail("epay.order.paid", "该请求已处理");
		}
		return bank.agreements.get(request.getString("agrmtNo"));
	}

	/** Sets the agreement's daily quota and marks the request done. */
	static Map<String, Object> change(Call c, BigDecimal quota) throws Fail {
		JSONObject agreement = agreement(c);
		agreement.put("dayQuota", quota.toPlainString());
		OrderIntake.order(c).put("status", "1");
		Map<String, Object> out = new HashMap<String, Object>();
		out.put("agrmtNo", agreement.getString("agrmtNo"));
		out.put("holderMerId", agreement.getString("holderMerId"));
		out.put("operateTime", Protocol.now("yyyyMMddHHmmss"));
		return out;
	}

	static void register() {
		StubServer.bii.put("ApayRecvModify", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				JSONObject agreement = c.params == null || c.p("agrmtNo") == null ? null : bank.agreements.get(c.p("agrmtNo"));
				if (agreement == null || !agreement.getString("merchantNo").equals(c.p("merchantNo"))) {
					throw new Fail("apay.agreement.none", "协议不存在");
				}
				JSONObject request = OrderIntake.receive(c, false);
				Map<String, Object> out = new HashMap<String, Object>();
				out.put("merchantNo", request.getString("merchantNo"));
				out.put("orderNo", request.getString("orderNo"));
				return out;
			}
		});
		StubServer.bii.put("ApayModifyPreLogin", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				JSONObject request = c.params == null ? null : bank.orders.get(c.p("merchantNo") + "/" + c.p("orderNo"));
				if (request == null || request.getString("agrmtNo") == null) {
					throw new Fail("epay.order.none", "修改请求不存在");
				}
				c.session.put("order", request);
				JSONObject agreement = agreement(c);
				Map<String, Object> out = new HashMap<String, Object>();
				out.put("DayQuota", agreement.getString("dayQuota"));
				out.put("Currency", agreement.getString("currency"));
				out.put("MerchantName", bank.merchants.get(agreement.getString("merchantNo")).getString("name"));
				out.put("HolderMerId", agreement.getString("holderMerId"));
				out.put("SignDate", agreement.getString("signDate"));
				return out;
			}
		});
		StubServer.bii.put("ApayBModifyLogin", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				JSONObject agreement = agreement(c);
				JSONObject user = Common.login(c, conv);
				if (!user.getJSONArray("accounts").contains(agreement.getString("accountNumber"))) {
					throw new Fail("apay.agreement.owner", "该协议的签约账户不属于您");
				}
				Map<String, Object> out = new HashMap<String, Object>();
				out.put("conversationId", conv.get("id"));
				out.put("name", user.getString("name"));
				out.put("cardNo", agreement.getString("accountNumber"));
				return Protocol.limits(out);
			}
		});
		StubServer.bii.put("ApayBModifyConfirm", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				JSONObject user = Common.user(c);
				agreement(c);
				conv.put("quota", Protocol.quota(c.p("customerDayQuota")));
				return bank.factors(conv, user);
			}
		});
		StubServer.bii.put("ApayBModifySubmit", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				Common.user(c);
				bank.useToken(conv, c.p("token"));
				if (conv.get("quota") == null
						|| Bank.money(c.p("customerDayQuota")).compareTo((BigDecimal) conv.get("quota")) != 0) {
					throw new Fail("apay.confirm.changed", "修改信息与确认时不一致，请重新修改");
				}
				bank.checkFactor(conv, c);
				return change(c, (BigDecimal) conv.remove("quota"));
			}
		});
		StubServer.bii.put("ApayCModifyLogin", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				JSONObject agreement = agreement(c);
				JSONObject card = Common.cardLogin(c);
				if (!card.getString("accountNumber").equals(agreement.getString("accountNumber"))) {
					throw new Fail("apay.agreement.owner", "该银行卡不是此协议的签约账户");
				}
				return Protocol.cardInfo(conv, card);
			}
		});
		StubServer.bii.put("ApayCModifySubmit", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				bank.useToken(conv, c.p("token"));
				JSONObject card = Common.card(conv);
				BigDecimal quota = Protocol.quota(c.p("newDayQuota"));
				Common.checkCard(conv, c, card);
				Common.useVerified(conv);
				return change(c, quota);
			}
		});
	}
}
