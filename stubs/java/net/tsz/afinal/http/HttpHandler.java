/* Stand-in for the afinal library: a running request that can be stopped. */
package net.tsz.afinal.http;

public class HttpHandler<T> {
	private final Thread thread;
	private volatile boolean stopped = false;

	public HttpHandler(Thread thread) {
		this.thread = thread;
	}

	public void stop() {
		stopped = true;
		thread.interrupt();
	}

	public boolean isStop() {
		return stopped;
	}
}
