/*
 * Stand-in for one of the game engine's ease functions (used for the "no moves" banner scale-in).
 * Linear in effect: f(0)=0, f(1)=1.
 */
package org.andengine.e.i.a;

public class b implements a {
	private static b instance;

	private b() {
	}

	/** getInstance */
	public static b a() {
		if (instance == null)
			instance = new b();
		return instance;
	}

	@Override
	public float a(float pPercentage) {
		return pPercentage;
	}
}
