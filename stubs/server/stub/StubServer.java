/*
 * Stand-in server for the payment client's back ends, on this machine only: the bank gateway
 * (BII, /BII/api.do and /PGWPortal/api.do), captcha images, the wallet server (/bews-bps/*.do) and
 * the UnionPay test tn URL (through the http proxy port). TLS on 443 and 8443 with the keystore that
 * stubs/gen-net.sh writes. It keeps its state in Bank, loaded from stubs/seed.json, and writes
 * every code a person would read (SMS, OTP, captcha) to its log and to lookup().
 * Compiled for the tests and the start command only, never into the app.
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
	/** A BII method: takes the call, returns the result or throws Fail. */
	public interface Method {
		Object call(Call c) throws Fail;
	}

	/** A refused call: the error code and message the client shows. */
	public static class Fail extends Exception {
		public final String code;

		public Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One request: its parameters, conversation and cookie session. */
	public static class Call {
		public JSONObject params;
		public String conversationId;
		public Map<String, Object> session;

		public String p(String key) {
			return params == null ? null : params.getString(key);
		}

		public Map<String, Object> conv() throws Fail {
			Map<String, Object> conv = conversationId == null ? null : bank.conversations.get(conversationId);
			if (conv == null) {
				throw new Fail("conversationMap.null", "会话已失效，请重新登录");
			}
			return conv;
		}
	}

	public static final Bank bank = new Bank();
	static final Map<String, Method> bii = new HashMap<String, Method>();
	static final Map<String, Method> bews = new HashMap<String, Method>();
	/** Codes sent to a phone, token or picture, by kind: the last one of each. */
	static final Map<String, String> lookup = new ConcurrentHashMap<String, String>();
	static final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<String, Map<String, Object>>();
	private static boolean started = false;

	static {
		Common.register();
		OrderIntake.register();
		OnlineBank.register();
		QuickPay.register();
		Protocol.register();
		ModifyProtocol.register();
		Wallet.register();
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		String ip = System.getProperty("stub.ip", "127.0.0.1");
		KeyStore ks = KeyStore.getInstance("JKS");
		ks.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), "changeit".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		StubServer handler = new StubServer();
		for (int port : new int[] { 443, 8443 }) {
			HttpsServer s = HttpsServer.create(new InetSocketAddress(ip, port), 50);
			s.setHttpsConfigurator(new HttpsConfigurator(ssl));
			s.createContext("/", handler);
			s.start();
		}
		HttpServer proxy = HttpServer.create(new InetSocketAddress(ip, Integer.getInteger("stub.proxyPort", 3128)), 50);
		proxy.createContext("/", handler);
		proxy.start();
		bank.reset();
		started = true;
	}

	/** Reloads the seed data and forgets every session and code. */
	public static void reset() {
		bank.reset();
		sessions.clear();
		lookup.clear();
	}

	/** The last code of a kind: captcha, sms, otp, imagecode, mobilecode. */
	public static String lookup(String kind) {
		return lookup.get(kind);
	}

	static void send(String kind, String to, String code) {
		lookup.put(kind, code);
		System.out.println("[stub] " + kind + " to " + to + ": " + code);
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			// the wallet registration keeps its own session, from the picture code on
			Map<String, Object> session = session(ex, path.matches(".*/(ImageCode|Register\\w*|GetMobileCode)\\.do")
					? "BEWSREG" : "STUBSESSION");
			byte[] in = read(ex.getRequestBody());
			if (path.endsWith("/ImageValidationNew/validation.gif") || path.endsWith("/ImageCode.do")) {
				String code = Bank.randomCode("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
				session.put(path.endsWith(".gif") ? "captcha" : "imagecode", code);
				send(path.endsWith(".gif") ? "captcha" : "imagecode", "picture", code);
				reply(ex, 200, "image/png", Bank.picture(code));
			} else if (path.equals("/sim/gettn")) {
				reply(ex, 200, "text/plain", Wallet.tn().getBytes("UTF-8"));
			} else if (path.startsWith("/bews-bps/")) {
				reply(ex, 200, "application/json;charset=utf-8", bews(path.substring(10).replaceFirst("\\.do$", ""), session, in).getBytes("UTF-8"));
			} else if (path.endsWith("/api.do")) {
				reply(ex, 200, "application/json;charset=utf-8", bii(ex, session, in).getBytes("UTF-8"));
			} else {
				reply(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				reply(ex, 500, "text/plain", String.valueOf(t).getBytes("UTF-8"));
			} catch (Exception e) {
				ex.close();
			}
		}
	}

	private String bii(HttpExchange ex, Map<String, Object> session, byte[] in) throws Exception {
		String text = new String(in, "UTF-8");
		if (text.startsWith("json=")) {
			text = URLDecoder.decode(text.substring(5), "UTF-8");
		}
		JSONObject body = JSON.parseObject(text).getJSONArray("request").getJSONObject(0);
		Call c = new Call();
		c.params = body.getJSONObject("params");
		c.conversationId = body.getString("conversationId");
		c.session = session;
		String name = body.getString("method");
		Map<String, Object> out = new HashMap<String, Object>();
		Method m = bii.get(name);
		System.out.println("[stub] BII " + name + " conv=" + c.conversationId + " params=" + c.params);
		synchronized (bank) {
			try {
				if (m == null) {
					throw new Fail("method.unknown", "不支持的交易：" + name);
				}
				out.put("result", m.call(c));
				out.put("status", "01");
			} catch (Fail f) {
				out.put("status", "0");
				Map<String, String> error = new HashMap<String, String>();
				error.put("code", f.code);
				error.put("message", f.getMessage());
				out.put("error", error);
				System.out.println("[stub] BII " + name + " refused: " + f.code + " " + f.getMessage());
			}
		}
		Map<String, Object> envelope = new HashMap<String, Object>();
		envelope.put("header", new HashMap<String, Object>());
		envelope.put("response", java.util.Collections.singletonList(out));
		return JSON.toJSONString(envelope);
	}

	private String bews(String name, Map<String, Object> session, byte[] in) throws Exception {
		JSONObject request = JSON.parseObject(new String(in, "UTF-8")).getJSONObject("request");
		Call c = new Call();
		c.params = request.getJSONObject("params");
		c.session = session;
		Map<String, Object> status = new HashMap<String, Object>();
		Map<String, Object> out = new HashMap<String, Object>();
		Method m = bews.get(name);
		System.out.println("[stub] bews " + name + " params=" + c.params);
		synchronized (bank) {
			try {
				if (m == null) {
					throw new Fail("9999", "不支持的交易：" + name);
				}
				out.put("result", m.call(c));
				status.put("code", "0");
				status.put("msg", "成功");
			} catch (Fail f) {
				status.put("code", f.code);
				status.put("msg", f.getMessage());
				System.out.println("[stub] bews " + name + " refused: " + f.code + " " + f.getMessage());
			}
		}
		out.put("status", status);
		return JSON.toJSONString(out);
	}

	/** The cookie session of the request, made (and set on the reply) when it has none. */
	private Map<String, Object> session(HttpExchange ex, String name) {
		List<String> cookies = ex.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (String header : cookies) {
				for (String part : header.split(";")) {
					String[] kv = part.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals(name) && sessions.containsKey(kv[1])) {
						return sessions.get(kv[1]);
					}
				}
			}
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		Map<String, Object> session = new ConcurrentHashMap<String, Object>();
		sessions.put(id, session);
		ex.getResponseHeaders().add("Set-Cookie", name + "=" + id + "; Domain=.example; Path=/");
		return session;
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
		ex.close();
	}
}
