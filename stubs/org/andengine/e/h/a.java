/*
 * Stand-in for the game engine's MathUtils: random int in [min, max] and distance.
 */
package org.andengine.e.h;

import java.util.Random;

public class a {
	private static final Random RANDOM = new Random();

	/** random(min, max), both ends inclusive */
	public static int a(int pMin, int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	/** distance */
	public static float a(float pX1, float pY1, float pX2, float pY2) {
		float dx = pX2 - pX1, dy = pY2 - pY1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
