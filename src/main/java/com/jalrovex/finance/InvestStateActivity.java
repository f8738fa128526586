/*
 * Draws a vertical timeline of investment steps from a list passed in the intent, highlighting
 * progress up to a given position. newIntent packs that position and the list. onCreate closes the
 * screen when the list is missing or has fewer than two steps. buildSteps inflates one row per
 * step, colours its connector lines and circle by where it stands against pos, and fills in the
 * title, date and description.
 */
package com.jalrovex.finance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovex.data.InvestStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资状态
 * 
 */
public class InvestStateActivity extends BaseActivity {

	private static final String FLAG_STATUS_POS = "FLAG_STATUS_POS";
	private static final String FLAG_STATUS_LIST = "FLAG_STATUS_LIST";
	
	public static Intent newIntent(Context context, int pos, ArrayList<InvestStep> invest_track) {
		Intent intent = new Intent(context, InvestStateActivity.class);
		intent.putExtra(FLAG_STATUS_POS, pos);
		// The list travels as a Serializable extra, so InvestStep must be Serializable.
		intent.putExtra(FLAG_STATUS_LIST, invest_track);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest_state);
		
		final TextView titleView = (TextView) findViewById(R.id.header_title);
		titleView.setText("投资状态");
		titleView.setVisibility(View.VISIBLE);
		
		final View backView = findViewById(R.id.header_back);
		backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new BackClickListener(this));
        
        // A missing position defaults to 0.
        int pos = getIntent().getIntExtra(FLAG_STATUS_POS, 0);
        @SuppressWarnings("unchecked")
		ArrayList<InvestStep> invest_track = (ArrayList<InvestStep>) getIntent().getSerializableExtra(FLAG_STATUS_LIST);
		if (invest_track == null || invest_track.size() < 2) {
			finish();
			// Returning after finish keeps buildSteps from running on the short or missing list.
			return;
		}
        buildSteps(pos, invest_track);
	}

	private void buildSteps(int pos, List<InvestStep> steps) {

		LinearLayout ll = (LinearLayout) findViewById(R.id.content);
		// Clears the container so it holds only the rows built here.
		ll.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		int activeColor = getResources().getColor(R.color.text_green);

		for (int i = 0; i < steps.size(); i++) {

			InvestStep step = steps.get(i);
			View item = inflater.inflate(R.layout.invest_state_item, ll, false);
			View line1 = item.findViewById(R.id.line1);
			View line2 = item.findViewById(R.id.line2);
			TextView tvName = (TextView) item.findViewById(R.id.name);
			TextView tvDate = (TextView) item.findViewById(R.id.date);
			TextView tvDesc = (TextView) item.findViewById(R.id.desc);

			// With pos 2 and four steps: row 0 has no lines, row 1 is fully active, row 2 has only
			// its upper line active, and row 3 is inactive. Row 0 keeps the layout's default
			// circle.
			if (i == 0) {

				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);

			} else if (i < pos) {

				line1.setBackgroundColor(activeColor);
				line2.setBackgroundColor(activeColor);
				tvName.setBackgroundResource(R.drawable.invest_circle_green);
				tvName.setTextColor(Color.WHITE);

			} else if (i == pos) {

				line1.setBackgroundColor(activeColor);
				line2.setBackgroundColor(0xffe0e0e0);
				tvName.setBackgroundResource(R.drawable.invest_circle_grey);
				tvName.setTextColor(0xff757575);

			} else {

				line1.setBackgroundColor(0xffe0e0e0);
				line2.setBackgroundColor(0xffe0e0e0);
				tvName.setBackgroundResource(R.drawable.invest_circle_grey);
				tvName.setTextColor(0xff757575);
			}

			tvName.setText(step.getTitle());

			if (!TextUtils.isEmpty(step.getDate())) {
				// Spaces become line breaks, so a date and time separated by a space show on two
				// lines.
				String date = step.getDate().trim().replace(' ', '\n');
				tvDate.setText(date);
				tvDate.setVisibility(View.VISIBLE);
			}

			// Each row shows the previous step's description, so a step's text appears under the
			// next step's circle.
			if (i > 0) {
				String desc = steps.get(i - 1).getDesc();
				if (!TextUtils.isEmpty(desc)) {
					tvDesc.setText(desc);
					tvDesc.setVisibility(View.VISIBLE);
				}
			}

			// The last step has no next row, so its own description goes into last_desc.
			if (i == steps.size() - 1) {
				if (!TextUtils.isEmpty(step.getDesc())) {
					TextView lastDesc = (TextView) item.findViewById(R.id.last_desc);
					lastDesc.setVisibility(View.VISIBLE);
					lastDesc.setText(step.getDesc());
				}
			}

			ll.addView(item);

		}//end for

	}

}
