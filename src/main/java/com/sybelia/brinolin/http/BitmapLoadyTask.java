/*
 * Loads one image over HTTP or HTTPS on a background thread and sets it as an ImageView
 * background. A placeholder resource is shown while loading and again when loading fails. Any
 * set-cookie header from a 200 response is written to HttpManager.Cookie, which requestBews later
 * sends. Each instance runs at most one request.
 */
package com.sybelia.brinolin.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.brinolin.electronicpayment.httpConnection.BiiHttpEngine;
import com.brinolin.electronicpayment.globle.LogGloble;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class BitmapLoadyTask extends AsyncTask<String, Void, Drawable> {

	private ImageView imageView;
	private int loadingResId;
	/**
	 * Guards executeImage. onPreExecute sets it, and the finally block in doInBackground clears
	 * it.
	 */
	private boolean isRequesting = false;
	private Context context;
	SharedPreferences cookiePrefs;
	private BitmapLoadyTask() {
		
	}

	

	public BitmapLoadyTask(ImageView imageView,int loadingResId,Context context) {
		this.imageView = imageView;
		this.loadingResId = loadingResId;
		this.context = context;
	}
	
	
	/**
	 * Unlike the other public constructor, this one does not set context.
	 */
	public BitmapLoadyTask(ImageView imageView,int loadingResId,boolean reStart) {
		this.imageView = imageView;
		this.loadingResId = loadingResId;
		isRequesting = false;
	}

	@Override
	protected void onPreExecute() {
		isRequesting = true;
		super.onPreExecute();
		this.imageView.setBackgroundResource(this.loadingResId);
		try {
			// A failure here is printed, and the load still goes ahead.
			BiiHttpEngine.initProxy(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only params[0] is used, and any status other than 200, or any exception, leaves the result
	 * null. HTTPS connections wait up to 20 s to connect, plain ones up to 60 s.
	 */
	@Override
	protected Drawable doInBackground(String... params) {
		Drawable d = null;
		String urlString = params[0];
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlString);
			if("https".equalsIgnoreCase(url.getProtocol())){
				conn = (HttpsURLConnection) url.openConnection();
				
				conn.setConnectTimeout(20000);
				conn.setRequestProperty("Content-Type", "UTF-8");
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					if(conn.getHeaderField("set-cookie") != null){
						HttpManager.Cookie = conn.getHeaderField("set-cookie");
					}
					d = new BitmapDrawable(conn.getInputStream());
				}
			}else{
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(60000);
				conn.setRequestProperty("Content-Type", "UTF-8");
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					if(conn.getHeaderField("set-cookie") != null){
						HttpManager.Cookie = conn.getHeaderField("set-cookie");
					}
					d = new BitmapDrawable(conn.getInputStream());
				}
			}
		} catch (Exception e) {
			LogGloble.exceptionPrint(e);
		}finally{
			if (conn != null) {
				conn.disconnect();
			}
			isRequesting = false;
		}
		return d;
	}

	@Override
	protected void onPostExecute(Drawable d) {
		// A null drawable puts the placeholder back.
		if (d != null) {
			this.imageView.setBackgroundDrawable(d);
		} else {
			this.imageView.setBackgroundResource(this.loadingResId);
		}
	}

	/**
	 * Skips the call while a request is in flight.
	 */
	public void executeImage(String url) {
		if (!isRequesting) {
				this.execute(url);
		}
	}
	
	
}
