/*
 * Takes a row beam from the game's pool, centres it on the fruit's row and adds it to scene layer
 * 3. It then runs a modifier from 0.4 to 1.6 on one axis and from 0.3 to 1.6 on the other, with
 * OnBackListener as the end listener.
 */
package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.Fruit;
import com.VelviMex.fruitcrush.sprite.ItemSprite;

/**
 * Row booster effect: a horizontal beam grows over the fruit's row and is removed when it ends.
 */
class FruitFlashEnd implements Runnable {
	final GameBoard owner;
	private final Fruit fruit;
	FruitFlashEnd(GameBoard g,Fruit fruit)
	{
		this.owner = g;
		this.fruit = fruit;
	}
	@Override
	public void run() {
		ItemSprite beam = this.owner.game.obtainRowBeam();
		// x centres the beam over the board's width of columns * 58: with 8 columns and a 400-wide
		// beam it is boardX + 32. y centres it in 56 units below the row's first cell.
		beam.a_(this.owner.boardX + (this.owner.columns * 58 - beam.t()) / 2.0F,
				this.owner.cellPositions[this.fruit.getRow()][0].y + (56.0F - beam.J()) / 2.0F);
		beam.a(true);
		this.owner.scene.e(3).b(beam);
		beam.z();
		beam.b(0.4F, 0.3F);
		beam.a(new org.andengine.c.a.q(0.3F, 0.4F, 1.6F, 0.3F, 1.6F, new OnBackListener(this.owner, beam)));
	}
}
