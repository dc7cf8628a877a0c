package com.brinolin.electronicpayment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinolin.electronicpayment.bocmbcsplugin.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.OrderIntake;
import stub.StubServer;

/** A merchant app under Robolectric: binds RemoteService, calls pay() and drives the screens. */
public class Merchant {
	private static final ExecutorService worker = Executors.newCachedThreadPool();
	public Activity activity;
	public Future<String> result;

	/** Starts the stand-in server with fresh data, binds the service and calls pay(order). */
	public static Merchant pay(String orderJson) throws Exception {
		StubServer.start();
		StubServer.reset();
		return again(orderJson);
	}

	/** Another payment in the same process, on the data the last one left on the server. */
	public static Merchant again(final String orderJson) throws Exception {
		Merchant m = new Merchant();
		final IRemoteService service = IRemoteService.Stub.asInterface(
				Robolectric.buildService(RemoteService.class).create().get().onBind(new Intent()));
		m.result = worker.submit(new Callable<String>() {
			public String call() throws Exception {
				return service.pay(orderJson);
			}
		});
		m.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		m.activity = Robolectric.buildActivity(BusinessClientActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		return m;
	}

	/** An order file of stubs/orders, with another order number when no is given. */
	public static String order(String file, String no) throws Exception {
		JSONObject o = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/orders/" + file)), "UTF-8"));
		JSONObject r = o.getJSONObject("result");
		if (no != null) {
			r.put("orderNo", no);
			r.put("signature", OrderIntake.sign(r.getString("merchantNo"), no, r.getString("curCode"),
					r.getString("orderAmount"), r.getString("orderTime"), merchantKey(r.getString("merchantNo"))));
		}
		return o.toJSONString();
	}

	private static String merchantKey(String merchantNo) throws Exception {
		return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8"))
				.getJSONArray("merchants").stream().map(x -> (JSONObject) x)
				.filter(x -> merchantNo.equals(x.getString("merchantNo"))).findFirst().get().getString("key");
	}

	/** Runs the main looper until the condition holds, while the request threads run. */
	public void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a view of the current screen, in the activity or a dialog. */
	public View view(int id) throws Exception {
		until(() -> find(id) != null);
		return find(id);
	}

	private View find(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && d.findViewById(id) != null) {
			return d.findViewById(id);
		}
		return activity.findViewById(id);
	}

	public String text(int id) throws Exception {
		return ((TextView) view(id)).getText().toString();
	}

	public void click(int id) throws Exception {
		view(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void type(int id, String s) throws Exception {
		((TextView) view(id)).setText(s);
	}

	/** The message of the dialog on screen, once one shows. */
	public String dialog() throws Exception {
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_tv) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_tv)).getText().toString();
	}

	/** What pay() returned, once it has. */
	public String paid() throws Exception {
		until(() -> result.isDone());
		return result.get(1, TimeUnit.SECONDS);
	}
}
