/*
 * Static service addresses. BASE_API_URL is concatenated once, when the class loads, so
 * reassigning BASE_URL later leaves it unchanged.
 */
package com.sybelia.brinolin.bii;

public class BiiApi {

	public static final String TAG_WMS = "wmsInter";
	//服务地址
	public static String BASE_HTTP_URL = "http://203.0.113.126/BII/";
	public static String BASE_URL = BASE_HTTP_URL;
	public static String BASE_API = "_bfwajax.do";
	public static String BASE_API_URL =BASE_URL + BASE_API;
	public static String FINCADDRESS = "http://203.0.113.127:9080/EBankingInfoSvc/";


}
