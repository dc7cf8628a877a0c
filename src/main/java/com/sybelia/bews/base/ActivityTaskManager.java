/*
 * Keeps one process-wide stack of soft references to BaseActivity, so screens can be finished
 * together or the top one looked up. getInstance creates the instance lazily under a lock.
 */
package com.sybelia.bews.base;

import com.sybelia.bews.BaseActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class ActivityTaskManager {

	private static ActivityTaskManager mActivityTaskManager = null;

	// 保存Activity的队列
	@SuppressWarnings("rawtypes")
	private ArrayList<SoftReference<BaseActivity>> mActivityList = null;

	@SuppressWarnings("rawtypes")
	private ActivityTaskManager() {
		mActivityList = new ArrayList<SoftReference<BaseActivity>>();
	}

	public static synchronized ActivityTaskManager getInstance() {
		if (mActivityTaskManager == null) {
			mActivityTaskManager = new ActivityTaskManager();
		}
		return mActivityTaskManager;
	}

	/**
	 * @Description:保存Activity对象
	 * 
	 */
	public void saveActivity(BaseActivity activity) {
		mActivityList.add(new SoftReference<BaseActivity>(activity));
	}

	/**
	 * @Description:清除任务栈
	 */
	public void clearActivityTask() {

		for (int i = 0; i < mActivityList.size(); i++) {
			// The garbage collector may have cleared a soft reference, so null entries are skipped
			// before finish is called.
			if (mActivityList.get(i).get() != null) {
				mActivityList.get(i).get().finish();
			}
		}
		mActivityList.clear();
	}

	/**
	 * @Description: 获取当前Activity对象
	 */
	public BaseActivity getActivity() {
		// On an empty list this throws IndexOutOfBoundsException. It returns null if the top
		// reference has been cleared.
		return mActivityList.get(mActivityList.size() - 1).get();
	}

	/**
	 * 
	 * @Description:清除最上一个Activity
	 */
	public void clearCurrentActivity() {
		if (mActivityList != null && !mActivityList.isEmpty()) {
			// This only drops the reference; the activity itself is not finished here.
			mActivityList.remove(mActivityList.size() - 1);
		}
	}

}
