/*
 * Stand-in for the game engine's AlphaModifier.
 */
package org.andengine.c.a;

public class a extends c {
	private final float from, to;

	public a(float pDuration, float pFrom, float pTo) {
		super(pDuration, null, null);
		this.from = pFrom;
		this.to = pTo;
	}

	@Override
	protected void apply(org.andengine.c.a_2 pEntity, float p) {
		pEntity.f(lerp(from, to, p));
	}

	@Override
	public a a() {
		a copy = new a(duration, from, to);
		copyListenersTo(copy);
		return copy;
	}
}
