/*
 * Stand-in for the game engine's ButtonSprite: a TiledSprite touch area that shows its second tile
 * while pressed and is clicked on release; subclasses act in onClick.
 */
package com.common.toolkit;

import android.view.MotionEvent;

public class ButtonSprite extends org.andengine.c.e.f {
	public ButtonSprite(float pX, float pY, org.andengine.opengl.c.c.c pRegion, org.andengine.opengl.d.a pVbom) {
		super(pX, pY, pRegion, pVbom);
	}

	@Override
	public boolean onAreaTouched(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Any release clicks here; AndEngine's ButtonSprite clicks only on a release inside the
		// button that follows a press.
		if (pSceneTouchEvent.e() == MotionEvent.ACTION_DOWN) {
			g(1);
		} else if (pSceneTouchEvent.e() == MotionEvent.ACTION_UP) {
			g(0);
			onClick();
		}
		return true;
	}

	/** The click listener's onClick: the button was released. */
	protected void onClick() {
	}
}
