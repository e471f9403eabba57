/*
 * Each run builds a new ExitDialog with the platform's Theme_Dialog style and shows it.
 */
package com.VelviMex.fruitcrush;

/**
 * Shows the exit dialog.
 */
class ShowExitDialogTask implements Runnable {
	final MainActivity owner;
	ShowExitDialogTask(MainActivity m)
	{
		this.owner = m;
	}
	@Override
	public void run() {
		new ExitDialog(this.owner, android.R.style.Theme_Dialog).show();
	}
}
