/*
 * Touch callbacks do not run on the UI thread. For that reason onClick() posts this object through
 * runOnUiThread, and run() builds the dialog there, where Android dialogs must be created.
 */
package com.VelviMex.fruitcrush;

import android.app.AlertDialog;

import com.common.toolkit.ButtonSprite;

/**
 * Menu Help button: frame 1 while pressed; on release a dialog with the help text is shown on the
 * UI thread.
 */
class HelpButtonSprite extends ButtonSprite implements Runnable
{
	final MainActivity owner;
	HelpButtonSprite(MainActivity m, int x, int y, org.andengine.opengl.c.c.f region, org.andengine.opengl.d.a vbom)
	{
		super(x, y, region, vbom);
		this.owner = m;
	}

	@Override
	protected void onClick()
	{
		if(MainActivity.effectEnabled)
			MainActivity.buttonSound.d();
		this.owner.runOnUiThread(this);
	}

	@Override
	public void run()
	{
		// A null positive-button listener means OK only closes the dialog.
		new AlertDialog.Builder(this.owner).setTitle(R.string.help_title).setMessage(R.string.help_text)
			.setPositiveButton(android.R.string.ok, null).show();
	}
}
