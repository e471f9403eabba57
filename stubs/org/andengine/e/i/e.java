/*
 * Stand-in for the game engine's IModifier: something that runs over engine time on an item.
 * The member names are engine-internal.
 */
package org.andengine.e.i;

public interface e {
	/** Advances by pSecondsElapsed on pItem; returns the seconds actually used. */
	float onUpdate(float pSecondsElapsed, Object pItem);

	boolean isFinished();

	/** Back to the state before the first update. */
	void reset();

	float getDuration();

	boolean isAutoUnregisterWhenFinished();
}
