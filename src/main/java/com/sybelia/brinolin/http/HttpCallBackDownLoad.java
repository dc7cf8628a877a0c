package com.sybelia.brinolin.http;

import com.sybelia.brinolin.db.entity.DownLoadBean;

/**
 * Http文件下载功能回调接口
 */
public interface HttpCallBackDownLoad {
	
	/**
	 * 文件下载成功
	 * 
	 * @param   t  回调对象
	 * @param   saveName  下载的文件保存地址,供解压缩等操作
	 * @return  true:表示不需要在继续执行。false表示 交给子类或者调用类执行
	 */
	boolean downLoadFinish(Object t,String saveName);
	
	/**
	 * 文件下载失败
	 * 
	 * @param  t The exception occurred.
	 * 
     * @param errorNo The Http error number. (e.g. 404,500 and so on。0表示未向服务端发送请求即发生错误)
     * 
     * @param strMsg The Http status message.
	 * @param  id 文件id
	 * @return  true:表示不需要在继续执行。false表示 交给子类或者调用类执行
	 */
	boolean doFailure(Throwable t,int errorNo, String strMsg,String id);
	
	/**
	 * 文件下载过程
	 * 
	 * @param   downLoadBean   文件实体
	 * @param   process  下载进度
	 */
	void onLoading(DownLoadBean downLoadBean ,String process);
	
	/**
	 * 下载开始
	 * 
	 */
	void onstar();
}
