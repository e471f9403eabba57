/*
 * Stand-in for one of the game engine's ease functions (used for panel slides).
 * Linear in effect: f(0)=0, f(1)=1.
 */
package org.andengine.e.i.a;

public class d implements a {
	private static d instance;

	private d() {
	}

	/** getInstance */
	public static d a() {
		if (instance == null)
			instance = new d();
		return instance;
	}

	@Override
	public float a(float pPercentage) {
		return pPercentage;
	}
}
