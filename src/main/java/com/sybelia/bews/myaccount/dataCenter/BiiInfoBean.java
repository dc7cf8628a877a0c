/*
 * Keeps two process-wide string maps. Each is created on first request and then handed out as the
 * same instance to every caller, so entries written by one screen remain visible to another.
 */
package com.sybelia.bews.myaccount.dataCenter;

import java.util.HashMap;
import java.util.Map;

public class BiiInfoBean {
	private static Map<String, String> biiInfo = null;
	private static Map<String, String> orderVerify = null;

	public static Map<String, String> getInstance() {
		if (biiInfo == null) {
			biiInfo = new HashMap<String, String>();
		}
		return biiInfo;
	}

	public static Map<String, String> getOrderVerifyInstance() {
		if (orderVerify == null) {
			orderVerify = new HashMap<String, String>();
		}
		return orderVerify;
	}

}
