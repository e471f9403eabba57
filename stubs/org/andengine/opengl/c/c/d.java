/*
 * Stand-in for the game engine's TextureRegion: the size of its image.
 */
package org.andengine.opengl.c.c;

public class d implements b {
	private final float width, height;

	public d(float pWidth, float pHeight) {
		this.width = pWidth;
		this.height = pHeight;
	}

	@Override
	public d i() {
		// Copies only the size, unlike the engine's TextureRegion, which also keeps its texture
		// and position.
		return new d(width, height);
	}

	@Override
	public float a() {
		return width;
	}

	@Override
	public float d() {
		return height;
	}
}
