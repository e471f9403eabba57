/*
 * Stand-in for the game engine's DelayModifier: only takes time.
 */
package org.andengine.c.a;

public class b extends c {
	public b(float pDuration) {
		super(pDuration, null, null);
	}

	@Override
	public b a() {
		b copy = new b(duration);
		copyListenersTo(copy);
		return copy;
	}
}
