package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.Cell;

/**
 * Calls y() then a(false) on the held Cell. The board reference is kept but not used.
 */
class LevelResetTask implements Runnable {
	final GameBoard owner;
	private final Cell level;
	LevelResetTask(GameBoard g,Cell level)
	{
		this.owner = g;
		this.level = level;
	}
	@Override
	public void run() {
		this.level.y();
		this.level.a(false);
	}
}
