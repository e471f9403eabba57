/*
 * Shared by three screens: it calls resetBoard() and leaves currentLevel unchanged, unlike
 * NextButton, which increments it first.
 */
package com.VelviMex.fruitcrush;

import com.digit.display.TouchSprite;

/**
 * Reset on the pause, lose and win screens: the level starts again.
 */
class ResetButton extends TouchSprite
{
	final FruitCrush owner;
	ResetButton(FruitCrush g, float x, float y, org.andengine.opengl.c.c.c region, org.andengine.opengl.d.a vbom)
	{
		super(x, y, region, vbom);
		this.owner = g;
	}
	
	@Override
	protected void onClick()
	{
		this.owner.board.resetBoard();
	}
}
