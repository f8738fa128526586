/*
 * Base for the app's screens: it keeps a static list of live activities, reports resume and pause
 * to AVAnalytics, and may show the lock-password screen when the app returns to the front. The
 * static AppState.lockShown flag gates the lock check to once per return: the first resume sets
 * it, and onStop clears it only when the app has left the foreground. Transition animations are
 * handed over through static saved values that the next onCreate copies into instance fields and
 * then clears. The instance fields are applied when the window attaches or on finish.
 */
package com.jalrovex.finance;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.jalrovex.util.AppConfig;
import com.jalrovex.util.AppState;
import com.jalrovex.util.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * 公用的Activity：<br>
 * 1.管理页面间的转场动画。<br>
 * 2.维护Activity堆栈。<br>
 * 3.回到前台时检查是否需要输入锁屏密码。<br>
 */
public class BaseActivity extends FragmentActivity {
	
	
	/* 静态变量 */

	private static LinkedList<Activity> activityStack = new LinkedList<Activity>();
	/**
	 * Goes up in onResume and down in onPause, so it counts instances currently between those two
	 * calls.
	 */
	private static int resumedCount = 0;
	private static boolean skipExitCheck = true;


	private int pendingEnterAnim;
	private int pendingExitAnim;
	
	/* 一次性变量 */
	
	private static int savedEnterAnim;
	/**
	 * One-shot values: the next activity created copies them and resetTransitions sets them back
	 * to 0.
	 */
	private static int savedExitAnim;
	
	private static int savedFinishEnterAnim;
	private static int savedFinishExitAnim;

	private boolean stopped = false;
	/**
	 * Per instance and 0 until this instance has stopped in the background, so a fresh instance
	 * always fails the 60000 ms window below.
	 */
	private long lastStopTime = 0;
	private int pendingFinishEnterAnim;
	private int pendingFinishExitAnim;

	@Override
	protected void onResume() {
		super.onResume();
		AVAnalytics.onResume(this);
		resumedCount++;
		
		final String className = getComponentName().getClassName();
		// The intro screen never triggers the lock check.
		if (!IntroActivity.class.getName().equals(className)) {
			// Setting the flag first means later resumes skip the check until onStop clears it
			// again.
			if(!AppState.lockShown) {
				AppState.lockShown = true;
				
				AppConfig.init(this);
				String lockPwd = AppConfig.getLockPwd();
				// The lock applies only when a password is stored and Utils.isLockRequired agrees.
				if(!TextUtils.isEmpty(lockPwd) && Utils.isLockRequired(this, lockPwd)) {
					// A return within 60000 ms of the background stop skips the lock: stopping at
					// t and resuming at t+45000 shows nothing, while t+90000 starts
					// LockPwdActivity.
					if((System.currentTimeMillis() - lastStopTime) <= 60000) {
					} else {
						Intent lock = new Intent(this, LockPwdActivity.class);
						lock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						lock.putExtra("LOCK_TYPE", 0);
						startActivity(lock);
					}
				}
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		stopped = false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
		// Moving between the app's own screens stops an activity while the app stays in front;
		// only a real move to the background records the time and re-arms the lock.
		if(!isAppInForeground()) {
			lastStopTime = System.currentTimeMillis();
			AppState.lockShown = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AVAnalytics.onPause(this);
		resumedCount--;
		final String className  = getComponentName().getClassName();
		className.replace(getPackageName(), "");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Copies the pending transitions only if one of each pair is set, then clears the statics
		// so only this activity uses them.
		pushActivity(this);
		if (savedEnterAnim != 0 || savedExitAnim != 0) {
			pendingEnterAnim = savedEnterAnim;
			pendingExitAnim = savedExitAnim;
		}
		if (savedFinishEnterAnim != 0 || savedFinishExitAnim != 0) {
			pendingFinishEnterAnim = savedFinishEnterAnim;
			pendingFinishExitAnim = savedFinishExitAnim;
		}
		resetTransitions();
	}

	@Override
	protected void onDestroy() {
		popActivity(this);
		super.onDestroy();
	}

	/**
	 * Removing before adding keeps each activity in the list once and moves it to the end.
	 */
	private synchronized static void pushActivity(final Activity activity) {
		activityStack.remove(activity);
		activityStack.add(activity);
	}


	/**
	 * 判断当前栈里是否有相关的activity
	 * @param className
	 */
	public synchronized static boolean hasActivity(String className){
		for (Activity activity : activityStack) {
			if (activity.getClass().getName().equals(className)) {
				return true;
			}
		}
		return false;
	}
	
	private synchronized static void popActivity(final Activity activity) {
		activityStack.remove(activity);
		if (activityStack.isEmpty()) {
			if (skipExitCheck) {
				activity.getApplicationContext();
			} else {
				skipExitCheck = true;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// A long press on MENU is consumed and never reaches the framework.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private static void resetTransitions() {
		savedEnterAnim = 0;
		savedExitAnim = 0;
		savedFinishEnterAnim = 0;
		savedFinishExitAnim = 0;
	}
	
	/** 延迟执行的转场动画 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (pendingEnterAnim != 0 || pendingExitAnim != 0) {
			// Applied once the window is attached, then zeroed so the animation runs only once.
			overridePendingTransition(pendingEnterAnim, pendingExitAnim);
			pendingEnterAnim = 0;
			pendingExitAnim = 0;
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (pendingFinishEnterAnim != 0 || pendingFinishExitAnim != 0) {
			// overridePendingTransition must follow finish() directly to affect the closing
			// animation.
			overridePendingTransition(pendingFinishEnterAnim, pendingFinishExitAnim);
			pendingFinishEnterAnim = 0;
			pendingFinishExitAnim = 0;
		}
	}
	
	protected static void finishAll() {
		// Each activity is asked to finish in list order; each removes itself later in onDestroy.
		for (int i=0; i<activityStack.size(); i++) {
			final Activity activity = activityStack.get(i);
			activity.finish();
		}
	}
	
	public final boolean isStopped() {
		return stopped;
	}
	
	protected final void showToast(final String message) {
		// A null or empty message shows no toast.
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 判断当前程序是否在前台：true 在前台，false 不在前台
	 */
	private boolean isAppInForeground() {
		// The app counts as in front only if a running process named after the package has
		// IMPORTANCE_FOREGROUND; a null process list gives false.
		ActivityManager am = (ActivityManager) this.getApplicationContext()
				.getSystemService(ACTIVITY_SERVICE);
		String packageName = this.getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> rapis = am.getRunningAppProcesses();
		if (rapis == null){
			return false;
		}
		for (RunningAppProcessInfo rapi : rapis) {
			if (rapi.processName.equals(packageName)
					&& rapi.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
	
}
