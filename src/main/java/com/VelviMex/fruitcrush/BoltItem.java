/*
 * Runnable that calls e() on backSound only when music is enabled, backSound is not null and i()
 * returns true.
 */
package com.VelviMex.fruitcrush;

/**
 * Runs on the update thread once a level is lost: the game music pauses, as the level is over.
 */
class BoltItem implements Runnable {
	final FruitCrush owner;
	BoltItem(FruitCrush g)
	{
		this.owner = g;
	}
	@Override
	public void run() {
		// The null check comes before i(), so the runnable does nothing when backSound was never
		// created.
		if(MainActivity.musicEnabled && MainActivity.backSound != null && MainActivity.backSound.i()){
			MainActivity.backSound.e();
		}
	}
}
