/*
 * Static HTTP front end built on one shared afinal FinalHttp client. requestPost and requestBews
 * send JSON bodies and route replies through HttpCallBack, calling httpCallBackPreFilter first and
 * doSucess only when it returns false. requestBii sends a form-encoded JSON body to
 * BiiApi.BASE_API_URL. downloadFile streams files to external storage and tracks them in
 * downLoadMap so they can be stopped. The last requestPost or requestBews callback is kept so
 * stopCurrentRequest can mark it interrupted, and a cookie captured by BitmapLoadyTask is replayed
 * by requestBews.
 */
package com.sybelia.brinolin.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;

import com.sybelia.bews.protocol.model.BewsRequest;
import com.sybelia.bews.protocol.model.BewsRequestBody;
import com.sybelia.bews.protocol.model.BewsRequestHeader;
import com.sybelia.bews.protocol.model.BewsResponse;
import com.sybelia.brinolin.bii.BiiApi;
import com.sybelia.brinolin.bii.BiiRequest;
import com.sybelia.brinolin.bii.BiiResponse;
import com.sybelia.brinolin.db.entity.DownLoadBean;
import com.brinolin.electronicpayment.globle.LogGloble;
import com.sybelia.brinolin.utils.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;

public class HttpManager {

	/**
	 * Every request here shares this client, so headers and the timeout set in requestBews stay on
	 * it for later calls.
	 */
	public static FinalHttp fh = new FinalHttp();

	private static final String TAG = "httplog";

	/**
	 * Only requestPost and requestBews set this, so stopCurrentRequest cannot halt requestBii or
	 * downloads.
	 */
	private static AjaxCallBack<String> currentAjaxCallBack ;
	
	/**
	 * cBack and cMenthod are set only by requestBews.
	 */
	private static HttpCallBack cBack;
	
	private static int cMenthod;

	/**
	 * BitmapLoadyTask writes this from a set-cookie header, and requestBews sends it as the cookie
	 * header.
	 */
	public static String Cookie = null;

	/**
	 * Applies getUserAgent to the shared client.
	 */
	public static void setUserAgent() {
		if(fh !=null){
			fh.configUserAgent(getUserAgent());
		}
	}

	/**
	 * 获取网络图片
	 * 
	 * @param imageView
	 * @param url
	 * @param resId   加载图片一直没获取到，显示的默认图片
	 * @param context
	 */
	public static void requestBitmap(ImageView imageView, String url,
			int resId, Context context) {
		BitmapLoadyTask task = new BitmapLoadyTask(imageView, resId, context);
		task.executeImage(url);
	}

	/**
	 * 停止上次请求
	 * 
	 * @param imageView
	 * @param url
	 * @param resId
	 */

	public static void requestBitmapReStart(ImageView imageView, String url,
			int resId) {
		BitmapLoadyTask task = new BitmapLoadyTask(imageView, resId, true);
		task.executeImage(url);
	}

	/**
	 * post请求
	 * 
	 * @param url  请求地址
	 * @param entityString  实体json字符串
	 * @param method   请求方法id
	 * @param  callBack 回调接口（包括成功，失败，拦截）
	 */

	public static void requestPost(String url, String entityString,
			final int method,final HttpCallBack callBack) {
		try {
			StringEntity entity;
			entity = new StringEntity(entityString, "UTF-8");
			AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String result) {
					LogGloble.d(TAG, " Sucess result>>   " + result);
					if(!isInterrupt()){
						if (callBack != null) {
							Map<String, Object> maps = null;
							try{
								// If the text is not JSON, doFailure gets error number 0 and the
								// exception text, and nothing else runs.
								maps  = JSON.parseObject(result);
							}catch (Exception e) {
								callBack.doFailure(e, 0, e.toString(), method);
								return;
							}
							// A prefilter returning true consumes the reply. Otherwise doSucess
							// receives only the map's result entry.
							if (!callBack.httpCallBackPreFilter(maps, method)) {
								super.onSuccess(result);
								if (maps != null)
									callBack.doSucess(maps.get("result"), method);
							}
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					LogGloble.d(TAG, " Failure result>>   " + t
							+ "   errorNo = " + errorNo + "  errorMsg = "
							+ strMsg);
					if(!isInterrupt()){
					super.onFailure(t, errorNo, strMsg);
					if (callBack != null)
						callBack.doFailure(t, errorNo, strMsg,method);
					}
				}
			};
			
			// Stored before posting so stopCurrentRequest can flag this callback even before the
			// reply arrives.
			currentAjaxCallBack = ajaxCallBack;
			fh.post(url, entity, "UTF-8", ajaxCallBack);
		} catch (Exception e) {
			LogGloble.exceptionPrint(e);
		}
	}
	
	/**
	 * 停止最后一次的http请求
	 */
	public static void stopCurrentRequest() {
		// Only flags the callback. The request keeps running, but onSuccess and onFailure check
		// isInterrupt and drop the reply.
		if(cBack !=null){
			cBack.doBreak(cMenthod);
		}
		if (currentAjaxCallBack != null) {
			currentAjaxCallBack.setInterrupt(true);
		}
	}

	/**
	 * Bews http 请求
	 * 
	 * @param url
	 * @param params
	 * @param method
	 * @param callBack
	 */
	public static void requestBews(String url, Map<String, String> params,
			final int method,final HttpCallBack callBack) {

		cBack = callBack;
		cMenthod = method;
		BewsRequestBody requstBody = new BewsRequestBody();
		// The request id is a random number from 0 to 999999999.
		requstBody.setId(String.valueOf(new Random().nextInt(1000000000)));
		requstBody.setParams(params);
		BewsRequest bewsRequest = new BewsRequest();
		bewsRequest.setHeader(new BewsRequestHeader());
		bewsRequest.setRequest(requstBody);

		fh.addHeader("cookie", HttpManager.Cookie);
		fh.configSSLSocketFactory(SSLSocketFactory.getSocketFactory());
		StringEntity entity;
		try {
			entity = new StringEntity(JSON.toJSONString(bewsRequest), "UTF-8");
			LogGloble.d("httpManage", url+"  --request----    " +JSON.toJSONString(bewsRequest));
			fh.addHeader("content-type",
					"application/json;charset=utf-8");
			AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String result) {
					LogGloble.d("httpManage", url+"  --response----    "+result);
					if(!isInterrupt()){
					if (callBack != null) {
						// An empty or null reply triggers no callback at all.
						if (!StringUtil.isNullOrEmpty(result)) {
							BewsResponse bewsResponse = JSON.parseObject(
									result, BewsResponse.class);
							if (!callBack.httpCallBackPreFilter(bewsResponse,
									method)) {
								super.onSuccess(result);
								callBack.doSucess(bewsResponse.getResult(),
										method);
							}
						}
					}
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					if(!isInterrupt()){
						super.onFailure(t, errorNo, strMsg);
						if (callBack != null)
							callBack.doFailure(t, errorNo, strMsg, method);
					}
				}
			};
			currentAjaxCallBack = ajaxCallBack;
			// Sets a 60000 ms timeout on the shared client, which later requests also inherit.
			fh.configTimeout(60000);
			fh.post(url, entity, "application/json;charset=utf-8",
					ajaxCallBack);
		} catch (UnsupportedEncodingException e) {
			LogGloble.exceptionPrint(e);
		}

	}

	/**
	 * Bii 接口请求
	 * 
	 * @param params
	 * @param method
	 * @param callBack
	 */
	public static void requestBii(Map<String, String> params,
			final String method,final HttpCallBack callBack) {
		BiiRequest biiRequest = new BiiRequest();
		biiRequest.setMethod(method);
		// Adds an id entry to the caller's own map, replacing any id already there.
		params.put("id", String.valueOf(new Random().nextInt(1000000000)));
		biiRequest.setParams(params);

		StringEntity entity;
		try {
			// The body is json= followed by the URL-encoded JSON of the request. For example,
			// {"a":1} becomes json=%7B%22a%22%3A1%7D.
			String jsonString = "json="
					+ URLEncoder.encode(JSON.toJSONString(biiRequest),
							"UTF-8");
			entity = new StringEntity(jsonString, "UTF-8");
			fh.post(BiiApi.BASE_API_URL, entity, "UTF-8",
					new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							// The token _isException_ in the reply is renamed to biiexception
							// before mapping into BiiResponse.
							BiiResponse biiResponse = JSON.parseObject(
									result.replace("_isException_",
											"biiexception"), BiiResponse.class);
							// method must be a decimal integer string, since both callbacks
							// convert it with Integer.valueOf.
							callBack.doSucess(biiResponse, Integer.valueOf(method));

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							callBack.doFailure(t, errorNo, strMsg, Integer.valueOf(method));
						}
					});
		} catch (UnsupportedEncodingException e) {
			LogGloble.exceptionPrint(e);
		}

	}

	/**
	 * Keyed by bean id. A later download with the same id replaces the entry, and entries are not
	 * removed here.
	 */
	public static HashMap<String, DownLoadBean> downLoadMap = new HashMap<String, DownLoadBean>();
	/**
	 * 下载文件   
	 * @param context
	 * @param downloadItem  下载文件实体bean
	 * @param callBack  下载回调函数
	 */
	public static void downloadFile(Context context,
			final DownLoadBean downloadItem, final HttpCallBackDownLoad callBack) {
		String sdcardpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Files go into a fixed folder under external storage, which is created when missing.
		File file = new File(sdcardpath + File.separator+"BOCLLDOWNLOAD");
		if(!file.exists()) {
			try {
				file.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// The true flag asks afinal to resume into an existing file. The returned handler is
			// stored in the bean for stop.
			downloadItem.setHandler(fh.download(downloadItem.getDownLoadUrl(),
					sdcardpath + File.separator+"BOCLLDOWNLOAD"+File.separator
							+ downloadItem.getSaveName(), true,
							new AjaxCallBack<File>() {
								@Override
								public void onLoading(long count, long current) {
									// Progress is sent as percent text, so 512 of 2048 bytes gives
									// 25.0. With count 0 it becomes NaN or Infinity.
									double d = ((double) current / count);
									callBack.onLoading(downloadItem,  100 * d + "");
								}

								@Override
								public void onSuccess(File t) {
									callBack.downLoadFinish(t, t.getAbsolutePath());
								}
								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									callBack.doFailure(t, errorNo, strMsg, downloadItem.getId());
								}
								@Override
								public void onStart() {
									super.onStart();
									callBack.onstar();
								}
							}));
			// Registered only after download returns, so a bean whose start throws is not tracked.
			downLoadMap.put(downloadItem.getId(), downloadItem );
		} catch (Exception e) {
			LogGloble.exceptionPrint(e);
		}
	}
	
	/**
	 * 停止下载
	 * @param downLoadBean
	 */
	public static void stop (DownLoadBean downLoadBean) {
		// The bean must have gone through downloadFile, because the lookup is by id in
		// downLoadMap.
		downLoadMap.get(downLoadBean.getId()).getHandler().stop();
		
	}
	/**
	 * 停止全部下载任务
	 */
	public static void stopAllDownLoad() {
		// Stops every tracked transfer, and the entries stay in the map.
		Set<String> downLaodSet = downLoadMap.keySet();
		for( String downLoadId : downLaodSet) {
			downLoadMap.get(downLoadId).getHandler().stop();
		}
	}

	/**
	 * 获取一个userAgent
	 * 
	 * @return
	 */
	private static String getUserAgent() {

		// Builds Android|1.4.3| followed by a fixed prefix, the device model (or a placeholder
		// when it is empty) and a fixed suffix.
		StringBuffer sb = new StringBuffer();
		sb.append("Android|");
		sb.append("1.4.3").append("|");

		String modle = Build.MODEL;
		sb.append("BOCMBC_V01.1A/");

		if ("".equals(modle)) {
			sb.append("Android00");
		} else {
			sb.append(modle);
		}

		sb.append("/BTWapView");

		return sb.toString();
	}

	/**
	 * 判断网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns false for a null context, no active network or any exception. Otherwise it
		// returns the network's availability.
		boolean connected = false;
		if (context != null) {
			try {
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = mConnectivityManager
						.getActiveNetworkInfo();
				if (mNetworkInfo != null) {
					connected = mNetworkInfo.isAvailable();
				}
			} catch (Exception e) {
				Log.e("ART", e.getMessage());
			}

		}

		return connected;
	}



}
