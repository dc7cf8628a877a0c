/* Stand-in for the UnionPay payment plug-in (a billing service): it never pays, and answers as a
 * phone without the plug-in would. */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
	public static final int PLUGIN_NOT_INSTALLED = -1;

	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		return PLUGIN_NOT_INSTALLED;
	}
}
