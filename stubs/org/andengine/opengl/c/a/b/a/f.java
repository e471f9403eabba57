/*
 * Stand-in for the game engine's TextureAtlasBuilderException (never thrown here).
 */
package org.andengine.opengl.c.a.b.a;

public class f extends Exception {
	public f(String pMessage) {
		super(pMessage);
	}
}
