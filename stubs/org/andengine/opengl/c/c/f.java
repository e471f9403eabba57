/*
 * Stand-in for the game engine's TiledTextureRegion: tile size and tile count.
 */
package org.andengine.opengl.c.c;

public class f implements c {
	private final float tileWidth, tileHeight;
	/**
	 * A stored number, unlike the engine's class, which counts the tile regions it holds.
	 */
	private final int tileCount;

	public f(float pTileWidth, float pTileHeight, int pTileCount) {
		this.tileWidth = pTileWidth;
		this.tileHeight = pTileHeight;
		this.tileCount = pTileCount;
	}

	/** deepCopy */
	public f k() {
		return new f(tileWidth, tileHeight, tileCount);
	}

	@Override
	public f i() {
		return k();
	}

	@Override
	public float a() {
		return tileWidth;
	}

	@Override
	public float d() {
		return tileHeight;
	}

	@Override
	public int getTileCount() {
		return tileCount;
	}
}
