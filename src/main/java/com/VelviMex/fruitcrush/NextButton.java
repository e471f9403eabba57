package com.VelviMex.fruitcrush;

import com.digit.display.TouchSprite;

/**
 * Win screen's Next: the next level starts.
 */
class NextButton extends TouchSprite
{
	final FruitCrush owner;
	NextButton(FruitCrush g, float x, float y, org.andengine.opengl.c.c.c region, org.andengine.opengl.d.a vbom)
	{
		super(x, y, region, vbom);
		this.owner = g;
	}
	
	@Override
	protected void onClick()
	{
		this.owner.currentLevel++;
		this.owner.board.resetBoard();
	}
}
