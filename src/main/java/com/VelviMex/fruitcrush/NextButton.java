/*
 * Advances currentLevel and then calls resetBoard() on the board. On level 235 the activity
 * finishes instead, so this button never moves currentLevel past 235.
 */
package com.VelviMex.fruitcrush;

import com.digit.display.TouchSprite;

/**
 * Win screen's Next: the next level starts. After the last level of the grid (235) it goes back
 * to the level grid, as the win screen's Menu does.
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
		// Level 234 moves on to 235; level 235 finishes without incrementing.
		if(this.owner.currentLevel == 235)
		{
			this.owner.finish();
			return;
		}
		this.owner.currentLevel++;
		this.owner.board.resetBoard();
	}
}
