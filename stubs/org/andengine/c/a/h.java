/*
 * Stand-in for the game engine's IEntityModifierListener.
 */
package org.andengine.c.a;

public interface h {
	/** onModifierFinished(modifier, entity) */
	void a(org.andengine.e.i.e pModifier, Object pItem);

	/** onModifierStarted(modifier, entity) */
	void b(org.andengine.e.i.e pModifier, Object pItem);
}
