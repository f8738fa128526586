/*
 * Regroups an ID number as it is typed: spaces are stripped, then one is put before the 7th and
 * 15th characters, so 123456789012345678 shows as 123456 78901234 5678.
 */
package com.jalrovex.finance;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 身份证号按 6-8-4 位用空格分组
 */
class IdentityTextWatcher implements TextWatcher {

	IdentityTextWatcher(IdentityActivity activity) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String id = s.toString().replace(" ", "");
		StringBuilder grouped = new StringBuilder();
		for (int i = 0; i < id.length(); i++) {
			grouped.append(i == 6 || i == 14 ? " " : "").append(id.charAt(i));
		}
		// Replacing the text only when it differs stops the call that this edit triggers again
		// from looping.
		if (!grouped.toString().equals(s.toString())) {
			s.replace(0, s.length(), grouped);
		}
	}
}
