/*
 * Adds nothing to its engine base class; the constructor only forwards its four values.
 */
package com.engine.util;

/**
 * The game's camera.
 */
public class GameCamera extends org.andengine.b.a.a_2
{
	public GameCamera(float x, float y, float width, float height)
	{
		super(x, y, width, height);
	}
}
