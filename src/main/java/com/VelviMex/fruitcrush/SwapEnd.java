/*
 * Modifier listener for the end of a swap animation. a() forwards to onFinished() and b() to
 * onStarted(), which is empty. swapSelectedPair() runs in both cases; the swapped flag only
 * chooses the next state and whether the selection is cleared.
 */
package com.VelviMex.fruitcrush;

import org.andengine.c.c_2;

/**
 * A swap (swapped true) or a swap back has ended. After a swap the pair changes places on
 * the grid and the board evaluates it (state 6); after a swap back the grid and the selection are
 * restored and the board is ready again (state 3).
 */
class SwapEnd implements org.andengine.c.a.h
{
	final GameBoard owner;
	private final boolean swapped;
	SwapEnd(GameBoard g,boolean swapped)
	{
		this.owner = g;
		this.swapped = swapped;
	}
	
	@Override
	public void a(org.andengine.e.i.e pModifier, Object pEntity)
	{
		this.onFinished(pModifier, (c_2) pEntity);
	}
	
	public void onStarted(org.andengine.e.i.e pModifier, c_2 pEntity)
	{
		
	}
	
	@Override
	public void b(org.andengine.e.i.e pModifier, Object pEntity)
	{
		this.onStarted(pModifier, (c_2) pEntity);
	}
	
	public void onFinished(org.andengine.e.i.e pModifier, c_2 pEntity)
	{
		// Runs before the branch, so the grid is updated whichever way the animation went.
		this.owner.swapSelectedPair();
		if(this.swapped)
		{
			this.owner.state = 6;
		}
		else
		{
			// processSwap has already reset both frames; the pair goes back to its cells.
			this.owner.selectedFruit = null;
			// Both references are cleared before state 3, so the next tap starts a new selection.
			this.owner.swapFruit = null;
			this.owner.state = 3;
		}
	}
}
