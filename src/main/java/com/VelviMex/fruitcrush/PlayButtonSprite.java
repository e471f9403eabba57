/*
 * Touch callbacks do not run on the UI thread, so onClick() posts this object through
 * runOnUiThread. run() then swaps the Android views, which must be changed on that thread.
 */
package com.VelviMex.fruitcrush;

import android.view.View;

import com.common.toolkit.ButtonSprite;

/**
 * Menu Play button: frame 1 while pressed; on release the level grid replaces the menu surface
 * (on the UI thread) and state becomes 2.
 */
class PlayButtonSprite extends ButtonSprite implements Runnable
{
	final MainActivity owner;
	PlayButtonSprite(MainActivity m, int x, int y, org.andengine.opengl.c.c.f region, org.andengine.opengl.d.a vbom)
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
		// ReturnToMenuTask undoes these three steps in mirror order: it shows surfaceView, hides
		// optionView and sets state 1.
		this.owner.optionView.setVisibility(View.VISIBLE);
		this.owner.surfaceView.setVisibility(View.GONE);
		this.owner.state = 2;
	}
}
