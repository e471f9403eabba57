package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.Fruit;

import org.andengine.c.c_2;

/**
 * a() forwards to onFinished and b() to onStarted, casting the entity to c_2.
 */
class OnLevelCompleteListener implements org.andengine.c.a.h
{
	final GameBoard owner;
	private final int stars;
	private final Fruit level;
	OnLevelCompleteListener(GameBoard g,int stars,Fruit btn)
	{
		this.owner = g;
		this.stars = stars;
		this.level = btn;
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
		// The goal counter gets the stars and the hit count before the fruit is removed. The match
		// sound plays only when game.soundOn is set.
		this.owner.updateGoalCounter(this.stars, this.level.getHitCount());
		this.owner.removeFruit(this.level);
		
		if(this.owner.game.soundOn)
		{
			this.owner.game.matchSound.f();
			this.owner.game.matchSound.d();
		}
	}
}
