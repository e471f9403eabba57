/*
 * Stand-in for the game engine's OnPopulateSceneCallback.
 */
package org.andengine.d;

public interface d {
	/** onPopulateSceneFinished */
	void a();
}
