/*
 * Stand-in for the game engine's (rectangular) Shape: width, height, blend function (stored),
 * and the touch-area test in scene coordinates.
 */
package org.andengine.c.d;

public abstract class a extends org.andengine.c.a_2 implements org.andengine.c.c.d {
	protected float width;
	protected float height;
	protected int blendSrc, blendDst;

	public a(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		this.width = pWidth;
		this.height = pHeight;
	}

	/** getWidth */
	public float t() {
		return width;
	}

	/** getHeight */
	public float J() {
		return height;
	}

	/** setBlendFunction (stored only) */
	public void b(int pSrc, int pDst) {
		this.blendSrc = pSrc;
		this.blendDst = pDst;
	}

	/**
	 * Engine-internal: scene point to local coordinates: the parents' positions, then this
	 * entity's position, rotation and scale, both around its centre.
	 */
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		float ox = 0, oy = 0;
		// Sums only the parents' positions; the engine applies each parent's whole transform,
		// rotation and scale included.
		for (org.andengine.c.a_2 p = getParent(); p != null; p = p.getParent()) {
			ox += p.d_();
			oy += p.u();
		}
		// Scales about the middle and ignores the stored scale centre, which the engine would use.
		float cx = width / 2f, cy = height / 2f;
		float lx = pX - ox - x - cx;
		float ly = pY - oy - y - cy;
		double rad = Math.toRadians(-rotation);
		float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		float rx = lx * cos - ly * sin;
		float ry = lx * sin + ly * cos;
		return new float[] { rx / scaleX + cx, ry / scaleY + cy };
	}

	/** contains(x, y), scene coordinates */
	@Override
	public boolean a(float pX, float pY) {
		float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= width && local[1] >= 0 && local[1] <= height;
	}

	@Override
	public boolean onAreaTouched(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
