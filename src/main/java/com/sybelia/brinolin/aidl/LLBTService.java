/*
 * Turns a remote pay call into an activity launch and blocks until a reply comes back. pay resets
 * the shared static state, starts MainActivity with the request as the "result" extra, and then
 * checks loop once per second. finish stores the reply and clears loop, so pay returns that reply.
 * The static fields are volatile so that writes from finish are seen by the polling thread.
 */
package com.sybelia.brinolin.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.sybelia.brinolin.MainActivity;

public class LLBTService extends Service {

	private static LLBTService mllLlbtService;
	//支付返回的值，用以判断
	public static volatile String playResult = "";
	
	public static volatile boolean loop = true;

	public static LLBTService getInstance() {

		return mllLlbtService;
	}

	@Override
	public void onCreate() {
		
		super.onCreate();

		mllLlbtService = this;
		loop = true;
		playResult = null;
	}

	@Override
	public IBinder onBind(Intent intent) {

		System.out.println("RemoteService onBind()");
		return mIBinder;
	}

	private AidlService.Stub mIBinder = new AidlService.Stub() {

		@Override
		public String pay(String bewsRequest) throws RemoteException {
			Intent it = new Intent(LLBTService.this, MainActivity.class);
			// A Service has no activity task of its own, so the launch needs this flag.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("result", bewsRequest);
			init();
			startActivity(it);

			// 阻塞等待 finish() 回传结果
			while (loop) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return playResult;

		}

		@Override
		public void finish(String reStr) throws RemoteException {
			playResult = reStr;

			loop = false;
		}

		private void init() {

			playResult = null;
			loop = true;
		}
	};
}
