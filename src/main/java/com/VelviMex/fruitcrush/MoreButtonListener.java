/*
 * Reaches the activity through the dialog's activity field and calls openMarketPage(); the dialog
 * is not dismissed here.
 */
package com.VelviMex.fruitcrush;

import android.view.View;

/**
 * The exit dialog's More: opens the market page of the maker's games.
 */
class MoreButtonListener implements View.OnClickListener {
	final ExitDialog dialog;
	MoreButtonListener(ExitDialog d)
	{
		this.dialog = d;
	}
	@Override
	public void onClick(View v) {
		this.dialog.activity.openMarketPage();
	}
}
