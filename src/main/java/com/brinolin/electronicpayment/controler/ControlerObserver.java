package com.brinolin.electronicpayment.controler;

import android.view.View;

import com.brinolin.electronicpayment.regex.RegexpBean;

import java.util.ArrayList;

/**
 * 点击事件的控制器接口
 */
public interface ControlerObserver {
	/**
	 * 点击事件处理控制器
	 * 
	 * @param type
	 *            事件标识
	 * @param object
	 *            额外参数
	 */
	abstract void responseOnclick(int type, Object object);

	/**
	 * 界面变化控制器
	 * 
	 * @param view
	 */
	public abstract void responseUIChange(View view);

	/**
	 * 
	 * @param list
	 *            输入框对象
	 * @return
	 * */
	public boolean regexpDateAndAlert(ArrayList<RegexpBean> list);
}
