/*
 * Closes the whole application on the close action, but only when the "starter" extra names the
 * expected package and BusinessClientActivity has marked the plugin as started in DataCenter; any
 * other broadcast is ignored.
 */
package com.brinolin.electronicpayment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.sybelia.bews.base.application.BaseApplication;

/**
 * 调用此客户端 退出当前客户端的BroadcastReceiver
 */
public class ExitAppBroadcastReceiver extends BroadcastReceiver {

	private final static String ACTION = "cn.bocmbci.client.close_app";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(ACTION.equals(action)){
			//关闭应用
			String sourcePkgName = intent.getStringExtra("starter");
			if("com.brinolin.bocmbci".equals(sourcePkgName)){
				if(DataCenter.getInstance().isPluginStart()){
					BaseApplication application = (BaseApplication) BaseApplication.getContext();
					application.closeApp(context);
				}
			}
		}
	}

}
