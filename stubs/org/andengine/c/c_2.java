/*
 * Stand-in for the game engine's IEntity: the entity members the game calls through the interface.
 */
package org.andengine.c;

public interface c_2 {
	/** attachChild */
	void b(c_2 pEntity);

	/** setPosition (top-left) */
	void a_(float pX, float pY);

	/** clearEntityModifiers (no listener is called) */
	void z();

	/** registerEntityModifier */
	void a(org.andengine.c.a.g pModifier);
}
