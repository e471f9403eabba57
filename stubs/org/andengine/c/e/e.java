/*
 * Stand-in for the game engine's Sprite: a Shape showing a texture region (its size unless given).
 */
package org.andengine.c.e;

public class e extends org.andengine.c.d.a {
	protected final org.andengine.opengl.c.c.b region;

	public e(float pX, float pY, org.andengine.opengl.c.c.b pRegion, org.andengine.opengl.d.a pVbom) {
		this(pX, pY, pRegion.a(), pRegion.d(), pRegion, pVbom);
	}

	public e(float pX, float pY, float pWidth, float pHeight, org.andengine.opengl.c.c.b pRegion, org.andengine.opengl.d.a pVbom) {
		super(pX, pY, pWidth, pHeight);
		this.region = pRegion;
	}
}
