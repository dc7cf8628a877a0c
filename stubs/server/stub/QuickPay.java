/* Stand-in server (see StubServer): quick pay with a card - CpayOrderLogin, the SMS code and
 * CpayOrderSubmit of a signed card, the signing of a card with its first payment
 * (CpayFirstOrderSubmit, after the card SMS check GetQotpMobileCode / VerifyQotpMobileCode of
 * Protocol, which marks the conversation "qotpVerified"). */
package stub;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import stub.StubServer.Call;
import stub.StubServer.Fail;

class QuickPay {
	static final Bank bank = StubServer.bank;

	/** The card the conversation logged in with. */
	static JSONObject card(Map<String, Object> conv) throws Fail {
		JSONObject card = conv.get("card") == null ? null : bank.cards.get(conv.get("card"));
		if (card == null) {
			throw new Fail("role.invalid_user", "用户未登录，请重新登录");
		}
		return card;
	}

	/** A credit card's expiry (MMYY) and CVV2 (SipBox) must match the card. */
	static void checkCredit(Map<String, Object> conv, Call c, JSONObject card) throws Fail {
		String cvv2 = bank.decrypt(conv, c, "cvv2Value");
		if (!card.getString("expiry").equals(c.p("cardExpireDate")) || !card.getString("cvv2").equals(cvv2)) {
			throw new Fail("epay.card.cvv2", "信用卡有效期或签名栏末三位数字有误");
		}
	}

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
				bank.checkCaptcha(c);
				JSONObject card = c.p("cardNo") == null ? null : bank.cards.get(c.p("cardNo"));
				String phone = card == null ? "" : card.getString("phone");
				if (card == null || !phone.substring(phone.length() - 4).equals(c.p("mobileL4"))) {
					throw new Fail("epay.card.invalid", "支付卡号或手机号后四位不正确");
				}
				Map<String, Object> conv = bank.newConversation();
				conv.put("card", card.getString("accountNumber"));
				Map<String, Object> out = new HashMap<String, Object>();
				out.put("conversationId", conv.get("id"));
				out.put("resultFlag", "1".equals(card.getString("quickSigned")) ? "1" : "0");
				out.put("cardType", card.getString("accountType"));
				out.put("cardNo", card.getString("accountNumber"));
				out.put("holderName", card.getString("holderName"));
				out.put("mobileNumber", phone);
				out.put("cpayHintInfo", card.containsKey("cpayHintInfo") ? card.getString("cpayHintInfo") : "");
				return out;
			}
		});
		StubServer.bii.put("CpayGetTokenMobileCode", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				bank.sms(conv, card(conv).getString("phone"));
				return new HashMap<String, Object>();
			}
		});
		StubServer.bii.put("CpayOrderSubmit", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				JSONObject card = card(conv);
				if (!"1".equals(card.getString("quickSigned"))) {
					throw new Fail("epay.card.unsigned", "该卡未开通快捷支付");
				}
				bank.useToken(conv, c.p("token"));
				if (!"119".equals(card.getString("accountType"))) {
					checkCredit(conv, c, card);
				}
				bank.checkCode(conv, "sms", bank.decrypt(conv, c, "Smc"));
				return pay(c, card);
			}
		});
		StubServer.bii.put("CpayFirstOrderSubmit", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				JSONObject card = card(conv);
				if (conv.get("qotpVerified") == null) {
					throw new Fail("validation.sms", "请先验证手机交易码");
				}
				bank.useToken(conv, c.p("token"));
				if ("119".equals(card.getString("accountType"))) {
					if (!card.getString("atmPassword").equals(bank.decrypt(conv, c, "atmPassword"))) {
						throw new Fail("epay.card.atmpassword", "银行卡取款密码错误");
					}
				} else {
					checkCredit(conv, c, card);
				}
				card.put("quickSigned", "1");
				card.put("cpayHintInfo", c.p("cpayHintInfo"));
				return pay(c, card);
			}
		});
	}
}
