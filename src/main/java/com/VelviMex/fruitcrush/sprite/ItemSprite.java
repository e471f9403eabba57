/*
 * Plain sprite with one boolean that the sprite pools read with b() and write with a(boolean). It
 * starts false, so a new sprite counts as free.
 */
package com.VelviMex.fruitcrush.sprite;

/**
 * A plain board sprite (obstacle, beam, bolt, splash) with the pool's in-use flag.
 */
public class ItemSprite extends org.andengine.c.e.e
{
	private boolean inUse;

	public ItemSprite(float x, float y, org.andengine.opengl.c.c.b region, org.andengine.opengl.d.a vbom)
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
