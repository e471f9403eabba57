/*
 * Modifier listener whose a and b callbacks cast the entity to c_2 and forward to onFinished and
 * onStarted. onStarted is empty. onFinished sets the board's comboStage to 12, calls triggerBonus
 * with the Fruit, and then asks the board to removeItem the ItemSprite. Both were given at
 * construction.
 */
package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.Fruit;
import com.VelviMex.fruitcrush.sprite.ItemSprite;

import org.andengine.c.c_2;

class OnWinListener implements org.andengine.c.a.h
{
	final GameBoard owner;
	private final Fruit fruit;
	private final ItemSprite item;
	OnWinListener(GameBoard g,Fruit fruit,ItemSprite item)
	{
		this.owner = g;
		this.fruit = fruit;
		this.item = item;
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
		this.owner.comboStage = 12;
		
		this.owner.triggerBonus(this.fruit);
		
		this.owner.removeItem(this.item);
	}
}
