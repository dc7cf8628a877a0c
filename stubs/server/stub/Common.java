/* Stand-in server (see StubServer): what every flow shares - conversations, random keys, single-use
 * tokens, the security factor, the login's customer segment, the mobile-banking and card logins
 * with their checks, and the card SMS code (GetQotpMobileCode / VerifyQotpMobileCode). */
package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.StubServer.Call;
import stub.StubServer.Fail;

class Common {
	static final Bank bank = StubServer.bank;

	/** The mobile-banking user logged in on this cookie session. */
	static JSONObject user(Call c) throws Fail {
		Object name = c.session.get("user");
		if (name == null) {
			throw new Fail("role.invalid_user", "用户未登录，请重新登录");
		}
		return bank.users.get(name);
	}

	/** A mobile-banking login of the conversation: captcha, name and SipBox password; the session keeps the user. */
	static JSONObject login(Call c, Map<String, Object> conv) throws Fail {
		bank.checkCaptcha(c);
		JSONObject user = c.p("loginName") == null ? null : bank.users.get(c.p("loginName"));
		if (user == null || !user.getString("password").equals(bank.decrypt(conv, c, "password"))) {
			throw new Fail("validation.login_password", "手机号码或密码错误，请重新输入");
		}
		c.session.put("user", user.getString("loginName"));
		conv.put("phone", user.getString("phone"));
		return user;
	}

	/** A card by number whose phone ends in mobileL4, after the picture code. */
	static JSONObject cardLogin(Call c) throws Fail {
		bank.checkCaptcha(c);
		JSONObject card = c.p("cardNo") == null ? null : bank.cards.get(c.p("cardNo"));
		if (card == null || c.p("mobileL4") == null || c.p("mobileL4").length() != 4
				|| !card.getString("phone").endsWith(c.p("mobileL4"))) {
			throw new Fail("apay.card.invalid", "银行卡号或预留手机号码后四位不正确");
		}
		return card;
	}

	/** The card the conversation logged in with. */
	static JSONObject card(Map<String, Object> conv) throws Fail {
		JSONObject card = conv.get("card") == null ? null : bank.cards.get(conv.get("card"));
		if (card == null) {
			throw new Fail("role.invalid_user", "用户未登录，请重新登录");
		}
		return card;
	}

	/** The card's ATM password (debit, "119") or CVV2 and expiry MMYY (credit), SipBox values. */
	static void checkCard(Map<String, Object> conv, Call c, JSONObject card) throws Fail {
		if ("119".equals(card.getString("accountType"))) {
			if (!card.getString("atmPassword").equals(bank.decrypt(conv, c, "atmPassword"))) {
				throw new Fail("validation.atmpassword", "银行卡取款密码错误");
			}
		} else if (!card.getString("cvv2").equals(bank.decrypt(conv, c, "cvv2Value"))
				|| !card.getString("expiry").equals(c.p("cardExpireDate"))) {
			throw new Fail("validation.cvv2", "信用卡有效期或签名栏末三位数字有误");
		}
	}

	/** The SMS code was checked by VerifyQotpMobileCode in this conversation; good for one submit. */
	static void useVerified(Map<String, Object> conv) throws Fail {
		if (conv.remove("qotpVerified") == null) {
			throw new Fail("validation.sms", "请先获取并输入手机交易码");
		}
	}

	/** The payActList of a login: the accounts' type, number, id and nickname, all strings. */
	static List<Map<String, Object>> payActList(JSONArray numbers) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < numbers.size(); i++) {
			JSONObject card = bank.cards.get(numbers.getString(i));
			Map<String, Object> a = new HashMap<String, Object>();
			a.put("accountType", card.getString("accountType"));
			a.put("accountNumber", card.getString("accountNumber"));
			a.put("accountId", card.getString("accountId"));
			a.put("nickname", card.getString("nickname"));
			list.add(a);
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	static void register() {
		StubServer.bii.put("PSNCreatConversationLoginPre", new StubServer.Method() {
			public Object call(Call c) {
				return bank.newConversation().get("id");
			}
		});
		StubServer.bii.put("PSNGetRandomLoginPre", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				String key = Bank.randomCode("0123456789ABCDEF", 16);
				c.conv().put("randomKey", key);
				return key;
			}
		});
		StubServer.Method token = new StubServer.Method() {
			public Object call(Call c) throws Fail {
				String t = Bank.randomCode("0123456789abcdef", 20);
				((Set<String>) c.conv().get("tokens")).add(t);
				return t;
			}
		};
		StubServer.bii.put("PSNGetTokenIdLoginPre", token);
		StubServer.bii.put("PSNGetTokenId", token);
		StubServer.bii.put("PsnGetSecurityFactor", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				JSONObject user = user(c);
				Map<String, Object> combin = new HashMap<String, Object>();
				boolean sms = "Smc".equals(user.getString("factor"));
				combin.put("id", sms ? "4" : "2");
				combin.put("name", sms ? "手机交易码" : "动态口令");
				c.conv().put("serviceId", c.p("serviceId"));
				return Collections.singletonMap("_combinList", Collections.singletonList(combin));
			}
		});
		StubServer.bii.put("PsnCommonQueryOprLoginInfo", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				return Collections.singletonMap("segmentId", user(c).getString("segmentId"));
			}
		});
		// The SMS code of a card login (quick-pay sign, protocol sign, quota change): sent to the
		// phone the conversation holds, else the card's, else the session user's; checked, and good
		// for the next submit.
		StubServer.bii.put("GetQotpMobileCode", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				String phone = conv.get("phone") != null ? (String) conv.get("phone")
						: conv.get("card") != null ? card(conv).getString("phone") : user(c).getString("phone");
				bank.sms(conv, phone);
				return Collections.singletonMap("conversationId", conv.get("id"));
			}
		});
		StubServer.bii.put("VerifyQotpMobileCode", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				Map<String, Object> conv = c.conv();
				bank.checkCode(conv, "sms", c.p("qotpMobileCode"));
				conv.put("qotpVerified", Boolean.TRUE);
				return Collections.singletonMap("conversationId", conv.get("id"));
			}
		});
	}
}
