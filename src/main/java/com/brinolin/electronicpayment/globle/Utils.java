/*
 * Static helpers: a timestamp of the current local time in yyyyMMddHHmmss form, a single-button
 * dialog showing a message whose button listener does nothing, and a test for a null or empty
 * string.
 */
package com.brinolin.electronicpayment.globle;

import android.content.Context;
import android.view.View;

import com.brinolin.electronicpayment.widget.CustomDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 */
public class Utils {

	public static String getTime() {
		// A new SimpleDateFormat per call means no formatter is shared between threads; HH is the
		// 24-hour clock, so 3 pm shows as 15.
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		return df.format(new Date());
	}

	/**
	 * 超时提示框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 */
	public static void showTimeOutAlert(Context context, String title,
			String message) {
		new CustomDialog(context).initSingleButtonDialog()
				.setMessage(message).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
	}

	/**
	 * 判断这个字符串是否为空
	 * 
	 * @param string
	 * @return
	 */
	public static boolean isObjectEmpty(String string) {
		// Only null and "" count as empty; a whitespace string such as " " returns false.
		if (string == null || "".equals(string)) {
			return true;
		}
		return false;
	}
}
