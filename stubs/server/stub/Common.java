/* Stand-in server (see StubServer): the BII methods every flow shares - conversations, random keys,
 * single-use tokens, the security factor and the login's customer segment. */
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
	}
}
