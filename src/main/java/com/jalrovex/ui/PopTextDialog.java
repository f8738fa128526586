/*
 * An AlertDialog with a builder that sets the title, the message and the positive and negative
 * buttons on one dialog made up front.
 */
package com.jalrovex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 带标题、内容和至多两个按钮的提示框
 */
public class PopTextDialog extends AlertDialog {

	PopTextDialog(Context context) {
		super(context);
	}

	public static class Builder {

		private final PopTextDialog dialog;

		public Builder(Context context) {
			dialog = new PopTextDialog(context);
		}

		public Builder setTitle(String title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder setMessage(String message) {
			dialog.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_POSITIVE, text, listener);
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, text, listener);
			return this;
		}

		/**
		 * Returns the single dialog the builder holds, so repeated calls share the same instance.
		 */
		public PopTextDialog create() {
			return dialog;
		}
	}
}
