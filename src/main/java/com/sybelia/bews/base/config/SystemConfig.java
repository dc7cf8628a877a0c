/*
 * Compile-time switches for debug mode and for saving and uploading crash info, both turned on.
 */
package com.sybelia.bews.base.config;

public class SystemConfig {
	/** debug开关 */
	public static final boolean DEBUG = true;
	/**  是否把错误信息保存到本地和上传到服务器 */
	public static final boolean UPLOAD_CRASH_INFO = true;

}
