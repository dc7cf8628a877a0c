/*
 * Builds a confirm dialog with one message line and up to two buttons, used in a fixed order:
 * construct it, call initCommonDialog or initSingleButtonDialog to inflate the shared layout and
 * wire the buttons, chain setMessage, setPositiveButton and setNegativeButton, then show. The
 * setters write to the views that the init methods found. Called before an init, they only log a
 * warning, though the listener is still stored. Each button's own handler runs the stored
 * listener, if there is one, and then dismisses the dialog. The size comes from the display: three
 * quarters of its width and a quarter of its height.
 */
package com.brinolin.electronicpayment.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.globle.LogGloble;
import com.brinolin.electronicpayment.json.DeviceUtils;

/**
 * 提示框的封装
 * 直接写一种：一行提示框内容， 两行按钮文字
 */
public class CustomDialog extends Dialog {

	private static final String TAG = "CustomDialog";
	/**
	 * 提示框布局
	 */
	private View mContentView;
	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 提示框内容视图
	 */
	private TextView tipsTv;
	/**
	 * 提示框的两个按钮
	 */
	private Button okBtn, cancleBtn;
	/**
	 * Same object as this, set in the constructor; the click handlers dismiss through it and
	 * setMessage returns it.
	 */
	private CustomDialog customDialog;

	/**
	 * 确定按钮监听事件
	 */
	private View.OnClickListener okListener;

	/**
	 * 取消按钮事件
	 */
	private View.OnClickListener cancleListener;

	/**
	 * 提示框高度
	 */
	public static final int NOTICE_DIALOG_HEIGHT = 180;

	/**
	 * 提示框宽度
	 */
	public static final int NOTICE_DIALOG_WIDHT = 300;

	/**
	 * Uses the package's dialog theme.
	 */
	public CustomDialog(Context context) {
		this(context, R.style.Theme_Dialog);

	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// The back key can close the dialog, but a touch outside it cannot.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		// Keeps the soft keyboard hidden when the dialog opens, and lets the window resize if the
		// keyboard does appear.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		customDialog = this;

	}

	/**
	 * 初始下公用的弹出框
	 */
	public CustomDialog initCommonDialog() {
		mContentView = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
		okBtn = (Button) mContentView.findViewById(R.id.confirmBtn);
		cancleBtn = (Button) mContentView.findViewById(R.id.cancelBtn);
		tipsTv = (TextView) mContentView.findViewById(R.id.dialog_title_tv);
		// The listener is read at click time, not here, so setPositiveButton may run after this
		// method and still take effect.
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onClick(v);
				} else {
					LogGloble.w(TAG, "okListener is not initialized");
				}
				customDialog.dismiss();
			}
		});
		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancleListener != null)
					cancleListener.onClick(v);
				else
					LogGloble.w(TAG, "cancleListener is not initialized");
				customDialog.dismiss();
			}
		});
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// For example, a display 1080 pixels wide and 1920 high gives a size of 810 by 480.
		params.width = (int) (0.75 * DeviceUtils.getDisplayWidth(context));
		 params.height = (int)(0.25 * DeviceUtils.getDisplayHeight(context));
		// The minimum size on the content view stops the layout from shrinking below the computed
		// size.
		mContentView.setMinimumHeight(params.height);
		mContentView.setMinimumWidth(params.width);
		setContentView(mContentView);
		return this;
	}

	/**
	 * 初始下单按钮的弹出框
	 */
	public CustomDialog initSingleButtonDialog() {
		mContentView = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
		okBtn = (Button) mContentView.findViewById(R.id.confirmBtn);
		cancleBtn = (Button) mContentView.findViewById(R.id.cancelBtn);
		tipsTv = (TextView) mContentView.findViewById(R.id.dialog_title_tv);
		// Uses the same layout as the two-button dialog with cancel hidden, so setNegativeButton
		// still finds a button, but it stays invisible and has no click handler.
		cancleBtn.setVisibility(View.GONE);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onClick(v);
				} else {
					LogGloble.w(TAG, "okListener is not initialized");
				}
				customDialog.dismiss();
			}
		});
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (0.75 * DeviceUtils.getDisplayWidth(context));
		params.height = (int)(0.25 * DeviceUtils.getDisplayHeight(context));
		// Applies the computed width and height to the dialog window.
		getWindow().setAttributes(params);
		mContentView.setMinimumHeight(params.height);
		mContentView.setMinimumWidth(params.width);
		setContentView(mContentView);
		return this;
	}

	/**
	 * 设置确定按钮
	 * 
	 * @param message
	 * @param listener
	 */
	public CustomDialog setPositiveButton(String message, View.OnClickListener listener) {
		if (okBtn != null) {
			okBtn.setText(message);
		} else {
			LogGloble.w(TAG + message, "setPositiveButton()." + "you must need call the method "
					+ "initSingleButtonDialog() or initCommonDialog() " + "first");
		}
		// Stored even when okBtn is null, so only the text is lost; an init called later still
		// uses this listener on click.
		okListener = listener;
		return this;
	}

	/**
	 * 设置提示内容
	 * 
	 * @param content
	 */
	public CustomDialog setMessage(String content) {
		if (tipsTv != null) {
			tipsTv.setText(content);
		} else {
			LogGloble.w(TAG + content, "setMessage()." + "you must need call the method "
					+ "initSingleButtonDialog() or initCommonDialog() " + "first");
		}
		return customDialog;
	}

	/**
	 * 设置取消按钮
	 * 
	 * @param message
	 * @param listener
	 */
	public CustomDialog setNegativeButton(String message, View.OnClickListener listener) {
		if (cancleBtn != null) {
			cancleBtn.setText(message);
		} else {
			LogGloble.w(TAG, "setNegativeButton()." + "you must need call the method "
					+ "initSingleButtonDialog() or initCommonDialog() " + "first");
		}
		cancleListener = listener;
		return this;
	}

	@Override
	protected void onStop() {
		super.onStop();
		mContentView = null;
	}

	@Override
	public void show() {
		super.show();
	}


}
