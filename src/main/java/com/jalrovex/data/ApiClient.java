/*
 * A main-thread Handler that calls its single callback when a message carries arg1 0, the success
 * code; any other message is dropped silently.
 */
package com.jalrovex.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 把成功的请求结果交给回调
 */
public class ApiClient extends Handler {

	public interface ApiCallback {
		void onSuccess();
	}

	private final ApiCallback callback;

	public ApiClient(Context context, ApiCallback callback) {
		super(context.getMainLooper());
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 0) {
			callback.onSuccess();
		}
	}
}
