/*
 * Stand-in for the afinal library's HTTP helper: real requests on a worker thread, callbacks on the
 * main thread, client headers, a cookie store that honours the Domain attribute, and downloads.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.HttpEntity;
import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinalHttp {
	private final Map<String, String> headers = new HashMap<String, String>();
	/** name@domain -> value */
	private final Map<String, String> cookies = new HashMap<String, String>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private String userAgent;
	private int timeout = 10000;

	public void configUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void addHeader(String header, String value) {
		headers.put(header, value);
	}

	/** Connections use the JVM's TLS set-up, which checks chain and host as the default factory does. */
	public void configSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
	}

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public <T> void post(final String url, final HttpEntity entity, final String contentType,
			final AjaxCallBack<T> callBack) {
		callBack.onStart();
		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				try {
					HttpURLConnection conn = open(url);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", contentType);
					OutputStream out = conn.getOutputStream();
					entity.writeTo(out);
					out.close();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					int code = finish(conn, body, null, null);
					success(callBack, code, conn, (T) body.toString("UTF-8"));
				} catch (final Exception e) {
					// The request gets one attempt, and any exception reports failure with errorNo
					// 0. afinal's client retries failed requests through its retry handler first.
					failure(callBack, e, 0, e.toString());
				}
			}
		}).start();
	}

	public HttpHandler<File> download(final String url, final String target, final boolean isResume,
			final AjaxCallBack<File> callBack) {
		callBack.onStart();
		final HttpHandler<File>[] handler = new HttpHandler[1];
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					File file = new File(target);
					long done = isResume && file.exists() ? file.length() : 0;
					HttpURLConnection conn = open(url);
					if (done > 0) {
						conn.setRequestProperty("Range", "bytes=" + done + "-");
					}
					OutputStream out = new FileOutputStream(file, done > 0);
					int code = finish(conn, out, callBack, handler[0]);
					out.close();
					success(callBack, code, conn, file);
				} catch (final Exception e) {
					failure(callBack, e, 0, e.toString());
				}
			}
		});
		handler[0] = new HttpHandler<File>(thread);
		thread.start();
		return handler[0];
	}

	private HttpURLConnection open(String url) throws Exception {
		URL u = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		// Responses are asked for uncompressed, while afinal's client asks for gzip by default and
		// inflates the reply itself.
		conn.setRequestProperty("Accept-Encoding", "identity");
		if (userAgent != null) {
			conn.setRequestProperty("User-Agent", userAgent);
		}
		for (Map.Entry<String, String> h : headers.entrySet()) {
			if (h.getValue() != null) {
				conn.addRequestProperty(h.getKey(), h.getValue());
			}
		}
		StringBuilder jar = new StringBuilder();
		synchronized (cookies) {
			for (Map.Entry<String, String> c : cookies.entrySet()) {
				String domain = c.getKey().substring(c.getKey().indexOf('@') + 1);
				if (u.getHost().equals(domain) || u.getHost().endsWith("." + domain)) {
					jar.append(jar.length() > 0 ? "; " : "").append(c.getKey().substring(0, c.getKey().indexOf('@')))
							.append('=').append(c.getValue());
				}
			}
		}
		if (jar.length() > 0) {
			conn.addRequestProperty("Cookie", jar.toString());
		}
		return conn;
	}

	/** Reads the reply into out, keeps its cookies and returns the status code. */
	private int finish(HttpURLConnection conn, OutputStream out, final AjaxCallBack<File> progress,
			HttpHandler<File> handler) throws Exception {
		int code = conn.getResponseCode();
		for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
			if (!"Set-Cookie".equalsIgnoreCase(h.getKey())) {
				continue;
			}
			for (String sc : h.getValue()) {
				String[] parts = sc.split(";");
				String domain = conn.getURL().getHost();
				for (String p : parts) {
					if (p.trim().toLowerCase().startsWith("domain=")) {
						domain = p.trim().substring(7).replaceFirst("^\\.", "");
					}
				}
				int eq = parts[0].indexOf('=');
				synchronized (cookies) {
					cookies.put(parts[0].substring(0, eq).trim() + "@" + domain, parts[0].substring(eq + 1).trim());
				}
			}
		}
		if (code < 300) {
			InputStream in = conn.getInputStream();
			final long total = conn.getContentLength();
			long current = 0;
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0 && (handler == null || !handler.isStop());) {
				out.write(b, 0, n);
				current += n;
				if (progress != null) {
					final long now = current;
					// onLoading is posted after every buffer read. afinal's callback sends
					// progress only when progress is turned on, and no more often than its set
					// rate.
					main.post(new Runnable() {
						public void run() {
							progress.onLoading(total, now);
						}
					});
				}
			}
			in.close();
		}
		return code;
	}

	private <T> void success(final AjaxCallBack<T> callBack, final int code, HttpURLConnection conn, final T t)
			throws Exception {
		if (code >= 300) {
			failure(callBack, new Exception(conn.getResponseMessage()), code, conn.getResponseMessage());
			return;
		}
		main.post(new Runnable() {
			public void run() {
				callBack.onSuccess(t);
			}
		});
	}

	private <T> void failure(final AjaxCallBack<T> callBack, final Throwable t, final int errorNo, final String msg) {
		main.post(new Runnable() {
			public void run() {
				callBack.onFailure(t, errorNo, msg);
			}
		});
	}
}
