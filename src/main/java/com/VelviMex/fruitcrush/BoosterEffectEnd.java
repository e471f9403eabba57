/*
 * Takes an explosion cell from the game's pool and centres it on the stored grid cell. It then
 * adds the cell to scene layer 3 and starts its animation with a GameOverHandler holding the same
 * cell as the end listener.
 */
package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.Cell;

/**
 * Area booster effect: an explosion plays once on the tapped cell and is removed when it ends.
 */
class BoosterEffectEnd implements Runnable {
	final GameBoard owner;
	private final int row;
	private final int col;
	BoosterEffectEnd(GameBoard g,int row,int col)
	{
		this.owner = g;
		this.row = row;
		this.col = col;
	}
	@Override
	public void run() {
		Cell flash = this.owner.game.obtainExplosion();
		// Each axis is centred in a 56-unit span from the cell's position: a 40-wide explosion
		// lands at cell x + 8.
		flash.a_(this.owner.cellPositions[this.row][this.col].x + (56.0F - flash.t()) / 2.0F,
				this.owner.cellPositions[this.row][this.col].y + (56.0F - flash.J()) / 2.0F);
		flash.a(true);
		this.owner.scene.e(3).b(flash);
		flash.a(20L, false, new GameOverHandler(this.owner, flash));
	}
}
