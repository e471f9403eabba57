/*
 * Only dismiss() is called; the menu activity is left running.
 */
package com.VelviMex.fruitcrush;

import android.view.View;

/**
 * The exit dialog's No: closes the dialog.
 */
class NoButtonListener implements View.OnClickListener {
	final ExitDialog dialog;
	NoButtonListener(ExitDialog d)
	{
		this.dialog = d;
	}
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
