/*
 * Dismisses the dialog before finishing the activity, so the dialog is closed first and not left
 * open while the activity finishes.
 */
package com.VelviMex.fruitcrush;

import android.view.View;

/**
 * The exit dialog's Yes: closes the dialog and finishes the menu activity.
 */
class OkButtonListener implements View.OnClickListener {
	final ExitDialog dialog;
	OkButtonListener(ExitDialog d)
	{
		this.dialog = d;
	}
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.dialog.activity.finish();
	}
}
