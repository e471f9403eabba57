/*
 * Modifier listener for the end of the no-moves banner. a() forwards to onFinished() and b() to
 * onStarted(), which is empty, each after casting the entity to c_2.
 */
package com.VelviMex.fruitcrush;

import org.andengine.c.c_2;

/**
 * The no-moves banner is over: it is hidden and the board shuffles (state 4).
 */
class NoMovesEnd implements org.andengine.c.a.h
{
	final GameBoard owner;
	NoMovesEnd(GameBoard g)
	{
		this.owner = g;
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
		this.owner.noMovesBanner.b(false);
		// The banner is hidden before the state is set to 4.
		this.owner.state = 4;
	}
}
