/*
 * Stand-in for the game engine's ButtonSprite: a TiledSprite touch area; subclasses override
 * onAreaTouched.
 */
package com.common.toolkit;

public class ButtonSprite extends org.andengine.c.e.f {
	public ButtonSprite(float pX, float pY, org.andengine.opengl.c.c.c pRegion, org.andengine.opengl.d.a pVbom) {
		super(pX, pY, pRegion, pVbom);
	}
}
