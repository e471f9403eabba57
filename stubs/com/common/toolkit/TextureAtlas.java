/*
 * Stand-in for the game engine's BitmapTextureAtlas: load does nothing (nothing is drawn).
 */
package com.common.toolkit;

public class TextureAtlas {
	public TextureAtlas(org.andengine.opengl.c.e pTextureManager, int pWidth, int pHeight, org.andengine.opengl.c.f pOptions) {
	}

	/** load */
	public void f() {
	}
}
