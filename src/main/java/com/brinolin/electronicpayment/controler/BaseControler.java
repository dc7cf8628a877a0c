/*
 * Shared base for controllers that talk to the BII gateway. The request methods build a BiiRequest
 * with one body, remember a callback name in a field, and pass everything to requestData.
 * requestData sends on a worker thread and posts the outcome to a Handler. The Handler first runs
 * errorMessage to show or store server errors, then invokes the named callback by reflection on
 * the runtime class. Intermediate callbacks such as requestForTokenCallback store a token,
 * conversation id, random key or security factor in DataCenter and then invoke the caller's method
 * by name, so these calls form chains. Static state (cookie, login tab marker, error message, wait
 * dialog) is shared by all controllers, and a second request of the same kind before its reply
 * overwrites the pending callback.
 */
package com.brinolin.electronicpayment.controler;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brinolin.electronicpayment.BusinessClientActivity;
import com.brinolin.electronicpayment.bocmbcsplugin.R;
import com.brinolin.electronicpayment.dataCenter.DataCenter;
import com.brinolin.electronicpayment.globle.ConstantGloble;
import com.brinolin.electronicpayment.globle.LogGloble;
import com.brinolin.electronicpayment.httpConnection.BiiHttpEngine;
import com.brinolin.electronicpayment.httpConnection.bii.BiiError;
import com.brinolin.electronicpayment.httpConnection.bii.BiiHeader;
import com.brinolin.electronicpayment.httpConnection.bii.BiiRequest;
import com.brinolin.electronicpayment.httpConnection.bii.BiiRequestBody;
import com.brinolin.electronicpayment.httpConnection.bii.BiiResponse;
import com.brinolin.electronicpayment.httpConnection.bii.BiiResponseBody;
import com.sybelia.brinolin.utils.StringUtil;
import com.brinolin.electronicpayment.regex.RegexpBean;
import com.brinolin.electronicpayment.regex.RegexpUtils;
import com.brinolin.electronicpayment.view.ShowView;
import com.brinolin.electronicpayment.view.business.BusinessQuickPayLogin;
import com.brinolin.electronicpayment.widget.CustomDialog;
import com.brinolin.electronicpayment.widget.WaittingDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 控制层基类 此类进可能少的编入具体的操作，将全部的共用操作均编入此类
 */
public abstract class BaseControler implements ControlerObserver {
	private static final String TAG = BaseControler.class.getSimpleName();

	public static final String BASE_HTTP_URL_PROTAL = "https://pay-portal.example/PGWPortal/api.do";// 生产

	/**
	 * Endpoint for every BII request built in this class; getRequestImg instead joins
	 * BASE_HTTP_URL_IMG with a relative path such as IMG_URL.
	 */
	public static final String BASE_HTTP_URL = "https://gateway.example/BII/api.do";// 生产

	public static final String BASE_HTTP_URL_IMG = "https://gateway.example/BII/";// 生产

	// 验证码图形地址
	public static final String IMG_URL = "ImageValidationNew/validation.gif";

	/**
	 * Method name sent by sendRequestSVRPasswordChoose; its reply is handled in sendSVRReturnDate.
	 */
	public static final String FPASS_SVRPASSWORDCHOOSE = "PsnCommonQueryOprLoginInfo";

	private static final long serialVersionUID = -3495449844955456395L;
	/* 控制层对象 */
	protected Context context = null;

	/* 向外部回调的对象 */
	protected ControlerObserver m_Ob = null;

	/**
	 * Taken from DataCenter when the controller is constructed, so it is the activity current at
	 * that moment; setAct and the generic branch of errorMessage can replace it later.
	 */
	protected Activity act = DataCenter.getInstance().getAct();

	public Activity getAct() {
		return act;
	}

	public void setAct(Activity act) {
		this.act = act;
	}

	/* 显示层对象 */
	protected ShowView mView = null;
	/* cookie */
	private static String cookie = null;

	/**
	 * The cookie is static, so one session value is shared by every controller; getRequestImg
	 * attaches it to the image request, and logout and two of the logout tabs clear it.
	 */
	public static void setCookie(String cooks) {
		cookie = cooks;
	}

	public static String getCookie() {
		return cookie;
	}

	/**
	 * Ends only the local session state: clears the shared cookie, resets the login tab marker to
	 * 0 so sendHttpLogout treats the user as logged out, and clears the DataCenter conversation;
	 * no request is sent.
	 */
	public static void logout() {
		cookie = null;
		mTab_login = 0;
		DataCenter.getInstance().clearConversation();

	}

	public void setContext(Context cont) {
		context = cont;
	}

	public void setObserver(ControlerObserver ob) {
		m_Ob = ob;
	}

	public static CustomDialog dialog = null;

	/**
	 * When true, session and lock errors in errorMessage open a dialog on BusinessClientActivity
	 * whose button logs out and stops the payment; when false, those errors only store their
	 * message.
	 */
	public static boolean isBusinessClient = false;

	/**
	 * 请求数据
	 * 
	 * @param url
	 *            请求地址
	 * @param method
	 *            请求方式
	 * @param body
	 *            请求内容
	 * @param successCallBackMethod
	 *            请求成功后执行的回调方法
	 * @param httpErrorCodeCallBack
	 *            网络错误回调方法
	 */
	public void requestData(final String url, final String method, final BiiRequest body,
			final String successCallBackMethod, final String httpErrorCodeCallBack, final Object... objects) {
		// The request runs on a new thread, and results are handed to handler so the named
		// callbacks run on the handler's thread rather than on this worker.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					BiiHttpEngine eng = new BiiHttpEngine();
					BiiHttpEngine.initProxy(act);
					// The first extra argument, when it is a Boolean, becomes the dialog flag
					// passed to httpSend; without it the flag is true. The boolean overload of
					// requestData always passes false here.
					boolean dialogFlag = true;
					if (objects.length > 0 && objects[0] instanceof Boolean) {
						dialogFlag = (Boolean) objects[0];
					}
					HashMap<String, Object> result = eng.httpSend(url, method, context, body, dialogFlag, act);

					LogGloble.d(TAG, "result=" + result);
					// A null result counts as a cancelled request: it is only logged, and neither
					// callback runs.
					if (result == null) {
						LogGloble.i("httprequest", "cancled");
					} else {
						Map<String, Object> resultMap = new HashMap<String, Object>();
						// Success needs both a content object and HTTP 200; any other case,
						// including 200 with no content, goes to the error callback with the
						// status code.
						if ((result.get("content") != null) && ((Integer) result.get("resposecode") == HttpURLConnection.HTTP_OK)) {
							BiiResponse resultData = (BiiResponse) result.get("content");
							resultMap.put("resultData", resultData);
							resultMap.put("callBackMethod", successCallBackMethod);
							// An Integer first argument followed by a second one adds an entry
							// keyed by the number's text, e.g. (7, "list") stores "7" -> "list";
							// objects[1] must then be a String or the cast fails.
							if (objects != null && objects.length > 0 && objects[0] instanceof Integer) {
								int type = (Integer) objects[0];
								if (objects.length > 1) {
									String key = (String) objects[1];
									resultMap.put("" + type, key);
								}
							}
							Message msg = handler.obtainMessage(ConstantGloble.HTTP_CONTENT, resultMap);
							handler.sendMessage(msg);
						} else {
							Integer httpCode = (Integer) result.get("resposecode");
							resultMap.put("resultData", httpCode);
							resultMap.put("callBackMethod", httpErrorCodeCallBack);
							Message msg = handler.obtainMessage(ConstantGloble.HTTP_CODE, resultMap);
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e1) {
					// Any exception on the worker thread, including a failed cast in the checks
					// above, is logged, and no callback runs, so the caller is never notified.
					LogGloble.w("ControlCenter", "httpEngine request error", e1);
				}

			}

		}).start();
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs the controller; callbacks and dialogs run on that thread.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ConstantGloble.HTTP_CONTENT:
				// 网络请求成功，接收返回数据
				Object resultObj = ((HashMap<String, Object>) msg.obj).get("resultData");
				String callBackMethod = (String) ((HashMap<String, Object>) msg.obj).get("callBackMethod");
				// 成功后先判断返回报文中是否有错误信息，如果有报错信息消息框自动弹出错误信息
				boolean error = BaseControler.this.errorMessage(resultObj);
				// A BII-level error (status other than "01") stops here: errorMessage has already
				// shown or stored the message, and the success callback is not called.
				if (error) {
					// 有错误信息，isToken置false
					if (isToken) {
						requestForTokenAfterLogin(null);
					}
					isToken = false;
					// A lone null for the varargs parameter arrives as a null array, so
					// requestForToken skips its object and Boolean checks and sends with the
					// dialog flag false.
					if (isQuickPayToken)
						requestForToken(null, null);
					isQuickPayToken = false;
					break;
				}
				isToken = false;
				isQuickPayToken = false;
				try {
					LogGloble.d("TAG", "callBackMethod=" + callBackMethod);
					// Looked up by name as a public method of the runtime class that takes one
					// Object. A missing method ends in NoSuchMethodException, which is only
					// logged. A null name makes getMethod throw NullPointerException, which is
					// rethrown.
					Method callbackMethod = BaseControler.this.getClass().getMethod(callBackMethod, Object.class);
					callbackMethod.invoke(BaseControler.this, resultObj);
				} catch (SecurityException e) {
					LogGloble.w("ControlCenter", "SecurityException ", e);
				} catch (NoSuchMethodException e) {
					LogGloble.w("ControlCenter", "NoSuchMethodException ", e);
				} catch (IllegalArgumentException e) {
					LogGloble.w("ControlCenter", "IllegalArgumentException ", e);
				} catch (IllegalAccessException e) {
					LogGloble.w("ControlCenter", "IllegalAccessException ", e);
				} catch (InvocationTargetException e) {
					LogGloble.w("ControlCenter", "InvocationTargetException ", e);
					// invoke wraps what the callback throws: its null pointer and class cast errors
					// are rethrown as the two catches below intend.
					if (e.getCause() instanceof NullPointerException || e.getCause() instanceof ClassCastException) {
						throw (RuntimeException) e.getCause();
					}
				} catch (NullPointerException e) {
					// 在回调方法中发生运行时的空指针异常时，应该抛出异常，否则会被莫名吞掉
					LogGloble.w("ControlCenter", "NullPointerException ", e);
					throw e;
				} catch (ClassCastException e) {
					// 在回调方法中发生运行时的类型不匹配错误时，应该抛出异常
					LogGloble.w("ControlCenter", "ClassCastException ", e);
					throw e;
				}
				break;
			case ConstantGloble.HTTP_CODE:
				// 网络请求失败，进入错误回调方法
				Integer httpResultCode = (Integer) ((HashMap<String, Object>) msg.obj).get("resultData");
				String httpCodeBackMethod = (String) ((HashMap<String, Object>) msg.obj).get("callBackMethod");
				try {
					// Error callbacks are looked up with an int parameter, so they must be
					// declared as public void name(int); invoke unboxes the Integer code, and a
					// null code ends in IllegalArgumentException, which is only logged.
					Method httpCodecCallbackMethod = BaseControler.this.getClass().getMethod(httpCodeBackMethod,
							int.class);
					httpCodecCallbackMethod.invoke(BaseControler.this, httpResultCode);
				} catch (SecurityException e) {
					LogGloble.w("ControlCenter", "SecurityException ", e);
				} catch (NoSuchMethodException e) {
					LogGloble.w("ControlCenter", "NoSuchMethodException ", e);
				} catch (IllegalArgumentException e) {
					LogGloble.w("ControlCenter", "IllegalArgumentException ", e);
				} catch (IllegalAccessException e) {
					LogGloble.w("ControlCenter", "IllegalAccessException ", e);
				} catch (InvocationTargetException e) {
					LogGloble.w("ControlCenter", "InvocationTargetException ", e);
					// invoke wraps what the callback throws: its null pointer and class cast errors
					// are rethrown as the two catches below intend.
					if (e.getCause() instanceof NullPointerException || e.getCause() instanceof ClassCastException) {
						throw (RuntimeException) e.getCause();
					}
				} catch (NullPointerException e) {
					// 在回调方法中发生运行时的空指针异常时，应该抛出异常，否则会被莫名吞掉
					LogGloble.w("ControlCenter", "NullPointerException ", e);
					throw e;
				} catch (ClassCastException e) {
					// 在回调方法中发生运行时的类型不匹配错误时，应该抛出异常
					LogGloble.w("ControlCenter", "ClassCastException ", e);
					throw e;
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 功能页面返回按钮响应
	 */
	@Override
	public void responseOnclick(int type, Object data) {
		// Only type 403 is handled: it finishes the activity held in act, and every other type is
		// ignored.
		switch (type) {
		case 403:
			act.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shared across controllers: set by errorMessage for session and image-code errors, and
	 * consumed once by showErrorMessage(Activity).
	 */
	public static String errorMessage = null;
	public String STATUSOK = "01";

	/**
	 * 判断是否有错误信息
	 * 
	 * @param resultObj
	 *            请求返回信息
	 * @return 返回是否有错误信息
	 */
	public boolean errorMessage(Object resultObj) {
		// Only the first response body is read, and its status must equal STATUSOK, "01", for the
		// reply to count as success. An empty body list throws IndexOutOfBoundsException, and a
		// null status throws NullPointerException.
		boolean error = false;
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);

		String status = resBody.getStatus();
		if (!status.equals(STATUSOK)) {
			error = true;
			BiiError bError = resBody.getError();

			String e_code = bError.getCode();

			// Session and lock codes: the message is kept in the static field, and a dialog
			// appears only for the business client.
			if ("otp.token.false.lock".equals(e_code) || "otp.token.true.lock".equals(e_code)
					|| "role.invalid_user".equals(e_code) || "validation.session_invalid".equals(e_code)
					|| "epay.acctpayment.errormobile.count".equals(e_code)
					|| "epay.acctpayment.atmpassword.count".equals(e_code)
					|| "service.atm.password.error.overflow".equals(e_code) || "validation.login_lock".equals(e_code)
					|| "validation.login_blacklist".equals(e_code) || "validation.session_invalid".equals(e_code)
					|| "validation.session_timeout".equals(e_code)
					|| "validation.resubmit_same_session".equals(e_code)
					|| "conversationMap.null".equals(e_code)) {
				BaseControler.errorMessage = bError.getMessage();
				if (isBusinessClient) {
					// A finishing business activity gets no dialog; the method still reports an
					// error, so the success callback is skipped.
					if (BusinessClientActivity.getInstance().isFinishing()) {
						return error;
					}
					new CustomDialog(BusinessClientActivity.getInstance()).initSingleButtonDialog().setPositiveButton(
							"确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Confirming clears the local session before the payment is
									// stopped.
									logout();
									BusinessClientActivity.getInstance().stopPay(null);
								}
							}).setMessage(BaseControler.errorMessage).show();
				}
			} else if ("validation.validationImage".equals(e_code)) {
				// The image-code error keeps its message, closes the wait dialog and shows it;
				// confirming repeats the request with the path and type saved by the last
				// getRequestImg call.
				BaseControler.errorMessage = bError.getMessage();
				showHttpDialog(false);
				String errorMessage = bError.getMessage();
				showErrorMessage(errorMessage, DataCenter.getInstance().getAct(), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (imgGetType == BusinessLoginControler.HTTP_IMG_QUICKPAY_VALIDATION) {
							BusinessQuickPayLogin.getInstance().setImageValidation("正在刷新");
						}
						getRequestImg(imgUrl, imgGetType);
					}
				});
			} else {
				showHttpDialog(false);
				String errorMessage = bError.getMessage();
				// This branch reassigns the act field, so later calls on this controller use the
				// activity chosen here.
				if (isBusinessClient) {
					act = BusinessClientActivity.getInstance();
				} else {
					act = DataCenter.getInstance().getAct();
				}
				ShowView.showDialog(errorMessage, act);
			}
		}
		return error;

	}

	public static void showErrorMessage(String errorInfo, Activity act, View.OnClickListener listener) {
		CustomDialog nDialog = new CustomDialog(act);
		nDialog.initSingleButtonDialog().setMessage(errorInfo).setPositiveButton("确定", listener).show();
	}

	/**
	 * Shows the stored message at most once: it is cleared whether or not a dialog was shown.
	 */
	public static void showErrorMessage(Activity act) {
		if (errorMessage != null) {
			String message = "" + errorMessage;
			ShowView.showDialog(message, act);
		}
		errorMessage = null;
	}

	/**
	 * 正则表达式验证
	 * 
	 * @param regexps
	 *            正则表达式
	 */
	@Override
	public boolean regexpDateAndAlert(ArrayList<RegexpBean> regexps) {
		// RegexpUtils.regexpDate returns a String message when a check fails; any other result
		// counts as passing.
		Object object = RegexpUtils.regexpDate(regexps, act);
		if (object instanceof String) {
			ShowView.showDialog((String) object, act);
			return false;
		}
		return true;
	}

	public void getRequestImg(final String urlPath, final int type) {
		LogGloble.d("TAG", "请求图形验证码");
		// Saved so that the image-code error dialog in errorMessage can repeat this request.
		this.imgUrl = urlPath;
		this.imgGetType = type;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The path is relative, e.g. IMG_URL gives BASE_HTTP_URL_IMG followed by
					// "ImageValidationNew/validation.gif".
					URL url = new URL(BASE_HTTP_URL_IMG + urlPath);
					final HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
					urlCon.setRequestMethod("GET");
					final String MULTIPART_FORM_DATA = "multipart/form-data";
					urlCon.setRequestProperty("Accept-Encoding", "default");
					urlCon.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.5");
					urlCon.setRequestProperty("CONNECT", "Keep-Alive");
					urlCon.setRequestProperty("Accept-Charset", "utf-8");
					urlCon.setRequestProperty("Accept", "*/*");
					urlCon.setRequestProperty("Content-Type", MULTIPART_FORM_DATA);
					urlCon.setRequestProperty("Login-Type", "user");
					urlCon.setRequestProperty(
							"User-Agent",
							"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
					// Reads time out after 10 s and connects after 18 s; a timeout lands in the
					// outer catch, and no image is set.
					urlCon.setReadTimeout(10000);
					urlCon.setConnectTimeout(18000);
					urlCon.setDoOutput(true);
					urlCon.setDoInput(true);
					urlCon.setUseCaches(false);
					String cookie = getCookie();
					LogGloble.i("Cookie", "Cookie set: " + !StringUtil.isNullOrEmpty(cookie));
					// The cookie header is sent only when a session cookie is present.
					if (!StringUtil.isNullOrEmpty(cookie)) {
						urlCon.setRequestProperty("Cookie", cookie);
					}

					final Drawable d;
					// The stream is decoded before the connection closes in finally, so disconnect
					// runs even when decoding throws.
					try {
						d = Drawable.createFromStream(urlCon.getInputStream(), "src");
					} finally {
						urlCon.disconnect();
					}
					System.out.println(d);
					// Views are updated on the UI thread. Only the quick-pay validation type has a
					// target; other types fetch the image and drop it.
					act.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (type == BusinessLoginControler.HTTP_IMG_QUICKPAY_VALIDATION) {
								BusinessQuickPayLogin.getInstance().setImageValidation(d);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Empty path and type 0 until getRequestImg first runs.
	 */
	protected String imgUrl = "";
	protected int imgGetType = 0;

	public abstract void loadView(int type, Object data);

	public abstract void getData(int type, Object data);

	/**
	 * Returns true when mTab_login holds one of the four login tab constants and a confirmation is
	 * shown. Otherwise it tells the user there is nothing to log out and returns false.
	 */
	public boolean sendHttpLogout() {
		boolean logoutFlag = false;
		switch (mTab_login) {
		case LOGIN_FIRST_TAB:
			logoutFlag = true;
			break;
		case LOGIN_SECOND_TAB_LEFT:
			logoutFlag = true;
			break;
		case LOGIN_SECOND_TAB_RIGHT:
			logoutFlag = true;
			break;
		case LOGIN_THRID_TAB:
			logoutFlag = true;
			break;

		default:
			ShowView.showDialog("您尚未登录不需要退出", act);
			break;
		}

		if (logoutFlag) {
			ShowView.showDialogSureOrCancle("是否确认退出?", act, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (mTab_login) {
					// The first two tabs send a server Logout request; the marker is reset at
					// once, before the reply arrives.
					case LOGIN_FIRST_TAB:
						sendHttpLogoutCommon();
						mTab_login = 0;
						break;
					case LOGIN_SECOND_TAB_LEFT:
						sendHttpLogoutCommon();
						mTab_login = 0;
						break;
					case LOGIN_SECOND_TAB_RIGHT:
						// 设置cookie
						cookie = null;
						ShowView.showDialog("登出成功！", act);
						mTab_login = 0;
						break;
					case LOGIN_THRID_TAB:
						// 设置cookie
						cookie = null;
						ShowView.showDialog("登出成功！", act);
						mTab_login = 0;
						break;

					default:
						break;
					}
				}
			}, new View.OnClickListener() {
				// Cancelling leaves the login marker and cookie unchanged.
				@Override
				public void onClick(View v) {
				}
			});
		}
		return logoutFlag;
	}

	private final String LOGOUT = "Logout";

	/**
	 * Sends Logout within the current conversation. Success goes to the method named
	 * sendHttpLogoutCallback, looked up on the runtime class, and failure goes to
	 * requestErrorCallback.
	 */
	public void sendHttpLogoutCommon() {
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setConversationId(DataCenter.getInstance().getmConversationID());
		body1.setMethod(LOGOUT);
		body1.setParams(null);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(BASE_HTTP_URL, "post", re, "sendHttpLogoutCallback", "requestErrorCallback");
	}

	/**
	 * Fits the int lookup used for error callbacks; it ignores the code, shows a generic failure
	 * message and closes the wait dialog.
	 */
	public void requestErrorCallback(int code) {
		ShowView.showDialog("对不起，通讯失败，请稍后重试", DataCenter.getInstance().getAct());
		showHttpDialog(false);
	}

	/** 登陆前后标识请登录前登录后的标识 */
	protected static int mTab_login = 0;
	/** tab-1 */
	public static final int LOGIN_FIRST_TAB = 450;
	/** tab-左2 */
	public static final int LOGIN_SECOND_TAB_LEFT = 451;
	/** tab-右2 */
	public static final int LOGIN_SECOND_TAB_RIGHT = 452;
	/** tab-3 */
	public static final int LOGIN_THRID_TAB = 453;
	/**
	 * Name of the method to call once the post-login token arrives; null means the token is only
	 * stored.
	 */
	private String mTokenLoginedCallback = null;

	/** 登录后获取token请求调用bii */
	public static final String PSNGETTOKENIDLOGINPRELOGINED = "PSNGetTokenId";

	/**
	 * 请求交易码 bii调用
	 * 
	 * @param callbackFunction
	 */
	public void requestForTokenAfterLogin(String callbackFunction, Object... objects) {
		// Only one pending callback is kept, so a second call before the reply replaces the first.
		this.mTokenLoginedCallback = callbackFunction;
		BiiHeader head = new BiiHeader();

		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setConversationId(DataCenter.getInstance().getmConversationID());
		body1.setMethod(PSNGETTOKENIDLOGINPRELOGINED);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		// A Boolean first argument goes through the boolean overload, which shows this class's
		// wait dialog only for true. Without it, the plain overload runs with httpSend's default
		// dialog flag of true.
		if (objects != null && objects.length > 0 && objects[0] instanceof Boolean) {
			if ((Boolean) objects[0]) {
				requestData(true, BASE_HTTP_URL, "post", re, "requestForTokenAfterLoginCallback",
						"requestErrorCallback");
			} else {
				requestData(false, BASE_HTTP_URL, "post", re, "requestForTokenAfterLoginCallback",
						"requestErrorCallback");
			}
		} else {
			requestData(BASE_HTTP_URL, "post", re, "requestForTokenAfterLoginCallback", "requestErrorCallback");
		}
	}

	/**
	 * 取得交易码之后的回调
	 * 
	 * @param resultObj
	 */
	public void requestForTokenAfterLoginCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		// The result must be a String; it is stored before the callback runs so the callback can
		// use it.
		DataCenter.getInstance().setTokenAfterLogin((String) resBody.getResult());
		if (mTokenLoginedCallback != null)
			try {
				Method callbackMethod = getClass().getMethod(mTokenLoginedCallback, Object.class);
				callbackMethod.invoke(BaseControler.this, (Object) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/** token */
	private String mTokenCallback = null;
	/** token */
	private Object mTokenObject = null;

	/**
	 * Checked by handler: if this is set and the next response carries an error, a fresh
	 * post-login token is requested. isQuickPayToken does the same with the pre-login token, and
	 * both are cleared after each reply.
	 */
	protected boolean isToken = false;
	protected boolean isQuickPayToken = false;
	protected String quickPayTokenString = null;

	/** 登录前获取token */
	public static final String PSNGETTOKENIDLOGINPRE = "PSNGetTokenIdLoginPre";

	/**
	 * 请求交易码 bii调用
	 * 
	 * @param callbackFunction
	 */
	public void requestForToken(String callbackFunction, Object... objects) {
		// The first extra argument becomes the value passed to the callback; when none is given,
		// the value from an earlier call is kept.
		this.mTokenCallback = callbackFunction;
		if (objects != null && !"".equals(objects) && objects.length > 0) {
			mTokenObject = objects[0];
		}
		BiiHeader head = new BiiHeader();

		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		LogGloble.i("------------", DataCenter.getInstance().getmConversationID());
		body1.setConversationId(DataCenter.getInstance().getmConversationID());
		body1.setMethod(PSNGETTOKENIDLOGINPRE);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		// Here the dialog Boolean is the second extra argument, since the first is the callback
		// value; without it, the request goes out with dialog flag false.
		if (objects != null && objects.length > 1 && objects[1] instanceof Boolean) {
			if ((Boolean) objects[1]) {
				requestData(true, BASE_HTTP_URL, "post", re, "requestForTokenCallback", "requestErrorCallback");
			} else {
				requestData(false, BASE_HTTP_URL, "post", re, "requestForTokenCallback", "requestErrorCallback");
			}
		} else {
			requestData(BASE_HTTP_URL, "post", re, "requestForTokenCallback", "requestErrorCallback", false);
		}
	}

	/**
	 * 取得交易码之后的回调
	 * 
	 * @param resultObj
	 */
	public void requestForTokenCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		DataCenter.getInstance().setToken((String) resBody.getResult());
		if (mTokenCallback != null)
			try {
				Method callbackMethod = getClass().getMethod(mTokenCallback, Object.class);
				callbackMethod.invoke(BaseControler.this, mTokenObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Shared by all three conversation requests, so only the latest caller's callback runs when a
	 * reply comes.
	 */
	private String mConversationIDCallback = null;
	private final String PSNCREATCONVERSATIONLOGINPRE = "PSNCreatConversationLoginPre";

	/**
	 * 请求ConversationID
	 * 
	 * @param callbackFunction
	 */
	public void requestConversationIDLoginPre(String callbackFunction, Object... obj) {
		mConversationIDCallback = callbackFunction;
		BiiHeader head = new BiiHeader();

		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		// No conversation id is set here, unlike requestConversationIDForQR, which sends the
		// current one along.
		body1.setMethod(PSNCREATCONVERSATIONLOGINPRE);

		body1.setParams(null);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		if (obj != null && obj.length > 0 && obj[0] instanceof Boolean) {
			if ((Boolean) obj[0]) {
				requestData(true, BASE_HTTP_URL, "post", re, "requestConversationIDCallback", "requestErrorCallback");
			} else {
				requestData(false, BASE_HTTP_URL, "post", re, "requestConversationIDCallback", "requestErrorCallback");
			}
		} else {
			requestData(BASE_HTTP_URL, "post", re, "requestConversationIDCallback", "requestErrorCallback");
		}
	}

	private final String PSNCREATCONVERSATION = "PSNCreatConversation";

	/**
	 * 请求ConversationID
	 * 
	 * @param callbackFunction
	 */
	public void requestConversationID(String callbackFunction, Object... objects) {
		mConversationIDCallback = callbackFunction;
		BiiHeader head = new BiiHeader();

		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(PSNCREATCONVERSATION);

		body1.setParams(null);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		if (objects != null && objects.length > 0 && objects[0] instanceof Boolean) {
			if ((Boolean) objects[0]) {
				requestData(true, BASE_HTTP_URL, "post", re, "requestConversationIDCallback", "requestErrorCallback");
			} else {
				requestData(false, BASE_HTTP_URL, "post", re, "requestConversationIDCallback", "requestErrorCallback");
			}
		} else {
			requestData(BASE_HTTP_URL, "post", re, "requestConversationIDCallback", "requestErrorCallback");
		}
	}

	public void requestConversationIDForQR(String callbackFunction) {
		mConversationIDCallback = callbackFunction;
		BiiHeader head = new BiiHeader();

		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setConversationId(DataCenter.getInstance().getmConversationID());
		body1.setMethod(PSNCREATCONVERSATION);
		body1.setParams(null);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		requestData(BASE_HTTP_URL, "post", re, "requestConversationIDCallback", "requestErrorCallback");
	}

	public void requestConversationIDCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		Object result = resBody.getResult();

		// The id is stored before the callback runs, so the callback can read it from DataCenter.
		// A null callback name makes getMethod throw, and that is only printed.
		setConversationID(result);
		try {
			Method callbackMethod = getClass().getMethod(mConversationIDCallback, Object.class);
			callbackMethod.invoke(BaseControler.this, (Object) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accepts a Map with a conversationId entry or a plain String; any other shape, or a null
	 * entry, leaves the stored id unchanged.
	 */
	public void setConversationID(Object result) {
		if (result != null) {
			if (result instanceof Map) {
				if (((Map<?, ?>) result).get("conversationId") != null) {
					String conversationId = (String) ((Map<?, ?>) result).get("conversationId");
					DataCenter.getInstance().setmConversationID(conversationId);
				}
			} else if (result instanceof String) {
				DataCenter.getInstance().setmConversationID((String) result);
			}
		}
	}

	private String mSecurityFactorCallback = null;
	private final String PSNGETSECURITYFACTOR = "PsnGetSecurityFactor";
	private Object mSecurityFactorObject = null;

	/** 根据传入path 请求加密因子等信息，调用bii */
	public void requestForSecurityFactor(String callbackFunction, Object... objects) {
		// objects[0] is the service id sent as serviceId and later passed back to the callback. If
		// it is omitted, the one from the previous call is used; if there is none at all, toString
		// throws.
		this.mSecurityFactorCallback = callbackFunction;
		if (objects != null && !"".equals(objects) && objects.length > 0) {
			mSecurityFactorObject = objects[0];
		}
		BiiHeader head = new BiiHeader();

		BiiRequest re = new BiiRequest();
		re.setHeader(head);

		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(PSNGETSECURITYFACTOR);
		body1.setConversationId(DataCenter.getInstance().getmConversationID());
		Map<String, String> map = new HashMap<String, String>();
		map.put("serviceId", mSecurityFactorObject.toString());
		body1.setParams(map);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		// As in requestForToken, the dialog Boolean is the second extra argument.
		if (objects != null && objects.length > 1 && objects[1] instanceof Boolean) {
			if (((Boolean) objects[1])) {
				requestData(true, BASE_HTTP_URL, "post", re, "sendRequestForPsnGetSecurityFactorCallback",
						"requestErrorCallback");
			} else {
				requestData(false, BASE_HTTP_URL, "post", re, "sendRequestForPsnGetSecurityFactorCallback",
						"requestErrorCallback");
			}
		} else {
			requestData(BASE_HTTP_URL, "post", re, "sendRequestForPsnGetSecurityFactorCallback",
					"requestErrorCallback");
		}
	}

	public void sendRequestForPsnGetSecurityFactorCallback(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);

		// The result must be a map whose _combinList holds maps. Each entry with an id contributes
		// its text, and the first is stored, e.g. [{id:4},{name:x},{id:8}] stores "4". With no id
		// at all, get(0) throws, which handler receives as an InvocationTargetException and only
		// logs.
		Map<String, Object> result = (Map<String, Object>) resBody.getResult();
		DataCenter.getInstance().setCombinList(resBody.getResult());
		List<Map<String, Object>> m = (List<Map<String, Object>>) result.get("_combinList");
		List<String> id = new ArrayList<String>();
		for (int i = 0; i < m.size(); i++) {
			if (m.get(i).containsKey("id")) {
				id.add(m.get(i).get("id").toString());
			}
		}
		DataCenter.getInstance().setSecurityFactor(id.get(0));
		try {
			Method callbackMethod = getClass().getMethod(mSecurityFactorCallback, Object.class);
			callbackMethod.invoke(BaseControler.this, mSecurityFactorObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 登陆 */
	/** 用户名登陆bii使用 */
	private static String USER_NAME_LOGIN_METHOR_LOGIN_RANDOM_KEY = "PSNGetRandomLoginPre";
	private String randomKeyCallback = null;
	private Object randomKeyData = null;

	/**
	 * 请求random
	 * 
	 * @param callback
	 * @param data
	 */
	protected void sendRequesttForUernameLoginRandomKey(String callback, Object data, Object... objects) {
		// The data is kept and handed back unchanged to the callback once the random key is
		// stored.
		this.randomKeyCallback = callback;
		this.randomKeyData = data;
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setConversationId(DataCenter.getInstance().getmConversationID());
		body1.setMethod(USER_NAME_LOGIN_METHOR_LOGIN_RANDOM_KEY);
		body1.setParams(null);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		if (objects != null && objects.length > 0 && objects[0] instanceof Boolean) {
			if ((Boolean) objects[0]) {
				requestData(true, BASE_HTTP_URL, "post", re, "sendRequesttForUernameLoginRandomKeyCallback",
						"requestErrorCallback");
			} else {
				requestData(false, BASE_HTTP_URL, "post", re, "sendRequesttForUernameLoginRandomKeyCallback",
						"requestErrorCallback");
			}
		} else {
			requestData(BASE_HTTP_URL, "post", re, "sendRequesttForUernameLoginRandomKeyCallback",
					"requestErrorCallback");
		}
	}

	public void sendRequesttForUernameLoginRandomKeyCallback(Object resultObj) {

		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		// The result must be a String; it is stored as the random key before the callback runs so
		// the callback can use it.
		String randomKey = (String) resBody.getResult();
		DataCenter.getInstance().setmRandomKey(randomKey);
		try {
			Method callbackMethod = getClass().getMethod(randomKeyCallback, Object.class);
			callbackMethod.invoke(BaseControler.this, randomKeyData);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private String requestSVRPasswordChooseCallback = null;

	/**
	 * 根据用户名验证交易密码类型与登陆方式，请求
	 * 
	 * @param data
	 *            请求参数
	 * @param callBack
	 *            回调方法名
	 */
	public void sendRequestSVRPasswordChoose(Object data, String callBack, Object... objs) {
		// data must be a Map of String to String, since it becomes the request params; no
		// conversation id is sent.
		this.requestSVRPasswordChooseCallback = callBack;
		BiiHeader head = new BiiHeader();
		BiiRequest re = new BiiRequest();
		re.setHeader(head);
		BiiRequestBody body1 = new BiiRequestBody();
		body1.setMethod(FPASS_SVRPASSWORDCHOOSE);
		body1.setParams((Map<String, String>) data);
		List<BiiRequestBody> bodyList = new ArrayList<BiiRequestBody>();
		bodyList.add(body1);
		re.setRequest(bodyList);
		if (objs != null && objs.length > 0 && objs[0] instanceof Boolean) {
			if ((Boolean) objs[0]) {
				requestData(true, BASE_HTTP_URL, "post", re, "sendSVRReturnDate", "requestErrorCallback");
			} else {
				requestData(false, BASE_HTTP_URL, "post", re, "sendSVRReturnDate", "requestErrorCallback");
			}
		} else {
			requestData(BASE_HTTP_URL, "post", re, "sendSVRReturnDate", "requestErrorCallback");
		}
	}

	/**
	 * 根据用户名验证交易密码类型与登陆方式，返回
	 * 
	 * @param resultObj
	 *            返回数据
	 */
	public void sendSVRReturnDate(Object resultObj) {
		BiiResponse res = (BiiResponse) resultObj;
		List<BiiResponseBody> resBodys = res.getResponse();
		BiiResponseBody resBody = resBodys.get(0);
		DataCenter.getInstance().setmPhoneLogin(resBody.getResult());
		// The result map must contain segmentId. A value of "10" stops the flow: the wait dialog
		// closes, the local session is cleared and the user is told payment needs another service
		// level; the callback is not called.
		String passwordChooseResult = ((Map<String, Object>) resBody.getResult()).get("segmentId").toString();
		if ("10".equals(passwordChooseResult)) {
			showHttpDialog(false);
			logout();
			ShowView.showDialog("查询版手机银行不支持支付，请开通理财版或贵宾版手机银行", act);
		} else {
			// With no callback registered, only the wait dialog is closed.
			if (requestSVRPasswordChooseCallback == null) {
				showHttpDialog(false);
				return;
			}
			try {
				Method callbackMethod = getClass().getMethod(requestSVRPasswordChooseCallback, Object.class);
				callbackMethod.invoke(BaseControler.this, (Object) null);
			} catch (Exception e) {
				// A failed callback also closes the wait dialog, so the screen is not left
				// blocked.
				showHttpDialog(false);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only hiding is implemented: true hides the keyboard for act's window, and false only logs.
	 * The input service comes from the DataCenter activity, while the window token comes from this
	 * controller's act.
	 */
	public void hideSoftKeyBoard(boolean flag) {
		InputMethodManager inputManager = (InputMethodManager) DataCenter.getInstance().getAct()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		IBinder token = getAct().getWindow().getDecorView().getWindowToken();
		if (flag) {
			// 隐藏输入法
			inputManager.hideSoftInputFromWindow(token, 0);
		} else {
			LogGloble
					.i(TAG,
							"Sorry ! I don't know how to display the softkeyboard.Maybe you need call the method: inputManager.toggleSoftInput(showFlags, hideFlags)");
		}
	}

	/** 全局的网络等待对话框 */
	protected static WaittingDialog httpDialog = null;

	/**
	 * 隐藏/显示蒙板progressbar
	 * 
	 * @param isShow
	 *            is show dialog
	 */
	protected void showHttpDialog(boolean isShow) {
		// The dialog is static and created lazily with the DataCenter activity. Hiding dismisses
		// it and drops the reference, so the next show builds a new one for the activity current
		// at that time.
		if (isShow) {
			if (httpDialog == null) {
				httpDialog = new WaittingDialog(DataCenter.getInstance().getAct(), R.style.Theme_Dialog, "正在通信，请稍候！");
			}
			if (!httpDialog.isShowing()) {
				httpDialog.show();
			}
		} else {
			if (httpDialog != null) {
				if (httpDialog.isShowing()) {
					httpDialog.dismiss();
				}
				httpDialog = null;
			}
		}
	}

	/**
	 * showFlag only decides whether this class's wait dialog is shown; in both cases httpSend gets
	 * the dialog flag false. For example, requestData(true, ...) shows httpDialog and then sends
	 * with no httpSend dialog.
	 */
	protected void requestData(boolean showFlag, String url, String method, BiiRequest body,
			String successCallBackMethod, String httpErrorCodeCallBack) {
		if (showFlag) {
			showHttpDialog(true);
			requestData(url, method, body, successCallBackMethod, httpErrorCodeCallBack, false);
		} else {
			requestData(url, method, body, successCallBackMethod, httpErrorCodeCallBack, false);
		}
	}

}
