/*
 * Delegates entirely to the board's onResume(); nothing else happens in this button.
 */
package com.VelviMex.fruitcrush;

import com.digit.display.TouchSprite;

/**
 * Pause screen's Resume: the pause screen closes and the board and the music go on.
 */
class ResumeButton extends TouchSprite
{
	final FruitCrush owner;
	ResumeButton(FruitCrush g, float x, float y, org.andengine.opengl.c.c.c region, org.andengine.opengl.d.a vbom)
	{
		super(x, y, region, vbom);
		this.owner = g;
	}
	
	@Override
	protected void onClick()
	{
		this.owner.board.onResume();
	}
}
