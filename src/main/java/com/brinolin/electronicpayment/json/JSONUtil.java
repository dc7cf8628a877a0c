package com.brinolin.electronicpayment.json;

import com.alibaba.fastjson.JSON;

/**
 * JSON 报文解析
 */
public class JSONUtil {
	/** 解析为 Map、List 或简单值 */
	public static Object parseJsonResponse(String json) {
		return JSON.parse(json);
	}
}
