/*
 * Modifier listener whose a and b callbacks cast the entity to c_2 and forward to onFinished and
 * onStarted. onStarted is empty. onFinished changes the board's flashOverlay, bonusPanel and state
 * fields and needs no item of its own.
 */
package com.VelviMex.fruitcrush;

import org.andengine.c.c_2;

class OnPauseListener implements org.andengine.c.a.h
{	
	final GameBoard owner;
	OnPauseListener(GameBoard g)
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
		// When finished, flashOverlay and bonusPanel get b(false) and the board state becomes 12.
		this.owner.flashOverlay.b(false);
    	this.owner.bonusPanel.b(false);
    	this.owner.state = 12;
	}
}
