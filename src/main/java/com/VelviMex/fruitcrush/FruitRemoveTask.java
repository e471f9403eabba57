/*
 * Runnable holding one fruit: it calls y() first and only then marks the fruit free with a(false),
 * so the fruit is not flagged as reusable while still attached.
 */
package com.VelviMex.fruitcrush;

import com.VelviMex.fruitcrush.sprite.Fruit;

/**
 * Takes the held fruit off the scene and returns it to the pool: y() then a(false).
 */
class FruitRemoveTask implements Runnable {
	final GameBoard owner;
	private final Fruit fruit;
	FruitRemoveTask(GameBoard g,Fruit fruit)
	{
		this.owner = g;
		this.fruit = fruit;
	}
	@Override
	public void run() {
		this.fruit.y();
		this.fruit.a(false);
	}
}
