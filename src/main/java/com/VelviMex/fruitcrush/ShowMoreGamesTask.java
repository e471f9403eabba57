/*
 * Runnable wrapper so that openMarketPage() can be handed to a thread's queue.
 */
package com.VelviMex.fruitcrush;

/**
 * Opens the market page of the maker's games.
 */
class ShowMoreGamesTask implements Runnable {
	final MainActivity owner;
	ShowMoreGamesTask(MainActivity m)
	{
		this.owner = m;
	}
	@Override
	public void run() {
		this.owner.openMarketPage();
	}
}
