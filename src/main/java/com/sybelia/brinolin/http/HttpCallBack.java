package com.sybelia.brinolin.http;

/**
 * Http回调接口(基础功能接口)
 */
public interface HttpCallBack {
	
	/**
	 * 成功回调 
	 * 
	 * @param   t  回调对象
	 * @param   method  action或者接口方法id
	 * @return  true:表示不需要在继续执行。false表示 交给子类或者调用类执行
	 */
	public boolean doSucess(Object t ,int method);
	
	/**
	 * 失败回调 
	 * 
	 * @param  t The exception occurred.
	 * 
     * @param errorNo The Http error number. (e.g. 404,500 and so on。0表示未向服务端发送请求即发生错误)
     * 
     * @param strMsg The Http status message.
	 * @param   method  action或者接口方法id
	 * @return  true:表示不需要在继续执行。false表示 交给子类或者调用类执行
	 */
	public boolean doFailure(Throwable t,int errorNo, String strMsg,int method);
	
	/**
	 * 回调处理
	 * 
	 * @param   t  回调对象
	 * @param   method  action或者接口方法id
	 * @return  true:表示不需要在继续执行。false表示 交给子类或者调用类执行
	 */
	public boolean httpCallBackPreFilter(Object t,int method);
	
	/**
	 * 异步任务取消处理
	 * 
	 * @param   method  action或者接口方法id
	 */
	public boolean doBreak( int method);
}
