/*
 * Stand-in for the game engine's Camera: the visible rectangle in scene coordinates.
 */
package org.andengine.b.a;

public class a_2 {
	protected final float x, y, width, height;

	public a_2(float pX, float pY, float pWidth, float pHeight) {
		this.x = pX;
		this.y = pY;
		this.width = pWidth;
		this.height = pHeight;
	}

	/** Engine-internal: camera width. */
	public float getWidth() {
		return width;
	}

	/** Engine-internal: camera height. */
	public float getHeight() {
		return height;
	}
}
