/*
 * Stand-in for the game engine's OnCreateSceneCallback.
 */
package org.andengine.d;

public interface c {
	/** onCreateSceneFinished: the scene becomes the engine's scene */
	void a(org.andengine.c.c.e pScene);
}
