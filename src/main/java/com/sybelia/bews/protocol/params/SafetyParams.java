package com.sybelia.bews.protocol.params;

/**
 * 安全验证的参数Key名
 */
public class SafetyParams {

	//安全验证---问题业务
	//首页token

	public static final String TOKEN = "token";
	//问题的 ID号
	public static final String TOPIC_ID = "topicId";
	//答案
	public static final String ANSWER="answer";
	//手机验证码
	public static final String MOBILE_CODE="mobileCode";
}
