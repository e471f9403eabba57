/*
 * Takes a column beam from the game's pool, centres it on the fruit's column and adds it to scene
 * layer 3. It then runs a modifier from 0.3 to 1.6 on one axis and from 0.4 to 1.6 on the other,
 * with OnHomeListener as the end listener.
 */
package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.Fruit;
import com.VelviMex.fruitcrush.sprite.ItemSprite;

/**
 * Column booster effect: a vertical beam grows over the fruit's column and is removed when it ends.
 */
class RunRemoveEnd implements Runnable {
	final GameBoard owner;
	private final Fruit fruit;
	RunRemoveEnd(GameBoard g,Fruit fruit)
	{
		this.owner = g;
		this.fruit = fruit;
	}
	@Override
	public void run() {
		ItemSprite beam = this.owner.game.obtainColumnBeam();
		// x centres the beam in 56 units from the column's top cell. y centres it over rows * 58
		// from boardY: with 9 rows and a 500-tall beam, boardY + 11.
		beam.a_(this.owner.cellPositions[0][this.fruit.getColumn()].x + (56.0F - beam.t()) / 2.0F,
				this.owner.boardY + (this.owner.rows * 58 - beam.J()) / 2.0F);
		beam.a(true);
		this.owner.scene.e(3).b(beam);
		beam.z();
		beam.b(0.3F, 0.4F);
		beam.a(new org.andengine.c.a.q(0.3F, 0.3F, 1.6F, 0.4F, 1.6F, new OnHomeListener(this.owner, beam)));
	}
}
