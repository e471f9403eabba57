/*
 * Mutable holder; the level is locked when number is greater than topLevel.
 */
package com.VelviMex.fruitcrush;

/**
 * One cell of the level grid: the level number and its saved stars (0-3).
 */
class LevelData {
	final MainActivity owner;
	public int number;
	public int stars;
	LevelData(MainActivity m)
	{
		this.owner = m;
	}
}
