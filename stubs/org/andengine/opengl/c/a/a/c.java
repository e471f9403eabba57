/*
 * Stand-in for the game engine's BuildableBitmapTextureAtlas: build and load do nothing (nothing
 * is packed or drawn).
 */
package org.andengine.opengl.c.a.a;

public class c {
	public c(org.andengine.opengl.c.e pTextureManager, int pWidth, int pHeight, org.andengine.opengl.c.f pOptions) {
	}

	/** build(builder) */
	public void a(org.andengine.opengl.c.a.b.a.a pBuilder) throws org.andengine.opengl.c.a.b.a.f {
	}

	/** load */
	public void f() {
	}
}
