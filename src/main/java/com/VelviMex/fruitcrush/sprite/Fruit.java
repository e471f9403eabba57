/*
 * Animated sprite that carries a fruit's grid cell, its type and bonus, a hit count, a state value
 * and a pool flag, plus a child mark sprite. setType(), stopSelected() and endMove() all derive
 * the frame from type as type - 1, and playSelected() adds 6. A look method therefore always shows
 * the frame for the type that is current when it runs.
 */
package com.VelviMex.fruitcrush.sprite;

/**
 * A fruit on the board. Types 1-6 are regular fruits, above 6 special tiles; the shown frame is
 * type-1, and type-1+6 is the highlighted look of a regular fruit (selected, or leaving the board).
 * A bonus a match gives the fruit shows as a mark over it, a tile of the bonus-mark region.
 */
public class Fruit extends org.andengine.c.e.a_2
{
	/**
	 * The state values used here; setState() accepts any int.
	 */
	public static final int DEFAULT_STATE = 0;
	public static final int STATE_MOVING = 1;

	public static final int BONUS_FOUR = 1;
	public static final int BONUS_FIVE = 2;
	public static final int BONUS_CROSS = 3;

	private int type;
	private int row;
	private int column;
	/**
	 * Only stored here; it starts at 0.
	 */
	private int hitCount;
	/**
	 * Starts at -1, the value for no bonus, matching the mark hidden in the constructor.
	 */
	private int bonus = -1;
	private int state = DEFAULT_STATE;
	private boolean inUse;
	private final org.andengine.c.e.f mark;

	public Fruit(float x, float y, float w, float h, org.andengine.opengl.c.c.c tiles,
			org.andengine.opengl.c.c.f multiple, org.andengine.opengl.d.a vbom)
	{
		super(x, y, w, h, tiles, vbom);
		// The mark has the fruit's width and height at 0,0 relative to the fruit, so it covers the
		// fruit exactly. It is added as a child, so it moves with the fruit.
		mark = new org.andengine.c.e.f(0, 0, w, h, multiple, vbom);
		mark.b(false);
		b(mark);
	}

	public int getType()
	{
		return type;
	}

	/** Sets the type and shows its frame (type-1). */
	public void setType(int type)
	{
		this.type = type;
		// Frames are 0-based: type 3 shows frame 2.
		g(type - 1);
	}

	public int getRow()
	{
		return row;
	}

	public int getColumn()
	{
		return column;
	}

	public void setCell(int row, int column)
	{
		this.row = row;
		this.column = column;
	}

	public int getHitCount()
	{
		return hitCount;
	}

	public void setHitCount(int hitCount)
	{
		this.hitCount = hitCount;
	}

	/** BONUS_FOUR, BONUS_FIVE, BONUS_CROSS, or -1 for none. */
	public int getBonus()
	{
		return bonus;
	}

	/** Shows the bonus mark (its tile is the bonus), or hides it for none. */
	public void setBonus(int bonus)
	{
		this.bonus = bonus;
		// A hidden mark keeps its last tile; any other value shows tile bonus, so BONUS_FIVE shows
		// tile 2.
		mark.b(bonus != -1);
		if(bonus != -1)
			mark.g(bonus);
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	/** Pool flag: set while the fruit is taken from the pool. */
	public void a(boolean inUse)
	{
		this.inUse = inUse;
	}

	/** Pool flag: whether the fruit is taken. */
	public boolean c()
	{
		return inUse;
	}

	/** Short wobble when a clear next to the fruit hits it. Leaves running moves alone. */
	public void playHit()
	{
		// The three steps last 0.06 each, 0.18 in all, and the last one ends with both values at
		// 1, so a hit that finishes leaves the scale at rest.
		a(new org.andengine.c.a.r(
				new org.andengine.c.a.q(0.06f, 1f, 1.2f, 1f, 0.85f),
				new org.andengine.c.a.q(0.06f, 1.2f, 0.9f, 0.85f, 1.1f),
				new org.andengine.c.a.q(0.06f, 0.9f, 1f, 1.1f, 1f)));
	}

	/** Selected look: the highlighted frame. */
	public void playSelected()
	{
		// Highlighted frames sit 6 after the normal ones: type 2 shows frame 7 while selected.
		g(type - 1 + 6);
	}

	/** Back from the selected look: no effects, scale 1, normal frame. */
	public void stopSelected()
	{
		// The frame comes from the current type, so a setType() made while the fruit was selected
		// is honoured here.
		z();
		d(1f);
		g(type - 1);
	}

	/** After the delay, a short scale bounce. */
	public void playBounce(float delay)
	{
		// The chain lasts delay + 0.2: with a delay of 0.1 the bounce ends at 0.3 and is back at
		// scale 1.
		a(new org.andengine.c.a.r(
				new org.andengine.c.a.b(delay),
				new org.andengine.c.a.q(0.1f, 1f, 1.3f),
				new org.andengine.c.a.q(0.1f, 1.3f, 1f)));
	}

	/** A move starts: the board cleared the effects, so drop a scale they left half way. */
	public void startMove()
	{
		d(1f);
	}

	/** A move ended: rest look, scale 1 and the normal frame. */
	public void endMove()
	{
		d(1f);
		// Uses the same frame rule as setType(), so a fruit that was highlighted during the move
		// returns to its normal frame.
		g(type - 1);
	}
}
