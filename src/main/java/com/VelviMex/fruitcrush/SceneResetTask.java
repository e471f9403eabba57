package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.ItemSprite;

/**
 * Applies the same two steps as HideSceneTask and LevelResetTask, y() then a(false), to an
 * ItemSprite.
 */
class SceneResetTask implements Runnable {
	final GameBoard owner;
	private final ItemSprite scene;
	SceneResetTask(GameBoard g,ItemSprite parent)
	{
		this.owner = g;
		this.scene = parent;
	}
	@Override
	public void run() {
		this.scene.y();
		this.scene.a(false);
	}
}
