/*
 * Modifier listener for the end of the not-enough banner. a() forwards to onFinished() and b() to
 * onStarted(), which is empty, each after casting the entity to c_2.
 */
package com.VelviMex.fruitcrush;

import org.andengine.c.c_2;

/**
 * The not-enough-coins banner is over: it and the overlay are hidden and the board is ready again
 * (state 3).
 */
class LevelBannerStart implements org.andengine.c.a.h
{
	final GameBoard owner;
	LevelBannerStart(GameBoard g)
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
		this.owner.overlayPanel.b(false);
		this.owner.flashOverlay.b(false);
		// State 3 is the state GoalTileTap requires, so booster taps only work again once this has
		// run.
		this.owner.state = 3;
	}
}
