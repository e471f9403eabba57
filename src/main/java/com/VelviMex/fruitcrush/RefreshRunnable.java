/*
 * Checks three things in order: ads enabled, adManager set, ad not yet loaded. Only then is load()
 * called, so an ad that is already loaded is not requested again.
 */
package com.VelviMex.fruitcrush;

/**
 * Runs on the UI thread when the game starts: loads the interstitial ad if it is not loaded yet.
 */
class RefreshRunnable implements Runnable {
	final FruitCrush owner;
	RefreshRunnable(FruitCrush g)
	{
		this.owner = g;
	}
	@Override
	public void run() {
		if(MainActivity.adEnabled && MainActivity.adManager != null && !MainActivity.adManager.isLoaded()){
			MainActivity.adManager.load();
		}
	}
}
