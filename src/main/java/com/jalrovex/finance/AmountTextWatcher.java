/*
 * Trims a typed amount to two decimals: with the point at index 2, the text 12.345 is cut from
 * index 5 and becomes 12.34.
 */
package com.jalrovex.finance;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额最多保留两位小数
 */
class AmountTextWatcher implements TextWatcher {

	AmountTextWatcher(RechargeActivity activity) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int point = s.toString().indexOf('.');
		if (point >= 0 && s.length() > point + 3) {
			// Deleting fires this watcher again, and the second pass finds nothing to cut.
			s.delete(point + 3, s.length());
		}
	}
}
