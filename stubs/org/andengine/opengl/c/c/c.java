/*
 * Stand-in for the game engine's ITiledTextureRegion: a region of equal tiles; a() and d() give
 * the tile size.
 */
package org.andengine.opengl.c.c;

public interface c extends b {
	/** Engine-internal: the number of tiles. */
	int getTileCount();
}
