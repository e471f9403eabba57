/*
 * Stand-in for the game engine's Rectangle: a Shape with a colour; nothing is drawn.
 */
package org.andengine.c.b;

public class a_2 extends org.andengine.c.d.a {
	public a_2(float pX, float pY, float pWidth, float pHeight, org.andengine.opengl.d.a pVbom) {
		super(pX, pY, pWidth, pHeight);
	}
}
