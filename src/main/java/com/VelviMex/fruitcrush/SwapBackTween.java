/*
 * Modifier listener for one star of the win screen. a() forwards to onFinished() and b() to
 * onStarted(), which is empty. When the star's modifier ends, the stored effect cell is shown and
 * animated with a fresh AnimationListener.
 */
package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.Cell;
import com.common.toolkit.AnimationListener;

import org.andengine.c.c_2;

/**
 * A star of the win screen has been revealed: its effect cell shows and animates, and the star's
 * sound plays when effects are on. The star count is not needed here.
 */
class SwapBackTween implements org.andengine.c.a.h
{
	final GameBoard owner;
	private final int starIndex;
	private final Cell starEffect;
	/**
	 * The stars argument is accepted but not stored.
	 */
	SwapBackTween(GameBoard g,int starIndex,int stars,Cell starEffect)
	{
		this.owner = g;
		this.starIndex = starIndex;
		this.starEffect = starEffect;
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
		this.starEffect.b(true);
		// Each frame of the animation lasts 40 ms, and false means it plays once without looping.
		this.starEffect.a(40L, false, new AnimationListener());
		
		if(this.owner.game.soundOn)
		{
			// starIndex is 1-based: star 1 plays starSounds[0], while a starIndex of 0 would
			// throw.
			this.owner.game.starSounds[this.starIndex - 1].d();
		}
	}
}
