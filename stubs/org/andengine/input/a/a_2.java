/*
 * Stand-in for the game engine's TouchEvent: action (MotionEvent codes) and scene coordinates.
 */
package org.andengine.input.a;

public class a_2 {
	private final int action;
	private final float x, y;

	public a_2(int pAction, float pX, float pY) {
		this.action = pAction;
		this.x = pX;
		this.y = pY;
	}

	/** getAction: 0 down, 1 up, 2 move, 3 cancel */
	public int e() {
		return action;
	}

	/** getX */
	public float b() {
		return x;
	}

	/** getY */
	public float c() {
		return y;
	}
}
