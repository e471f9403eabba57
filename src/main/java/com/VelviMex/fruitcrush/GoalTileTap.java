/*
 * Booster subclass whose touch code reads and writes the board's single armed-booster slot,
 * owner.booster. Arming a different booster first releases the one in the slot, so at most one
 * booster is armed at a time.
 */
package com.VelviMex.fruitcrush;

import android.view.MotionEvent;

import com.VelviMex.fruitcrush.sprite.Booster;

/**
 * A booster button of the bottom bar. On the ready board a tap arms it if the coins cover its
 * cost (another armed booster is released) or shows the not-enough banner; a tap on the armed
 * booster disarms it.
 */
class GoalTileTap extends Booster
{
	final GameBoard owner;
	GoalTileTap(GameBoard g, float x, float y, org.andengine.opengl.c.c.b region, org.andengine.opengl.d.a vbom)
	{
		super(x, y, region, vbom);
		this.owner = g;
	}
	
	@Override
	public boolean onAreaTouched(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		// Acts only on ACTION_DOWN, only in board state 3, and only when scene.b() is false. Every
		// other touch is still consumed, because the method returns true.
		if(pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN && this.owner.state == 3 && !this.owner.scene.b())
		{
			if(this.owner.booster == this)
			{
				this.release();
				this.owner.booster = null;
			}
			else if(this.owner.coinLabel.getValue() >= this.getCost())
			{
				// Reached when coins >= cost, so equal coins are enough: 50 coins arm a 50-coin
				// booster. No coins are taken here.
				if(this.owner.booster != null)
					this.owner.booster.release();
				this.owner.booster = this;
				this.arm();
				if(this.owner.game.soundOn)
					this.owner.game.itemSound.d();
			}
			else
			{
				if(this.owner.game.soundOn)
					this.owner.game.invalidSound.d();
				this.owner.showNotEnoughBanner();
			}
		}
		return true;
	}
}
