package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.ItemSprite;

/**
 * Calls y() then a(false) on the held ItemSprite. The board reference is kept but not used.
 */
class HideSceneTask implements Runnable {
	private final ItemSprite scene;
	final GameBoard owner;
	HideSceneTask(GameBoard g,ItemSprite scene)
	{
		this.owner = g;
		this.scene = scene;
	}
	@Override
	public void run() {
		this.scene.y();
		this.scene.a(false);
	}
}
