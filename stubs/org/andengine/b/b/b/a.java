/*
 * Stand-in for the game engine's ITimerCallback.
 */
package org.andengine.b.b.b;

public interface a {
	/** onTimePassed */
	void a(b pTimerHandler);
}
