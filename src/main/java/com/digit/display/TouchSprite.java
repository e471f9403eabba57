/*
 * Base class for a two-state touch button: a down event calls g(1), and an up event calls g(0) and
 * then the subclass's onClick.
 */
package com.digit.display;

import android.view.MotionEvent;

/**
 * A two-frame button: frame 1 while pressed; on release frame 0 and onClick().
 */
public abstract class TouchSprite extends org.andengine.c.e.a_2
{
	public TouchSprite(float x, float y, org.andengine.opengl.c.c.c region, org.andengine.opengl.d.a vbom)
	{
		super(x, y, region, vbom);
	}

	@Override
	public boolean onAreaTouched(org.andengine.input.a.a_2 ev, float localX, float localY)
	{
		if (ev.e() == MotionEvent.ACTION_DOWN)
		{
			g(1);
		}
		else if (ev.e() == MotionEvent.ACTION_UP)
		{
			g(0);
			onClick();
		}
		// Returns true for every action, including moves, so each touch is reported as handled
		// even when nothing changed.
		return true;
	}

	/** What the button does when released. */
	protected abstract void onClick();
}
