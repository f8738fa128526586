/*
 * Base for the tests that talk to the local HTTP server. Each test gets a fresh server and seed
 * account, whose values go into the app's preferences. settle() is how these tests wait for the
 * app's request threads and the main-thread work they post.
 */
package com.jalrovex.finance;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.jalrovex.stub.StubServer;
import com.jalrovex.task.ApiTask;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Properties;

/**
 * Starts the stand-in server on a free port of 127.0.0.1 and signs its account in through the
 * app's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Created fresh for each test, so balances and histories changed by one test never reach the
	 * next.
	 */
	StubServer server;
	/**
	 * The same object the server answers from, so tests can read its changes and set properties
	 * such as channel before a request.
	 */
	Properties account;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and url() then reports it.
		server = new StubServer(StubServer.seed("stubs/seed.properties"), 0);
		account = server.account;
		// These three values are what let requests pass: the server checks userId for recharge,
		// sessionId for drawmoney and token for every other path except bankinfo.
		prefs().putString("server_url", server.url()).putString("token", account.getProperty("token"))
				.putString("user_id", account.getProperty("userId"))
				.putString("session_id", account.getProperty("sessionId")).putString("bank_card_id", "c1")
				.putString("lianlian_bank_card_id", "l1").commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Returns a new editor on each call, so a chain must end in commit() to take effect.
	 */
	static SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	/** Joins every request thread and runs what it posted, until none is left. */
	static void settle() throws InterruptedException {
		boolean busy;
		// Each pass first runs queued main-thread work, which may start more ApiTask threads, then
		// joins every live one. A joined thread may have posted its result, so the loop stops only
		// on a pass that found no ApiTask thread and left the looper idle.
		do {
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread instanceof ApiTask) {
					thread.join(10000);
					busy = true;
				}
			}
		} while (busy || !shadowOf(Looper.getMainLooper()).isIdle());
	}
}
