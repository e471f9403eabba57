/*
 * Stand-in for the game engine's OnCreateResourcesCallback.
 */
package org.andengine.d;

public interface b {
	/** onCreateResourcesFinished */
	void a();
}
