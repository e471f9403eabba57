/*
 * Modifier listener whose a() forwards to onFinished() and b() to onStarted(), each casting the
 * Object entity to c_2 first. onStarted() is empty, so all the work happens when the slide-out
 * ends.
 */
package com.VelviMex.fruitcrush;

import org.andengine.c.c_2;

/**
 * The intro's goal panel has slid out: the panel and the overlay are hidden and the board checks
 * for a possible move (state 2).
 */
class IntroEnd implements org.andengine.c.a.h
{
	final GameBoard owner;
	IntroEnd(GameBoard g)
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
		// Both the overlay and the panel are hidden before the state changes, so the board is
		// uncovered when state 2 begins.
		this.owner.flashOverlay.b(false);
		this.owner.goalPanel.b(false);
		this.owner.state = 2;
	}
}
