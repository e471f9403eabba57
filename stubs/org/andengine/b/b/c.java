/*
 * Stand-in for the game engine's IUpdateHandler: called every engine tick with the elapsed seconds.
 */
package org.andengine.b.b;

public interface c {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
