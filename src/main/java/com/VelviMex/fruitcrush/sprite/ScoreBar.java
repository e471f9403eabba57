/*
 * Stores a progress count and a maximum, and after either changes recomputes the share that is
 * passed to the sprite.
 */
package com.VelviMex.fruitcrush.sprite;

/**
 * The score bar: shows progress/maximum of its width by scaling along x from its left edge
 * (v() reads the share back; t() stays the full width).
 */
public class ScoreBar extends org.andengine.c.e.e
{
	private int maximum;
	private int progress;

	public ScoreBar(float x, float y, org.andengine.opengl.c.c.b region, org.andengine.opengl.d.a vbom)
	{
		super(x, y, region, vbom);
		c(0f, J() / 2f);
		show();
	}

	public void setMaximum(int maximum)
	{
		this.maximum = maximum;
		show();
	}

	public void setProgress(int cleared)
	{
		this.progress = cleared;
		show();
	}

	private void show()
	{
		// The share is capped at 1 and is 0 whenever the maximum is 0 or less: 3 of 45 gives about
		// 0.067, and 50 of 45 gives 1.
		float share = maximum <= 0 ? 0f : Math.min(1f, (float) progress / maximum);
		b(share, 1f);
	}
}
