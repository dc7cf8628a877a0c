/*
 * Exposes an AIDL binder whose pay call starts BusinessClientActivity with the caller's payment
 * info, then blocks the binder thread until that screen reports a result. The two sides meet
 * through the static instance set in onCreate and the volatile fields playResult and loop. pay
 * resets both fields, polls loop once a second, and returns playResult after stopPay has stored a
 * value and cleared loop. The other lifecycle overrides only log.
 */
package com.brinolin.electronicpayment;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.sybelia.bews.base.ActivityTaskManager;

/**
 * 远程服务，建立AIDL通道
 */
public class RemoteService extends Service {
	private static RemoteService mRemoteService;
	
	/**
	 * Written on the main thread by stopPay and read on the binder thread inside pay, hence
	 * volatile.
	 */
	private volatile String playResult = "";
	private volatile boolean loop = true;
	private IRemoteService.Stub mIBinder = new IRemoteService.Stub() {
		@Override
		public int getPid() throws RemoteException {
			return android.os.Process.myPid();
		}

		@Override
		public void basicTypes(int anInt, long aLong, boolean aBoolean,
				float aFloat, double aDouble, String aString)
				throws RemoteException {
			// Called on a binder thread, which has no Looper: the toast is shown from the main one.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(getApplication(),
							"RemoteService basicTypes()", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public String pay(String payInfo) throws RemoteException {
			System.out.println("payInfo=" + payInfo);
			// 关闭已有界面后启动支付界面
			ActivityTaskManager.getInstance().clearActivityTask();
			Intent it = new Intent(RemoteService.this,
					BusinessClientActivity.class);
			// NEW_TASK is required because a Service, not an Activity, starts the screen.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("result", payInfo);
			// Cleared before the screen starts, so a result it reports at once is not wiped.
			init();
			RemoteService.this.startActivity(it);
			// 阻塞等待 stopPay 给出支付结果
			while (loop) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Log.d("info", "-pay---playResult--  " + playResult);
			return playResult;
		}

		@Override
		public void stop(String result) throws RemoteException {
			Log.d("info", "-pay---result--  " + result);

		}

		private void init() {
			playResult = null;
			loop = true;
		}
	};

	public static RemoteService getInstance() {
		return mRemoteService;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// BusinessClientActivity reaches the service through this field; it stays null until the
		// service is created.
		mRemoteService = this;
		System.out.println("RemoteService onCreate()");
		loop = true;
		playResult = null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		System.out.println("RemoteService onStart()");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("RemoteService onDestroy()");
	}
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		System.out.println("RemoteService onRebind()");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("RemoteService onStartCommand()");
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public boolean onUnbind(Intent intent) {
		System.out.println("RemoteService onUnbind()");
		return super.onUnbind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("RemoteService onBind()");
		return mIBinder;
	}
	

	public void stopPay(String result) {
		// playResult is written before loop is cleared, so once pay sees loop false it also sees
		// this result under volatile ordering.
		playResult = result;
		loop = false;
	}
}
