/*
 * Checks form input values against regular expressions kept in a raw XML resource: each bean's
 * type names an element tag, and the first such element supplies a pattern attribute (the regex)
 * and a tip attribute (the error text). Both overloads parse the resource again on every call and
 * show a single-button dialog through DialogManager for the first problem found. The single-bean
 * form reports one value; the list form stops at the first failing bean, so later beans are
 * neither checked nor reported. Any exception ends in a generic failure dialog and false.
 */
package com.sybelia.brinolin.regexp;

import android.content.Context;

import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.regex.RegexpBean;
import com.sybelia.brinolin.dialog.DialogManager;
import com.brinolin.electronicpayment.globle.LogGloble;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RegexpUtils {
	//pattern 所用标签名称
	private static final String PATTERN="pattern";
	//tip 所用标签名称
	private static final String TIP="tip";
	
	/**
	 * 根据正则表达式验证输入值是否正确
	 * 
	 * @param context
	 *            android 上下文
	 * @param bean regexp配置的值
	 * @return 输入值是否正确
	 */
	public static boolean regexpDate(Context context,RegexpBean bean) {
		// Stays false unless a branch below sets it to true, so every dialog path returns false.
		boolean result = false;
		try {
			//1 读取xml 文件
			DocumentBuilder builder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			// Closed in the finally block below, so the stream is released even when parsing
			// throws.
			InputStream inputStream = context.getResources().openRawResource(R.raw.regexplist);
			Document parse;
			try {
				parse = builder.parse(inputStream);
			} finally {
				inputStream.close();
			}
			Element root=parse.getDocumentElement();
			// Searches all descendants of the root, but only the first match is used.
			NodeList types=root.getElementsByTagName(bean.getType());
			// Null when no element has this tag; reading an attribute from it then throws, and the
			// catch block shows the generic failure dialog.
			Element item = (Element) types.item(0);
			if (bean != null) {
			// A null or empty value always gets the "please input" dialog, whether or not the bean
			// is required.
			if (!"".equals(bean.getValue()) && (bean.getValue() != null)) {
				//2判断是否必填
				if (bean.isRequired()&&bean.getValue()!=null) {
					//3判断正则表达式是否能够通过
					if(bean.getValue().matches(item.getAttribute(PATTERN))){
						result = true;
					}else{
						// Message is the bean label followed by the element's tip text.
						DialogManager.getInstance()
								.showMessageDialogWithSingleButton(
										context,
										bean.getLable()
												+ item.getAttribute(TIP),
										null);
						return result;
					}
				} else {
					if ("".equals(bean.getValue()) || bean.getValue() == null) {
						DialogManager.getInstance()
								.showMessageDialogWithSingleButton(
										context,
										context.getResources().getString(
												R.string.bew_pleaseinput)
												+ bean.getLable(),
										null);
						return result;
					} else {
						// A non-required, non-empty value passes without any regex check; for
						// example, required false with value "abc" returns true even if the
						// pattern would reject it.
						result = true;
					}
				}
			} else {
				DialogManager.getInstance()
						.showMessageDialogWithSingleButton(
								context,
								context.getResources().getString(
										R.string.bew_pleaseinput)
										+ bean.getLable(),
								null);
			}
			} else {
				DialogManager.getInstance().showMessageDialogWithSingleButton(
						context,
						context.getResources().getString(R.string.bew_regexpfaile),
						null);
			}
		} catch (Exception e) {
			// Reached on parser setup, resource or parse errors and on a missing element, all
			// reported with the same message.
			DialogManager.getInstance().showMessageDialogWithSingleButton(
					context,
					context.getResources().getString(R.string.bew_regexpfaile),
					null);
			LogGloble.exceptionPrint(e);
		}
		return result;
	}
	/**
	 * 根据正则表达式依次验证多个输入值
	 * 
	 * @param context android上下文
	 * @param beanList regexp配置值合集
	 * @return 所有输入值是否正确
	 */
	public static boolean regexpDate(Context context,ArrayList<RegexpBean> beanList) {
		
		try {
			//1 读取xml 文件
			DocumentBuilder builder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			InputStream inputStream = context.getResources().openRawResource(R.raw.regexplist);
			Document parse;
			try {
				parse = builder.parse(inputStream);
			} finally {
				inputStream.close();
			}
			Element root=parse.getDocumentElement();
			// All beans are checked against the one document parsed above; an empty list skips the
			// loop and returns true.
			for (int i = 0; i < beanList.size(); i++) {
			NodeList types=root.getElementsByTagName(beanList.get(i).getType());
			Element item = (Element) types.item(0);
			RegexpBean bean = beanList.get(i);
				if (bean != null) {
			if (!"".equals(bean.getValue()) && (bean.getValue() != null)) {
				//2判断是否必填
				if (bean.isRequired()&&bean.getValue()!=null) {
					//3判断正则表达式是否能够通过
					if(!bean.getValue().matches(item.getAttribute(PATTERN))){
						DialogManager.getInstance()
								.showMessageDialogWithSingleButton(
										context,
										bean.getLable()
												+ item.getAttribute(TIP),
										null);
						// Returning here leaves the remaining beans unchecked; with three beans
						// where the second fails, one dialog is shown and the third is never read.
						return false;
					}
				} else {
					if ("".equals(bean.getValue()) || bean.getValue() == null) {
						DialogManager.getInstance()
								.showMessageDialogWithSingleButton(
										context,
										context.getResources().getString(
												R.string.bew_pleaseinput)
												+ bean.getLable(),
										null);
						return false;
					}
				}
			} else {
				DialogManager.getInstance()
						.showMessageDialogWithSingleButton(
								context,
								context.getResources().getString(
										R.string.bew_pleaseinput)
										+ bean.getLable(),
								null);
				return false;
			}
			} else {
				DialogManager.getInstance()
						.showMessageDialogWithSingleButton(
								context,
								context.getResources().getString(
										R.string.bew_regexpfaile),
								null);
				return false;

			}
			}
			// Only reached when every bean passed its checks.
			return true;
		} catch (Exception e) {
			DialogManager.getInstance()
			.showMessageDialogWithSingleButton(
					context,
					context.getResources().getString(
							R.string.bew_regexpfaile),
					null);
			LogGloble.exceptionPrint(e);
		}
		return false;
	}
}
