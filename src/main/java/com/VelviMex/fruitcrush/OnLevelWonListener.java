/*
 * Modifier listener whose a and b callbacks cast the entity to c_2 and forward to onFinished and
 * onStarted. onStarted is empty. onFinished credits the board with coins equal to the Fruit's hit
 * count and then removes that Fruit from the board.
 */
package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.Fruit;

import org.andengine.c.c_2;

class OnLevelWonListener implements org.andengine.c.a.h
{
	final GameBoard owner;
	private final Fruit fruit;
	OnLevelWonListener(GameBoard g,Fruit fruit)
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
		
	}    	
	
	@Override
	public void b(org.andengine.e.i.e pModifier, Object pEntity)
	{
		this.onStarted(pModifier, (c_2) pEntity);
	}
	
	public void onFinished(org.andengine.e.i.e pModifier, c_2 pEntity)
	{   
		// Coins are added from fruit.getHitCount() before removeFruit runs on the same fruit.
		this.owner.addCoins(this.fruit.getHitCount());
		this.owner.removeFruit(this.fruit);
	}
}
