/*
 * Drives the asset-detail screen against the server from AppTest. The two intent amounts give the
 * invested figure by subtraction, and the first load runs under a progress dialog. The list footer
 * fetches the next page, and a token the server does not hold ends in the server's message with an
 * empty list.
 */
package com.jalrovex.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AllPropertyDetailTest extends AppTest {

	private AllPropertyDetailActivity open() {
		Intent intent = new Intent().putExtra("PROPERTY_ALL", 1200.5).putExtra("PROPERTY_AVAILABLE", 200.25);
		return Robolectric.buildActivity(AllPropertyDetailActivity.class, intent).setup().get();
	}

	private static String text(AllPropertyDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean footerShown(AllPropertyDetailActivity activity) {
		// The footer's first child is the load-more text, which is visible only while more pages
		// remain.
		return activity.footer.getChildAt(0).getVisibility() == View.VISIBLE;
	}

	@Test
	public void showsAmountsAndPagesOfInvestments() throws Exception {
		AllPropertyDetailActivity activity = open();
		assertEquals("资产详情", text(activity, R.id.header_title));
		assertEquals("1200.50元", text(activity, R.id.property_detail_all));
		assertEquals("200.25元", text(activity, R.id.property_detail_available));
		// Invested is all minus available: 1200.5 - 200.25 = 1000.25, shown to two places.
		assertEquals("1000.25元", text(activity, R.id.property_detail_buy_all));
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		settle();
		assertFalse(progress.isShowing());
		// The first page fills 15 rows, and the footer stays because another page remains.
		assertEquals(15, activity.adapter.getCount());
		assertTrue(footerShown(activity));

		activity.footer.performClick();
		assertEquals("加载中...", ((TextView) activity.footer.getChildAt(0)).getText().toString());
		settle();
		// The second page adds the last 5 rows, and with no page left the footer text is hidden.
		assertEquals(20, activity.adapter.getCount());
		assertFalse(footerShown(activity));

		activity.findViewById(R.id.header_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void foreignTokenShowsServerMessage() throws Exception {
		// The server compares the sent token with its account's token, so every request fails with
		// its message.
		prefs().putString("token", "stolen").commit();
		AllPropertyDetailActivity activity = open();
		settle();
		assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, activity.adapter.getCount());
	}
}
