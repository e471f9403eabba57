/*
 * Stand-in for the game engine's RenderSurfaceView: a plain View (nothing is drawn) that turns
 * MotionEvents into TouchEvents in camera coordinates and hands them to the engine's scene.
 */
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RenderSurfaceView extends View {
	private org.andengine.b.a_2 engine;

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/** Engine-internal: binds the engine that receives the touches. */
	public void a(org.andengine.b.a_2 pEngine) {
		this.engine = pEngine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		if (engine == null)
			return true;
		float x = pEvent.getX(), y = pEvent.getY();
		org.andengine.b.a.a_2 camera = engine.getCamera();
		if (getWidth() != 0 && getHeight() != 0) {
			x = x * camera.getWidth() / getWidth();
			y = y * camera.getHeight() / getHeight();
		}
		engine.onTouch(new org.andengine.input.a.a_2(pEvent.getActionMasked(), x, y));
		return true;
	}
}
