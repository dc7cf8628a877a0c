/* Stand-in for the afinal library: the callbacks of one request, run on the main thread. */
package net.tsz.afinal.http;

public class AjaxCallBack<T> {
	private volatile boolean interrupt = false;

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}

	public boolean isInterrupt() {
		return interrupt;
	}

	public void setInterrupt(boolean interrupt) {
		this.interrupt = interrupt;
	}
}
