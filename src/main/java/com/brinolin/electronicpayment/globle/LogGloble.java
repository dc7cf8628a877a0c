/*
 * Wraps android.util.Log so each level can be switched off from ConstantGloble: every method
 * returns without logging when its message, or for exceptionPrint its Throwable, is null, or when
 * that level's LOG_FLAG_* is false, and otherwise hands tag, message and any Throwable to the
 * matching Log method. The flags are final and set at class load, so the threshold cannot change
 * while the app runs.
 */
package com.brinolin.electronicpayment.globle;

import android.util.Log;

/**
 * 日志封装工具类
 * 
 */
public class LogGloble {

	public static void v(String tag, String msg, Throwable tr) {
		// A null message is dropped even when tr is not null, so its stack trace is not logged
		// either.
		if (msg == null || !ConstantGloble.LOG_FLAG_VERBOSE) {
			return;
		}
		Log.v(tag, msg, tr);
	}

	public static void v(String tag, String msg) {
		if (msg == null || !ConstantGloble.LOG_FLAG_VERBOSE) {
			return;
		}
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (msg == null || !ConstantGloble.LOG_FLAG_DEBUG) {
			return;
		}
		Log.d(tag, msg, tr);
	}

	public static void d(String tag, String msg) {
		if (msg == null || !ConstantGloble.LOG_FLAG_DEBUG) {
			return;
		}
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (msg == null || !ConstantGloble.LOG_FLAG_INFO) {
			return;
		}
		Log.i(tag, msg);
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (msg == null || !ConstantGloble.LOG_FLAG_INFO) {
			return;
		}
		Log.i(tag, msg, tr);
	}

	public static void w(String tag, String msg) {
		if (msg == null || !ConstantGloble.LOG_FLAG_WARN) {
			return;
		}
		Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (msg == null || !ConstantGloble.LOG_FLAG_WARN) {
			return;
		}
		Log.w(tag, msg, tr);
	}

	public static void e(String tag, String msg) {
		if (msg == null || !ConstantGloble.LOG_FLAG_ERROR) {
			return;
		}
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (msg == null || !ConstantGloble.LOG_FLAG_ERROR) {
			return;
		}
		Log.e(tag, msg, tr);
	}

	public static void exceptionPrint(Throwable tr) {
		if (tr == null || !ConstantGloble.LOG_FLAG_ERROR) {
			return;
		}
		// Logs at error priority under the fixed tag "exception", using tr.toString() as the
		// message and passing tr so Log appends the stack trace.
		Log.e("exception", tr.toString(), tr);
	}
}
