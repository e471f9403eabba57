/*
 * Stand-in for the game engine's TiledSprite: a Sprite over a tiled region; the current tile index
 * is kept as given.
 */
package org.andengine.c.e;

public class f extends e {
	protected final org.andengine.opengl.c.c.c tiles;
	protected int tileIndex;

	public f(float pX, float pY, org.andengine.opengl.c.c.c pRegion, org.andengine.opengl.d.a pVbom) {
		super(pX, pY, pRegion, pVbom);
		this.tiles = pRegion;
	}

	public f(float pX, float pY, float pWidth, float pHeight, org.andengine.opengl.c.c.c pRegion, org.andengine.opengl.d.a pVbom) {
		super(pX, pY, pWidth, pHeight, pRegion, pVbom);
		this.tiles = pRegion;
	}

	/** setCurrentTileIndex */
	public void g(int pIndex) {
		this.tileIndex = pIndex;
	}

	/** getCurrentTileIndex */
	public int V() {
		return tileIndex;
	}
}
