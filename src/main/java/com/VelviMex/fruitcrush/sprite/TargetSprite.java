/*
 * Offers one action, playPulse, which calls z() and then registers a fresh two-step animation each
 * time it is called.
 */
package com.VelviMex.fruitcrush.sprite;

/**
 * The coin target of the bottom bar; it pulses when coins arrive.
 */
public class TargetSprite extends org.andengine.c.e.a_2
{
	public TargetSprite(float x, float y, float w, float h, org.andengine.opengl.c.c.c region,
			org.andengine.opengl.d.a vbom)
	{
		super(x, y, w, h, region, vbom);
	}

	/** Short scale pulse. */
	public void playPulse()
	{
		z();
		// Two steps run in sequence, 1 to 1.25 over 0.08 and then 1.25 back to 1 over 0.12, so
		// each pulse ends at the value it started from.
		a(new org.andengine.c.a.r(
				new org.andengine.c.a.q(0.08f, 1f, 1.25f),
				new org.andengine.c.a.q(0.12f, 1.25f, 1f)));
	}
}
