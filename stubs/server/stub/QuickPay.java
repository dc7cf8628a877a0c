/* Stand-in server (see StubServer): quick pay with a card - CpayOrderLogin, the SMS code and
 * CpayOrderSubmit of a signed card, the signing of a card with its first payment
 * (CpayFirstOrderSubmit, after the card SMS code of Common). */
package stub;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import stub.StubServer.Call;
import stub.StubServer.Fail;

class QuickPay {
	static final Bank bank = StubServer.bank;

	/** Pays the session's order from the card's account; a shortfall is a refused order, not an error. */
	static Map<String, Object> pay(Call c, JSONObject card) throws Fail {
		JSONObject order = OrderIntake.order(c);
		if (!"0".equals(order.getString("status"))) {
			throw new Fail("epay.order.paid", "该订单已支付");
		}
		BigDecimal amount = Bank.money(order.getString("orderAmount"));
		BigDecimal balance = Bank.money(card.getString("balance"));
		Map<String, Object> out = new HashMap<String, Object>();
		if (balance.compareTo(amount) < 0) {
			out.put("orderStatus", "0");
			out.put("errorMessage", "支付卡可用余额不足，支付失败");
			return out;
		}
		String transactionId = Bank.digits(16);
		card.put("balance", balance.subtract(amount).toPlainString());
		order.put("status", "1");
		order.put("accountNumber", card.getString("accountNumber"));
		order.put("transactionId", transactionId);
		out.put("orderStatus", "1");
		out.put("orderNo", order.getString("orderNo"));
		out.put("payAmount", amount.toPlainString());
		out.put("transactionId", transactionId);
		return out;
	}

	static void register() {
		StubServer.bii.put("CpayOrderLogin", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				JSONObject card = Common.cardLogin(c);
				Map<String, Object> conv = bank.newConversation();
				conv.put("card", card.getString("accountNumber"));
				Map<String, Object> out = new HashMap<String, Object>();
				out.put("conversationId", conv.get("id"));
				out.put("resultFlag", "1".equals(card.getString("quickSigned")) ? "1" : "0");
				out.put("cardType", card.getString("accountType"));
				out.put("cardNo", card.getString("accountNumber"));
				out.put("holderName", card.getString("holderName"));
				out.put("mobileNumber", card.getString("phone"));
				out.put("cpayHintInfo", card.containsKey("cpayHintInfo") ? card.getString("cpayHintInfo") : "");
				return out;
			}
		});
		StubServer.bii.put("CpayGetTokenMobileCode", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				bank.sms(conv, Common.card(conv).getString("phone"));
				return new HashMap<String, Object>();
			}
		});
		StubServer.bii.put("CpayOrderSubmit", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				JSONObject card = Common.card(conv);
				if (!"1".equals(card.getString("quickSigned"))) {
					throw new Fail("epay.card.unsigned", "该卡未开通快捷支付");
				}
				bank.useToken(conv, c.p("token"));
				if (!"119".equals(card.getString("accountType"))) {
					Common.checkCard(conv, c, card);
				}
				bank.checkCode(conv, "sms", bank.decrypt(conv, c, "Smc"));
				return pay(c, card);
			}
		});
		StubServer.bii.put("CpayFirstOrderSubmit", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				JSONObject card = Common.card(conv);
				bank.useToken(conv, c.p("token"));
				Common.checkCard(conv, c, card);
				Common.useVerified(conv);
				card.put("quickSigned", "1");
				card.put("cpayHintInfo", c.p("cpayHintInfo"));
				return pay(c, card);
			}
		});
	}
}
