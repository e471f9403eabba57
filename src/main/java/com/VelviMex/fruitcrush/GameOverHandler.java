/*
 * Animation listener that, once its animation ends, asks the GameBoard to removeCell the Cell it
 * was built with.
 */
package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.Cell;
import com.common.toolkit.AnimationListener;

class GameOverHandler extends AnimationListener {
	final GameBoard owner;
	private final Cell cell;
	GameOverHandler(GameBoard g,Cell cell)
	{
		this.owner = g;
		this.cell = cell;
	}

	@Override
	public void onEnded(org.andengine.c.e.a_2 pAnimatedSprite) {

		this.owner.removeCell(this.cell);
	} 
}
