/*
 * Per-frame handler that passes each frame's elapsed seconds straight to board.update(); reset()
 * does nothing.
 */
package com.VelviMex.fruitcrush;

/**
 * Ticks the board every frame with the seconds elapsed.
 */
class UpdateHandler implements org.andengine.b.b.c
{
	final FruitCrush owner;
	UpdateHandler(FruitCrush g)
	{
		this.owner = g;
	}
	
	@Override
	public void onUpdate(float pSecondsElapsed) {
		this.owner.board.update(pSecondsElapsed);
	}
	
	@Override
	public void reset() {
		
	}
}
