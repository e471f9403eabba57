package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.Fruit;

import org.andengine.c.c_2;

/**
 * a() forwards to onFinished and b() to onStarted, casting the entity to c_2.
 */
class OnLevelCompleteListener implements org.andengine.c.a.h
{
	final GameBoard owner;
	private final int goalIndex;
	private final Fruit fruit;
	OnLevelCompleteListener(GameBoard g,int goalIndex,Fruit fruit)
	{
		this.owner = g;
		this.goalIndex = goalIndex;
		this.fruit = fruit;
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
		// The goal counter gets the goal index and the hit count before the fruit is removed. The match
		// sound plays only when game.soundOn is set.
		this.owner.updateGoalCounter(this.goalIndex, this.fruit.getHitCount());
		this.owner.removeFruit(this.fruit);
		
		if(this.owner.game.soundOn)
		{
			this.owner.game.matchSound.f();
			this.owner.game.matchSound.d();
		}
	}
}
