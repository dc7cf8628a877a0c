/* Stand-in server (see StubServer): the merchant order intake - EpayRecvOrder checks and stores the
 * signed order, QueryOrderRemarkList, EpayOrderPreLogin shows it with the merchant's pay methods. */
package stub;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stub.StubServer.Call;
import stub.StubServer.Fail;

public class OrderIntake {
	static final Bank bank = StubServer.bank;

	/** The merchant's signature of an order: SHA-256 over its key fields and the merchant key. */
	public static String sign(String merchantNo, String orderNo, String curCode, String orderAmount,
			String orderTime, String key) throws Exception {
		byte[] d = MessageDigest.getInstance("SHA-256").digest((merchantNo + "|" + orderNo + "|" + curCode + "|"
				+ orderAmount + "|" + orderTime + "|" + key).getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : d) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Checks a merchant's order (merchant, fields, the amount when it has one, signature) and stores
	 * it unpaid ("0"); a sign or change request has no amount.
	 */
	static JSONObject receive(Call c, boolean withAmount) throws Fail {
		JSONObject merchant = c.params == null ? null : bank.merchants.get(c.p("merchantNo"));
		if (merchant == null) {
			throw new Fail("epay.merchant.invalid", "商户不存在");
		}
		String orderNo = c.p("orderNo"), time = c.p("orderTime");
		if (orderNo == null || orderNo.isEmpty() || time == null || !time.matches("\\d{14}")) {
			throw new Fail("epay.order.invalid", "订单信息不完整");
		}
		if (withAmount && Bank.money(c.p("orderAmount")).signum() <= 0) {
			throw new Fail("epay.order.amount", "订单金额不正确");
		}
		try {
			if (!sign(c.p("merchantNo"), orderNo, c.p("curCode"), c.p("orderAmount"), time,
					merchant.getString("key")).equals(c.p("signature"))) {
				throw new Fail("epay.order.signature", "订单签名验证失败");
			}
		} catch (Fail f) {
			throw f;
		} catch (Exception e) {
			throw new Fail("epay.order.signature", "订单签名验证失败");
		}
		String key = merchant.getString("merchantNo") + "/" + orderNo;
		JSONObject old = bank.orders.get(key);
		if (old != null && "1".equals(old.getString("status"))) {
			throw new Fail("epay.order.paid", "该订单已支付");
		}
		JSONObject order = new JSONObject(new HashMap<String, Object>(c.params));
		order.put("status", "0");
		bank.orders.put(key, order);
		return order;
	}

	/** The order kept on the cookie session by EpayOrderPreLogin or a protocol pre-login. */
	static JSONObject order(Call c) throws Fail {
		JSONObject order = (JSONObject) c.session.get("order");
		if (order == null) {
			throw new Fail("epay.order.none", "订单不存在，请重新下单");
		}
		return order;
	}

	static void register() {
		StubServer.bii.put("EpayRecvOrder", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				JSONObject order = receive(c, true);
				Map<String, Object> out = new HashMap<String, Object>();
				out.put("merchantNo", order.getString("merchantNo"));
				out.put("orderNo", order.getString("orderNo"));
				return out;
			}
		});
		StubServer.bii.put("QueryOrderRemarkList", new StubServer.Method() {
			public Object call(Call c) {
				return Collections.singletonMap("List", bank.seed.getJSONArray("remarks"));
			}
		});
		StubServer.bii.put("EpayOrderPreLogin", new StubServer.Method() {
			public Object call(Call c) throws Fail {
				JSONObject order = c.params == null ? null : bank.orders.get(c.p("merchantNo") + "/" + c.p("orderNo"));
				if (order == null || !"0".equals(order.getString("status"))) {
					throw new Fail("epay.order.none", "订单不存在或已支付");
				}
				c.session.put("order", order);
				JSONObject merchant = bank.merchants.get(order.getString("merchantNo"));
				Map<String, Object> out = new HashMap<String, Object>();
				out.put("MerchantName", merchant.getString("name"));
				out.put("OrderAmount", Bank.money(order.getString("orderAmount")).toPlainString());
				out.put("OrderNo", order.getString("orderNo"));
				out.put("OrderTime", order.getString("orderTime"));
				out.put("CurCode", order.getString("curCode"));
				out.put("OrderNote", order.getString("orderNote"));
				out.put("PlanPayFlag", "1");
				out.put("ArrayPayCatalog", merchant.getString("payCatalog"));
				out.put("CanBpayDC", merchant.getString("canBpayDC"));
				out.put("CanBpayQCC", merchant.getString("canBpayQCC"));
				out.put("CanBpayCC", merchant.getString("canBpayCC"));
				return out;
			}
		});
	}
}
