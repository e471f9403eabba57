/*
 * Stand-in for the game engine's IEntityModifier.
 */
package org.andengine.c.a;

public interface g extends org.andengine.e.i.e {
	/** deepCopy */
	g a();
}
