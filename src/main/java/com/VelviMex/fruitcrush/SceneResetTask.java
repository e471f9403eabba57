/*
 * Runnable that, when run, calls y() and then a(false) on the ItemSprite it was built with.
 */
package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.ItemSprite;

class SceneResetTask implements Runnable {
	final GameBoard owner;
	private final ItemSprite item;
	SceneResetTask(GameBoard g,ItemSprite item)
	{
		this.owner = g;
		this.item = item;
	}
	@Override
	public void run() {
		this.item.y();
		this.item.a(false);
	}
}
