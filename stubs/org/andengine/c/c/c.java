/*
 * Stand-in for the game engine's IOnSceneTouchListener.
 */
package org.andengine.c.c;

public interface c {
	/** onSceneTouchEvent */
	boolean a(e pScene, org.andengine.input.a.a_2 pSceneTouchEvent);
}
