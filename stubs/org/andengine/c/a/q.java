/*
 * Stand-in for the game engine's ScaleModifier (one value, or x and y apart).
 */
package org.andengine.c.a;

public class q extends c {
	private final float fromX, toX, fromY, toY;

	public q(float pDuration, float pFrom, float pTo) {
		this(pDuration, pFrom, pTo, pFrom, pTo, null, null);
	}

	public q(float pDuration, float pFrom, float pTo, org.andengine.e.i.a.a pEase) {
		this(pDuration, pFrom, pTo, pFrom, pTo, null, pEase);
	}

	public q(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
		this(pDuration, pFromX, pToX, pFromY, pToY, null, null);
	}

	public q(float pDuration, float pFromX, float pToX, float pFromY, float pToY, h pListener) {
		this(pDuration, pFromX, pToX, pFromY, pToY, pListener, null);
	}

	private q(float pDuration, float pFromX, float pToX, float pFromY, float pToY, h pListener, org.andengine.e.i.a.a pEase) {
		super(pDuration, pListener, pEase);
		this.fromX = pFromX;
		this.toX = pToX;
		this.fromY = pFromY;
		this.toY = pToY;
	}

	@Override
	protected void apply(org.andengine.c.a_2 pEntity, float p) {
		pEntity.b(lerp(fromX, toX, p), lerp(fromY, toY, p));
	}

	@Override
	public q a() {
		q copy = new q(duration, fromX, toX, fromY, toY, null, ease);
		copyListenersTo(copy);
		return copy;
	}
}
