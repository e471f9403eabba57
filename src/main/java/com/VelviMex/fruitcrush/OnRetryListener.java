package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.Fruit;

import org.andengine.c.c_2;

/**
 * a() forwards to onFinished and b() to onStarted, casting the entity to c_2.
 */
class OnRetryListener implements org.andengine.c.a.h
{
	final GameBoard owner;
	private final Fruit fruit;
	OnRetryListener(GameBoard g,Fruit fruit)
	{
		this.owner = g;
		this.fruit = fruit;
	}
	
	@Override
	public void a(org.andengine.e.i.e pModifier, Object pEntity)
	{
		this.onFinished(pModifier, (c_2) pEntity);
	}
	
	public void onStarted(org.andengine.e.i.e pModifier, c_2 pEntity)
	{    			    						
		// Unlike the other listeners, the start callback acts: it calls startMove() on the fruit.
		this.fruit.startMove();
	}    	
	
	@Override
	public void b(org.andengine.e.i.e pModifier, Object pEntity)
	{
		this.onStarted(pModifier, (c_2) pEntity);
	}
	
	public void onFinished(org.andengine.e.i.e pModifier, c_2 pEntity)
	{   
		// Fruit.DEFAULT_STATE is applied before endMove() is called.
		this.fruit.setState(Fruit.DEFAULT_STATE);
		this.fruit.endMove();
	}
}
