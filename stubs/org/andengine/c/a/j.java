/*
 * Stand-in for the game engine's MoveModifier (fromX, toX, fromY, toY; top-left position).
 * It ends exactly at (toX, toY).
 */
package org.andengine.c.a;

public class j extends c {
	private final float fromX, toX, fromY, toY;

	public j(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
		this(pDuration, pFromX, pToX, pFromY, pToY, null);
	}

	public j(float pDuration, float pFromX, float pToX, float pFromY, float pToY, org.andengine.e.i.a.a pEase) {
		super(pDuration, null, pEase);
		this.fromX = pFromX;
		this.toX = pToX;
		this.fromY = pFromY;
		this.toY = pToY;
	}

	@Override
	protected void apply(org.andengine.c.a_2 pEntity, float p) {
		pEntity.a_(lerp(fromX, toX, p), lerp(fromY, toY, p));
	}

	@Override
	public j a() {
		j copy = new j(duration, fromX, toX, fromY, toY, ease);
		copyListenersTo(copy);
		return copy;
	}
}
