/*
 * Base class for every server call. A subclass adds form fields in its constructor, start marks
 * the task loading and runs the request on a new thread, and the finished request becomes one
 * Message sent to the handler. Success replies are turned into objects by the subclass's parse,
 * and failures carry the server msg or a network error text.
 */
package com.jalrovex.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalrovex.util.AppConfig;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * 请求服务器的线程：把表单 POST 到 serverUrl/path，把结果作为一条 Message 发给 handler。<br>
 * what 标识任务，arg1 为服务器返回的 code（0 成功，网络错误为 -1），arg2 为调用方的标记，
 * obj 为解析出的结果或错误信息，data 中是请求的参数。
 */
public abstract class ApiTask extends Thread {

	private final Handler handler;
	private final String url;
	private final int what;
	final List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	int arg2;
	private volatile boolean loading = false;

	/**
	 * The URL is fixed when the task is built, from the server URL configured at that moment.
	 */
	ApiTask(Context context, Handler handler, String path, int what) {
		AppConfig.init(context);
		this.url = AppConfig.getServerUrl() + "/" + path;
		this.handler = handler;
		this.what = what;
	}

	final void add(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	/** 解析 code 为 0 的结果 */
	Object parse(JSONObject json) throws JSONException {
		return null;
	}

	@Override
	public synchronized void start() {
		// Set before the thread starts, so isLoading is already true when start returns.
		loading = true;
		super.start();
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isRunning() {
		return loading;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage(what);
		msg.arg2 = arg2;
		try {
			StringBuilder body = new StringBuilder();
			for (BasicNameValuePair p : params) {
				// Each parameter is also copied into the message data, so handlers can reuse the
				// request values.
				msg.getData().putString(p.getName(), p.getValue());
				body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getName(), "UTF-8"))
						.append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Reads the whole body as one token, because \A matches only at the start of the
			// input.
			JSONObject json = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
			msg.arg1 = json.getInt("code");
			msg.obj = msg.arg1 == 0 ? parse(json) : json.optString("msg");
		} catch (Exception e) {
			msg.arg1 = -1;
			msg.obj = "网络错误：" + e.getMessage();
		}
		// loading is cleared before sending, so the handler already sees the task as finished.
		loading = false;
		handler.sendMessage(msg);
	}
}
