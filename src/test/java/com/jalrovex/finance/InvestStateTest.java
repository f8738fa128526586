/*
 * Checks the investment timeline built from a step list and the current index passed in the
 * intent. Rows before the current step are drawn green, and the current row is green above its
 * circle and grey below it. Later rows are grey, and fewer than two steps ends the screen.
 */
package com.jalrovex.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovex.data.InvestStep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InvestStateTest {

	/**
	 * The colors the line views must carry for the done and pending parts of the timeline.
	 */
	private static final int GREEN = 0xff2e7d32;
	private static final int GREY = 0xffe0e0e0;

	private static InvestStateActivity open(InvestStep... steps) {
		// Index 2 marks the third step as current.
		return Robolectric.buildActivity(InvestStateActivity.class, InvestStateActivity.newIntent(
				RuntimeEnvironment.getApplication(), 2, new ArrayList<InvestStep>(Arrays.asList(steps)))).setup().get();
	}

	private static int color(View item, int id) {
		return ((ColorDrawable) item.findViewById(id).getBackground()).getColor();
	}

	private static String text(View item, int id) {
		TextView view = (TextView) item.findViewById(id);
		// Hidden text counts as null, so asserts can tell a hidden field from an empty one.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
	}

	@Test
	public void drawsStepsUpToCurrentInGreen() {
		InvestStateActivity activity = open(new InvestStep("投资", "2026-12-01 09:30:00", "计息中"),
				new InvestStep("计息", "2026-12-02 00:00:00", "持有中"), new InvestStep("到期", "2027-03-01 00:00:00", "回款中"),
				new InvestStep("回款", "2027-03-02 00:00:00", "已回款"));
		assertEquals("投资状态", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.content);
		assertEquals(4, content.getChildCount());
		View first = content.getChildAt(0);
		View done = content.getChildAt(1);
		View current = content.getChildAt(2);
		View later = content.getChildAt(3);
		// The first row draws no connecting lines.
		assertEquals(View.GONE, first.findViewById(R.id.line1).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.line2).getVisibility());
		// Row 1 comes before the current row, so both its lines are green and its circle is green.
		assertEquals(GREEN, color(done, R.id.line1));
		assertEquals(GREEN, color(done, R.id.line2));
		assertEquals(R.drawable.invest_circle_green,
				shadowOf(done.findViewById(R.id.name).getBackground()).getCreatedFromResId());
		// The current row is green up to its circle and grey after it, and its circle is still
		// grey.
		assertEquals(GREEN, color(current, R.id.line1));
		assertEquals(GREY, color(current, R.id.line2));
		assertEquals(R.drawable.invest_circle_grey,
				shadowOf(current.findViewById(R.id.name).getBackground()).getCreatedFromResId());
		assertEquals(GREY, color(later, R.id.line1));
		assertEquals("到期", text(current, R.id.name));
		// The date is split at its space into a day line and a time line.
		assertEquals("2027-03-01\n00:00:00", text(current, R.id.date));
		assertEquals(null, text(first, R.id.desc));
		// Each row's desc carries the previous step's description. The current row, step 2, shows
		// step 1's 持有中, and the first row shows none.
		assertEquals("持有中", text(current, R.id.desc));
		assertEquals(null, text(current, R.id.last_desc));
		// Only the last row shows last_desc, which holds that row's own step description.
		assertEquals("已回款", text(later, R.id.last_desc));

		activity.findViewById(R.id.header_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void finishesWithFewerThanTwoSteps() {
		// One step, or an intent with no steps at all, makes the screen finish at once.
		assertTrue(open(new InvestStep("投资", "", "")).isFinishing());
		assertTrue(Robolectric.buildActivity(InvestStateActivity.class).setup().get().isFinishing());
	}
}
