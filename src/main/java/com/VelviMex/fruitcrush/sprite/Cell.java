/*
 * Animated sprite with one boolean that the sprite pools read with b() and write with a(boolean).
 * It starts false, so a new cell counts as free.
 */
package com.VelviMex.fruitcrush.sprite;

/**
 * An animated board sprite (cell background, explosion, star effect) with the pool's in-use flag.
 */
public class Cell extends org.andengine.c.e.a_2
{
	private boolean inUse;

	public Cell(float x, float y, org.andengine.opengl.c.c.c region, org.andengine.opengl.d.a vbom)
	{
		super(x, y, region, vbom);
	}

	/** Pool flag: set while the sprite is taken from the pool. */
	public void a(boolean inUse)
	{
		this.inUse = inUse;
	}

	/** Pool flag: whether the sprite is taken. */
	public boolean b()
	{
		return inUse;
	}
}
