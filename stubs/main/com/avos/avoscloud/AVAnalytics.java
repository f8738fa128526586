/*
 * Both calls do nothing here, unlike the SDK's, which record page sessions.
 */
package com.avos.avoscloud;

import android.content.Context;

/**
 * Stand-in for the analytics SDK, which no registry here serves: it records nothing.
 */
public class AVAnalytics {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
