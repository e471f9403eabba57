/*
 * Sprite with two plain ints, kind and cost, which GoalTileTap reads. arm() and release() both
 * begin with z(). The pulse alternates two steps of 0.3 each, from 1 to 1.2 and from 1.2 back to
 * 1, and repeats them.
 */
package com.VelviMex.fruitcrush.sprite;

/**
 * A booster button of the bottom bar: its kind (what it clears) and its cost in coins. While armed
 * it pulses; release() stops that.
 */
public class Booster extends org.andengine.c.e.e
{
	/**
	 * Both start at 0 until set; with cost 0, GoalTileTap's coin check passes for any coin count
	 * that is not negative.
	 */
	private int kind;
	private int cost;

	public Booster(float x, float y, org.andengine.opengl.c.c.b region, org.andengine.opengl.d.a vbom)
	{
		super(x, y, region, vbom);
	}

	public int getKind()
	{
		return kind;
	}

	public void setKind(int kind)
	{
		this.kind = kind;
	}

	public int getCost()
	{
		return cost;
	}

	public void setCost(int cost)
	{
		this.cost = cost;
	}

	/** Armed look: a pulse that runs until release(). */
	public void arm()
	{
		z();
		a(new org.andengine.c.a.i(new org.andengine.c.a.r(
				new org.andengine.c.a.q(0.3f, 1f, 1.2f),
				new org.andengine.c.a.q(0.3f, 1.2f, 1f))));
	}

	/** Disarms: the pulse stops and the scale goes back to 1. */
	public void release()
	{
		z();
		// d(1f) after z() puts the scale back at 1, wherever the pulse stopped.
		d(1f);
	}
}
