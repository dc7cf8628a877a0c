/*
 * Stand-in server state (see StubServer): merchants, orders, mobile-banking users, cards and their
 * accounts, protocols (agreements), wallet users, conversations; loaded from stubs/seed.json.
 * Also the checks every flow shares: captcha, SipBox values, single-use tokens, SMS and OTP codes.
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import stub.StubServer.Call;
import stub.StubServer.Fail;

public class Bank {
	static final SecureRandom random = new SecureRandom();
	public JSONObject seed;
	/** by merchantNo */
	public final Map<String, JSONObject> merchants = new HashMap<String, JSONObject>();
	/** mobile-banking users by loginName */
	public final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	/** cards and accounts by accountNumber */
	public final Map<String, JSONObject> cards = new HashMap<String, JSONObject>();
	/** wallet users by loginName */
	public final Map<String, JSONObject> wallets = new HashMap<String, JSONObject>();
	/** agreements by agrmtNo */
	public final Map<String, JSONObject> agreements = new HashMap<String, JSONObject>();
	/** orders by merchantNo/orderNo */
	public final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
	public final Map<String, Map<String, Object>> conversations = new HashMap<String, Map<String, Object>>();

	synchronized void reset() {
		try {
			seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		index("merchants", "merchantNo", merchants);
		index("users", "loginName", users);
		index("cards", "accountNumber", cards);
		index("wallets", "loginName", wallets);
		index("agreements", "agrmtNo", agreements);
		orders.clear();
		conversations.clear();
	}

	private void index(String list, String key, Map<String, JSONObject> into) {
		into.clear();
		JSONArray a = seed.getJSONArray(list);
		for (int i = 0; a != null && i < a.size(); i++) {
			into.put(a.getJSONObject(i).getString(key), a.getJSONObject(i));
		}
	}

	public static String randomCode(String alphabet, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
		}
		return sb.toString();
	}

	public static String digits(int n) {
		return randomCode("0123456789", n);
	}

	/** A picture of the code, as a captcha shows it. */
	static byte[] picture(String code) throws Exception {
		BufferedImage im = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(Color.BLUE);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
		g.drawString(code, 8, 22);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(im, "png", out);
		return out.toByteArray();
	}

	public Map<String, Object> newConversation() {
		Map<String, Object> conv = new HashMap<String, Object>();
		String id = randomCode("0123456789abcdef", 32);
		conv.put("id", id);
		conv.put("tokens", new HashSet<String>());
		conversations.put(id, conv);
		return conv;
	}

	public static BigDecimal money(Object s) throws Fail {
		try {
			return new BigDecimal(String.valueOf(s).replace(",", "")).setScale(2, BigDecimal.ROUND_HALF_UP);
		} catch (Exception e) {
			throw new Fail("validation.amount", "金额格式不正确");
		}
	}

	/** The captcha of the cookie session is single use and must match (any case). */
	public void checkCaptcha(Call c) throws Fail {
		Object code = c.session.remove("captcha");
		if (code == null || !String.valueOf(code).equalsIgnoreCase(c.p("validationChar"))) {
			throw new Fail("validation.validationImage", "图形验证码输入错误，请重新输入");
		}
	}

	/** The SipBox value under key: decrypted with the conversation's random key and key_RC. */
	public String decrypt(Map<String, Object> conv, Call c, String key) throws Fail {
		String value = c.p(key), rc = c.p(key + "_RC");
		Object randomKey = conv.get("randomKey");
		if (value == null || rc == null || randomKey == null) {
			throw new Fail("validation.password", "密码信息不完整，请重新输入");
		}
		try {
			byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest((randomKey + rc).getBytes("UTF-8")), 16);
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(value)), "UTF-8");
		} catch (Exception e) {
			throw new Fail("validation.password", "密码信息无法识别，请重新输入");
		}
	}

	/** A token from PSNGetTokenIdLoginPre or PSNGetTokenId, good for one submit. */
	@SuppressWarnings("unchecked")
	public void useToken(Map<String, Object> conv, String token) throws Fail {
		if (token == null || !((Set<String>) conv.get("tokens")).remove(token)) {
			throw new Fail("validation.token", "交易令牌无效，请重新提交");
		}
	}

	/** Sends a new SMS code to the phone and keeps it in the conversation under kind. */
	public void sms(Map<String, Object> conv, String phone) {
		String code = digits(6);
		conv.put("sms", code);
		StubServer.send("sms", phone, code);
	}

	/** A new dynamic password on the user's OTP token. */
	public void otp(Map<String, Object> conv, String loginName) {
		String code = digits(6);
		conv.put("otp", code);
		StubServer.send("otp", loginName, code);
	}

	/** Checks a code kept under kind ("sms", "otp"); a wrong value leaves it, the right one spends it. */
	public void checkCode(Map<String, Object> conv, String kind, String value) throws Fail {
		Object code = conv.get(kind);
		if (code == null || !code.equals(value)) {
			throw new Fail("validation." + kind, "sms".equals(kind) ? "手机交易码输入错误" : "动态口令输入错误");
		}
		conv.remove(kind);
	}

	/**
	 * The factorList of a confirm step for the user's security tool ("Smc", "Otp" or both as
	 * "Otp+Smc", from the combination PsnGetSecurityFactor gave): sends the SMS and/or sets the
	 * token's next code.
	 */
	public Map<String, Object> factors(Map<String, Object> conv, JSONObject user) {
		String name = user.getString("factor");
		java.util.List<Object> list = new java.util.ArrayList<Object>();
		for (String one : name.split("\\+")) {
			if ("Smc".equals(one)) {
				sms(conv, user.getString("phone"));
			} else {
				otp(conv, user.getString("loginName"));
			}
			Map<String, Object> field = new HashMap<String, Object>();
			field.put("name", one);
			Map<String, Object> factor = new HashMap<String, Object>();
			factor.put("field", field);
			list.add(factor);
		}
		Map<String, Object> out = new HashMap<String, Object>();
		out.put("factorList", list);
		out.put("smcTrigerInterval", "60");
		conv.put("factor", name);
		return out;
	}

	/**
	 * Checks each Smc and Otp value (SipBox) of a submit against the confirm step's factors; the
	 * codes are spent only when all are right.
	 */
	public void checkFactor(Map<String, Object> conv, Call c) throws Fail {
		Map<String, Object> codes = new HashMap<String, Object>(conv);
		for (String name : String.valueOf(conv.get("factor")).split("\\+")) {
			checkCode(codes, "Smc".equals(name) ? "sms" : "otp", decrypt(conv, c, name));
		}
		conv.keySet().retainAll(codes.keySet());
	}
}
