/*
 * Stand-in for the game engine's ITouchArea.
 */
package org.andengine.c.c;

public interface d {
	/** contains(x, y), scene coordinates */
	boolean a(float pX, float pY);

	boolean onAreaTouched(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
