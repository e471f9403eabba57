/*
 * One class serves two buttons: the constructor used sets the pause flag. onClick() either feeds a
 * Back key-down into the game's onKeyDown() or finishes the game activity.
 */
package com.VelviMex.fruitcrush;

import android.view.KeyEvent;

import com.digit.display.TouchSprite;

/**
 * The HUD pause button (made with the board) does what Back does: the pause screen. The Menu
 * button of the overlays (made with the activity) goes back to the level grid.
 */
class MenuButton extends TouchSprite
{
	final FruitCrush owner;
	private final boolean pause;
	MenuButton(GameBoard g, float x, float y, org.andengine.opengl.c.c.c region, org.andengine.opengl.d.a vbom)
	{
		super(x, y, region, vbom);
		// When built from the board, the button keeps the board's game, so both forms hold a
		// FruitCrush as owner.
		this.owner = g.game;
		this.pause = true;
	}
	MenuButton(FruitCrush g, float x, float y, org.andengine.opengl.c.c.c region, org.andengine.opengl.d.a vbom)
	{
		super(x, y, region, vbom);
		this.owner = g;
		this.pause = false;
	}
	
	@Override
	protected void onClick()
	{
		// The created ACTION_DOWN Back event sends this button through the same onKeyDown() path
		// as the hardware Back key.
		if(this.pause)
			this.owner.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		else
			this.owner.finish();
	}
}
