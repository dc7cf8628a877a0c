/*
 * A ScrollView nested inside another ScrollView that hands a drag to the outer one only when it
 * can't scroll further in the drag direction. The outer view must be assigned to the public
 * outerScrollView field. While that field is null, both touch methods fall back to plain
 * ScrollView behaviour and onTouchEvent logs a warning. On finger down the outer view is barred
 * from intercepting. It is released on finger up, or when the inner content reaches its top or
 * bottom edge.
 */
package com.brinolin.electronicpayment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.brinolin.electronicpayment.globle.LogGloble;

/**
 * 子自定义滚动试图，能够根据自己滚动动态设置父Scrollerview不可滚动
 */
public class InnerScrollView extends ScrollView {

	private static final String TAG = "InnerScrollView";

	public ScrollView outerScrollView;

	private int currentY;

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result;
		if (outerScrollView == null) {// 没有父ScrollView
			result = super.onInterceptTouchEvent(ev);
		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// Keeps the starting y so that later moves can be compared with it to find the
				// direction.
				currentY = (int) ev.getY();
				setOuterScrollAble(false);
				result = super.onInterceptTouchEvent(ev);
			} else {
				if (ev.getAction() == MotionEvent.ACTION_UP)
					setOuterScrollAble(true);
				result = super.onInterceptTouchEvent(ev);
			}
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		View innerScroller = getChildAt(0);
		if (outerScrollView != null) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			int measuredHeight = innerScroller.getMeasuredHeight();
			// Largest scroll offset: content height minus visible height, so 1200 and 400 give
			// 800.
			int height = measuredHeight - getMeasuredHeight();
			int scrollY = getScrollY();
			int y = (int) ev.getY();
			if (currentY < y) {// 从低往上滑动
				if (scrollY <= 0) {// 已经上滑到最顶边
					setOuterScrollAble(true);
					// Returns false without scrolling this view, which leaves the gesture to the
					// outer view now that it may intercept.
					return result;
				} else {
					setOuterScrollAble(false);
				}
			} else if (currentY > y) {// 从上往下滑
				if (scrollY >= height) {// 以经滑到最底部
					setOuterScrollAble(true);
					return result;
				} else {
					setOuterScrollAble(false);
				}
			} else {
				// The reference point changes only when y equals it; otherwise currentY stays at
				// the finger-down position.
				currentY = y;
			}
		}
		} else {
			LogGloble.w(TAG, "outer ScrollView is null");
		} 
		
		result = super.onTouchEvent(ev);
		return result;
	}

	/**
	 * 父ScrollView是否可以滑动
	 */
	private void setOuterScrollAble(boolean flag) {
		if (outerScrollView != null) {
			outerScrollView.requestDisallowInterceptTouchEvent(!flag);// false--不可滑动
		} else {
			LogGloble.w(TAG, "outer ScrollView is null");
		}
	}
}
