/*
 * Keeps a stack of Views: clear, peek, pop, empty and size go straight to java.util.Stack, so peek
 * or pop on an empty stack throws EmptyStackException, while push decides whether a view goes on
 * at all.
 */
package com.brinolin.electronicpayment.globle;

import android.view.View;

import java.util.Stack;

/**
 * View 堆栈管理
 */
public class ViewStack {

	private static final String TAG = ViewStack.class.getSimpleName();
	/**
	 * 栈对象
	 */
	private Stack<View> stack = new Stack<View>();

	public void clear() {
		stack.clear();
	}

	public View peek() {
		return stack.peek();
	}

	public View pop() {
		return stack.pop();
	}

	public boolean empty() {
		return stack.empty();
	}

	public int size() {
		return stack.size();
	}

	public void push(View view) {
		// An empty stack takes any view, even one tagged "notpush".
		if (stack.empty()) {// 栈空第一次直接入栈
			stack.push(view);
		} else {// 不为空的时候不能将同一个页面反复入栈，不然无法退栈了
			// 如果tag为null直接入栈
			if (view.getTag() == null) {
				stack.push(view);
			} else if ("notpush".equals("" + view.getTag())) {// 该页面设置为不入栈，则不入栈
			} else if (("" + view.getTag()).equals("" + stack.peek().getTag())) {// 栈最后一个和要入栈的页面相同则不入栈
	
			} else {
				// Tags are compared through "" + tag, so an untagged top reads as "null" and a
				// view tagged with the string "null" is then not pushed; equal tags block a push
				// only when the match is the top view.
				stack.push(view);
			}
		}
	}
}
