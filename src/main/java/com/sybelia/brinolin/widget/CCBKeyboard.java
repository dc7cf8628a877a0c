/*
 * Shows a custom on-screen keyboard in a PopupWindow anchored to the bottom of the screen for one
 * bound EditText, and keeps the platform soft keyboard hidden while it is in use. A constructor
 * measures the keyboard view and builds the popup. setUITextField then attaches key, touch and
 * focus listeners that open the popup, close it on BACK or on focus loss, and call adjustLayout.
 * adjustLayout records the host layout's original bounds once and shifts the layout up by the
 * amount the popup would cover the field; restore, the BACK handler and focus loss put those
 * bounds back. setUITextField must run before restoreSysImm, because that method reads the bound
 * field.
 */
package com.sybelia.brinolin.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * 建行安全键盘
 * @ClassName: CCBKeyboard 
 * @Description: 建行安全键盘
 */
public class CCBKeyboard {

	/**
	 * 安全键盘操作回调接口
	 * @ClassName: CCBKeyboardDelegate 
	 * @Description: 安全键盘操作回调接口
	 */
	public interface CCBKeyboardDelegate
	{
		//点击确认回调
		public void doClick();
		//关闭键盘回调
		public void doClose();
	}
	
	/**
	 * Each value selects one BoardView page; setDisableLayer and setDefaultLayer map the values
	 * onto BoardView's state indexes.
	 */
	public enum BOARD_STATE 
	{
		CAP,LOW,DIGIT,SYMBOL
	}
	
	/**
	 * Set by adjustLayout and cleared whenever the saved bounds are put back; the delayed checks
	 * act only while this flag or isDestroy is true.
	 */
	private boolean isAdjust = false;				//是否调整
	private CCBKeyboardDelegate delegate = null;	//操作后回调
	private PopupWindow popupWindow;				//弹出窗口
	/**
	 * Guards saveOrigLayout so the bounds are taken once, at the first adjustment, and are never
	 * overwritten by a layout that is already shifted.
	 */
	private boolean isSavedLayout = false;			//是否已经保存原位置
	/**
	 * Pixels the host layout is moved up. It is recomputed on each adjustment and can be zero or
	 * negative, in which case no shift is made.
	 */
	private int adjustHeight = 0;					//调整的高度
	
	/**
	 * Original bounds of the host layout, written once by saveOrigLayout and used to undo every
	 * shift.
	 */
	private int top,left,right,bottom;				//活动界面的初始位置
	private View activityLayout;					//活动布局
	private EditText focusEt;						//正在输入的编辑框
	private BoardView board;						//键盘
	private View bView;								//键盘View
	/**
	 * Measured height of the keyboard view, used both as the popup height and in the shift
	 * calculation.
	 */
	private int popHeight;							//布局高度
	public Context context;							//活动界面的Context
	/**
	 * Input type read from the field in setUITextField; restoreSysImm writes it back.
	 */
	private int defInputType;
	private int hDisplay;
	
	/**
	 * 延迟处理时间 (1500毫秒)
	 */
	private final int delayTime = 1500;		
	/**
	 * 界面是否关闭,用来修正刷新线程处理的时机
	 */
	private boolean isDestroy = false;	//是否界面关闭
	
	
	/**
	 * 键盘初始化
	 * @Description: 键盘初始化
	 */
	public CCBKeyboard (Context c, int id)
	{
        context = c;
        // The context must be an Activity. The id is looked up in that Activity's window, so an id
        // that is not found leaves activityLayout null and every layout shift is skipped.
        activityLayout = ((Activity)context).getWindow().findViewById(id);
		board = new BoardView(this);
		bView = board.bView;
		// init measures bView, so bView has to be assigned above before this call.
		init();

	}
	
    public CCBKeyboard (Context c, View layout) {
        context = c;
        activityLayout = layout;
        board = new BoardView(this);
        bView = board.bView;
        init();
    }
    
    /**
     * 退出安全键盘
     * @Description: 退出安全键盘
     */
    public void destroy()
    {
    	// Setting isDestroy lets any pending delayed check still run its adjust-or-restore step.
    	isDestroy = true;
    	if(popupWindow != null && popupWindow.isShowing())
    	{
    		popupWindow.dismiss();
    	}
    }

	/**
	 * 定制键盘的页面
	 * @param state 不显示
	 * @Description: 定制键盘的页面
	 */
	public void setDisableLayer(BOARD_STATE[] state)
	{
		// A null or empty array leaves every page enabled and skips the view reset.
		if(state == null || state.length == 0)return;
		for (BOARD_STATE boardState : state) {
			switch (boardState) {
			case CAP:
				board.enable[BoardView.state_cap]=false;
				break;

			case LOW:
				board.enable[BoardView.state_low]=false;
				break;
			case DIGIT:
				board.enable[BoardView.state_digit]=false;
				break;
			case SYMBOL:
				board.enable[BoardView.state_symbol]=false;
				break;

			default:
				break;
			}
		}
		// resetView runs once, after every listed page has been marked disabled.
		board.resetView();
	}
	
	/**
	 * 键盘页面切换
	   设置默认显示页面，键盘打开、切换后默认显示页面为state
	 * @param state 默认页面
	 * @Description: 键盘页面切换
	 */
	public void setDefaultLayer(BOARD_STATE state)
	{		
		// Only stores the chosen index in the board; the view is not reset here.
		switch (state) {
		case CAP:
			board.state_default = BoardView.state_cap;
			break;
		case LOW:
			board.state_default = BoardView.state_low;
			break;
		case DIGIT:
			board.state_default = BoardView.state_digit;
			break;
		case SYMBOL:
			board.state_default = BoardView.state_symbol;
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获得键盘
	 * @Description: 获得键盘
	 */
	public BoardView getKeyboard()
	{
		return board;
	}
    
    /** 
     * 初始化布局
     * @Description: 初始化布局
     */
    private void init() 
    {
        //取得显示高度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full display height, used by saveOrigLayout to measure how far the bottom of the field
        // sits from the bottom of the screen.
        hDisplay = dm.heightPixels;
        //计算弹出框的长宽
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the keyboard's natural height, which then fixes
        // the popup height.
        bView.measure(w, h);
        popHeight = bView.getMeasuredHeight();
        //生成弹出框
        popupWindow = new PopupWindow(bView, LayoutParams.FILL_PARENT,
                popHeight);
    }

    /**
     * 关闭安全键盘隐藏
     * @Description: 关闭安全键盘隐藏
     */
    public void restore() 
    {
        if (null != popupWindow && popupWindow.isShowing()) 
        {
            // 回复位置
        	popupWindow.dismiss();
            if (null != activityLayout) 
            {
                // Reapplies the bounds saved by saveOrigLayout, which undoes the upward shift.
                activityLayout.layout(left, top, right, bottom);
                isAdjust = false;
            }
        }
    }
    
    /**
     * 取消安全键盘恢复系统输入法
     * @Description: 取消安全键盘恢复系统输入法
     */
    public void restoreSysImm()
    {
		// Reads focusEt, so setUITextField must have been called first.
		focusEt.setInputType(defInputType);
		// Without the secure keyboard's touch and focus listeners, the field no longer hides the
		// system keyboard or reopens the secure one.
		focusEt.setOnTouchListener(null);
		focusEt.setOnFocusChangeListener(null);
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks the system to show its keyboard for the field right away.
		imm.showSoftInput(focusEt, InputMethodManager.SHOW_FORCED);
    }
    
	/**
	 * 绑定安全键盘到输入框
	 * @param ctd 目标输入框
	 * @param len 最大长度
	 * @param ispwd 是否屏蔽
	 * @Description: 绑定安全键盘到输入框
	 */
	public void setUITextField(EditText ctd,int len,boolean ispwd)
	{
        // 置显示当前输入的EditText
        focusEt = ctd;
        board.setEditText(ctd, len);
        // Called after focusEt is set, because hideSystemBoard reads the field's window token.
        hideSystemBoard();
        if (ispwd) 
        {
			focusEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Saved here so restoreSysImm can put the input type back.
        defInputType = focusEt.getInputType();
        //焦点控制
        focusEt.setOnKeyListener(new OnKeyListener() 
        {
	          //
	          // 如果弹出框显示则点击BACK时只消除弹出框
	          //
	          public boolean onKey(View v, int keyCode, KeyEvent event) 
	          {
	              if (keyCode == KeyEvent.KEYCODE_BACK) 
	              {
	                  // BACK is consumed only while the popup is open; otherwise returning false
	                  // lets normal back handling run.
	                  if (popupWindow.isShowing()) 
	                  {
	                      // 消除弹出框
	                      popupWindow.dismiss();
	                      
	                      if (null != activityLayout) 
	                      {
	                          activityLayout.layout(left, top, right, bottom);
	                          isAdjust = false;
	                      }
	                      return true;
	                  }
	              }
	              return false;
	          }
        });
        
        //
        // 点击时弹出键盘
        //
        focusEt.setOnTouchListener(new OnTouchListener() 
        {
        	// Every touch is consumed by returning true, so the field never gets its default touch
        	// handling, and the system keyboard is hidden both before and after.
        	public boolean onTouch(final View v, MotionEvent event) 
            {  
        			hideSystemBoard();
        			focusEt.setCursorVisible(true);
	                focusEt.requestFocus();
		            // Moves the cursor to the end of the text, so new input always appends.
		            int index = focusEt.getText().length();
		            if(index >= 0 )
		            {
		            	focusEt.setSelection(index);
		            }
                    // 如果已经获得焦点则把键盘调整插入
                    if (v.isFocused()) 
                    {
                        // Showing is skipped when the popup is already open, for example after the
                        // focus listener has opened it.
                        if (!popupWindow.isShowing()) 
                        {
                            // 恢复默认显示
                            board.resetView();
                            if (null == popupWindow) 
                            {
                                popupWindow = new PopupWindow(bView, LayoutParams.FILL_PARENT,popHeight);
                            }
                            // 调整显示布局 
                            adjustLayout(v);
                            
                            // After the 1500 ms delay the layout is recomputed, since the field's
                            // screen position may change once the popup is on screen; if the popup
                            // has closed in the meantime, the saved bounds are put back.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable()
                            {
								public void run() 
								{
							        // 延迟后按键盘是否显示重新调整或还原布局
									if (isAdjust || isDestroy)
									{
										if(popupWindow.isShowing()){
											adjustLayout(v);
										}else{
											restore();
										}
									}
								}
							}, delayTime);
                            //显示
                            popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                    hideSystemBoard();
                return true;  
            }  
        });
        
        //
        // 弹出键盘 焦点变化时
        //
        focusEt.setOnFocusChangeListener(new OnFocusChangeListener() 
        {
            public void onFocusChange(final View v, boolean hasFocus) 
            {
                // Losing focus undoes the shift only if one was applied, and then closes the
                // popup.
                if (!hasFocus) 
                {
                    if (null != activityLayout) 
                    {
                        // 无焦点时恢复布局位置
                        if (isAdjust) 
                        {
                            activityLayout.layout(left, top, right, bottom);
                            isAdjust = false;
                        }
                    }
                        
                    // 无焦点时隐藏键盘
                    if (popupWindow.isShowing()) 
                    {
                        popupWindow.dismiss();
                    }
                } 
                else 
                {
                	hideSystemBoard();
                	focusEt.setCursorVisible(true);
                	int index = focusEt.getText().length();
		            if(index >= 0 )
		            {
		            	focusEt.setSelection(index);
		            }
                	
	                    // 如果没有弹出的时候显示键盘
	                    if(!popupWindow.isShowing()) 
	                    {
	                        // 恢复默认显示
	                        board.resetView();
	                        if (null == popupWindow) 
	                        {
	                            popupWindow = new PopupWindow(bView, LayoutParams.FILL_PARENT,popHeight);
	                        }
	                        
	                        //显示
	                        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	                    }
	                    
	                    // 调整显示布局
	                    adjustLayout(v);
	                    
                    	// Unlike the touch path, this path shifts the layout even when the popup
                    	// was already open, and it shows the popup before shifting rather than
                    	// after.
                    	Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable()
                        {
							public void run() 
							{
						        // 延迟后按键盘是否显示重新调整或还原布局
								if (isAdjust || isDestroy)
								{
									if(popupWindow.isShowing()){
										adjustLayout(v);
									}else{
										restore();
									}
								}
							}
						}, delayTime);
						
	                	hideSystemBoard();
                }
            }
        });
	}
	
    /**
     * 窗口初始大小
     * @Description: 窗口初始大小
     */
    private void saveOrigLayout(View view) 
    {
        if (!isSavedLayout) 
        {
            left = activityLayout.getLeft();
            right = activityLayout.getRight();
            top = activityLayout.getTop();
            bottom = activityLayout.getBottom();
            isSavedLayout = true;
        }
	        // 计算需要上移的高度
	        final int[] loc = new int[2];
	        view.getLocationOnScreen(loc);
	        // Amount by which the popup overlaps the field. A field top at 1500 px, height 100,
	        // display 1920 and popup 600 gives 1500+100-1920+600 = 280 px. A field top at 400
	        // gives -820, so adjustLayout does not move the layout.
	        adjustHeight = loc[1] + view.getHeight() - hDisplay + popHeight;
    }
	
    /**
     * 调整窗口大小
     * @Description: 调整窗口大小
     */
    private void adjustLayout(View view) 
    {
        if (null != activityLayout) 
        {
            saveOrigLayout(view);
            // A zero or negative value means the field already sits above the popup, so the layout
            // stays where it is, but isAdjust is still set so a later focus loss reapplies the
            // bounds.
            if(adjustHeight > 0)
            {
            	// The shift is taken from the saved original bounds, not the current ones, so
            	// repeated calls never stack the offset.
            	activityLayout.layout(left, top - adjustHeight, right, bottom - adjustHeight);
            }
            isAdjust = true;
        }
    }
    
    /**
     * 设置委托
     * @param d 建行安全键盘操作回调接口
     * @Description: 设置委托
     */
    public void setDelegate(CCBKeyboardDelegate d)
    {
    	// Stored only for getDelegate; this class itself never calls the delegate.
    	delegate = d;
    }
    
    /**
     * 获得委托
     * @Description: 获得委托
     */
    public CCBKeyboardDelegate getDelegate()
    {
    	return delegate;
    }
    
    public void setdigitflag1(boolean digitflag) {
    	board.setdigit1(digitflag);
    }

    public void setdigitflag2(boolean digitflag) {
    	board.setdigit2(digitflag);
    }
    
    /**
     * 隐藏系统输入键盘
     * @Description: 隐藏系统输入键盘
     */
	private void hideSystemBoard() 
	{
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the bound field's window token, so focusEt must already be set; flags of 0 hide the
		// keyboard without extra conditions.
		imm.hideSoftInputFromWindow(focusEt.getWindowToken(), 0);
	}

}
