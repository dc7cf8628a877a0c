/*
 * Builds the payment-type selection screen for an Activity and turns taps on it into numeric event
 * ids that go to the ControlerObserver given at construction. creatView must run before any tap is
 * handled. It stores the Activity that the close dialog is built on, inflates the layout for
 * INIT_PAGE, reveals the options named by the catalog codes, wires the listeners and hands the
 * finished view to the observer.
 */
package com.brinolin.electronicpayment.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.controler.ControlerObserver;
import com.brinolin.electronicpayment.widget.CustomDialog;

public class BusinessLoginView extends ShowView {
	/**
	 * Set only by creatView, and closeClick builds its dialog on it, so it stays null until
	 * creatView has run.
	 */
	Activity mAct = null;
	/**
	 * 快捷支付
	 */
	public static final int QUICK_PAY_CLICK = 0x00000228;
	/**
	 * 网银支付
	 */
	public static final int NET_CARD_PAY_CLICK = 0x00000226;
	/**
	 * 协议支付
	 */
	public static final int PROTOCAL_PAY_CLICK = 0x00000227;
	/**
	 * 网银登陆页
	 */
	public static final int NET_CARD_LOGIN_PAGE = 0x00000229;
	/**
	 * 协议登陆页
	 */
	public static final int PROTOCAL_PAY_LOGIN_PAGE = 0x0000022A;
	/**
	 * 快捷登陆页
	 */
	public static final int QUICK_PAY_LOGIN_PAGE = 0x0000022B;
	/**
	 * 初始化页面
	 */
	public static final int INIT_PAGE = 0x0000022C;
	/**
	 * 网银登陆
	 */
	public static final int LOGIN_NORMAL_LOGIN = 0x0000022D;
	/**
	 * 协议登陆
	 */
	public static final int LOGIN_USERNAME_LOGIN = 0x0000022E;
	
	public static final int EPAYLOGOUT = 0x00000253;

	public BusinessLoginView(ControlerObserver ob) {
		mOb = ob;
	}
	
	public View.OnClickListener quickPayClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mOb.responseOnclick(QUICK_PAY_CLICK, null);
		}
	};
	public View.OnClickListener netCardPayClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mOb.responseOnclick(NET_CARD_PAY_CLICK, null);
		}
	};
	
	/**
	 * Asks for confirmation first; only the positive button reports EPAYLOGOUT, while the negative
	 * button closes the dialog without notifying the observer.
	 */
	public View.OnClickListener closeClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final CustomDialog dialog = new CustomDialog(mAct);
			dialog
			.initCommonDialog()
			.setMessage("您是否要退出中行电子支付客户端？")
			.setPositiveButton("确定", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mOb.responseOnclick(EPAYLOGOUT, null);
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			}).show();
		}
	};

	@Override
	public View loadView(Object obj) {
		return null;
	}

	public void creatView(Activity mAct, int flag, String[] arrayPayCatalog) {
		this.mAct = mAct;
		LayoutInflater inflater = LayoutInflater.from(mAct);
		// Only INIT_PAGE inflates a layout; any other flag leaves m_View as it already was, and
		// the lookups below then run against that earlier view.
		switch (flag) {
		case INIT_PAGE:
			m_View = inflater.inflate(R.layout.phone_business_pay_type, null);
			break;
		default:
			break;
		}
		// Code "1" reveals the net-bank entry and "2" the quick-pay entry; other codes are ignored
		// and duplicates only repeat the same call, so {"2","9"} shows quick pay alone.
		int size = arrayPayCatalog.length;
		for (int i = 0; i < size; i++) {
			String code = arrayPayCatalog[i];
			if (code.equals("1")) {
				View netCardView = m_View.findViewById(R.id.business_net_pay);
				netCardView.setVisibility(View.VISIBLE);
			} else if (code.equals("2")) {
				View quickView = m_View.findViewById(R.id.business_quick_pay);
				quickView.setVisibility(View.VISIBLE);
			}
			
		}
		// Listeners are attached only for the init page, and only after visibility has been
		// settled above.
		if (INIT_PAGE == flag) {
			initOnclickForInitListener();
		}
		// The observer receives the view whatever the flag, so it gets the same view again for
		// flags that inflate nothing.
		mOb.responseUIChange(m_View);

	}

	public void initOnclickForInitListener() {
		View netCardView = m_View.findViewById(R.id.business_net_pay);
		netCardView.setOnClickListener(netCardPayClick);
		
		View quickView = m_View.findViewById(R.id.business_quick_pay);
		quickView.setOnClickListener(quickPayClick);
		
		View closeView = m_View.findViewById(R.id.top_cancle);
		closeView.setOnClickListener(closeClick);
		
	}

}
