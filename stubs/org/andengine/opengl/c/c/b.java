/*
 * Stand-in for the game engine's ITextureRegion: a width and height.
 */
package org.andengine.opengl.c.c;

public interface b {
	/** deepCopy */
	b i();

	/** getWidth */
	float a();

	/** getHeight */
	float d();
}
