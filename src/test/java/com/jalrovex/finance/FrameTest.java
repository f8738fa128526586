/*
 * Tests app-wide screen behavior that needs no server: the intro hand-off and the lock screen that
 * HomeActivity raises for a signed-in user with a lock password. It also covers BaseActivity's
 * record of live screens and the banner list's pull-to-refresh. Each test starts from token t and
 * lock password 2468 in preferences, with AppState.lockShown cleared.
 */
package com.jalrovex.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.jalrovex.ui.BannerListView;
import com.jalrovex.ui.XListView;
import com.jalrovex.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() {
		AppTest.prefs().putString("token", "t").putString("lock_pwd", "2468").commit();
		// The flag is static, so without this reset it would keep the value an earlier test left
		// and could hide the lock.
		AppState.lockShown = false;
	}

	private String nextStarted() {
		Intent next = shadowOf(app).getNextStartedActivity();
		// Takes the next started intent off the queue, so each call returns a later start, and
		// null once none is left.
		return next == null ? null : next.getComponent().getClassName();
	}

	private void inBackground(boolean background) {
		// Reports the app's only process as cached or foreground, for code that asks
		// ActivityManager about running processes.
		RunningAppProcessInfo info = new RunningAppProcessInfo(app.getPackageName(), 1, null);
		info.importance = background ? RunningAppProcessInfo.IMPORTANCE_CACHED : RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
	}

	@Test
	public void introOpensHomeUnlocked() {
		assertTrue(Robolectric.buildActivity(IntroActivity.class).setup().get().isFinishing());
		assertEquals(HomeActivity.class.getName(), nextStarted());
		// Only Home was started, so the intro itself raises no lock screen.
		assertNull(nextStarted());
	}

	@Test
	@Config(instrumentedPackages = "com.jalrovex.finance")
	public void lockOnReturnFromBackground() {
		SystemClock.sleep(61000); // the instrumented clock starts near 0
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		assertEquals(LockPwdActivity.class.getName(), nextStarted());
		// A stop and restart with no background report raises no lock.
		home.pause().stop().restart().start().resume();
		assertNull(nextStarted());
		// A stop in the background followed by a foreground return, with no time passing, raises
		// no lock.
		inBackground(true);
		home.pause().stop();
		inBackground(false);
		home.restart().start().resume();
		assertNull(nextStarted());
		inBackground(true);
		home.pause().stop();
		// Only after a stop in the background plus another 61 s does the restart raise the lock.
		SystemClock.sleep(61000);
		home.restart().start().resume();
		assertEquals(LockPwdActivity.class.getName(), nextStarted());
	}

	@Test
	public void lockScreenTakesOnlyTheStoredPassword() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Intent lockIntent = shadowOf(app).getNextStartedActivity();
		LockPwdActivity lock = Robolectric.buildActivity(LockPwdActivity.class, lockIntent).setup().get();
		EditText pwd = (EditText) lock.findViewById(R.id.lock_pwd);
		// Both an empty entry and a wrong code are refused with a toast, and the lock stays open.
		for (String wrong : new String[] { "", "1357" }) {
			pwd.setText(wrong);
			lock.findViewById(R.id.lock_confirm).performClick();
			assertEquals("锁屏密码错误", ShadowToast.getTextOfLatestToast());
			assertFalse(lock.isFinishing());
		}
		// Back does not return to Home; it finishes both screens.
		lock.onBackPressed();
		assertTrue(home.isFinishing());
		assertTrue(lock.isFinishing());

		// A fresh lock built from the same intent accepts the stored 2468 and finishes.
		lock = Robolectric.buildActivity(LockPwdActivity.class, lockIntent).setup().get();
		((EditText) lock.findViewById(R.id.lock_pwd)).setText("2468");
		lock.findViewById(R.id.lock_confirm).performClick();
		assertTrue(lock.isFinishing());
	}

	@Test
	public void nothingLockedWithoutTokenOrPassword() {
		// With no token, HomeActivity starts nothing.
		AppTest.prefs().remove("token").commit();
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertNull(nextStarted());
		AppTest.prefs().putString("token", "t").remove("lock_pwd").commit();
		// Reset so the second launch is judged on the missing password alone.
		AppState.lockShown = false;
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertNull(nextStarted());
	}

	@Test
	public void hasActivityFollowsTheStack() {
		String name = BindingCardActivity.class.getName();
		ActivityController<BindingCardActivity> screen = Robolectric.buildActivity(BindingCardActivity.class).setup();
		// BaseActivity tracks live screens by class name from creation until destroy.
		assertTrue(BaseActivity.hasActivity(name));
		screen.pause().stop().destroy();
		assertFalse(BaseActivity.hasActivity(name));
	}

	/**
	 * Touches down at y 200, moves down in 10-pixel steps to y 200 + distance, and lifts there.
	 * For distance 60 the moves fall at 210 through 260.
	 */
	private static void pull(BannerListView list, int distance) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		for (int y = 210; y <= 200 + distance; y += 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 999, MotionEvent.ACTION_UP, 100, 200 + distance, 0));
	}

	@Test
	public void bannerPulledToFullHeightRefreshes() {
		BannerListView list = new BannerListView(app);
		View banner = new View(app);
		banner.setLayoutParams(new AbsListView.LayoutParams(-1, 0));
		list.addHeaderView(banner);
		list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, new String[] { "a" }));
		// An array so the anonymous listener can count into it.
		final int[] refreshes = { 0 };
		list.setOnRefreshListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes[0]++;
			}
		});
		list.setBannerView(banner, true);
		// setBannerView sizes the banner through posted work, so the looper must run before the
		// collapsed height is read.
		shadowOf(Looper.getMainLooper()).idle();
		int collapsed = banner.getLayoutParams().height;
		assertTrue(collapsed > 0);
		// Measured and laid out at 320x480 so the list has a size for touch handling.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 480);

		// A 60-pixel pull is too short to refresh. A 600-pixel pull refreshes once and leaves the
		// banner stretched above its collapsed height.
		pull(list, 60);
		assertEquals(0, refreshes[0]);
		pull(list, 600);
		assertEquals(1, refreshes[0]);
		assertTrue(banner.getLayoutParams().height > collapsed);
		// Running the posted work springs the banner back to its collapsed height.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(collapsed, banner.getLayoutParams().height);

		// Marking the banner as not loaded hides it at height 0 and turns the pull off, so a full
		// pull neither refreshes nor stretches it.
		list.setBannerLoadOk(false);
		assertEquals(0, banner.getLayoutParams().height);
		pull(list, 600);
		assertEquals(1, refreshes[0]);
		assertEquals(0, banner.getLayoutParams().height);
	}
}
