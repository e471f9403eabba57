/*
 * Runnable that, when run, calls y() and then a(false) on the Cell it was built with.
 */
package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.Cell;

class LevelResetTask implements Runnable {
	final GameBoard owner;
	private final Cell cell;
	LevelResetTask(GameBoard g,Cell cell)
	{
		this.owner = g;
		this.cell = cell;
	}
	@Override
	public void run() {
		this.cell.y();
		this.cell.a(false);
	}
}
